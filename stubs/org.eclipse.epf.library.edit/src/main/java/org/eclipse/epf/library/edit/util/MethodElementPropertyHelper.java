/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.Iterator;

import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.UmaFactory;

/** The named properties (name = value) that method elements keep. */
public final class MethodElementPropertyHelper {

	private MethodElementPropertyHelper() {
	}

	/** The property of that name, or null. */
	public static MethodElementProperty getProperty(MethodElement e, String name) {
		if (e == null || name == null) {
			return null;
		}
		for (MethodElementProperty p : e.getMethodElementProperty()) {
			if (name.equals(p.getName())) {
				return p;
			}
		}
		return null;
	}

	/** Sets the property (made when missing). */
	public static void setProperty(MethodElement e, String name, String value) {
		MethodElementProperty p = getProperty(e, name);
		if (p == null) {
			p = UmaFactory.eINSTANCE.createMethodElementProperty();
			p.setName(name);
			p.setValue(value);
			e.getMethodElementProperty().add(p);
		} else if (value == null ? p.getValue() != null : !value.equals(p.getValue())) {
			p.setValue(value);
		}
	}

	public static void setProperty(MethodElement e, String name, boolean value) {
		setProperty(e, name, String.valueOf(value));
	}

	/** Removes the properties of that name. */
	public static void removeProperty(MethodElement e, String name) {
		for (Iterator<MethodElementProperty> it = e.getMethodElementProperty().iterator(); it.hasNext();) {
			if (name.equals(it.next().getName())) {
				it.remove();
			}
		}
	}
}
