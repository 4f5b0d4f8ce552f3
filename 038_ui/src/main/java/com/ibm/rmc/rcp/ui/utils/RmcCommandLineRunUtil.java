/*
 * Sends the arguments to a named command runner when a batch flag, or a silent flag directly
 * followed by publish, appears; otherwise the inherited handling runs.
 */
package com.ibm.rmc.rcp.ui.utils;

import org.eclipse.epf.common.service.utils.CommandLineRunUtil;

/**
 * RMC Command Line Run Util
 * 
 */
public class RmcCommandLineRunUtil extends CommandLineRunUtil {

	public boolean execute(String[] args) {
		setNeverExcuted(false);
		for (int i = 0; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("-rmcBatch")) { //$NON-NLS-1$
				return executeCommandRunner(args, "rmcBatchRunner"); //$NON-NLS-1$
			}
			if (args[i].equalsIgnoreCase("-rmcSilent")) { //$NON-NLS-1$
				// The silent flag counts only if the next argument is publish, ignoring case; for
				// example, -rmcSilent export falls through to the inherited handling.
				if (i + 1 < args.length
						&& args[i + 1].equalsIgnoreCase("publish")) { //$NON-NLS-1$
					return executeCommandRunner(args, "silentPublishRunner"); //$NON-NLS-1$
				}
			}
		}
		return super.execute(args);
	}
}
