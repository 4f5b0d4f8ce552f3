/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.filters package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.filters;

import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.jface.viewers.TableViewer;

/**
 * Accepts the WorkProduct elements of the configuration that can be added to the activity (for the
 * tab named by filterTypeStr).
 */
public class VariabilityProcessWorkProductFilter extends AbstractBaseFilter {

	public VariabilityProcessWorkProductFilter(MethodConfiguration config, TableViewer viewer, String filterTypeStr,
			Activity activity) {
		helper = new FilterHelper(config, viewer, filterTypeStr, activity);
	}

	public boolean childAccept(Object obj) {
		if (!(obj instanceof WorkProduct)) {
			return false;
		}
		MethodConfiguration config = helper.getConfig();
		return config == null || ConfigurationHelper.inConfig((WorkProduct) obj, config);
	}
}
