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
 * The tabbed property sheet of a process editor (its contributor id is the editor's). The
 * selection shown last and the action manager of its editor are available to the sections
 * statically.
 */
public class EPFPropertySheetPage extends TabbedPropertySheetPage {

	private final ProcessEditor editor;

	private static ISelection selection = StructuredSelection.EMPTY;

	private static ProcessEditor currentEditor;

	public EPFPropertySheetPage(ProcessEditor editor) {
		super(editor);
		this.editor = editor;
	}

	public ProcessEditor getEditor() {
		return editor;
	}

	/** The action manager of the editor whose property sheet showed a selection last. */
	public static IActionManager getActionManager() {
		return currentEditor == null ? null : currentEditor.getActionManager();
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		EPFPropertySheetPage.selection = selection;
		currentEditor = editor;
		super.selectionChanged(part, selection);
	}

	/** The selection a process editor's property sheet showed last. */
	public static ISelection getSelection() {
		return selection;
	}

	public void dispose() {
		if (currentEditor == editor) {
			currentEditor = null;
			selection = StructuredSelection.EMPTY;
		}
		super.dispose();
	}
}
