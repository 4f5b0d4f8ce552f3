/*
 * Opens the new-session wizard once a method library is open and can be modified. execute is
 * static, so other classes can start the same flow without an action instance;
 * OpenTailoringAndLibraryAction does this. The session that is current before the wizard opens is
 * remembered. It is set back as current unless the dialog closes with OK. Exceptions are only
 * written to the plugin log and are not shown to the user.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.wizards.NewSessionWizard;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.uma.MethodLibrary;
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

public class NewTailoringSessionAction extends Action implements
		IWorkbenchWindowActionDelegate {
	public NewTailoringSessionAction() {
	}

	public NewTailoringSessionAction(String text, ImageDescriptor image) {
		super(text, image);
	}

	public NewTailoringSessionAction(String text, int style) {
		super(text, style);
	}

	public NewTailoringSessionAction(String text) {
		super(text);
	}

	/**
	 * Set by init. run(IAction) dereferences it outside execute's try block, so init must come
	 * first.
	 */
	private IWorkbenchWindow window;

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void dispose() {

	}

	public void run() {
		execute(PlatformUI.getWorkbench(), null);
	}

	public void run(IAction action) {
		execute(window.getWorkbench(), null);
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// do nothing
	}

	public static void execute(IWorkbench workbench, ISelection selection) {
		try {
			MethodLibrary targetLib = LibraryService.getInstance().getCurrentMethodLibrary();
			if (targetLib == null) {
				TailoringUIPlugin.getDefault().getMsgDialog().displayError(TailoringUIResources.newTailoringSessionWizard_title, TailoringUIResources.noOpenLibraryErrorMsgInAddSession);
				return;
			}

			Shell shell = Display.getCurrent().getActiveShell();
			// On failure the same resource string is used as both the dialog title and the
			// message.
			IStatus status = UserInteractionHelper.checkModify(targetLib,
					shell);
			if (!status.isOK()) {
				TailoringUIPlugin
						.getDefault()
						.getMsgDialog()
						.display(TailoringUIResources.newTailoredSession_title,
								TailoringUIResources.newTailoredSession_title,
								status);
				return;
			}
			
			// Captured before the wizard opens so it can be restored as the current session if the
			// dialog ends without OK.
			TailoringSession session = ITailoringService.INSTANCE
					.getCurrentSession();
			NewSessionWizard wizard = new NewSessionWizard();
			if ((selection instanceof IStructuredSelection)
					|| (selection == null)) {
				wizard.init(workbench, (IStructuredSelection) selection);
			}
			WizardDialog dialog = new WizardDialog(Display.getCurrent()
					.getActiveShell(), wizard);
			dialog.create();
			dialog.open();
			// On OK, whichever session is current after the wizard is kept.
			if (dialog.getReturnCode() == Window.OK) {
				return;
			}

			// restore the previous session when the wizard was not finished
			ITailoringService.INSTANCE.setCurrentSession(session);

		} catch (Exception e) {
			// Failures are logged only, unlike NewTailoringProcessAction, which shows an error
			// dialog.
			TailoringUIPlugin.getDefault().getLogger().logError(e);
		}
	}
}
