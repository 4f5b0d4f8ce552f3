package com.ibm.rmc.export.jazz.ui.actions;

import org.eclipse.epf.common.serviceability.MsgBox;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

/**
 * An action of the team server sub-menu: enabled when the first selected element is of the kind
 * the wizard creates from, it opens the wizard on the selection. It serves the library view's
 * context menu too (plugin.xml), as the delegate of the menu's action.
 */
public abstract class CreateRTCElementAction extends BaseAction implements IObjectActionDelegate {

	private Shell shell;

	public CreateRTCElementAction(String text) {
		super(text);
	}

	/** Whether the wizard creates from this element. */
	protected abstract boolean accepts(MethodElement element);

	protected abstract IWorkbenchWizard newWizard();

	public boolean updateSelection(IStructuredSelection selection) {
		super.updateSelection(selection);
		setEnabled(getSelectedElement() != null && accepts(getSelectedElement()));
		return isEnabled();
	}

	public void run() {
		IWorkbenchWizard wizard = newWizard();
		wizard.init(PlatformUI.getWorkbench(), getSelection());
		WizardDialog dialog = new WizardDialog(shell != null ? shell : MsgBox.getDefaultShell(), wizard);
		dialog.create();
		dialog.open();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		shell = targetPart == null ? null : targetPart.getSite().getShell();
	}

	public void run(IAction action) {
		run();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		action.setEnabled(selection instanceof IStructuredSelection && !selection.isEmpty()
				&& updateSelection((IStructuredSelection) selection));
	}
}
