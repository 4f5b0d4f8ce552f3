/*
 * Stand-in for the framework's org.eclipse.epf.library.ui package, written from this project's callers.
 */
package org.eclipse.epf.library.ui;

import org.eclipse.emf.ecore.EObject;

/**
 * Texts that name the kinds of method elements.
 */
public final class LibraryUIText {

	public static final String TEXT_METHOD_CONFIGURATON = "Method Configuration"; //$NON-NLS-1$

	public static final String TEXT_TOOL_PLURAL = "Tools"; //$NON-NLS-1$

	private LibraryUIText() {
	}

	/**
	 * The kind of the element in words ("Work Product Descriptor" for a work product descriptor);
	 * empty for an object that is no model element.
	 */
	public static String getUIText(Object element) {
		if (!(element instanceof EObject)) {
			return ""; //$NON-NLS-1$
		}
		String name = ((EObject) element).eClass().getName();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (i > 0 && Character.isUpperCase(c)) {
				text.append(' ');
			}
			text.append(c);
		}
		return text.toString();
	}

	/**
	 * {@link #getUIText(Object)} in lower case.
	 */
	public static String getUITextLower(Object element) {
		return getUIText(element).toLowerCase();
	}
}
