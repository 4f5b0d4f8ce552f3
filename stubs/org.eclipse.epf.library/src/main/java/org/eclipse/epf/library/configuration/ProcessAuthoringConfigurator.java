/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.viewers.Viewer;

/**
 * The configurator of the process editors (its configuration is the one the editor shows; set
 * when it changes). Contributors are shown in the process's breakdown.
 */
public class ProcessAuthoringConfigurator extends ProcessConfigurator {

	public static final ProcessAuthoringConfigurator INSTANCE = new ProcessAuthoringConfigurator(null, null);

	public ProcessAuthoringConfigurator(MethodConfiguration methodConfig, Viewer viewer) {
		super(methodConfig, viewer);
	}

	@Override
	protected ElementRealizer getRealizer() {
		ElementRealizer r = super.getRealizer();
		r.setDiscardContributor(false);
		return r;
	}
}
