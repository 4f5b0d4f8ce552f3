/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout.elements), written from this project's callers.
 */
package org.eclipse.epf.library.layout.elements;

import java.util.List;

import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;

/**
 * Adds to the XML of a layout (a product's subclass adds attributes and filters related lists;
 * see ConfigHelperDelegate.newElementLayoutExtender).
 */
public class ElementLayoutExtender {

	private final AbstractElementLayout layout;

	public ElementLayoutExtender(AbstractElementLayout layout) {
		this.layout = layout;
	}

	public AbstractElementLayout getLayout() {
		return layout;
	}

	/** Adds attributes to the layout's XML (none here). */
	protected void addAttributes(XmlElement xmlElement) {
	}

	/** The items to show in a related list of the layout's element (all of them here). */
	public List<MethodElement> getTagQualifiedList(MethodConfiguration config, List<MethodElement> items) {
		return items;
	}
}
