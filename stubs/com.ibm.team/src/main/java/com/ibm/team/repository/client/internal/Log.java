/*
 * Stand-in for the team server's client API (logging), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.internal;


import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Writes to the platform log of the bundle holding the class, or to standard error when the class
 * was not loaded by a bundle.
 */
public final class Log {

	private Log() {
	}

	public static void error(Class<?> from, String message, Throwable t) {
		write(from, IStatus.ERROR, message, t);
	}

	public static void info(Class<?> from, String message) {
		write(from, IStatus.INFO, message, null);
	}

	private static void write(Class<?> from, int severity, String message, Throwable t) {
		Bundle bundle = FrameworkUtil.getBundle(from);
		if (bundle != null) {
			ILog log = Platform.getLog(bundle);
			log.log(new Status(severity, bundle.getSymbolicName(), message == null ? String.valueOf(t) : message, t));
			return;
		}
		System.err.println(message);
		if (t != null)
			t.printStackTrace();
	}
}
