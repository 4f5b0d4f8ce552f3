/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.filters package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.filters;

import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.viewers.TableViewer;

/**
 * What a filter was made with: the configuration, the viewer, the kind of elements it is for (a
 * tab name such as FilterConstants.TASKS) and the activity the elements are for.
 */
public class FilterHelper {

	private final MethodConfiguration config;

	private final TableViewer viewer;

	private final String filterTypeStr;

	private final Activity activity;

	public FilterHelper(MethodConfiguration config, TableViewer viewer, String filterTypeStr, Activity activity) {
		this.config = config;
		this.viewer = viewer;
		this.filterTypeStr = filterTypeStr;
		this.activity = activity;
	}

	public MethodConfiguration getConfig() {
		return config;
	}

	public TableViewer getViewer() {
		return viewer;
	}

	public String getFilterTypeStr() {
		return filterTypeStr;
	}

	public Activity getActivity() {
		return activity;
	}
}
