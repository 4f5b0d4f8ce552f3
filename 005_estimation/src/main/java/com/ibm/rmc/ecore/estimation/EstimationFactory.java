package com.ibm.rmc.ecore.estimation;

import com.ibm.rmc.ecore.estimation.impl.EstimationFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the estimation model: creates an instance of each concrete class of
 * EstimationPackage.
 */
public interface EstimationFactory extends EFactory {
	/**
	 * The singleton. EstimationPackageImpl's constructor reads it, so building it must not need
	 * EstimationPackage.eINSTANCE.
	 */
	EstimationFactory eINSTANCE = EstimationFactoryImpl.init();

	EstimateCollection createEstimateCollection();

	EstimatingDataCollection createEstimatingDataCollection();

	EstimatingMetric createEstimatingMetric();

	EstimatingModel createEstimatingModel();

	EstimatingParameter createEstimatingParameter();

	TaskEstimate createTaskEstimate();

	WorkBreakdownElementEstimate createWorkBreakdownElementEstimate();

	EstimatingMetricCollection createEstimatingMetricCollection();

	EstimatingModelCollection createEstimatingModelCollection();

	EstimationPackage getEstimationPackage();

}
