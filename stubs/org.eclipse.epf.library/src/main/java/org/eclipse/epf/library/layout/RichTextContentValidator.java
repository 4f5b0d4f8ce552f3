/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout), written from this project's callers.
 */
package org.eclipse.epf.library.layout;

import java.io.File;

import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.epf.uma.MethodElement;

/**
 * The validator of rich text shown outside publishing: nothing is left out, links to missing
 * elements are kept, messages go to the library plug-in's log.
 */
public class RichTextContentValidator implements IContentValidator {

	public RichTextContentValidator() {
	}

	public boolean isDiscarded(MethodElement owner, Object feature, MethodElement e) {
		return e == null;
	}

	public boolean showBrokenLinks() {
		return true;
	}

	public void addReferencedElement(MethodElement owner, MethodElement e) {
		// every element is shown: nothing to record
	}

	public void logMissingReference(MethodElement owner, MethodElement e) {
		logWarning("Missing reference from " + owner + " to " + e); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void logMissingResource(MethodElement owner, File file, String url) {
		logWarning("Missing resource " + (file == null ? url : file.getPath()) + " of " + owner); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void logWarning(String message) {
		LibraryPlugin.getDefault().getLogger().logWarning(message);
	}

	public void logError(String message, Throwable th) {
		LibraryPlugin.getDefault().getLogger().logError(message, th);
	}

	public void logInfo(String message) {
		LibraryPlugin.getDefault().getLogger().logInfo(message);
	}
}
