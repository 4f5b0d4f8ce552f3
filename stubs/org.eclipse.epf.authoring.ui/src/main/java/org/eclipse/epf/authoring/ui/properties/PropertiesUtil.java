/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.ui.LibraryUIText;

/**
 * Helpers of the property sections.
 */
public final class PropertiesUtil {

	private PropertiesUtil() {
	}

	/**
	 * The kind of the (unwrapped) element in lower case words, such as "task descriptor".
	 */
	public static String getTypeLower(Object element) {
		return LibraryUIText.getUITextLower(TngUtil.unwrap(element));
	}
}
