/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.actions;

import org.eclipse.emf.edit.ui.action.ValidateAction;
import org.eclipse.epf.authoring.ui.views.LibraryView;

/**
 * Validates the selected elements (the results show in the Problems view), then refreshes the
 * library view.
 */
public class LibraryValidateAction extends ValidateAction {

	protected boolean showSuccess;

	public LibraryValidateAction() {
		this(true);
	}

	public LibraryValidateAction(boolean showSuccess) {
		super();
		this.showSuccess = showSuccess;
	}

	public void run() {
		super.run();
		refreshViews();
	}

	protected void refreshViews() {
		LibraryView view = LibraryView.getView();
		if (view != null) {
			view.refreshViews();
		}
	}
}
