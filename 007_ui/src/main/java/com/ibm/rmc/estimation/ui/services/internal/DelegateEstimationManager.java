/*
 * Forwards every call of the core estimation manager interface to the shared UI-level manager, so
 * code that knows only the core interface can still reach the estimation service. It keeps no
 * state beyond that reference. Each method returns whatever the shared manager returns and lets
 * its exceptions through unchanged.
 */
package com.ibm.rmc.estimation.ui.services.internal;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimateCollection;
import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.IEstimationManager;

import java.util.Collection;
import java.util.List;

import org.eclipse.epf.uma.Process;

/**
 * A delegating estimation manager, it can be used by other clients that want to connect to the estimation service. 
 */
public class DelegateEstimationManager implements IEstimationManager {
	/**
	 * Set once in the constructor; every delegating method goes through it.
	 */
	private IEstimationManager instance;
	
	/**
	 * Constructor of <code>DelegateEstimationManager</code>, initializing the instance.
	 */
	public DelegateEstimationManager(){
		// Reads the static INSTANCE of the UI interface, built by EstimationManager.init when that
		// interface initializes, so all delegates share one manager.
		instance = com.ibm.rmc.estimation.ui.services.IEstimationManager.INSTANCE;	
	}

	/* (non-Javadoc)
	 * @see com.ibm.rmc.estimation.ui.services.IEstimationManager#addEstimatingMetric(com.ibm.rmc.ecore.estimation.EstimatingMetric)
	 */
	public boolean addEstimatingMetric(EstimatingMetric metric) {
		// With EstimationManager behind it, this is the result of adding to the metric
		// collection's list, and it throws IllegalStateException when no library is open.
		return instance.addEstimatingMetric(metric);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rmc.estimation.ui.services.IEstimationManager#addEstimatingMetrics(java.util.Collection)
	 */
	public boolean addEstimatingMetrics(Collection metrics) {
		return instance.addEstimatingMetrics(metrics);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rmc.estimation.ui.services.IEstimationManager#addEstimatingModel(com.ibm.rmc.ecore.estimation.EstimatingModel)
	 */
	public boolean addEstimatingModel(EstimatingModel model) {
		return instance.addEstimatingModel(model);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rmc.estimation.ui.services.IEstimationManager#addEstimatingModels(java.util.Collection)
	 */
	public boolean addEstimatingModels(Collection models) {
		return instance.addEstimatingModels(models);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rmc.estimation.ui.services.IEstimationManager#createEstimate(java.lang.Object)
	 */
	public Estimate createEstimate(Object object) {
		// Throws as the shared manager does; EstimationManager rejects an object that already has
		// an estimate and returns null for objects it cannot estimate.
		return instance.createEstimate(object);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rmc.estimation.ui.services.IEstimationManager#getAllEstimagingMetrics()
	 */
	public List getAllEstimagingMetrics() {
		return instance.getAllEstimagingMetrics();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rmc.estimation.ui.services.IEstimationManager#getAllEstimatingModels()
	 */
	public List getAllEstimatingModels() {
		return instance.getAllEstimatingModels();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rmc.ecore.estimation.IEstimationManager#getEstimate(java.lang.Object)
	 */
	public Estimate getEstimate(Object object) {
		// EstimationManager never creates a process estimate collection during this lookup, so a
		// missing collection simply yields null.
		return instance.getEstimate(object);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rmc.ecore.estimation.IEstimationManager#getEstimateCollection(org.eclipse.epf.uma.Process)
	 */
	public EstimateCollection getEstimateCollection(Process process) {
		// EstimationManager treats this one-argument form as create=true and builds the collection
		// if it is missing.
		return instance.getEstimateCollection(process);
	}
	

	/* (non-Javadoc)
	 * @see com.ibm.rmc.ecore.estimation.IEstimationManager#getEstimateCollection(org.eclipse.epf.uma.Process, boolean)
	 */
	public EstimateCollection getEstimateCollection(Process process,
			boolean create) {
		// With create false, EstimationManager can return null when the process has no collection
		// yet.
		return instance.getEstimateCollection(process, create);
	}
}
