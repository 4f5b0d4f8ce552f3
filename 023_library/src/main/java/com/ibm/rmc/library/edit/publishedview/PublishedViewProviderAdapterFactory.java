/*
 * Adapter factory for the published view that inherits the configuration item providers, except
 * method configurations.
 */
package com.ibm.rmc.library.edit.publishedview;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.epf.library.edit.configuration.ItemProviderAdapterFactory;

public class PublishedViewProviderAdapterFactory extends
		ItemProviderAdapterFactory {

	public PublishedViewProviderAdapterFactory (){
		super();
	}
	
    public Adapter createMethodConfigurationAdapter() {
        // Uses the local MethodConfigurationItemProvider, so configurations show only their
        // process views.
        return new MethodConfigurationItemProvider(this);
    }
}
