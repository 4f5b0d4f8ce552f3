package com.ibm.rmc.ecore.estimation.impl;

import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingMetricCollection;
import com.ibm.rmc.ecore.estimation.EstimationPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class EstimatingMetricCollectionImpl extends
		EstimatingDataCollectionImpl implements EstimatingMetricCollection {

	/**
	 * The cached value of the '{@link #getMetric() <em>Metric</em>}' containment reference list.
	 * @generated
	 */
	protected EList metric = null;

	protected EstimatingMetricCollectionImpl() {
		super();
		reassignDefaultValues();
	}

	@Override
	protected EClass eStaticClass() {
		return EstimationPackage.Literals.ESTIMATING_METRIC_COLLECTION;
	}

	/**
	 * @generated
	 */
	public List getMetric() {
		if (metric == null) {
			metric = new EObjectContainmentEList(EstimatingMetric.class, this,
					EstimationPackage.ESTIMATING_METRIC_COLLECTION__METRIC);
		}
		return metric;
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case EstimationPackage.ESTIMATING_METRIC_COLLECTION__METRIC:
			return ((InternalEList) getMetric()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case EstimationPackage.ESTIMATING_METRIC_COLLECTION__METRIC:
			return getMetric();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case EstimationPackage.ESTIMATING_METRIC_COLLECTION__METRIC:
			getMetric().clear();
			getMetric().addAll((Collection) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case EstimationPackage.ESTIMATING_METRIC_COLLECTION__METRIC:
			getMetric().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		EStructuralFeature eFeature = getFeatureWithOverridenDefaultValue(featureID);
		if (eFeature != null)
			return isFeatureWithOverridenDefaultValueSet(eFeature);
		switch (featureID) {
		case EstimationPackage.ESTIMATING_METRIC_COLLECTION__METRIC:
			return metric != null && !metric.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	private static final long serialVersionUID = 1L;
}
