package com.ibm.rmc.team.process.common.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * The plug-in class of the process guidance model. The constructor sets the shared instance.
 */
public class Activator extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rmc.team.process.common"; //$NON-NLS-1$

	private static Activator plugin;

	private final Logger logger = new Logger();

	public Activator() {
		plugin = this;
	}

	public static Activator getDefault() {
		return plugin;
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * Writes to the plug-in's log, or to standard error when the plug-in runs outside a framework.
	 */
	public class Logger {

		public void logError(Throwable t) {
			log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(t.getMessage()), t));
		}

		public void logWarning(String message) {
			log(new Status(IStatus.WARNING, PLUGIN_ID, message));
		}

		private void log(IStatus status) {
			Bundle bundle = getBundle();
			if (bundle != null) {
				getLog().log(status);
			} else {
				System.err.println(status.getMessage());
				if (status.getException() != null)
					status.getException().printStackTrace();
			}
		}
	}
}
