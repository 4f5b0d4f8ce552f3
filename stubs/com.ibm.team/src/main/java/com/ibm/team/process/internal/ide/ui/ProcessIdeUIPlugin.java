/*
 * Stand-in for the team server's client API (process IDE integration), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.ide.ui;


import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator of the team client bundle (its state location holds local process content).
 */
public class ProcessIdeUIPlugin extends AbstractUIPlugin {

	private static ProcessIdeUIPlugin plugin;

	public ProcessIdeUIPlugin() {
		plugin = this;
	}

	public static ProcessIdeUIPlugin getDefault() {
		return plugin;
	}

	public void log(Throwable t) {
		if (getBundle() == null) {
			t.printStackTrace();
			return;
		}
		getLog().log(new Status(IStatus.ERROR, "com.ibm.team", String.valueOf(t.getMessage()), t)); //$NON-NLS-1$
	}
}
