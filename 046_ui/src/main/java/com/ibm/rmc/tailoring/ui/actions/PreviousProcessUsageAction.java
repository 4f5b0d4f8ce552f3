/*
 * Moves to the previous usage through the shared TailoringUsageHelper singleton. The action stays
 * enabled only while the helper reports that an earlier usage exists, and this is checked again
 * after each run and on every selection change.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.helper.TailoringUsageHelper;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class PreviousProcessUsageAction implements IWorkbenchWindowActionDelegate{


	public void init(IWorkbenchWindow window) {
	}

	public void dispose() {
	}

	public void run(IAction action) {
		TailoringUsageHelper.getInstance().showPreviousUsage();
		// Checked again after the move because this step may have reached the first usage.
		action.setEnabled(TailoringUsageHelper.getInstance().canShowPreviousUsage());
	}

	public void selectionChanged(IAction action, ISelection selection) {
		action.setEnabled(TailoringUsageHelper.getInstance().canShowPreviousUsage());
	}

}
