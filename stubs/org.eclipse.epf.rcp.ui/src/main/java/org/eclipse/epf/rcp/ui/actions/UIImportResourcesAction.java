/*
 * Stand-in for the framework's RCP application plug-in (org.eclipse.epf.rcp.ui), written from this
 * project's callers (com.ibm.rmc.rcp.ui). Plain host: it starts the workbench and hands on to the subclasses.
 */
package org.eclipse.epf.rcp.ui.actions;

import org.eclipse.epf.rcp.ui.wizards.UIImportWizard;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * File &gt; Import...: opens the wizard that lists the import wizards (see {@link #getUIImportWizard()}).
 */
public class UIImportResourcesAction extends Action implements ActionFactory.IWorkbenchAction {

	private IWorkbenchWindow window;

	public UIImportResourcesAction(IWorkbench workbench) {
		this(workbench.getActiveWorkbenchWindow());
	}

	public UIImportResourcesAction(IWorkbench workbench, String label) {
		this(workbench.getActiveWorkbenchWindow(), label);
	}

	public UIImportResourcesAction(IWorkbenchWindow window) {
		this(window, "&Import..."); //$NON-NLS-1$
	}

	public UIImportResourcesAction(IWorkbenchWindow window, String label) {
		super(label);
		this.window = window;
		setId(ActionFactory.IMPORT.getId());
		setToolTipText(label.replace("&", "")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The wizard this action opens.
	 */
	public UIImportWizard getUIImportWizard() {
		return new UIImportWizard();
	}

	public void run() {
		if (window == null) {
			return;
		}
		UIImportWizard wizard = getUIImportWizard();
		IStructuredSelection selection = window.getSelectionService().getSelection() instanceof IStructuredSelection
				? (IStructuredSelection) window.getSelectionService().getSelection() : StructuredSelection.EMPTY;
		wizard.init(window.getWorkbench(), selection);
		new WizardDialog(window.getShell(), wizard).open();
	}

	public void dispose() {
		window = null;
	}
}
