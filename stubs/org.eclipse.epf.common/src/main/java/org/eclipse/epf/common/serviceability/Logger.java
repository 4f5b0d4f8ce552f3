/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.serviceability;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * Writes a plug-in's messages to its log (the platform log when OSGi runs the plug-in, else the
 * standard error stream).
 */
public class Logger {

	private final Plugin plugin;

	private final String pluginId;

	public Logger(Plugin plugin) {
		this.plugin = plugin;
		String id = null;
		try {
			if (plugin.getBundle() != null) {
				id = plugin.getBundle().getSymbolicName();
			}
		} catch (RuntimeException e) {
			// no bundle
		}
		if (id == null) {
			Package p = plugin.getClass().getPackage();
			id = p == null ? plugin.getClass().getName() : p.getName();
		}
		this.pluginId = id;
	}

	public void logError(String msg) {
		log(IStatus.ERROR, msg, null);
	}

	public void logError(Throwable th) {
		log(IStatus.ERROR, th == null ? "" : String.valueOf(th.getMessage()), th); //$NON-NLS-1$
	}

	public void logError(String msg, Throwable th) {
		log(IStatus.ERROR, msg, th);
	}

	public void logWarning(String msg) {
		log(IStatus.WARNING, msg, null);
	}

	public void logWarning(Throwable th) {
		log(IStatus.WARNING, th == null ? "" : String.valueOf(th.getMessage()), th); //$NON-NLS-1$
	}

	public void logWarning(String msg, Throwable th) {
		log(IStatus.WARNING, msg, th);
	}

	public void logInfo(String msg) {
		log(IStatus.INFO, msg, null);
	}

	public void logInfo(Throwable th) {
		log(IStatus.INFO, th == null ? "" : String.valueOf(th.getMessage()), th); //$NON-NLS-1$
	}

	public void logInfo(String msg, Throwable th) {
		log(IStatus.INFO, msg, th);
	}

	private void log(int severity, String msg, Throwable th) {
		IStatus status = new Status(severity, pluginId, msg == null ? "" : msg, th); //$NON-NLS-1$
		ILog log = null;
		try {
			if (plugin.getBundle() != null && Platform.isRunning()) {
				log = Platform.getLog(plugin.getBundle());
			}
		} catch (RuntimeException e) {
			log = null;
		}
		if (log != null) {
			log.log(status);
		} else {
			String kind = severity == IStatus.ERROR ? "ERROR" : severity == IStatus.WARNING ? "WARNING" : "INFO"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			System.err.println(kind + " " + pluginId + ": " + status.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			if (th != null) {
				th.printStackTrace();
			}
		}
	}
}
