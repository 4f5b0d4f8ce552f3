/*
 * Builds instances of the estimation model's concrete classes. init asks the global EPackage
 * registry for the factory under the package's namespace URI. It falls back to a new, unregistered
 * instance only when none is found or the lookup throws. create(EClass) turns a classifier ID into
 * a call to one of the typed createXXX methods, and each of those simply constructs the matching
 * Impl class. EstimatingModelImpl's constructor is protected, so code outside the impl package
 * that does not subclass it gets models through createEstimatingModel.
 */
package com.ibm.rmc.ecore.estimation.impl;

import com.ibm.rmc.ecore.estimation.EstimateCollection;
import com.ibm.rmc.ecore.estimation.EstimatingDataCollection;
import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingMetricCollection;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingModelCollection;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.ecore.estimation.TaskEstimate;
import com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Creates the model objects; create(EClass) picks the class by classifier ID.
 */
public class EstimationFactoryImpl extends EFactoryImpl implements
		EstimationFactory {

	/**
	 * Returns the factory registered for the namespace URI, or a new one. The package is not built
	 * here: a registered descriptor answers no factory, so this never waits on EstimationPackage.
	 */
	public static EstimationFactory init() {
		// The namespace URI must match the one the package registers under, or the lookup finds
		// nothing and each init call builds its own factory instead of returning the shared one.
		try {
			EstimationFactory theEstimationFactory = (EstimationFactory) EPackage.Registry.INSTANCE
					.getEFactory("http://www.ibm.com/rmc/estimation/1.0.0/estimation.ecore");
			if (theEstimationFactory != null) {
				return theEstimationFactory;
			}
		} catch (Exception exception) {
			// A lookup failure is only logged, so init still hands back a usable factory instead
			// of passing the exception on.
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when nothing is registered or the lookup threw; the new factory is not put into
		// the registry here, so a later init call can return a different instance.
		return new EstimationFactoryImpl();
	}

	public EstimationFactoryImpl() {
		super();
	}

	/**
	 * Estimate (0) and EstimatingParameterOwner (6) are abstract and have no case.
	 */
	@Override
	public EObject create(EClass eClass) {
		// Only the classifier ID is compared, not the owning package, so the argument must be a
		// class of EstimationPackage; for example ESTIMATING_MODEL leads to createEstimatingModel
		// and a fresh EstimatingModelImpl whose constructor has already reassigned its default
		// values.
		switch (eClass.getClassifierID()) {
		case EstimationPackage.ESTIMATE_COLLECTION:
			return createEstimateCollection();
		case EstimationPackage.ESTIMATING_DATA_COLLECTION:
			return createEstimatingDataCollection();
		case EstimationPackage.ESTIMATING_METRIC:
			return createEstimatingMetric();
		case EstimationPackage.ESTIMATING_MODEL:
			return createEstimatingModel();
		case EstimationPackage.ESTIMATING_PARAMETER:
			return createEstimatingParameter();
		case EstimationPackage.TASK_ESTIMATE:
			return createTaskEstimate();
		case EstimationPackage.WORK_BREAKDOWN_ELEMENT_ESTIMATE:
			return createWorkBreakdownElementEstimate();
		case EstimationPackage.ESTIMATING_METRIC_COLLECTION:
			return createEstimatingMetricCollection();
		case EstimationPackage.ESTIMATING_MODEL_COLLECTION:
			return createEstimatingModelCollection();
		// Any ID without a case, such as those of the abstract classes, ends here and fails at
		// once rather than returning null.
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public EstimateCollection createEstimateCollection() {
		EstimateCollectionImpl estimateCollection = new EstimateCollectionImpl();
		return estimateCollection;
	}

	public EstimatingDataCollection createEstimatingDataCollection() {
		EstimatingDataCollectionImpl estimatingDataCollection = new EstimatingDataCollectionImpl();
		return estimatingDataCollection;
	}

	public EstimatingMetric createEstimatingMetric() {
		EstimatingMetricImpl estimatingMetric = new EstimatingMetricImpl();
		return estimatingMetric;
	}

	public EstimatingModel createEstimatingModel() {
		EstimatingModelImpl estimatingModel = new EstimatingModelImpl();
		return estimatingModel;
	}

	public EstimatingParameter createEstimatingParameter() {
		EstimatingParameterImpl estimatingParameter = new EstimatingParameterImpl();
		return estimatingParameter;
	}

	public TaskEstimate createTaskEstimate() {
		TaskEstimateImpl taskEstimate = new TaskEstimateImpl();
		return taskEstimate;
	}

	public WorkBreakdownElementEstimate createWorkBreakdownElementEstimate() {
		WorkBreakdownElementEstimateImpl workBreakdownElementEstimate = new WorkBreakdownElementEstimateImpl();
		return workBreakdownElementEstimate;
	}

	public EstimatingMetricCollection createEstimatingMetricCollection() {
		EstimatingMetricCollectionImpl estimatingMetricCollection = new EstimatingMetricCollectionImpl();
		return estimatingMetricCollection;
	}

	public EstimatingModelCollection createEstimatingModelCollection() {
		EstimatingModelCollectionImpl estimatingModelCollection = new EstimatingModelCollectionImpl();
		return estimatingModelCollection;
	}

	/**
	 * The cast relies on the package set on this factory being the estimation package; nothing
	 * here looks the package up.
	 */
	public EstimationPackage getEstimationPackage() {
		return (EstimationPackage) getEPackage();
	}

}
