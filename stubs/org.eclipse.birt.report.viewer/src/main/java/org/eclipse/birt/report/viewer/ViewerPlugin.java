// Stand-in for the activator of BIRT's report viewer plug-in org.eclipse.birt.report.viewer (not served),
// written from this project's callers: they only ask for the shared instance and its bundle.
package org.eclipse.birt.report.viewer;

import org.eclipse.core.runtime.Plugin;

/**
 * The activator of the report viewer bundle; the BIRT home is the "birt" folder below this bundle.
 */
public class ViewerPlugin extends Plugin {

	private static ViewerPlugin plugin;

	public ViewerPlugin() {
		plugin = this;
	}

	public static ViewerPlugin getDefault() {
		return plugin;
	}
}
