/*
 * Workbench window action that opens the tailoring configuration view through ViewHelper using the
 * id below. Unlike the log and properties actions it never hides the view, and its other delegate
 * methods do nothing.
 */
package com.ibm.rmc.tailoring.ui.actions;

import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class OpenConfigView implements IWorkbenchWindowActionDelegate {

	/**
	 * Must match the id under which the configuration view is registered for ViewHelper.openView
	 * to find it.
	 */
	public static final String CONFIG_VIEW_ID = "com.ibm.rmc.tailoring.ui.views.TailoringConfigurationView";//$NON-NLS-1

	public OpenConfigView() {
	}

	public void dispose() {

	}

	public void init(IWorkbenchWindow window) {

	}

	public void run(IAction action) {

		ViewHelper.openView(CONFIG_VIEW_ID);
	}

	public void selectionChanged(IAction action, ISelection selection) {

	}

}
