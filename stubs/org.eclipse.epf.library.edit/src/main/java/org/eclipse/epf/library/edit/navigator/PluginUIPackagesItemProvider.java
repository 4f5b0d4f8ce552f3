/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.navigator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.library.edit.util.Comparators;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * In the hierarchical layout of the library tree, the node of a part of the plug-ins' dotted
 * names ("org.example" for "org.example.base" and "org.example.more"): its children are the
 * nodes of the longer parts and the plug-ins directly under it.
 */
public class PluginUIPackagesItemProvider extends TransientGroupItemProvider {

	private final String fullName;

	private final List<PluginUIPackagesItemProvider> childPackages = new ArrayList<PluginUIPackagesItemProvider>();

	private final List<MethodPlugin> childPlugins = new ArrayList<MethodPlugin>();

	public PluginUIPackagesItemProvider(AdapterFactory adapterFactory, String fullName) {
		super(adapterFactory, null, fullName.substring(fullName.lastIndexOf('.') + 1));
		this.fullName = fullName;
		imageKey = "PluginPackage"; //$NON-NLS-1$
	}

	public String getFullName() {
		return fullName;
	}

	List<PluginUIPackagesItemProvider> getChildPackages() {
		return childPackages;
	}

	List<MethodPlugin> getChildPlugins() {
		return childPlugins;
	}

	/** The plug-ins under this node (at any depth), in a new list. */
	public Collection<MethodPlugin> getPlugins() {
		List<MethodPlugin> list = new ArrayList<MethodPlugin>(childPlugins);
		for (PluginUIPackagesItemProvider p : childPackages) {
			list.addAll(p.getPlugins());
		}
		return list;
	}

	@Override
	public Collection<?> getChildren(Object object) {
		List<Object> children = new ArrayList<Object>(childPackages);
		List<MethodPlugin> plugins = new ArrayList<MethodPlugin>(childPlugins);
		Collections.sort(plugins, Comparators.PLUGINPACKAGE_COMPARATOR);
		for (MethodPlugin p : plugins) {
			Object ip = getRootAdapterFactory() == null ? null : getRootAdapterFactory().adapt(p,
					ITreeItemContentProvider.class);
			if (ip instanceof MethodPluginItemProvider) {
				((MethodPluginItemProvider) ip).setParent(this);
			}
		}
		children.addAll(plugins);
		return children;
	}

	@Override
	public boolean hasChildren(Object object) {
		return !childPackages.isEmpty() || !childPlugins.isEmpty();
	}

	/** The plug-in's name without the full name of the node and its dot ("base" for "org.example"). */
	public static String getNameDelta(PluginUIPackagesItemProvider parent, MethodPlugin plugin) {
		String name = plugin.getName();
		String prefix = parent.getFullName() + "."; //$NON-NLS-1$
		return name != null && name.startsWith(prefix) ? name.substring(prefix.length()) : name;
	}

	@Override
	public String toString() {
		return fullName;
	}
}
