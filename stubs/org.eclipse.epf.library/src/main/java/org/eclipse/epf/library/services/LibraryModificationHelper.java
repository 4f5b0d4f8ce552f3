/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.services), written from this project's callers.
 */
package org.eclipse.epf.library.services;

public class LibraryModificationHelper {
}
