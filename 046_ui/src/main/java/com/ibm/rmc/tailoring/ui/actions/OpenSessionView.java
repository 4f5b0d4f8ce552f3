/*
 * Opens the tailoring session view through ViewHelper, then sets the tooltip of the triggering
 * action to the open-session resource text. Nothing is done in init or on selection changes.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.TailoringUIResources;

import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class OpenSessionView implements IWorkbenchWindowActionDelegate {

	public static final String SESSION_VIEW_ID = "com.ibm.rmc.tailoring.ui.views.TailoringSessionView";//$NON-NLS-1

	public OpenSessionView(){

	}

	public void dispose() {

	}

	public void init(IWorkbenchWindow window) {

	}

	public void run(IAction action) {
		ViewHelper.openView(SESSION_VIEW_ID);
		// The tooltip is set only when the action runs, not in init, so before the first run the
		// action shows whatever tooltip it had been given.
		action.setToolTipText(TailoringUIResources.open_session_view);
	}

	public void selectionChanged(IAction action, ISelection selection) {

	}

}
