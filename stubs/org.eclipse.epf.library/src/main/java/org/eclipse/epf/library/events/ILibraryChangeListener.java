/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.events), written from this project's callers.
 */
package org.eclipse.epf.library.events;

import java.util.Collection;

/**
 * Told when the content of an open method library changes.
 */
public interface ILibraryChangeListener {

	/** Objects were changed (attributes, references, children). */
	int OPTION_CHANGED = 1;

	/** Objects were created (added to the library). */
	int OPTION_CREATED = 2;

	/** Objects were deleted (removed from the library). */
	int OPTION_DELETED = 4;

	/** Resources were loaded. */
	int OPTION_LOADED = 8;

	/** The library was saved. */
	int OPTION_SAVED = 16;

	void libraryChanged(int option, Collection<Object> changedItems);
}
