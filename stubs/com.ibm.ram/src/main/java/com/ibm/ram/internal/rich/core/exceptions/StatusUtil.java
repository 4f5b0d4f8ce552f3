/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram).
 */
package com.ibm.ram.internal.rich.core.exceptions;

import com.ibm.ram.internal.rich.core.util.HandlerException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public final class StatusUtil {

	private StatusUtil() {
	}

	/**
	 * The error status of a failed handler: one child error holding the exception's message and the exception.
	 */
	public static ExtendedMultiStatus newMultiStatus(HandlerException exception) {
		ExtendedMultiStatus status = new ExtendedMultiStatus(0, exception.getMessage(), exception);
		status.add(new Status(IStatus.ERROR, ExtendedMultiStatus.PLUGIN_ID, exception.getMessage(), exception));
		return status;
	}
}
