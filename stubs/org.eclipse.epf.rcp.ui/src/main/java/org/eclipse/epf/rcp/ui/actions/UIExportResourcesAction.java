/*
 * Stand-in for the framework's RCP application plug-in (org.eclipse.epf.rcp.ui), written from this
 * project's callers (com.ibm.rmc.rcp.ui). Plain host: it starts the workbench and hands on to the subclasses.
 */
package org.eclipse.epf.rcp.ui.actions;

import org.eclipse.epf.rcp.ui.wizards.UIExportWizard;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * File &gt; Export...: opens the wizard that lists the export wizards (see {@link #getUIExportWizard()}).
 */
public class UIExportResourcesAction extends Action implements ActionFactory.IWorkbenchAction {

	private IWorkbenchWindow window;

	public UIExportResourcesAction(IWorkbench workbench) {
		this(workbench.getActiveWorkbenchWindow());
	}

	public UIExportResourcesAction(IWorkbench workbench, String label) {
		this(workbench.getActiveWorkbenchWindow(), label);
	}

	public UIExportResourcesAction(IWorkbenchWindow window) {
		this(window, "&Export..."); //$NON-NLS-1$
	}

	public UIExportResourcesAction(IWorkbenchWindow window, String label) {
		super(label);
		this.window = window;
		setId(ActionFactory.EXPORT.getId());
		setToolTipText(label.replace("&", "")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The wizard this action opens.
	 */
	public UIExportWizard getUIExportWizard() {
		return new UIExportWizard();
	}

	public void run() {
		if (window == null) {
			return;
		}
		UIExportWizard wizard = getUIExportWizard();
		IStructuredSelection selection = window.getSelectionService().getSelection() instanceof IStructuredSelection
				? (IStructuredSelection) window.getSelectionService().getSelection() : StructuredSelection.EMPTY;
		wizard.init(window.getWorkbench(), selection);
		new WizardDialog(window.getShell(), wizard).open();
	}

	public void dispose() {
		window = null;
	}
}
