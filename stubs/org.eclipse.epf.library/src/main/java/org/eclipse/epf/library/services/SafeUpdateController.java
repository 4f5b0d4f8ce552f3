/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.services), written from this project's callers.
 */
package org.eclipse.epf.library.services;

import org.eclipse.swt.widgets.Display;

/**
 * Runs changes of the library in the user interface thread (directly when there is no display,
 * or when called from that thread).
 */
public final class SafeUpdateController {

	private SafeUpdateController() {
	}

	/** Runs the runnable in the UI thread and waits for it. */
	public static void syncExec(Runnable runnable) {
		Display d = Display.getCurrent();
		if (d != null || (d = getDisplayIfRunning()) == null) {
			runnable.run();
		} else {
			d.syncExec(runnable);
		}
	}

	/** Runs the runnable in the UI thread later (now when there is no display). */
	public static void asyncExec(Runnable runnable) {
		Display d = getDisplayIfRunning();
		if (d == null) {
			runnable.run();
		} else {
			d.asyncExec(runnable);
		}
	}

	/** The display of a running user interface (one whose thread is alive), or null. */
	private static Display getDisplayIfRunning() {
		Display d = getDisplayQuietly();
		if (d == null || d.getThread() == null || !d.getThread().isAlive()) {
			return null;
		}
		return d;
	}

	private static Display getDisplayQuietly() {
		try {
			Display d = Display.getCurrent();
			if (d != null) {
				return d;
			}
			Display[] found = new Display[1];
			Thread[] threads = new Thread[Thread.activeCount() + 8];
			int n = Thread.enumerate(threads);
			for (int i = 0; i < n; i++) {
				Display td = Display.findDisplay(threads[i]);
				if (td != null && !td.isDisposed()) {
					found[0] = td;
					break;
				}
			}
			return found[0];
		} catch (Throwable e) {
			return null;
		}
	}
}
