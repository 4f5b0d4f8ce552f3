/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout), written from this project's callers.
 */
package org.eclipse.epf.library.layout;

import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.util.Suppression;

/**
 * Replaces parts of the element layout managers: a subclass contributed to the extension point
 * org.eclipse.epf.library.layoutExtensions (attribute "class") gives the realizer, suppression
 * and validator the managers use; null keeps theirs.
 */
public class LayoutExtension {

	public LayoutExtension() {
	}

	public ElementRealizer getElementRealizer() {
		return null;
	}

	public IContentValidator getValidator() {
		return null;
	}

	public Suppression getSuppression(org.eclipse.epf.uma.Process proc) {
		return null;
	}
}
