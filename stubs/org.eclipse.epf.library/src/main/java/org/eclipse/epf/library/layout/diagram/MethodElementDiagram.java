/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout.diagram), written from this project's callers.
 */
package org.eclipse.epf.library.layout.diagram;

import org.eclipse.epf.uma.MethodElement;

/**
 * A diagram of an element published as HTML.
 */
public class MethodElementDiagram {

	private final MethodElement element;
	private final String html;

	public MethodElementDiagram(MethodElement element, String html) {
		this.element = element;
		this.html = html;
	}

	public MethodElement getElement() {
		return element;
	}

	/** The HTML of the diagram. */
	public String getHTML() {
		return html;
	}
}
