/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout.elements), written from this project's callers.
 */
package org.eclipse.epf.library.layout.elements;

/**
 * The layout of elements that have no layout of their own.
 */
public class GeneralLayout extends AbstractElementLayout {

	public GeneralLayout() {
	}
}
