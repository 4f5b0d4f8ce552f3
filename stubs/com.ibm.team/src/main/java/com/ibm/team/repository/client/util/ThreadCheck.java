/*
 * Stand-in for the team server's client API (repository threading), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.util;


import org.eclipse.swt.widgets.Display;

public final class ThreadCheck {

	private ThreadCheck() {
	}

	/** True on the user interface thread, where long operations must not run. */
	public static boolean longOpsProhibited() {
		try {
			Display display = Display.getCurrent();
			return display != null;
		} catch (Throwable e) {
			// no windowing system on this class path
			return false;
		}
	}
}
