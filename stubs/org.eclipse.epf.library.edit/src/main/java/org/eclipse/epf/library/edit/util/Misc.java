/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;

/** Small helpers of the edit layer. */
public final class Misc {

	private Misc() {
	}

	/**
	 * The names of the packages from the plug-in down to the element's package (a package
	 * includes itself).
	 */
	public static String[] getPathRelativeToPlugin(MethodElement e) {
		List<String> names = new ArrayList<String>();
		for (EObject c = e; c != null; c = c.eContainer()) {
			if (c instanceof MethodPackage) {
				names.add(0, ((MethodPackage) c).getName());
			}
		}
		return names.toArray(new String[names.size()]);
	}
}
