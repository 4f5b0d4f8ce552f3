/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import org.eclipse.epf.library.edit.realization.IRealizationManager;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Process;

/**
 * Realizes the descriptors of processes in a configuration. A descriptor keeps the element it was
 * authored with: its callers (the work item template export) read the element the configuration
 * shows for it (its replacer, or the base a contributor contributes to) through the configuration
 * (ProcessConfigurator, ConfigurationApplicator), so the library's processes are left as they are.
 */
public class RealizationManager implements IRealizationManager {

	private final MethodConfiguration config;

	public RealizationManager(MethodConfiguration config) {
		this.config = config;
	}

	public MethodConfiguration getConfiguration() {
		return config;
	}

	/** Nothing to change in the process: its descriptors are realized where they are read. */
	public void updateProcessModel(Process process) {
	}
}
