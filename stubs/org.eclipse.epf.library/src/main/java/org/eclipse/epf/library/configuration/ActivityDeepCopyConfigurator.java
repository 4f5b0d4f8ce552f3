/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.viewers.Viewer;

/**
 * The configurator a deep copy of an activity uses: the copy gets the breakdown and the realized
 * elements the configuration shows (all of them when it has no configuration).
 */
public class ActivityDeepCopyConfigurator extends ProcessConfigurator {

	public ActivityDeepCopyConfigurator() {
		this(null);
	}

	public ActivityDeepCopyConfigurator(MethodConfiguration config) {
		super(config, (Viewer) null);
	}
}
