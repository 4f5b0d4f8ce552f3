/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram).
 */
package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.internal.rich.core.exceptions.ExtendedMultiStatus;

public final class StatusUtil {

	private StatusUtil() {
	}

	/** A new status with no problem in it yet (OK until a child with a worse severity is added). */
	public static ExtendedMultiStatus newOkMultiStatus() {
		return new ExtendedMultiStatus(0, "", null); //$NON-NLS-1$
	}
}
