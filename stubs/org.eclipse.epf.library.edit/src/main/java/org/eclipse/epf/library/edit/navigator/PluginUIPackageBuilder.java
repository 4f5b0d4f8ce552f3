/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.navigator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.library.edit.util.Comparators;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * Builds the hierarchical layout of plug-ins: a node for each leading part of the dotted names
 * (a plug-in "a.b.c" is under "a" and "a.b").
 */
public class PluginUIPackageBuilder {

	private final AdapterFactory adapterFactory;

	private final List<PluginUIPackagesItemProvider> nodes = new ArrayList<PluginUIPackagesItemProvider>();

	public PluginUIPackageBuilder(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}

	/** The top of the layout: the nodes of the first name parts, and the plug-ins with one part. */
	public Collection<Object> getChildren(Collection<MethodPlugin> plugins) {
		dispose();
		Map<String, PluginUIPackagesItemProvider> byName = new LinkedHashMap<String, PluginUIPackagesItemProvider>();
		List<Object> top = new ArrayList<Object>();
		List<MethodPlugin> topPlugins = new ArrayList<MethodPlugin>();
		for (MethodPlugin plugin : plugins) {
			String name = plugin.getName() == null ? "" : plugin.getName(); //$NON-NLS-1$
			String[] parts = name.split("\\."); //$NON-NLS-1$
			PluginUIPackagesItemProvider parent = null;
			StringBuffer prefix = new StringBuffer();
			for (int i = 0; i < parts.length - 1; i++) {
				if (prefix.length() > 0) {
					prefix.append('.');
				}
				prefix.append(parts[i]);
				PluginUIPackagesItemProvider node = byName.get(prefix.toString());
				if (node == null) {
					node = new PluginUIPackagesItemProvider(adapterFactory, prefix.toString());
					byName.put(prefix.toString(), node);
					nodes.add(node);
					if (parent == null) {
						top.add(node);
					} else {
						node.setParent(parent);
						parent.getChildPackages().add(node);
					}
				}
				parent = node;
			}
			if (parent == null) {
				topPlugins.add(plugin);
			} else {
				parent.getChildPlugins().add(plugin);
			}
		}
		Collections.sort(top, Comparators.PLUGINPACKAGE_COMPARATOR);
		Collections.sort(topPlugins, Comparators.PLUGINPACKAGE_COMPARATOR);
		for (MethodPlugin p : topPlugins) {
			Object ip = adapterFactory.adapt(p, ITreeItemContentProvider.class);
			if (ip instanceof MethodPluginItemProvider) {
				((MethodPluginItemProvider) ip).setParent(null);
			}
		}
		top.addAll(topPlugins);
		return top;
	}

	public void dispose() {
		for (PluginUIPackagesItemProvider n : nodes) {
			n.dispose();
		}
		nodes.clear();
	}
}
