package com.ibm.rmc.tailoring.adapterFactories;

import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.epf.library.edit.TngAdapterFactory;

/**
 * 
 * This is custom Tailoring Adapter Factory
 *
 */
public interface TailoringAdapterFactory extends TngAdapterFactory{

	/**
	 * Get the singleton instance of this factory.
	 */
	public TailoringAdapterFactory TAILORING_INSTANCE = new TailoringAdapterFactoryImpl();
	
	
	/**
	 * Returns the composed adapter factory for the LoadMEs wizard. TAILORING_INSTANCE above is
	 * implicitly static and final, created once when the interface is initialized.
	 */
	public ComposedAdapterFactory getLoadMEsWizard_AdapterFactory();
	
	public void reset();
}
