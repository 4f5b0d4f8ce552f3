package com.ibm.rmc.estimation.ui.edit.internal;

import com.ibm.rmc.estimation.ui.edit.EstimationAdapterFactory;
import com.ibm.rmc.estimation.ui.edit.EstimationItemProviderAdapterFactory;
import com.ibm.rmc.estimation.ui.edit.WBSEstimationItemProviderAdapterFactory;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.epf.library.edit.internal.TngAdapterFactoryImpl;
import org.eclipse.epf.library.edit.util.ExposedAdapterFactory;

/**
 * Adapter factory that provides the composed adapter factories used for
 * estimation.
 */
public class EstimationAdapterFactoryImpl extends TngAdapterFactoryImpl implements EstimationAdapterFactory
{

	private volatile ExposedAdapterFactory estimationAdapterFactory = null;

	/**
	 * Returns the shared estimation composed adapter factory, creating it on first use.
	 */
	@Override
	public ComposedAdapterFactory getEstimation_ComposedAdapterFactory() {
		// The instance is built lazily on first use and then shared until reset() disposes it. The
		// inner null check stops two threads that both passed the outer check from each building
		// one.
		ExposedAdapterFactory result = estimationAdapterFactory;
		if (result == null) {
			synchronized (this) {
				result = estimationAdapterFactory;
				if (result == null) {
					// The reflective factory comes last, so it only covers types the two
					// estimation factories do not.
					result = new ExposedAdapterFactory(
							new AdapterFactory[] {
									new WBSEstimationItemProviderAdapterFactory(),
									new EstimationItemProviderAdapterFactory(),
									new ReflectiveItemProviderAdapterFactory() });
					estimationAdapterFactory = result;
				}
			}
		}
		return result;
	}

	/**
	 * Create a new estimation composed adapter factory (this factory can be disposed).
	 */
	@Override
	public ComposedAdapterFactory createEstimationComposedAdapterFactory() {
		// This builds a new instance on every call, separate from the shared one, and the caller
		// owns it and must dispose it.
		AdapterFactory[] adapterFactories = new AdapterFactory[]{
			    new WBSEstimationItemProviderAdapterFactory(),
				new EstimationItemProviderAdapterFactory(),
				new org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory()
		};
		
		return new ExposedAdapterFactory(adapterFactories);
	}
	
	/**
	 * Disposes the shared estimation adapter factory.
	 */
	public synchronized void reset() {
		if (estimationAdapterFactory != null) {
			estimationAdapterFactory.dispose();
			// Clearing the field makes the next getter call build a fresh factory instead of
			// returning the disposed one.
			estimationAdapterFactory = null;
		}
	}

	/**
	 * Cleans up the shared estimation adapter factory.
	 */
	public void cleanUp() {
		if (estimationAdapterFactory != null) {
			// Unlike reset(), this keeps the same instance for later calls.
			estimationAdapterFactory.cleanUp();
		}
	}	
}
