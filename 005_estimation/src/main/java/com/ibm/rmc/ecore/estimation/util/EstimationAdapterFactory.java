package com.ibm.rmc.ecore.estimation.util;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimateCollection;
import com.ibm.rmc.ecore.estimation.EstimatingDataCollection;
import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingMetricCollection;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingModelCollection;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimatingParameterOwner;
import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.ecore.estimation.TaskEstimate;
import com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The Adapter Factory for the model: it provides an adapter createXXX method for each class of the
 * model.
 */
public class EstimationAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 */
	protected static EstimationPackage modelPackage;

	public EstimationAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = EstimationPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object: the model package, or
	 * an instance object of the model.
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject) object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates to the createXXX methods.
	 */
	protected EstimationSwitch modelSwitch = new EstimationSwitch() {
		@Override
		public Object caseEstimate(Estimate object) {
			return createEstimateAdapter();
		}

		@Override
		public Object caseEstimateCollection(EstimateCollection object) {
			return createEstimateCollectionAdapter();
		}

		@Override
		public Object caseEstimatingDataCollection(EstimatingDataCollection object) {
			return createEstimatingDataCollectionAdapter();
		}

		@Override
		public Object caseEstimatingMetric(EstimatingMetric object) {
			return createEstimatingMetricAdapter();
		}

		@Override
		public Object caseEstimatingModel(EstimatingModel object) {
			return createEstimatingModelAdapter();
		}

		@Override
		public Object caseEstimatingParameter(EstimatingParameter object) {
			return createEstimatingParameterAdapter();
		}

		@Override
		public Object caseEstimatingParameterOwner(EstimatingParameterOwner object) {
			return createEstimatingParameterOwnerAdapter();
		}

		@Override
		public Object caseTaskEstimate(TaskEstimate object) {
			return createTaskEstimateAdapter();
		}

		@Override
		public Object caseWorkBreakdownElementEstimate(WorkBreakdownElementEstimate object) {
			return createWorkBreakdownElementEstimateAdapter();
		}

		@Override
		public Object caseEstimatingMetricCollection(EstimatingMetricCollection object) {
			return createEstimatingMetricCollectionAdapter();
		}

		@Override
		public Object caseEstimatingModelCollection(EstimatingModelCollection object) {
			return createEstimatingModelCollectionAdapter();
		}

		@Override
		public Object defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the target.
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return (Adapter) modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Creates an adapter for an object of class '<em>Estimate</em>'; null here, subclasses override it.
	 */
	public Adapter createEstimateAdapter() {
		return null;
	}

	/**
	 * Creates an adapter for an object of class '<em>EstimateCollection</em>'; null here, subclasses override it.
	 */
	public Adapter createEstimateCollectionAdapter() {
		return null;
	}

	/**
	 * Creates an adapter for an object of class '<em>EstimatingDataCollection</em>'; null here, subclasses override it.
	 */
	public Adapter createEstimatingDataCollectionAdapter() {
		return null;
	}

	/**
	 * Creates an adapter for an object of class '<em>EstimatingMetric</em>'; null here, subclasses override it.
	 */
	public Adapter createEstimatingMetricAdapter() {
		return null;
	}

	/**
	 * Creates an adapter for an object of class '<em>EstimatingModel</em>'; null here, subclasses override it.
	 */
	public Adapter createEstimatingModelAdapter() {
		return null;
	}

	/**
	 * Creates an adapter for an object of class '<em>EstimatingParameter</em>'; null here, subclasses override it.
	 */
	public Adapter createEstimatingParameterAdapter() {
		return null;
	}

	/**
	 * Creates an adapter for an object of class '<em>EstimatingParameterOwner</em>'; null here, subclasses override it.
	 */
	public Adapter createEstimatingParameterOwnerAdapter() {
		return null;
	}

	/**
	 * Creates an adapter for an object of class '<em>TaskEstimate</em>'; null here, subclasses override it.
	 */
	public Adapter createTaskEstimateAdapter() {
		return null;
	}

	/**
	 * Creates an adapter for an object of class '<em>WorkBreakdownElementEstimate</em>'; null here, subclasses override it.
	 */
	public Adapter createWorkBreakdownElementEstimateAdapter() {
		return null;
	}

	/**
	 * Creates an adapter for an object of class '<em>EstimatingMetricCollection</em>'; null here, subclasses override it.
	 */
	public Adapter createEstimatingMetricCollectionAdapter() {
		return null;
	}

	/**
	 * Creates an adapter for an object of class '<em>EstimatingModelCollection</em>'; null here, subclasses override it.
	 */
	public Adapter createEstimatingModelCollectionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case; null here.
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

}
