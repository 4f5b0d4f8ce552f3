/*
 * Opens the new-process wizard for the current tailoring session, and works both as a workbench
 * window action delegate and as a plain JFace action. Both run methods call execute with a null
 * selection. execute first requires an open method library. It then checks, in order, that three
 * things can be modified: the delivery-process package of the session's linked plugin, the
 * library, and the session's configuration. It stops with a message at the first check that fails.
 * Only after all three pass does it build and open the wizard dialog, and any exception along the
 * way is shown in an internal-error dialog.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.wizards.NewProcessWizard;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

public class NewTailoringProcessAction extends Action implements IWorkbenchWindowActionDelegate {

	public NewTailoringProcessAction() {
		super();
	}



	public NewTailoringProcessAction(String text) {
		super(text);
	}


	public NewTailoringProcessAction(String text, ImageDescriptor image) {
		super(text, image);
	}


	/**
	 * Set by init. run(IAction) dereferences it before entering execute's try block, so init must
	 * have been called first or a NullPointerException escapes to the caller.
	 */
	private IWorkbenchWindow window;

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}



	public void run(IAction action) {
		execute(window.getWorkbench(), null);
	}

	/**
	 * Used when the object runs as a plain Action with no window from init, so the global
	 * workbench is taken instead.
	 */
	public void run() {
		execute(PlatformUI.getWorkbench(), null);
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// do nothing
	}

	public void dispose() {
		//do nothing.
	}

	public void execute(IWorkbench workbench, ISelection selection) {
		try {
			MethodLibrary targetLib = LibraryService.getInstance().getCurrentMethodLibrary();
			if (targetLib == null) {
				TailoringUIPlugin.getDefault().getMsgDialog().displayError(TailoringUIResources.newTailoringProcess_title, TailoringUIResources.noOpenLibraryErrorMsgInAddProcess);
				return;
			}

			// Display.getCurrent() is null off the UI thread. This method must therefore run on
			// the UI thread, or the resulting exception lands in the internal-error dialog below.
			Shell shell = Display.getCurrent().getActiveShell();
			// Finds the package at the default delivery-process path inside the plugin linked to
			// the current session. A new process will be created under this package, so it is the
			// first element that must be modifiable.
			EObject owner = UmaUtil.findMethodPackage(ITailoringService.INSTANCE.getCurrentSession().getLinkedPlugin(), ModelStructure.DEFAULT.deliveryProcessPath);
			IStatus status = UserInteractionHelper.checkModify(owner, shell);
			if (!status.isOK()) {
				TailoringUIPlugin.getDefault().getMsgDialog().display(TailoringUIResources.newTailoredProcessWizardPage_text,
						TailoringUIResources.newTailoredProcessError_msg, status);
				return;
			}
			// The library is fetched again here rather than reusing targetLib, though both come
			// from the same service call.
			status = UserInteractionHelper.checkModify(LibraryService.getInstance()
					.getCurrentMethodLibrary(), shell);
			if (!status.isOK()) {
				TailoringUIPlugin.getDefault().getMsgDialog().display(TailoringUIResources.newTailoredProcessWizardPage_text,
						TailoringUIResources.newTailoredProcessError_msg, status);
				return;
			}
			status = UserInteractionHelper.checkModify(ITailoringService.INSTANCE.getCurrentSession().getConfiguration(), shell);
			if (!status.isOK()) {
				TailoringUIPlugin.getDefault().getMsgDialog().display(TailoringUIResources.newTailoredProcessWizardPage_text,
						TailoringUIResources.newTailoredProcessError_msg, status);
				return;
			}

			NewProcessWizard wizard = new NewProcessWizard();
			// Casting null to IStructuredSelection is legal, so a null selection still initialises
			// the wizard. Any other kind of selection skips init entirely.
			if ((selection instanceof IStructuredSelection) || (selection == null)) {
				wizard.init(workbench, (IStructuredSelection) selection);
			}
			WizardDialog dialog = new WizardDialog(shell, wizard);
			dialog.create();
			dialog.open();
			if (dialog.getReturnCode() == Window.OK) {
				return;
			}

		} catch (Exception e) {
			// Catches every exception from the checks and the wizard, so a failure never
			// propagates out of the action.
			AuthoringUIPlugin.getDefault()
					.getMsgDialog()
					.displayError(AuthoringUIResources.errorDialog_title,
							AuthoringUIResources.internalError_msg, e);
		}
	}


}
