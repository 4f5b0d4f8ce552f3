/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.filters package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.filters;

import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Task;
import org.eclipse.jface.viewers.TableViewer;

/**
 * Accepts the Task elements of the configuration that can be added to the activity (for the
 * tab named by filterTypeStr), and the categories of the configuration that hold them.
 */
public class VariabilityProcessTaskFilter extends AbstractBaseFilter {

	public VariabilityProcessTaskFilter(MethodConfiguration config, TableViewer viewer, String filterTypeStr,
			Activity activity) {
		helper = new FilterHelper(config, viewer, filterTypeStr, activity);
	}

	public boolean childAccept(Object obj) {
		if (!(obj instanceof Task) && !(obj instanceof ContentCategory)) {
			return false;
		}
		MethodConfiguration config = helper.getConfig();
		return config == null || ConfigurationHelper.inConfig((MethodElement) obj, config);
	}
}
