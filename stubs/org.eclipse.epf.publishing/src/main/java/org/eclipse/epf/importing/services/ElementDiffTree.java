/*
 * Stand-in for the framework's import plug-in (org.eclipse.epf.importing.services), written from this project's callers.
 */
package org.eclipse.epf.importing.services;

import org.eclipse.epf.uma.MethodElement;

/**
 * An element of the library being imported, with the element of the same GUID in the current
 * library that it replaces (null when it is new).
 */
public class ElementDiffTree {

	private final MethodElement importElement;

	private final MethodElement baseElement;

	public ElementDiffTree(MethodElement importElement, MethodElement baseElement) {
		this.importElement = importElement;
		this.baseElement = baseElement;
	}

	public MethodElement getImportElement() {
		return importElement;
	}

	public MethodElement getBaseElement() {
		return baseElement;
	}

	/** Whether the current library has no element of this GUID. */
	public boolean isNew() {
		return baseElement == null;
	}

	public String getName() {
		return importElement.getName();
	}

	public String toString() {
		return getName();
	}
}
