/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.actions;

import org.eclipse.epf.authoring.ui.editors.EditorChooser;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * Opens the editor of the selected element.
 */
public class LibraryViewEditAction extends BaseSelectionListenerAction {

	protected MethodElement selectedElement;

	public LibraryViewEditAction(String text) {
		super(text);
	}

	protected boolean updateSelection(IStructuredSelection selection) {
		Object o = selection.size() == 1 ? TngUtil.unwrap(selection.getFirstElement()) : null;
		selectedElement = o instanceof MethodElement ? (MethodElement) o : null;
		return selectedElement != null;
	}

	public void run() {
		if (selectedElement != null) {
			EditorChooser.getInstance().openEditor(selectedElement);
		}
	}
}
