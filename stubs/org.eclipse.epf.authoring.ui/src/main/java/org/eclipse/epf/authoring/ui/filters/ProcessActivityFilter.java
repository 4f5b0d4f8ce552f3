/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.filters package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.filters;

import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.viewers.TableViewer;

/**
 * Accepts the activities (and the packages and plug-ins that hold them) of the configuration that
 * the command (copy, extend, deep copy...) can apply to the activity; the activity itself and the
 * processes that contain it are refused.
 */
public class ProcessActivityFilter extends AbstractBaseFilter {

	protected Activity activity;

	protected int command;

	public ProcessActivityFilter(MethodConfiguration config, TableViewer viewer, String filterTypeStr,
			Activity activity, int command) {
		helper = new FilterHelper(config, viewer, filterTypeStr, activity);
		this.activity = activity;
		this.command = command;
	}

	protected boolean childAccept(Object obj) {
		if (obj instanceof MethodPlugin || obj instanceof ProcessPackage) {
			return true;
		}
		if (obj instanceof ProcessComponent) {
			obj = ((ProcessComponent) obj).getProcess();
		}
		if (!(obj instanceof Activity) || obj == activity) {
			return false;
		}
		if (activity != null && UmaUtil.isContainedBy(activity, (Activity) obj)) {
			return false;
		}
		MethodConfiguration config = helper.getConfig();
		return config == null || ConfigurationHelper.inConfig((Activity) obj, config);
	}
}
