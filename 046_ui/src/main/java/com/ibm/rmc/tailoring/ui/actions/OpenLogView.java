/*
 * Toggles the tailoring log view. If TailoringUIUtil reports the view open, it is hidden;
 * otherwise ViewHelper opens it. The delegate keeps no state, so the choice is made fresh on every
 * run.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.utils.TailoringUIUtil;

import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class OpenLogView implements IWorkbenchWindowActionDelegate {

	/**
	 * View id used both to test whether the view is open and to hide or open it, so all three
	 * calls must agree on this string.
	 */
	public static final String lOG_VIEW_ID = "com.ibm.rmc.tailoring.ui.views.TailoringLogView";//$NON-NLS-1

	public OpenLogView(){

	}

	public void dispose() {

	}

	public void init(IWorkbenchWindow window) {

	}

	public void run(IAction action) {
		if(TailoringUIUtil.isOpenView(lOG_VIEW_ID)){
			TailoringUIUtil.hideView(lOG_VIEW_ID);
		}else{
			ViewHelper.openView(lOG_VIEW_ID);
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {

	}

}
