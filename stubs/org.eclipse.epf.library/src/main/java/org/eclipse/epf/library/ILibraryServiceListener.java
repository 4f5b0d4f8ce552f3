/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * Told when the library service creates, opens, reopens, closes or makes current a method
 * library, and when the current configuration changes.
 */
public interface ILibraryServiceListener {

	void libraryCreated(MethodLibrary library);

	void libraryOpened(MethodLibrary library);

	void libraryReopened(MethodLibrary library);

	void libraryClosed(MethodLibrary library);

	void librarySet(MethodLibrary library);

	void configurationSet(MethodConfiguration config);
}
