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
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.PluginUIPackageContext;
import org.eclipse.epf.library.edit.util.Comparators;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * The library in the library tree: its plug-ins (flat, or grouped by their dotted names, see
 * {@link PluginUIPackageContext}) and its configurations.
 */
public class MethodLibraryItemProvider extends org.eclipse.epf.uma.provider.MethodLibraryItemProvider implements
		org.eclipse.epf.library.edit.IStatefulItemProvider {

	private ConfigurationsItemProvider configurations;

	private PluginUIPackageBuilder builder;

	public MethodLibraryItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Collection<?> getChildren(Object object) {
		List<Object> children = new ArrayList<Object>();
		if (!(object instanceof MethodLibrary)) {
			return children;
		}
		MethodLibrary lib = (MethodLibrary) object;
		List<MethodPlugin> plugins = new ArrayList<MethodPlugin>(lib.getMethodPlugins());
		if (PluginUIPackageContext.INSTANCE.isFlatLayout()) {
			Collections.sort(plugins, Comparators.PLUGINPACKAGE_COMPARATOR);
			for (MethodPlugin p : plugins) {
				Object ip = getRootAdapterFactory().adapt(p, ITreeItemContentProvider.class);
				if (ip instanceof MethodPluginItemProvider) {
					((MethodPluginItemProvider) ip).setParent(lib);
				}
			}
			children.addAll(plugins);
		} else {
			if (builder == null) {
				builder = new PluginUIPackageBuilder(getRootAdapterFactory());
			}
			children.addAll(builder.getChildren(plugins));
		}
		if (configurations == null || configurations.getTarget() != lib) {
			configurations = new ConfigurationsItemProvider(adapterFactory, lib,
					LibraryEditResources.configurations_text);
			configurations.setParent(lib);
		}
		children.add(configurations);
		return children;
	}

	@Override
	public boolean hasChildren(Object object) {
		return true;
	}

	@Override
	public void dispose() {
		if (configurations != null) {
			configurations.dispose();
			configurations = null;
		}
		if (builder != null) {
			builder.dispose();
		}
		super.dispose();
	}
}
