/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * The tabbed property sheet of a process editor (its contributor id is the editor's).
 */
public class EPFPropertySheetPage extends TabbedPropertySheetPage {

	private final ProcessEditor editor;

	private ISelection selection = StructuredSelection.EMPTY;

	public EPFPropertySheetPage(ProcessEditor editor) {
		super(editor);
		this.editor = editor;
	}

	public ProcessEditor getEditor() {
		return editor;
	}

	public IActionManager getActionManager() {
		return editor.getActionManager();
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		this.selection = selection;
		super.selectionChanged(part, selection);
	}

	public ISelection getSelection() {
		return selection;
	}
}
