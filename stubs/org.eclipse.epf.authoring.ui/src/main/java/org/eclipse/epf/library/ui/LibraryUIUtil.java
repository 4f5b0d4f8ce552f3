/*
 * Stand-in for the framework's org.eclipse.epf.library.ui package, written from this project's callers.
 */
package org.eclipse.epf.library.ui;

public abstract class LibraryUIUtil {
}
