package com.ibm.rmc.authoring.ui.dialogs;

import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Shows the method elements that are in the configuration (all of them while no configuration is
 * set); other tree nodes are shown.
 */
public class ConfigurationViewerFilter extends ViewerFilter {

	private MethodConfiguration config;

	public void setConfig(MethodConfiguration config) {
		this.config = config;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof MethodElement) {
			return ConfigurationHelper.inConfig((MethodElement) element, config);
		}
		return true;
	}
}
