/*
 * Gives the tailoring editors composed adapter factories that each put a tailoring item provider
 * factory ahead of a reflective fallback. The process and load-wizard factories are built on first
 * request inside a lock on this instance and reused afterwards. Reset disposes and clears the
 * load-wizard factory before the superclass resets the rest, so the next request rebuilds it. The
 * configuration view factory is whatever the last filtered request produced.
 */
package com.ibm.rmc.tailoring.adapterFactories;

import com.ibm.rmc.tailoring.providers.TailoringConsolidatedItemProviderAdapterFactory;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.epf.common.plugin.AbstractPlugin;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.Providers;
import org.eclipse.epf.library.edit.internal.TngAdapterFactoryImpl;
import org.eclipse.epf.library.edit.util.ExposedAdapterFactory;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.jface.preference.IPreferenceStore;

public class TailoringAdapterFactoryImpl extends TngAdapterFactoryImpl
		implements TailoringAdapterFactory {

	/**
	 * Null until first requested, and null again after reset.
	 */
	protected ExposedAdapterFactory loadMEsAdapterFactory;

	/**
	 * Returned unchanged when a later call passes no filter; null if no filtered call has happened
	 * yet.
	 */
	protected AdapterFactory configurationViewAdapterFactory;

	public ComposedAdapterFactory getProcessComposedAdapterFactory() {
		if (procAdapterFactory == null) {
			synchronized (this) {
				// Tested again under the lock so that threads which raced past the first test
				// build only one factory.
				if (procAdapterFactory == null) {
					TailoringConsolidatedItemProviderAdapterFactory adapterFactory = new TailoringConsolidatedItemProviderAdapterFactory();
					// set mapping of column index to column names
					AbstractPlugin plugin = Providers.getAuthoringPlugin();
					// Without the authoring plugin, no column map is set and no listener is added.
					if (plugin != null) {
						IPreferenceStore store = plugin.getPreferenceStore();
						adapterFactory
								.setColumnIndexToNameMap(ProcessUtil
										.toColumnIndexToNameMap(store
												.getString("org.eclipse.epf.library.edit.wbs_columns")));
						// Registering with the same store lets later preference changes reach the
						// factory.
						store.addPropertyChangeListener(adapterFactory);
					}
					// Order matters: the composed factory asks the tailoring factory before the
					// reflective one.
					procAdapterFactories = new AdapterFactory[] { adapterFactory, new ReflectiveItemProviderAdapterFactory() };
					procAdapterFactory = new ExposedAdapterFactory(
							procAdapterFactories);
				}
			}
		}
		return procAdapterFactory;
	}

	public ComposedAdapterFactory getLoadMEsWizard_AdapterFactory() {
		if (loadMEsAdapterFactory == null) {
			synchronized (this) {
				if (loadMEsAdapterFactory == null) {
					loadMEsAdapterFactory = new ExposedAdapterFactory(
							new AdapterFactory[] {
									new TailoringLoadMEsItemProviderAdapterFactory(),
									new ReflectiveItemProviderAdapterFactory() });
				}
			}
		}
		return loadMEsAdapterFactory;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.epf.library.edit.internal.TngAdapterFactoryImpl#createConfigurationComposedAdapterFactory
	 * ()
	 */
	protected ExposedAdapterFactory createConfigurationComposedAdapterFactory() {
		return new ExposedAdapterFactory(
				new AdapterFactory[] {
						new TailoringConfigItemProviderAdapterFactory(),
						new ReflectiveItemProviderAdapterFactory() });
	}

	@Override
	public AdapterFactory getConfigurationView_AdapterFactory(IFilter filter) {
		if (filter != null) {
			configurationViewAdapterFactory = super
					.getConfigurationView_AdapterFactory(filter);
		}
		return configurationViewAdapterFactory;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.epf.library.edit.internal.TngAdapterFactoryImpl#reset()
	 */
	@Override
	public void reset() {
		if (loadMEsAdapterFactory != null) {
			loadMEsAdapterFactory.dispose();
			loadMEsAdapterFactory = null;
		}
		super.reset();
	}

}
