/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * A group of the configuration view: the elements of the configuration's plug-ins that the
 * group takes ({@link #acceptAsChild}) and the view's filter (the configuration) accepts. With
 * {@link MethodConfigurationItemProvider#isFinalOnGetChildrenCall()} the children are computed
 * once.
 */
public class ConfigurationGroupItemProvider extends TransientGroupItemProvider {

	protected MethodConfiguration config;

	private Collection<?> cachedChildren;

	public ConfigurationGroupItemProvider(AdapterFactory adapterFactory, MethodConfiguration config, String name) {
		super(adapterFactory, config, name);
		this.config = config;
	}

	public MethodConfiguration getMethodConfiguration() {
		return config;
	}

	/** The elements (at any depth) of the configuration's plug-ins. */
	@Override
	protected Collection<?> collectChildren() {
		List<Object> list = new ArrayList<Object>();
		if (config != null) {
			for (MethodPlugin plugin : config.getMethodPluginSelection()) {
				for (Iterator<EObject> it = plugin.eAllContents(); it.hasNext();) {
					EObject o = it.next();
					if (isCandidate(o)) {
						list.add(o);
					}
				}
			}
		}
		return list;
	}

	/** Whether the element is of the kind the group shows (before the filters). */
	protected boolean isCandidate(Object o) {
		return false;
	}

	@Override
	protected boolean acceptAsChild(Object child) {
		if (!isCandidate(child)) {
			return false;
		}
		IFilter filter = getViewFilter();
		if (filter != null) {
			return filter.accept(child);
		}
		return childFilter == null || childFilter.accept(child);
	}

	@Override
	public Collection<?> getChildren(Object object) {
		if (cachedChildren != null && MethodConfigurationItemProvider.isFinalOnGetChildrenCall()) {
			return cachedChildren;
		}
		cachedChildren = super.getChildren(object);
		return cachedChildren;
	}
}
