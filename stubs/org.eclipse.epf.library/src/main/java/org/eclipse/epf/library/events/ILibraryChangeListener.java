/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.events), written from this project's callers.
 */
package org.eclipse.epf.library.events;

public interface ILibraryChangeListener {
}
