/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.ui.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The display and a shell to parent dialogs on.
 */
public class MsgBox {

	/** The workbench's display when it runs, else the current or default display. */
	public static Display getDisplay() {
		if (PlatformUI.isWorkbenchRunning()) {
			return PlatformUI.getWorkbench().getDisplay();
		}
		Display display = Display.getCurrent();
		return display != null ? display : Display.getDefault();
	}

	/** The active workbench window's shell, else the display's active shell, else a new shell. */
	public static Shell getDefaultShell() {
		Display display = getDisplay();
		final Shell[] shell = new Shell[1];
		display.syncExec(new Runnable() {
			public void run() {
				if (PlatformUI.isWorkbenchRunning()) {
					IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					if (window != null) {
						shell[0] = window.getShell();
					}
				}
				if (shell[0] == null) {
					shell[0] = getDisplay().getActiveShell();
				}
				if (shell[0] == null) {
					shell[0] = new Shell(getDisplay());
				}
			}
		});
		return shell[0];
	}
}
