/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.actions;

public abstract class LibraryViewPasteAction extends org.eclipse.emf.edit.ui.action.PasteAction {
}
