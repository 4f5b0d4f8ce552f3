/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

import org.eclipse.epf.library.configuration.ConfigurationFilter;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.viewers.Viewer;

/**
 * The filter of a configuration view: the elements the configuration shows.
 */
public class ConfigurationViewFilter extends ConfigurationFilter {

	public ConfigurationViewFilter(MethodConfiguration config, Viewer viewer) {
		super(config, viewer);
	}
}
