package com.ibm.rmc.estimation.ui.services;

import com.ibm.rmc.estimation.ui.services.internal.EstimationManager;

import org.eclipse.core.runtime.IStatus;

/**
 * Manages the estimating data of a library. This includes
 * estimating metrics and models, as well as estimates.
 */
public interface IEstimationManager extends com.ibm.rmc.ecore.estimation.IEstimationManager {
	
	/**
	 * Shared manager, created once when this interface is initialized. Every
	 * DelegateEstimationManager forwards to it.
	 */
	static IEstimationManager INSTANCE = EstimationManager.init();
	
	/**
	 * Call this only if you really need to. Estimating data will be initialized automatically.
	 */
	void initializeEstimatingDataCollections() throws Exception;

	/**
	 * Checks if the access to the underlying model is possible.
	 */
	IStatus checkAccess();


}
