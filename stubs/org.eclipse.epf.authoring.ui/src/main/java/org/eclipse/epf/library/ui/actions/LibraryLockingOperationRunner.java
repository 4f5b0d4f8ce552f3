/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.actions;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.common.ui.util.MsgBox;
import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Runs an operation that changes the library, one at a time, with a progress dialog (without a
 * workbench, directly).
 */
public class LibraryLockingOperationRunner {

	private static final Object LOCK = new Object();

	/**
	 * Runs the operation; a failure is logged and reported.
	 */
	public void run(IRunnableWithProgress runnable) {
		synchronized (LOCK) {
			try {
				Shell shell = PlatformUI.isWorkbenchRunning() ? MsgBox.getDefaultShell() : null;
				if (shell != null) {
					new ProgressMonitorDialog(shell).run(false, false, runnable);
				} else {
					runnable.run(new NullProgressMonitor());
				}
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				LibraryUIPlugin.getDefault().getLogger().logError(cause);
				LibraryUIPlugin.getDefault().getMsgDialog().displayError("Error", String.valueOf(cause.getMessage()), cause); //$NON-NLS-1$
			} catch (InterruptedException e) {
				// cancelled
			}
		}
	}
}
