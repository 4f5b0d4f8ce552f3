/*
 * Stand-in for the framework's command-line run support (org.eclipse.epf.common), written from this
 * project's callers (com.ibm.rmc.rcp.ui). The runner named by an id is the one that a plug-in declares
 * under the extension point org.eclipse.epf.common.commandLineRunners (element runner, attributes id and class).
 */
package org.eclipse.epf.common.service.utils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Runs a command-line job once the workbench is up, when the application asked for one.
 */
public class CommandLineRunUtil {

	public static final String RUNNERS_EXTENSION_POINT = "org.eclipse.epf.common.commandLineRunners"; //$NON-NLS-1$

	private static CommandLineRunUtil instance = new CommandLineRunUtil();

	private boolean needToRun = false;

	private boolean neverExcuted = true;

	public static CommandLineRunUtil getInstance() {
		return instance;
	}

	public static void setInstance(CommandLineRunUtil util) {
		instance = util;
	}

	public boolean isNeedToRun() {
		return needToRun;
	}

	public void setNeedToRun(boolean needToRun) {
		this.needToRun = needToRun;
	}

	public boolean isNeverExcuted() {
		return neverExcuted;
	}

	public void setNeverExcuted(boolean neverExcuted) {
		this.neverExcuted = neverExcuted;
	}

	/**
	 * Runs what the arguments ask for; the framework itself defines no runner flag, so nothing runs here
	 * and false is returned.
	 */
	public boolean execute(String[] args) {
		setNeverExcuted(false);
		return false;
	}

	/**
	 * Creates the runner declared with the given id and runs it with the arguments; false when no plug-in
	 * declares that id.
	 */
	protected boolean executeCommandRunner(String[] args, String runnerId) {
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor(RUNNERS_EXTENSION_POINT)) {
			if (runnerId.equals(element.getAttribute("id"))) { //$NON-NLS-1$
				try {
					CommandLineRunner runner = (CommandLineRunner) element.createExecutableExtension("class"); //$NON-NLS-1$
					return runner.execute(args);
				} catch (CoreException e) {
					Platform.getLog(CommandLineRunUtil.class).log(e.getStatus());
					return false;
				}
			}
		}
		return false;
	}
}
