/*
 * Workbench window action that reloads the current library's user defined types and runs
 * UpdateUdtAction with them. run refuses when no library is open, asks for confirmation, closes
 * method editors with saving, and then calls doIt under a busy cursor, passing its status back
 * through a one-element array. doIt reloads the types, gathers them into a set and hands them to
 * UpdateUdtAction through UpdateUdtOptions. The resulting status picks a success or error dialog,
 * while a null status shows nothing.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.actions.UpdateUdtAction;
import com.ibm.rmc.library.actions.UpdateUdtOptions;
import com.ibm.rmc.library.util.UserDefinedTypeUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.authoring.ui.editors.EditorChooser;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.util.UserDefinedTypeMeta;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

public class UpdateUdtElementsAction implements IWorkbenchWindowActionDelegate {

	/**
	 * Window received in init; its shell parents every dialog, so init must be called before run.
	 */
	private IWorkbenchWindow window;

	public UpdateUdtElementsAction() {

	}

	/**
	 * Nothing is held that needs releasing.
	 */
	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void run(IAction action) {
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		// Without a current library, only an error is shown and nothing runs.
		if (lib == null) {
			MessageDialog.openError(window.getShell(), RMCAuthoringUIResources.Update_UDT_Error_Title, RMCAuthoringUIResources.Update_UDT_Error_NoLib_Msg);
			return;
		}

		boolean result = MessageDialog.openConfirm(window.getShell(), RMCAuthoringUIResources.Update_UDT_Warn_Title, RMCAuthoringUIResources.Update_UDT_Warn_Msg);
		if (result) {
			EditorChooser.getInstance().closeAllMethodEditorsWithSaving();

			try {
				// Lets the progress runnable return doIt's status to this method.
				final IStatus status[] = new IStatus[1];
				PlatformUI.getWorkbench().getProgressService().busyCursorWhile(new IRunnableWithProgress() {

					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						try {
							monitor.beginTask(RMCAuthoringUIResources.Update_UDT_Msg, IProgressMonitor.UNKNOWN);
							status[0] = doIt();

						} finally {
							monitor.done();
						}
					}
				});
				// A null status, which comes from doIt finding no type collection, shows no dialog
				// at all.
				if (status[0] != null) {
					if (status[0].isOK()) {
						MessageDialog.openInformation(window.getShell(), RMCAuthoringUIResources.Update_UDT_Succeed_Title, RMCAuthoringUIResources.Update_UDT_Succeed_Msg);
					} else {
						// A failed status has its exception logged before the generic error dialog
						// appears.
						RMCAuthoringUIPlugin.getDefault().getLogger().logError(status[0].getException());
						MessageDialog.openError(window.getShell(), RMCAuthoringUIResources.Update_UDT_Error_Title, RMCAuthoringUIResources.Update_UDT_Error_Msg);
					}
				}
			} catch (Exception e) {
				// Exceptions from busyCursorWhile get the same error dialog as a failed status.
				RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
				MessageDialog.openError(window.getShell(), RMCAuthoringUIResources.Update_UDT_Error_Title, RMCAuthoringUIResources.Update_UDT_Error_Msg);
			}
		}
	}

	private IStatus doIt() {
		ILibraryManager libMgr = LibraryService.getInstance().getCurrentLibraryManager();
		// Types are read again from the file as it is now, before getUserDefinedTypes reads them.
		libMgr.setUserDefinedTypeLoaded(false);
		UserDefinedTypeUtil.getInstance().loadUserDefinedType(libMgr);

		Collection<UserDefinedTypeMeta> metas = libMgr.getUserDefinedTypes();
		if (metas != null) {
			// Copying into a set makes entries that are equal to one another collapse into one
			// before UpdateUdtAction sees them.
			Set<UserDefinedTypeMeta> metaSet = new HashSet<UserDefinedTypeMeta>();
			for (UserDefinedTypeMeta meta : metas) {
				metaSet.add(meta);
			}

			UpdateUdtOptions option = new UpdateUdtOptions();
			option.setMetaSet(metaSet);
			UpdateUdtAction action = new UpdateUdtAction(option);
			// run turns this status into the success or error dialog.
			return action.run();
		}
		return null;
	}

	/**
	 * The selection is ignored; the action always works on the current library.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

}
