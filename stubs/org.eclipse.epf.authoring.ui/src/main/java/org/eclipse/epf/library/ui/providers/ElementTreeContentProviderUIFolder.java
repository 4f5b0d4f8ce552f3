/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.providers package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.providers;

public abstract class ElementTreeContentProviderUIFolder {
}
