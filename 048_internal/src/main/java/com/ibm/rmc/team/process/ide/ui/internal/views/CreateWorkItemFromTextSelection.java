package com.ibm.rmc.team.process.ide.ui.internal.views;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;

/**
 * Creates a defect from the text selected in a text editor or view: the pop-up menu action of
 * text selections (see plugin.xml).
 */
public class CreateWorkItemFromTextSelection extends CreateWorkItemAction {

	protected void updateEnablement(IAction action, ISelection selection) {
		action.setEnabled(extractContent(selection) != null);
	}

	/** The selected text, or null when no text (or only white space) is selected. */
	protected String extractContent(ISelection selection) {
		if (selection instanceof ITextSelection) {
			String text = ((ITextSelection) selection).getText();
			if (text != null && text.trim().length() > 0)
				return text;
		}
		return null;
	}
}
