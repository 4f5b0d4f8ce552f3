/*
 * Stand-in for the framework's publishing UI (org.eclipse.epf.publishing.ui.actions), written from this project's callers.
 */
package org.eclipse.epf.publishing.ui.actions;

import org.eclipse.epf.publishing.ui.wizards.PublishConfigWizard;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * The menu action Configuration &gt; Publish...: opens the Publish Method Configuration wizard.
 */
public class PublishConfigAction implements IWorkbenchWindowActionDelegate {

	private IWorkbenchWindow window;

	private IStructuredSelection selection = StructuredSelection.EMPTY;

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void run(IAction action) {
		PublishConfigWizard wizard = new PublishConfigWizard();
		wizard.init(window.getWorkbench(), selection);
		WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
		dialog.create();
		dialog.open();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection instanceof IStructuredSelection ? (IStructuredSelection) selection
				: StructuredSelection.EMPTY;
	}

	public void dispose() {
	}
}
