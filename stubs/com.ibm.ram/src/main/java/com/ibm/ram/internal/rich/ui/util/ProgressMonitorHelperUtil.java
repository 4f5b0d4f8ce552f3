/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram).
 */
package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public final class ProgressMonitorHelperUtil {

	private ProgressMonitorHelperUtil() {
	}

	/** The monitor itself, or a monitor that reports nowhere when none is given. */
	public static IProgressMonitor ensureValidMonitor(IProgressMonitor monitor) {
		return monitor != null ? monitor : new NullProgressMonitor();
	}
}
