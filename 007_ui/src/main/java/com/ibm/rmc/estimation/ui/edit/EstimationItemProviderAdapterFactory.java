/*
 * Extends the generated estimation item provider adapter factory so that its providers also serve
 * table column labels. It builds one estimating parameter item provider on first request and
 * reuses it, and it names the estimation wrapper factory as the source of wrappers.
 */
package com.ibm.rmc.estimation.ui.edit;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.edit.provider.ITableItemLabelProvider;
import org.eclipse.epf.library.edit.IWrapperItemProviderFactory;
import org.eclipse.epf.library.edit.IWrapperItemProviderFactoryProvider;

public class EstimationItemProviderAdapterFactory extends
		com.ibm.rmc.ecore.estimation.provider.EstimationItemProviderAdapterFactory
			implements IWrapperItemProviderFactoryProvider {

	public EstimationItemProviderAdapterFactory() {
		// Adding ITableItemLabelProvider to supportedTypes lets this factory adapt objects when
		// table label text is requested.
		supportedTypes.add(ITableItemLabelProvider.class);
	}
	
	public Adapter createEstimatingParameterAdapter() {
		// The provider is created on first use, and the same instance then serves every estimating
		// parameter.
		if (estimatingParameterItemProvider == null) {
			estimatingParameterItemProvider = new EstimatingParameterItemProvider(this);
		}

		return estimatingParameterItemProvider;
	}

	public IWrapperItemProviderFactory getWrapperItemProviderFactory() {
		return IEstimatingWrapperItemProviderFactory.INSTANCE;
	}
}
