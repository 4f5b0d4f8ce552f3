/*
 * Item provider for method configurations whose tree children are only the configuration's process
 * views, replacing the inherited child list.
 */
package com.ibm.rmc.library.edit.publishedview;

import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.uma.MethodConfiguration;

public class MethodConfigurationItemProvider extends org.eclipse.epf.library.edit.configuration.MethodConfigurationItemProvider {

	public MethodConfigurationItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

    @Override
    public Collection<?> getChildren(Object object) {
    	// Assumes the adapted object is a MethodConfiguration; any other type throws
    	// ClassCastException.
    	MethodConfiguration conf = (MethodConfiguration) object;
    	return conf.getProcessViews();
   }

}
