/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.library.edit.LibraryEditPlugin;

/**
 * Shows messages through the messenger of the user interaction handler (see
 * {@link ExtensionManager#getDefaultUserInteractionHandler()}); without a UI, it logs them.
 */
public class Messenger implements IMessenger {

	public static final Messenger INSTANCE = new Messenger();

	private IMessenger delegate() {
		IMessenger m = ExtensionManager.getDefaultUserInteractionHandler().getMessenger();
		return m == this ? null : m;
	}

	public void showError(String title, String message) {
		IMessenger m = delegate();
		if (m != null) {
			m.showError(title, message);
		} else {
			log(IStatus.ERROR, title, message);
		}
	}

	public void showError(String title, String message, IStatus status) {
		IMessenger m = delegate();
		if (m != null) {
			m.showError(title, message, status);
		} else {
			log(IStatus.ERROR, title, message + (status == null ? "" : ": " + TngUtil.getMessage(status))); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void showWarning(String title, String message) {
		IMessenger m = delegate();
		if (m != null) {
			m.showWarning(title, message);
		} else {
			log(IStatus.WARNING, title, message);
		}
	}

	public void showInfo(String title, String message) {
		IMessenger m = delegate();
		if (m != null) {
			m.showInfo(title, message);
		} else {
			log(IStatus.INFO, title, message);
		}
	}

	private static void log(int severity, String title, String message) {
		LibraryEditPlugin.INSTANCE.log(new org.eclipse.core.runtime.Status(severity, LibraryEditPlugin.INSTANCE
				.getSymbolicName(), title + ": " + message)); //$NON-NLS-1$
	}
}
