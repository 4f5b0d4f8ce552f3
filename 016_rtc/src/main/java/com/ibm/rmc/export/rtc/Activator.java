package com.ibm.rmc.export.rtc;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the work item template export. The constructor sets the shared instance.
 */
public class Activator implements BundleActivator {

	public static final String PLUGIN_ID = "com.ibm.rmc.export.rtc"; //$NON-NLS-1$

	private static Activator plugin;

	private ILog log;

	public Activator() {
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		log = ILog.of(context.getBundle());
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
	}

	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * The bundle's log, or one that writes to standard error when no framework started the
	 * plug-in.
	 */
	public synchronized ILog getLog() {
		if (log == null) {
			log = new ILog() {
				public void log(IStatus status) {
					System.err.println(status.getMessage());
					if (status.getException() != null)
						status.getException().printStackTrace();
				}

				public Bundle getBundle() {
					return null;
				}

				public void addLogListener(ILogListener listener) {
				}

				public void removeLogListener(ILogListener listener) {
				}
			};
		}
		return log;
	}
}
