package com.ibm.rmc.authoring.ui.providers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.navigator.PluginUIPackagesItemProvider;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * The plug-ins of a library as a tree: the library's plug-ins and plug-in package nodes, the
 * package nodes' children, and no children under a plug-in. A collection given as input is shown
 * as the list of its items.
 */
public class PluginsContentProvider extends AdapterFactoryContentProvider {

	public PluginsContentProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object[] getElements(Object object) {
		if (object instanceof Collection) {
			return ((Collection<?>) object).toArray();
		}
		return getChildren(object);
	}

	@Override
	public Object[] getChildren(Object object) {
		if (object instanceof MethodLibrary || object instanceof PluginUIPackagesItemProvider) {
			List<Object> children = new ArrayList<Object>();
			for (Object child : super.getChildren(object)) {
				if (child instanceof org.eclipse.epf.uma.MethodPlugin || child instanceof PluginUIPackagesItemProvider) {
					children.add(child);
				}
			}
			return children.toArray();
		}
		return new Object[0];
	}

	@Override
	public boolean hasChildren(Object object) {
		return getChildren(object).length > 0;
	}
}
