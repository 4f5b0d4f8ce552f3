/*
 * Editor action that spell-checks the focused field on the active page of a method element editor.
 * setActiveEditor records the editor. run builds a CheckSpellingAction on the active form page's
 * control, but skips a locked element, a missing page, or a page whose control is not a Composite.
 */
package com.ibm.rmc.authoring.ui.actions;

import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.forms.editor.IFormPage;

public class CheckSpellingEditorActionDelegate implements IEditorActionDelegate {
	private MethodElementEditor activeEditor;

	/**
	 * Constructor
	 */
	public CheckSpellingEditorActionDelegate() {
		super();
	}

	/**
	 * @see IEditorActionDelegate#setActiveEditor(IAction, IEditorPart)
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		// Any editor that is not a MethodElementEditor makes this cast throw; a null editor is
		// kept as null and run then does nothing.
		activeEditor = (MethodElementEditor) targetEditor;
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		if (activeEditor != null) {
			// A locked element is never spell-checked, so no dialog is offered for its text.
			if (!TngUtil.isLocked(activeEditor.getMethodElement())) {
				IFormPage page = activeEditor.getActivePageInstance();
				if (page != null) {
					Control ctrl = page.getPartControl();
					if (ctrl instanceof Composite) {
						CheckSpellingAction checkSpellingAction = new CheckSpellingAction((Composite) ctrl);
						checkSpellingAction.execute();
					}
				}
			}
		}
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// do nothing
	}

}
