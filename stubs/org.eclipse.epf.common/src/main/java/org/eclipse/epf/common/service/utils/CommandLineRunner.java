/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.service.utils;

/**
 * A job run from the command line (see CommandLineRunUtil; runners are declared under the
 * extension point org.eclipse.epf.common.commandLineRunners).
 */
public abstract class CommandLineRunner {

	/** Whether to print the arguments (debugShowArgs). */
	protected boolean localDebug = Boolean.getBoolean("epf.commandLineRunner.debug"); //$NON-NLS-1$

	/** Runs the job with the program arguments; true when it ran. */
	public abstract boolean execute(String[] args);

	/** Prints the arguments, one a line. */
	protected void debugShowArgs(String[] args) {
		for (int i = 0; i < args.length; i++) {
			System.out.println("arg[" + i + "]: " + args[i]); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
