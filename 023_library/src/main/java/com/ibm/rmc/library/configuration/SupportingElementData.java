package com.ibm.rmc.library.configuration;

import java.util.Set;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;

/**
 * Supporting elements are registered only if they are not subtracted.
 */
public class SupportingElementData extends
		org.eclipse.epf.library.configuration.SupportingElementData {
	private Set<MethodElement> deselectedElements;
	private Set<MethodElement> deselectedClosureElements;

	public SupportingElementData(MethodConfiguration config,
			ConfigurationData configData) {
		super(config);
		// Keeps the set instances present at construction. Sets assigned later by beginUpdate or
		// endUpdate are not seen.
		this.deselectedElements = configData.getSelectionDetailData().deselectedElements;
		this.deselectedClosureElements = configData
				.getSelectionDetailData().deselectedClosureElements;
	}

	protected void registerAsSupportingForBackardReference(
			MethodElement element,
			Set<MethodElement> newSupportingElements) {

		if (!toPullWithSutractCheck(element))
			return;

		super.registerAsSupportingForBackardReference(element,
				newSupportingElements);

	}

	private boolean toPullWithSutractCheck(MethodElement element) {
		// The subtract check applies only when both sets are non-empty. If either is null or
		// empty, every element passes.
		if (deselectedElements == null || deselectedElements.isEmpty())
			return true;
		if (deselectedClosureElements == null
				|| deselectedClosureElements.isEmpty())
			return true;
		return !deselectedElements.contains(element)
				&& !deselectedClosureElements.contains(element);
	}

	protected void registerAsSupporting(MethodElement element,
			Set<MethodElement> newSupportingElements) {
		if (!toPullWithSutractCheck(element))
			return;

		super.registerAsSupporting(element, newSupportingElements);
	}

}
