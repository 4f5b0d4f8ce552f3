/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.internal;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.resource.ResourceItemProviderAdapterFactory;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.process.OBSItemProviderAdapterFactory;
import org.eclipse.epf.library.edit.process.PBSItemProviderAdapterFactory;
import org.eclipse.epf.library.edit.process.WBSItemProviderAdapterFactory;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.ExposedAdapterFactory;

/**
 * Makes the adapter factories of the views: each one composes the edit layer's item provider
 * factory of the view with the reflective factory (for anything else).
 */
public class TngAdapterFactoryImpl implements TngAdapterFactory {

	protected ComposedAdapterFactory navigatorAdapterFactory;

	protected ComposedAdapterFactory configurationAdapterFactory;

	protected ComposedAdapterFactory wbsAdapterFactory;

	protected ComposedAdapterFactory obsAdapterFactory;

	protected ComposedAdapterFactory pbsAdapterFactory;

	protected ComposedAdapterFactory procAdapterFactory;

	protected AdapterFactory[] procAdapterFactories;

	protected ComposedAdapterFactory itemsFilterAdapterFactory;

	public ComposedAdapterFactory getNavigatorView_ComposedAdapterFactory() {
		if (navigatorAdapterFactory == null) {
			synchronized (this) {
				if (navigatorAdapterFactory == null) {
					navigatorAdapterFactory = createLibraryComposedAdapterFactory();
				}
			}
		}
		return navigatorAdapterFactory;
	}

	public ComposedAdapterFactory getConfigurationView_ComposedAdapterFactory() {
		if (configurationAdapterFactory == null) {
			synchronized (this) {
				if (configurationAdapterFactory == null) {
					configurationAdapterFactory = createConfigurationComposedAdapterFactory();
				}
			}
		}
		return configurationAdapterFactory;
	}

	/**
	 * A new configuration view factory (its own item providers, which read its filter) with the given
	 * filter set on it; its caller disposes it.
	 */
	public AdapterFactory getConfigurationView_AdapterFactory(IFilter filter) {
		ConfigurableComposedAdapterFactory factory = createConfigurationComposedAdapterFactory();
		factory.setFilter(filter);
		return factory;
	}

	protected ExposedAdapterFactory createConfigurationComposedAdapterFactory() {
		return new ExposedAdapterFactory(new AdapterFactory[] {
				new org.eclipse.epf.library.edit.configuration.ItemProviderAdapterFactory(),
				new ReflectiveItemProviderAdapterFactory() });
	}

	public ComposedAdapterFactory getWBS_ComposedAdapterFactory() {
		if (wbsAdapterFactory == null) {
			synchronized (this) {
				if (wbsAdapterFactory == null) {
					wbsAdapterFactory = createWBSComposedAdapterFactory();
				}
			}
		}
		return wbsAdapterFactory;
	}

	public ComposedAdapterFactory getOBS_ComposedAdapterFactory() {
		if (obsAdapterFactory == null) {
			synchronized (this) {
				if (obsAdapterFactory == null) {
					obsAdapterFactory = createTBSComposedAdapterFactory();
				}
			}
		}
		return obsAdapterFactory;
	}

	public ComposedAdapterFactory getPBS_ComposedAdapterFactory() {
		if (pbsAdapterFactory == null) {
			synchronized (this) {
				if (pbsAdapterFactory == null) {
					pbsAdapterFactory = createWPBSComposedAdapterFactory();
				}
			}
		}
		return pbsAdapterFactory;
	}

	public ComposedAdapterFactory getProcessComposedAdapterFactory() {
		if (procAdapterFactory == null) {
			synchronized (this) {
				if (procAdapterFactory == null) {
					procAdapterFactories = new AdapterFactory[] {
							new org.eclipse.epf.library.edit.process.consolidated.ItemProviderAdapterFactory(),
							new ReflectiveItemProviderAdapterFactory() };
					procAdapterFactory = new ExposedAdapterFactory(procAdapterFactories);
				}
			}
		}
		return procAdapterFactory;
	}

	public ComposedAdapterFactory getItemsFilter_ComposedAdapterFactory() {
		if (itemsFilterAdapterFactory == null) {
			synchronized (this) {
				if (itemsFilterAdapterFactory == null) {
					itemsFilterAdapterFactory = new ExposedAdapterFactory(new AdapterFactory[] {
							new org.eclipse.epf.library.edit.itemsfilter.ItemsFilterItemProviderAdapterFactory(),
							new ReflectiveItemProviderAdapterFactory() });
				}
			}
		}
		return itemsFilterAdapterFactory;
	}

	public AdapterFactory getItemsFilter_AdapterFactory(IFilter filter) {
		ConfigurableComposedAdapterFactory factory = new ConfigurableComposedAdapterFactory(new AdapterFactory[] {
				new org.eclipse.epf.library.edit.itemsfilter.ItemsFilterItemProviderAdapterFactory(),
				new ReflectiveItemProviderAdapterFactory() });
		factory.setFilter(filter);
		return factory;
	}

	public ComposedAdapterFactory createLibraryComposedAdapterFactory() {
		return new ExposedAdapterFactory(new AdapterFactory[] { new ResourceItemProviderAdapterFactory(),
				new org.eclipse.epf.library.edit.navigator.ItemProviderAdapterFactory(),
				new ReflectiveItemProviderAdapterFactory() });
	}

	public ComposedAdapterFactory createWBSComposedAdapterFactory() {
		return new ExposedAdapterFactory(new AdapterFactory[] { new WBSItemProviderAdapterFactory(),
				new ReflectiveItemProviderAdapterFactory() });
	}

	public ComposedAdapterFactory createTBSComposedAdapterFactory() {
		return new ExposedAdapterFactory(new AdapterFactory[] { new OBSItemProviderAdapterFactory(),
				new ReflectiveItemProviderAdapterFactory() });
	}

	public ComposedAdapterFactory createWPBSComposedAdapterFactory() {
		return new ExposedAdapterFactory(new AdapterFactory[] { new PBSItemProviderAdapterFactory(),
				new ReflectiveItemProviderAdapterFactory() });
	}

	public ComposedAdapterFactory createProcessComposedAdapterFactory() {
		return new ExposedAdapterFactory(new AdapterFactory[] {
				new org.eclipse.epf.library.edit.process.consolidated.ItemProviderAdapterFactory(),
				new ReflectiveItemProviderAdapterFactory() });
	}

	public void reset() {
		ComposedAdapterFactory[] all = { navigatorAdapterFactory, configurationAdapterFactory, wbsAdapterFactory,
				obsAdapterFactory, pbsAdapterFactory, procAdapterFactory, itemsFilterAdapterFactory };
		for (ComposedAdapterFactory f : all) {
			if (f != null) {
				f.dispose();
			}
		}
		navigatorAdapterFactory = configurationAdapterFactory = wbsAdapterFactory = obsAdapterFactory = pbsAdapterFactory = procAdapterFactory = itemsFilterAdapterFactory = null;
		procAdapterFactories = null;
	}
}
