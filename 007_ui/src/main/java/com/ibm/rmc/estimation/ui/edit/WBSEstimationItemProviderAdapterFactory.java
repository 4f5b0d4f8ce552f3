/*
 * Specialises the WBS item provider factory for estimation. Task descriptors, activities,
 * capability patterns and delivery processes get estimation item providers, and each create call
 * builds a new provider. The descriptor and process providers delegate to adapters obtained from
 * TngUtil.umaItemProviderAdapterFactory. Wrappers come from the shared estimation wrapper factory,
 * which keeps wrapped children using the estimation classes.
 */
package com.ibm.rmc.estimation.ui.edit;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.IWrapperItemProviderFactory;
import org.eclipse.epf.library.edit.IWrapperItemProviderFactoryProvider;
import org.eclipse.epf.library.edit.process.WBSItemProviderAdapterFactory;
import org.eclipse.epf.library.edit.util.TngUtil;

public class WBSEstimationItemProviderAdapterFactory extends
		WBSItemProviderAdapterFactory implements IWrapperItemProviderFactoryProvider {

	public Adapter createTaskDescriptorAdapter() {
		// The cast requires the UMA factory to return an ItemProviderAdapter for task descriptors.
		return new TaskDescriptorItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createTaskDescriptorAdapter());
	}
	
	public Adapter createActivityAdapter() {		
		return new ActivityItemProvider(this);
	}
	
	public Adapter createCapabilityPatternAdapter() {
		// Capability patterns and delivery processes share ProcessItemProvider and differ only in
		// the UMA delegate passed to it.
		return new ProcessItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createCapabilityPatternAdapter());

	}

	public Adapter createDeliveryProcessAdapter() {
		return new ProcessItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createDeliveryProcessAdapter());
	}

	public IWrapperItemProviderFactory getWrapperItemProviderFactory() {
		// Returning the estimation factory here means wrappers built through this factory's
		// providers are the estimation variants.
		return IEstimatingWrapperItemProviderFactory.INSTANCE;
	}

}
