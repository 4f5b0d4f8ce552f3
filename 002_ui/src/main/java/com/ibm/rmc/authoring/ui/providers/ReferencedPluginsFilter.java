package com.ibm.rmc.authoring.ui.providers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.library.edit.navigator.PluginUIPackagesItemProvider;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Shows the plug-ins that the given plug-ins reference (their bases), and the package nodes that
 * hold one of them.
 */
public class ReferencedPluginsFilter extends ViewerFilter {

	private final List<MethodPlugin> referenced = new ArrayList<MethodPlugin>();

	/**
	 * The plug-ins whose bases are shown.
	 */
	public void setPlugins(List<MethodPlugin> plugins) {
		referenced.clear();
		if (plugins != null) {
			for (MethodPlugin plugin : plugins) {
				referenced.addAll(plugin.getBases());
			}
		}
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof MethodPlugin) {
			return referenced.contains(element);
		}
		if (element instanceof PluginUIPackagesItemProvider) {
			for (MethodPlugin plugin : ((PluginUIPackagesItemProvider) element).getPlugins()) {
				if (referenced.contains(plugin)) {
					return true;
				}
			}
		}
		return false;
	}
}
