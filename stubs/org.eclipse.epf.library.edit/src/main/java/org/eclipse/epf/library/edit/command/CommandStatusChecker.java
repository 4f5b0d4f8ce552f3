/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import org.eclipse.core.runtime.IStatus;

/** Reads the statuses that commands report. */
public final class CommandStatusChecker {

	/** The code of a status telling that undoing a failed command failed too. */
	public static final int ROLLBACK_ERROR_CODE = 2;

	private CommandStatusChecker() {
	}

	/** Whether the status (or one of its children) tells that a rollback failed. */
	public static boolean hasRollbackError(IStatus status) {
		if (status == null) {
			return false;
		}
		if (status.getSeverity() == IStatus.ERROR && status.getCode() == ROLLBACK_ERROR_CODE) {
			return true;
		}
		for (IStatus child : status.getChildren()) {
			if (hasRollbackError(child)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the status (or one of its children) is an error. */
	public static boolean hasSaveError(IStatus status) {
		return status != null && status.getSeverity() == IStatus.ERROR;
	}
}
