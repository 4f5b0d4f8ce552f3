package com.ibm.rmc.library.edit;

import com.ibm.rmc.library.edit.internal.AdapterFactoryProvider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;

/**
 * The adapter factories of the configuration trees of the process builder: the standard view
 * (categories, or process views when ConfigurationViewContext asks for them) and the end user view
 * (always the process views). Both show what the given filter accepts.
 */
public class RMCAdapterFactory {

	public static final RMCAdapterFactory RMC_INSTANCE = new RMCAdapterFactory();

	protected RMCAdapterFactory() {
	}

	public AdapterFactory createStandardConfigView_AdapterFactory(IFilter filter) {
		return new AdapterFactoryProvider.FilterAdapterFactory2(
				TngAdapterFactory.INSTANCE.getConfigurationView_AdapterFactory(filter), filter, false);
	}

	public AdapterFactory createEndUserConfigView_AdapterFactory(IFilter filter) {
		return new AdapterFactoryProvider.FilterAdapterFactory2(
				TngAdapterFactory.INSTANCE.getConfigurationView_AdapterFactory(filter), filter, true);
	}
}
