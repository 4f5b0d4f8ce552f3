/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.actions;

public abstract class OpenLibraryAction extends org.eclipse.jface.action.Action {
}
