/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.util.UmaUtil;

/** The scope of processes: whether a process works without a configuration. */
public class ProcessScopeUtil {

	private static final ProcessScopeUtil instance = new ProcessScopeUtil();

	public static ProcessScopeUtil getInstance() {
		return instance;
	}

	/** Whether the process uses no configuration (its elements are taken as they are). */
	public boolean isConfigFree(Process process) {
		return UmaUtil.isConfigFree(process);
	}
}
