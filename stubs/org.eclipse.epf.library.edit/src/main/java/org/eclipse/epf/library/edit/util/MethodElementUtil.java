/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.uma.Guidance;
import org.eclipse.epf.uma.MethodElement;

/** Helpers on method elements. */
public final class MethodElementUtil {

	private MethodElementUtil() {
	}

	/** The guidance the element references (through any of its guidance references), in order. */
	public static List<Guidance> getSelectedGuidances(MethodElement element) {
		List<Guidance> list = new ArrayList<Guidance>();
		for (EReference ref : element.eClass().getEAllReferences()) {
			if (ref.isContainment() || ref.isDerived() || !ref.isMany()
					|| !org.eclipse.epf.uma.UmaPackage.Literals.GUIDANCE.isSuperTypeOf(ref.getEReferenceType())
					&& ref.getEReferenceType() != org.eclipse.epf.uma.UmaPackage.Literals.GUIDANCE) {
				continue;
			}
			for (Object o : (List<?>) element.eGet(ref)) {
				if (o instanceof Guidance && !list.contains(o)) {
					list.add((Guidance) o);
				}
			}
		}
		return list;
	}
}
