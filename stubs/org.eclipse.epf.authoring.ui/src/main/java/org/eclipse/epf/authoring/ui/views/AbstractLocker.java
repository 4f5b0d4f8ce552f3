/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

/**
 * Tells whether a selected object of a view is locked (cannot be changed).
 */
public abstract class AbstractLocker {

	public abstract boolean isLocked(Object selection);
}
