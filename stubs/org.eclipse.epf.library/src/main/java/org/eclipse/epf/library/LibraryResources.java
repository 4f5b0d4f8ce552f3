/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

public final class LibraryResources extends org.eclipse.osgi.util.NLS {
}
