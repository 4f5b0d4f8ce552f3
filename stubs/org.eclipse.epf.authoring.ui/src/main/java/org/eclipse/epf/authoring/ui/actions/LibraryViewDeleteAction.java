/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.actions;

import org.eclipse.epf.library.ui.actions.MethodElementDeleteAction;

/**
 * Delete in the library view.
 */
public class LibraryViewDeleteAction extends MethodElementDeleteAction {

	public LibraryViewDeleteAction() {
		super();
	}
}
