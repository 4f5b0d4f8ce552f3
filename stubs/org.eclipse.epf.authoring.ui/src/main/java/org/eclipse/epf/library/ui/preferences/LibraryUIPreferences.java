/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.preferences package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.preferences;

public abstract class LibraryUIPreferences {
}
