/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.validation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.NamedElement;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.osgi.util.NLS;

/** The validator factory: unique, valid names among siblings. */
public class ValidatorFactory implements IValidatorFactory {

	public IValidator createNameValidator(Object first, Object second) {
		final NamedElement element;
		final EObject container;
		if (second instanceof NamedElement) {
			element = (NamedElement) second;
			container = first instanceof EObject ? (EObject) first : element.eContainer();
		} else if (first instanceof NamedElement) {
			element = (NamedElement) first;
			container = element.eContainer();
		} else {
			element = null;
			container = first instanceof EObject ? (EObject) first : null;
		}
		return new IValidator() {
			public String isValid(String newText) {
				String msg = TngUtil.checkElementName(newText, null);
				if (msg != null) {
					return msg;
				}
				for (NamedElement sibling : getSiblings(element, container)) {
					if (newText.trim().equalsIgnoreCase(sibling.getName())) {
						return NLS.bind(LibraryEditResources.duplicateElementNameError_msg, newText);
					}
				}
				return null;
			}
		};
	}

	/** The elements of the same kind as the element in the container (a process is named by its component). */
	static List<NamedElement> getSiblings(NamedElement element, EObject container) {
		List<NamedElement> list = new ArrayList<NamedElement>();
		if (container == null) {
			return list;
		}
		for (EObject o : container.eContents()) {
			if (o == element || !(o instanceof NamedElement)) {
				continue;
			}
			if (element instanceof Process && o instanceof ProcessComponent) {
				if (((ProcessComponent) o).getProcess() != element) {
					list.add((NamedElement) o);
				}
				continue;
			}
			if (element == null || o.eClass() == element.eClass()) {
				list.add((NamedElement) o);
			}
		}
		return list;
	}
}
