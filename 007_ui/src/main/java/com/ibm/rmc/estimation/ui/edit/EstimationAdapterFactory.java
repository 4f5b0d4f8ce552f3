/*
 * Declares a TngAdapterFactory variant that supplies composed adapter factories for estimation
 * views, with one shared implementation instance created when the interface is initialised.
 */
package com.ibm.rmc.estimation.ui.edit;

import com.ibm.rmc.estimation.ui.edit.internal.EstimationAdapterFactoryImpl;

import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.epf.library.edit.TngAdapterFactory;

public interface EstimationAdapterFactory extends TngAdapterFactory {
	
	EstimationAdapterFactory INSTANCE = new EstimationAdapterFactoryImpl();
	
	ComposedAdapterFactory createEstimationComposedAdapterFactory();

	ComposedAdapterFactory getEstimation_ComposedAdapterFactory();
}
