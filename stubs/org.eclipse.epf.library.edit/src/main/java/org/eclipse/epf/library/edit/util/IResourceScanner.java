/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.epf.uma.MethodElement;

/**
 * Finds the files a text of an element links to and copies them for a copy of the element (the
 * library layer's resource scanner implements it).
 */
public interface IResourceScanner {

	/** The text for the copy, with the links rewritten; the files are registered for copying. */
	String scan(MethodElement source, MethodElement target, String text, EAttribute attribute);

	/** Copies the registered files. */
	void copyFiles();
}
