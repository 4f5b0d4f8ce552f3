/*
 * Computes the closure of the user's deselected elements, starting from the data's deselected set.
 * Each in-scope referenced element that the user did not explicitly select is collected and then
 * expanded in turn. A process referenced from a practice is always collected, even if the user
 * selected it, and is also recorded in a separate special set. Variability-based-on references are
 * not followed forward, and super-activity references are excluded.
 */
package com.ibm.rmc.library.configuration;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.UmaPackage;

public class SubtractClosureHelper extends ClosureHelper {
	private Set<MethodElement> specialClosingElements = new HashSet<MethodElement>();
	private Set<MethodElement> selectedElements;

	public SubtractClosureHelper(Set<MethodPlugin> scope, SelectionDetailData data) {
		super(null, scope, data, new ClosureOptions(0));
		// The reference is taken when endUpdate builds the helper, so later replacement of the set
		// by beginUpdate is not seen.
		selectedElements = data.selectedElements;
	}

	protected void collectClosingReference(Set<MethodElement> closingElements,
		Set<MethodElement> processed, EReference ref,
		MethodElement referencing, MethodElement referenced, int referenceType) {
		if (referenced == null || referenceType == 1)
			return;
		if (forwardExclude(ref, referencing, referenced))
			return;
		// processed.add returns false on a repeat visit, so each element is examined once even
		// when references form a cycle; out-of-scope elements are marked as processed too.
		if (processed.add(referenced) && inScope(referenced)) {

			boolean special = referencing instanceof Practice && referenced instanceof org.eclipse.epf.uma.Process;
			if (special)
				getSpecialClosingElements().add(referenced);
			// Example: if a deselected task references a guideline the user never selected, the
			// guideline is added and its own references are followed. If selectedElements is null,
			// only special elements join.
			if ((selectedElements != null && !selectedElements
				.contains(referenced))
				|| special) {
				closingElements.add(referenced);
				collectClosingElements(closingElements, processed, referenced);
			}
		}
	}

	public Set<MethodElement> getSpecialClosingElements() {
		return specialClosingElements;
	}

	protected Set<MethodElement> getElementsBeforeClosure() {
		return getDeselectedElements();
	}

	protected boolean forwardInclude(EReference ref, MethodElement referencing) {
		if (ref == UmaPackage.eINSTANCE.getVariabilityElement_VariabilityBasedOnElement())
			return false;

		return super.forwardInclude(ref, referencing);
	}

	protected boolean forwardExclude(
		EReference ref,
		MethodElement referencing,
		MethodElement referenced) {
		if (forwardExcludeFromBreakdownElement(ref, referencing, referenced))
			return true;

		return false;
	}

	protected boolean forwardExcludeFromBreakdownElement(
		EReference ref,
		MethodElement referencing,
		MethodElement referenced) {
		if (ref == UmaPackage.eINSTANCE.getBreakdownElement_SuperActivities())
			return true;

		return super.forwardExcludeFromBreakdownElement(ref, referencing, referenced);
	}
}
