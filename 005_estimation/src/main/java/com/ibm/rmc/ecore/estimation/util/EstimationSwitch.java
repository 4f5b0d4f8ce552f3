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

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * The Switch for the model's inheritance hierarchy: doSwitch calls caseXXX for each class of the
 * model, starting with the actual class of the object and proceeding up the inheritance hierarchy of
 * this package until a non-null result is returned, which is the result of the switch. Classes of the
 * method model above them are not visited; defaultCase answers for them.
 */
public class EstimationSwitch {
	/**
	 * The cached model package.
	 */
	protected static EstimationPackage modelPackage;

	public EstimationSwitch() {
		if (modelPackage == null) {
			modelPackage = EstimationPackage.eINSTANCE;
		}
	}

	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * A class of another package is switched on as its first supertype.
	 */
	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			List eSuperTypes = theEClass.getESuperTypes();
			return eSuperTypes.isEmpty() ? defaultCase(theEObject)
					: doSwitch((EClass) eSuperTypes.get(0), theEObject);
		}
	}

	protected Object doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
		case EstimationPackage.ESTIMATE: {
			Estimate estimate = (Estimate) theEObject;
			Object result = caseEstimate(estimate);
			if (result == null)
				result = caseEstimatingParameterOwner(estimate);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case EstimationPackage.ESTIMATE_COLLECTION: {
			EstimateCollection estimateCollection = (EstimateCollection) theEObject;
			Object result = caseEstimateCollection(estimateCollection);
			if (result == null)
				result = caseEstimatingDataCollection(estimateCollection);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case EstimationPackage.ESTIMATING_DATA_COLLECTION: {
			EstimatingDataCollection estimatingDataCollection = (EstimatingDataCollection) theEObject;
			Object result = caseEstimatingDataCollection(estimatingDataCollection);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case EstimationPackage.ESTIMATING_METRIC: {
			EstimatingMetric estimatingMetric = (EstimatingMetric) theEObject;
			Object result = caseEstimatingMetric(estimatingMetric);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case EstimationPackage.ESTIMATING_MODEL: {
			EstimatingModel estimatingModel = (EstimatingModel) theEObject;
			Object result = caseEstimatingModel(estimatingModel);
			if (result == null)
				result = caseEstimatingParameterOwner(estimatingModel);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case EstimationPackage.ESTIMATING_PARAMETER: {
			EstimatingParameter estimatingParameter = (EstimatingParameter) theEObject;
			Object result = caseEstimatingParameter(estimatingParameter);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case EstimationPackage.ESTIMATING_PARAMETER_OWNER: {
			EstimatingParameterOwner estimatingParameterOwner = (EstimatingParameterOwner) theEObject;
			Object result = caseEstimatingParameterOwner(estimatingParameterOwner);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case EstimationPackage.TASK_ESTIMATE: {
			TaskEstimate taskEstimate = (TaskEstimate) theEObject;
			Object result = caseTaskEstimate(taskEstimate);
			if (result == null)
				result = caseEstimate(taskEstimate);
			if (result == null)
				result = caseEstimatingParameterOwner(taskEstimate);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case EstimationPackage.WORK_BREAKDOWN_ELEMENT_ESTIMATE: {
			WorkBreakdownElementEstimate workBreakdownElementEstimate = (WorkBreakdownElementEstimate) theEObject;
			Object result = caseWorkBreakdownElementEstimate(workBreakdownElementEstimate);
			if (result == null)
				result = caseEstimate(workBreakdownElementEstimate);
			if (result == null)
				result = caseEstimatingParameterOwner(workBreakdownElementEstimate);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case EstimationPackage.ESTIMATING_METRIC_COLLECTION: {
			EstimatingMetricCollection estimatingMetricCollection = (EstimatingMetricCollection) theEObject;
			Object result = caseEstimatingMetricCollection(estimatingMetricCollection);
			if (result == null)
				result = caseEstimatingDataCollection(estimatingMetricCollection);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case EstimationPackage.ESTIMATING_MODEL_COLLECTION: {
			EstimatingModelCollection estimatingModelCollection = (EstimatingModelCollection) theEObject;
			Object result = caseEstimatingModelCollection(estimatingModelCollection);
			if (result == null)
				result = caseEstimatingDataCollection(estimatingModelCollection);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		default:
			return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Estimate</em>'; null here.
	 */
	public Object caseEstimate(Estimate object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EstimateCollection</em>'; null here.
	 */
	public Object caseEstimateCollection(EstimateCollection object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EstimatingDataCollection</em>'; null here.
	 */
	public Object caseEstimatingDataCollection(EstimatingDataCollection object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EstimatingMetric</em>'; null here.
	 */
	public Object caseEstimatingMetric(EstimatingMetric object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EstimatingModel</em>'; null here.
	 */
	public Object caseEstimatingModel(EstimatingModel object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EstimatingParameter</em>'; null here.
	 */
	public Object caseEstimatingParameter(EstimatingParameter object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EstimatingParameterOwner</em>'; null here.
	 */
	public Object caseEstimatingParameterOwner(EstimatingParameterOwner object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>TaskEstimate</em>'; null here.
	 */
	public Object caseTaskEstimate(TaskEstimate object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WorkBreakdownElementEstimate</em>'; null here.
	 */
	public Object caseWorkBreakdownElementEstimate(WorkBreakdownElementEstimate object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EstimatingMetricCollection</em>'; null here.
	 */
	public Object caseEstimatingMetricCollection(EstimatingMetricCollection object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EstimatingModelCollection</em>'; null here.
	 */
	public Object caseEstimatingModelCollection(EstimatingModelCollection object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'; null here.
	 */
	public Object defaultCase(EObject object) {
		return null;
	}

}
