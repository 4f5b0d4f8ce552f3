/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.ui.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.epf.common.serviceability.Logger;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Message dialogs of a plug-in, opened on the UI thread; errors are also written to the plug-in's
 * log.
 */
public class MsgDialog {

	private final Plugin plugin;

	private final String pluginId;

	public MsgDialog(Plugin plugin) {
		this.plugin = plugin;
		String id = null;
		try {
			id = plugin.getBundle() == null ? null : plugin.getBundle().getSymbolicName();
		} catch (RuntimeException e) {
			id = null;
		}
		this.pluginId = id != null ? id : plugin.getClass().getPackage().getName();
	}

	private Logger logger() {
		return new Logger(plugin);
	}

	private interface Opener {
		Object open(Shell shell);
	}

	private Object run(final Opener opener) {
		final Object[] result = new Object[1];
		MsgBox.getDisplay().syncExec(new Runnable() {
			public void run() {
				result[0] = opener.open(MsgBox.getDefaultShell());
			}
		});
		return result[0];
	}

	public void displayError(String title, String msg) {
		displayError(title, msg, null, null, null);
	}

	public void displayError(String title, String msg, Throwable ex) {
		displayError(title, msg, null, null, ex);
	}

	public void displayError(String title, String msg, String reason) {
		displayError(title, msg, reason, null, null);
	}

	public void displayError(String title, String msg, String reason, Throwable ex) {
		displayError(title, msg, reason, null, ex);
	}

	/**
	 * Shows an error dialog: the message, and the reason, details and the exception's stack trace
	 * under "Details"; logs the message and exception.
	 */
	public void displayError(final String title, final String msg, String reason, String details, Throwable ex) {
		logger().logError(msg, ex);
		final IStatus status = status(IStatus.ERROR, reason, details, ex);
		run(new Opener() {
			public Object open(Shell shell) {
				if (status == null) {
					MessageDialog.openError(shell, title, msg);
				} else {
					ErrorDialog.openError(shell, title, msg, status);
				}
				return null;
			}
		});
	}

	public void displayError(final String title, final String msg, final IStatus status) {
		logger().logError(msg, status == null ? null : status.getException());
		run(new Opener() {
			public Object open(Shell shell) {
				ErrorDialog.openError(shell, title, msg, status);
				return null;
			}
		});
	}

	/** Shows the status's message and children in an error dialog (and logs it). */
	public void displayError(String title, IStatus status) {
		displayError(title, status == null ? "" : status.getMessage(), status); //$NON-NLS-1$
	}

	/** Asks OK/Cancel about a status (its message and children shown); Window.OK or Window.CANCEL. */
	public int displayConfirmation(final String title, final String msg, final IStatus status) {
		return ((Integer) run(new Opener() {
			public Object open(Shell shell) {
				ErrorDialog dialog = new ErrorDialog(shell, title, msg, status,
						IStatus.OK | IStatus.INFO | IStatus.WARNING | IStatus.ERROR) {
					protected void createButtonsForButtonBar(org.eclipse.swt.widgets.Composite parent) {
						super.createButtonsForButtonBar(parent);
						createButton(parent, org.eclipse.jface.dialogs.IDialogConstants.CANCEL_ID,
								org.eclipse.jface.dialogs.IDialogConstants.CANCEL_LABEL, false);
					}
				};
				return Integer.valueOf(dialog.open());
			}
		})).intValue();
	}

	/**
	 * Shows the status in a dialog of its severity (an error also goes to the log).
	 */
	public void display(final String title, final String msg, final IStatus status) {
		if (status != null && status.getSeverity() == IStatus.ERROR) {
			displayError(title, msg, status);
			return;
		}
		run(new Opener() {
			public Object open(Shell shell) {
				if (status == null || status.isOK() || status.getSeverity() == IStatus.INFO) {
					MessageDialog.openInformation(shell, title, msg);
				} else {
					ErrorDialog.openError(shell, title, msg, status);
				}
				return null;
			}
		});
	}

	public void displayWarning(String title, String msg) {
		displayWarning(title, msg, null, null);
	}

	public void displayWarning(String title, String msg, String reason) {
		displayWarning(title, msg, reason, null);
	}

	public void displayWarning(final String title, final String msg, String reason, String details) {
		final IStatus status = status(IStatus.WARNING, reason, details, null);
		run(new Opener() {
			public Object open(Shell shell) {
				if (status == null) {
					MessageDialog.openWarning(shell, title, msg);
				} else {
					ErrorDialog.openError(shell, title, msg, status);
				}
				return null;
			}
		});
	}

	public void displayInfo(final String title, final String msg) {
		run(new Opener() {
			public Object open(Shell shell) {
				MessageDialog.openInformation(shell, title, msg);
				return null;
			}
		});
	}

	/** Asks OK/Cancel; true for OK. */
	public boolean displayConfirmation(final String title, final String msg) {
		return Boolean.TRUE.equals(run(new Opener() {
			public Object open(Shell shell) {
				return Boolean.valueOf(MessageDialog.openConfirm(shell, title, msg));
			}
		}));
	}

	/** Asks Yes/No; true for Yes. */
	public boolean displayPrompt(final String title, final String msg) {
		return Boolean.TRUE.equals(run(new Opener() {
			public Object open(Shell shell) {
				return Boolean.valueOf(MessageDialog.openQuestion(shell, title, msg));
			}
		}));
	}

	private IStatus status(int severity, String reason, String details, Throwable ex) {
		if (reason == null && details == null && ex == null) {
			return null;
		}
		if (details == null && ex == null) {
			return new Status(severity, pluginId, reason);
		}
		MultiStatus status = new MultiStatus(pluginId, 0, reason == null ? "" : reason, ex); //$NON-NLS-1$
		if (details != null) {
			status.add(new Status(severity, pluginId, details));
		}
		if (ex != null) {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			for (String line : sw.toString().split("\\r?\\n")) { //$NON-NLS-1$
				status.add(new Status(severity, pluginId, line));
			}
		}
		return status;
	}
}
