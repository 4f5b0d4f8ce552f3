/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.utils;

/** Measures elapsed time in milliseconds. */
public class Timer {

	private long startTime;

	private long totalTime;

	private boolean running;

	public void start() {
		startTime = System.currentTimeMillis();
		running = true;
	}

	/** Adds the time since start to the total. */
	public void stop() {
		if (running) {
			totalTime += System.currentTimeMillis() - startTime;
			running = false;
		}
	}

	/** The time measured so far, in milliseconds. */
	public long getTotalTime() {
		return running ? totalTime + System.currentTimeMillis() - startTime : totalTime;
	}
}
