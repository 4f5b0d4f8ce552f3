/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.process.IColumnAware;

/**
 * A composed adapter factory with a filter: the item providers it makes ask the filter (through
 * {@link ProcessUtil#getFilter(AdapterFactory)}) which children to show, so setting a configurator
 * shows the tree as a configuration realizes it. Its columns are those of its factories.
 */
public class ConfigurableComposedAdapterFactory extends ComposedAdapterFactory implements IColumnAware {

	protected IFilter filter;

	public ConfigurableComposedAdapterFactory(AdapterFactory[] adapterFactories) {
		super(adapterFactories);
	}

	public ConfigurableComposedAdapterFactory(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public IFilter getFilter() {
		return filter;
	}

	public void setFilter(IFilter filter) {
		this.filter = filter;
	}

	/** Puts the factory before the others, so that it is asked first. */
	public void addFirstAdapterFactory(AdapterFactory adapterFactory) {
		if (!adapterFactories.contains(adapterFactory)) {
			adapterFactories.add(0, adapterFactory);
			if (adapterFactory instanceof ComposeableAdapterFactory) {
				((ComposeableAdapterFactory) adapterFactory).setParentAdapterFactory(this);
			}
		}
	}

	/** The columns of the first composed factory that shows columns. */
	public Map<Integer, String> getColumnIndexToNameMap() {
		for (AdapterFactory f : adapterFactories) {
			if (f instanceof IColumnAware && ((IColumnAware) f).getColumnIndexToNameMap() != null) {
				return ((IColumnAware) f).getColumnIndexToNameMap();
			}
		}
		return null;
	}

	/** Sets the columns of the composed factories that show columns. */
	public void setColumnIndexToNameMap(Map<Integer, String> map) {
		for (AdapterFactory f : adapterFactories) {
			if (f instanceof IColumnAware) {
				((IColumnAware) f).setColumnIndexToNameMap(map);
			}
		}
	}

	/** The factories composed here, in the order they are asked. */
	public List<AdapterFactory> getAdapterFactories() {
		return new ArrayList<AdapterFactory>(adapterFactories);
	}
}
