/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * A library service listener that does nothing; subclasses override the events they need.
 */
public class LibraryServiceListener implements ILibraryServiceListener {

	public void libraryCreated(MethodLibrary library) {
	}

	public void libraryOpened(MethodLibrary library) {
	}

	public void libraryReopened(MethodLibrary library) {
	}

	public void libraryClosed(MethodLibrary library) {
	}

	public void librarySet(MethodLibrary library) {
	}

	public void configurationSet(MethodConfiguration config) {
	}
}
