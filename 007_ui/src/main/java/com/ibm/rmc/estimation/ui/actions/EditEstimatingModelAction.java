/*
 * Workbench menu action that opens the estimating model list dialog. Before showing the dialog, it
 * checks that a method library is open and that the estimation manager grants access. If either
 * check fails, it shows a warning and stops.
 */
package com.ibm.rmc.estimation.ui.actions;

import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.dialogs.EPListDialog;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class EditEstimatingModelAction implements IWorkbenchWindowActionDelegate {

	private IWorkbenchWindow window;

	public EditEstimatingModelAction() {
	}

	@Override
	public void run(IAction action) {
		// Without an open library there is no model to edit, so the action warns and returns
		// before doing anything else.
		if (null == LibraryService.getInstance().getCurrentMethodLibrary()) {
			EstimationPlugin.getDefault().getMsgDialog().displayWarning(
					EstimationUIResources.noOpenLibraryWarning_title, EstimationUIResources.noOpenLibraryWarning_msg);
			return;
		}
		// The access check runs only after a library is known to be open. When it fails, the
		// status message itself is shown under the no-library title.
		IStatus status = IEstimationManager.INSTANCE.checkAccess();
		if (!status.isOK()) {
			EstimationPlugin.getDefault().getMsgDialog().displayWarning(
					EstimationUIResources.noOpenLibraryWarning_title, status.getMessage());
			return;
		}
		// Needs window from init, so the workbench must call init before run.
		EPListDialog epListDialog = new EPListDialog(window.getShell(),
				EstimationUIResources.edit_estimating_model_dialog_title, true, false);
		epListDialog.open();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

}
