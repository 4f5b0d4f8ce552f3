package com.ibm.rmc.tailoring.publishing.ui.wizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

/**
 * The tailoring session view's "Publish Session..." and "Publish Tailoring Process..." actions
 * (plugin.xml): opens the tailoring publishing wizard for a session's configuration, or, for the
 * action whose id ends with "publishTailoringProcess", for tailoring processes.
 */
public class PublishTailoringAction implements IViewActionDelegate {

	public static final String PUBLISH_TAILORING_PROCESS = "publishTailoringProcess"; //$NON-NLS-1$

	private IViewPart view;

	private IStructuredSelection selection = StructuredSelection.EMPTY;

	public void init(IViewPart view) {
		this.view = view;
	}

	public void run(IAction action) {
		TailoringPublishingWizard wizard = new TailoringPublishingWizard(action.getId().endsWith(PUBLISH_TAILORING_PROCESS));
		wizard.init(PlatformUI.getWorkbench(), selection);
		new WizardDialog(view.getSite().getShell(), wizard).open();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection instanceof IStructuredSelection ? (IStructuredSelection) selection
				: StructuredSelection.EMPTY;
	}
}
