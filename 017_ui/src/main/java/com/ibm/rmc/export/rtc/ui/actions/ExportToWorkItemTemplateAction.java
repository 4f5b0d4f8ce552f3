/*
 * Workbench action that opens the template export wizard on the structured selection.
 * setActivePart keeps the part's shell as the dialog's parent, selectionChanged keeps the
 * selection and enables the action only when it is structured and not empty, and run opens a modal
 * wizard dialog on the selected elements as a list.
 */
package com.ibm.rmc.export.rtc.ui.actions;

import com.ibm.rmc.export.rtc.ui.wizards.ExportToWorkItemTemplateWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Opens the work item template export wizard on the selected breakdown elements (context menu of
 * the process editor's breakdown structures).
 */
public class ExportToWorkItemTemplateAction implements IObjectActionDelegate {

	private Shell shell;

	private IStructuredSelection selection;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// Null when there is no part; the dialog is then created with a null parent shell.
		shell = targetPart == null ? null : targetPart.getSite().getShell();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection instanceof IStructuredSelection ? (IStructuredSelection) selection : null;
		action.setEnabled(this.selection != null && !this.selection.isEmpty());
	}

	public void run(IAction action) {
		// Also checked here because run can still be reached without a usable selection.
		if (selection == null || selection.isEmpty()) {
			return;
		}
		WizardDialog dialog = new WizardDialog(shell, new ExportToWorkItemTemplateWizard(selection.toList()));
		dialog.create();
		dialog.open();
	}
}
