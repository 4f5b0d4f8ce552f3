/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout), written from this project's callers.
 */
package org.eclipse.epf.library.layout;

import org.eclipse.epf.uma.MethodElement;

/**
 * Decides, while pages are made, which referenced elements appear and what is logged about links
 * that cannot be made (publishing gives its own).
 */
public interface IContentValidator {

	/** Whether the element that the owner refers to (through the feature) is left out. */
	boolean isDiscarded(MethodElement owner, Object feature, MethodElement e);

	/** Whether a link to an element that is left out keeps its text (marked broken). */
	boolean showBrokenLinks();

	/** Records an element that a page links to (so that it is made too). */
	void addReferencedElement(MethodElement owner, MethodElement e);

	void logMissingReference(MethodElement owner, MethodElement e);

	void logMissingResource(MethodElement owner, java.io.File file, String url);

	void logWarning(String message);

	void logError(String message, Throwable th);

	void logInfo(String message);
}
