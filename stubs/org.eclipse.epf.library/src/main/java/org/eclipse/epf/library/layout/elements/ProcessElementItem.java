/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout.elements), written from this project's callers.
 */
package org.eclipse.epf.library.layout.elements;

import org.eclipse.epf.uma.MethodElement;

/**
 * An item of a process's breakdown: the tree item (an element or its wrapper), the element, and
 * its path (the GUIDs from the process down to it, see AbstractProcessElementLayout.makePath).
 */
public class ProcessElementItem {

	public final Object rawItem;

	public final MethodElement element;

	public final String path;

	public final ProcessElementItem parent;

	public ProcessElementItem(Object rawItem, MethodElement element, String path) {
		this.rawItem = rawItem;
		this.element = element;
		this.path = path;
		this.parent = null;
	}

	public ProcessElementItem(Object rawItem, MethodElement element, ProcessElementItem parent) {
		this.rawItem = rawItem;
		this.element = element;
		this.parent = parent;
		this.path = AbstractProcessElementLayout.makePath(parent == null ? null : parent.path, element);
	}
}
