/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runs work with progress: in a given progress dialog, else in the calling thread with no
 * progress shown (what the edit layer does when no UI registered its helper).
 */
public class UIHelper implements IUIHelper {

	public boolean runInUI(Runnable runnable, String taskName) {
		try {
			runnable.run();
			return true;
		} catch (OperationCanceledException e) {
			return false;
		} catch (RuntimeException e) {
			LibraryEditPlugin.INSTANCE.log(e);
			return false;
		}
	}

	public boolean runInUI(IRunnableWithProgress operation, String taskName) {
		return runWithProgress(operation, null, false, taskName);
	}

	public boolean runWithProgress(IRunnableWithProgress operation, Object progressDialog, boolean canCancel,
			String msg) {
		try {
			if (progressDialog instanceof ProgressMonitorDialog) {
				((ProgressMonitorDialog) progressDialog).run(false, canCancel, operation);
			} else {
				NullProgressMonitor monitor = new NullProgressMonitor();
				monitor.beginTask(msg == null ? "" : msg, NullProgressMonitor.UNKNOWN); //$NON-NLS-1$
				operation.run(monitor);
				monitor.done();
			}
			return true;
		} catch (InvocationTargetException e) {
			LibraryEditPlugin.INSTANCE.log(e.getCause() != null ? e.getCause() : e);
			return false;
		} catch (InterruptedException e) {
			return false;
		} catch (OperationCanceledException e) {
			return false;
		}
	}

	/** Runs the operation in the dialog (see {@link #runWithProgress(IRunnableWithProgress, Object, boolean, String)}). */
	public static boolean runWithProgress(IRunnableWithProgress operation, ProgressMonitorDialog dialog,
			boolean canCancel, String msg) {
		return UserInteractionHelper.getUIHelper().runWithProgress(operation, dialog, canCancel, msg);
	}
}
