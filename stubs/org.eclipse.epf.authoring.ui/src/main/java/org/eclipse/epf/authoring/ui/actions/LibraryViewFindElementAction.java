/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.actions;

import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * Shows the selected element in the library view.
 */
public class LibraryViewFindElementAction extends BaseSelectionListenerAction {

	public static final String ACTION_ID = LibraryViewFindElementAction.class.getName();

	private MethodElement element;

	public LibraryViewFindElementAction(String text) {
		super(text);
		setId(ACTION_ID);
	}

	protected boolean updateSelection(IStructuredSelection selection) {
		Object o = selection.size() == 1 ? TngUtil.unwrap(selection.getFirstElement()) : null;
		element = o instanceof MethodElement ? (MethodElement) o : null;
		return element != null;
	}

	public void run() {
		LibraryView view = LibraryView.getView();
		if (view != null && element != null) {
			view.setSelectionToViewer(element);
		}
	}
}
