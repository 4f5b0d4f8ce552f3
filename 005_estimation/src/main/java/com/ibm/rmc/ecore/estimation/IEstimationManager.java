/*
 * Declares the operations for creating estimates, looking up an element's estimate or a process's
 * estimate collection, and keeping the available estimating models and metrics.
 */
package com.ibm.rmc.ecore.estimation;

import java.util.Collection;
import java.util.List;

import org.eclipse.epf.uma.Process;

public interface IEstimationManager {
	/**
	 * Accepts an untyped source, so which objects work is left to the implementation.
	 */
	public Estimate createEstimate(Object source);

	public List<EstimatingModel> getAllEstimatingModels();

	public List<EstimatingMetric> getAllEstimagingMetrics();

	public boolean addEstimatingMetric(EstimatingMetric metric);

	public boolean addEstimatingMetrics(Collection<EstimatingMetric> metrics);

	public boolean addEstimatingModel(EstimatingModel model);

	public boolean addEstimatingModels(Collection<EstimatingModel> model);

	public EstimateCollection getEstimateCollection(Process process);

	public EstimateCollection getEstimateCollection(Process process,
			boolean isDefault);

	public Estimate getEstimate(Object element);
}
