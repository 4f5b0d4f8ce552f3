package com.ibm.rmc.ecore.estimation.impl;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimateCollection;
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

public class EstimateCollectionImpl extends
		EstimatingDataCollectionImpl implements EstimateCollection {

	/**
	 * The cached value of the '{@link #getEstimate() <em>Estimate</em>}' containment reference list.
	 * @generated
	 */
	protected EList estimate = null;

	protected EstimateCollectionImpl() {
		super();
		reassignDefaultValues();
	}

	@Override
	protected EClass eStaticClass() {
		return EstimationPackage.Literals.ESTIMATE_COLLECTION;
	}

	/**
	 * @generated
	 */
	public List getEstimate() {
		if (estimate == null) {
			estimate = new EObjectContainmentEList.Resolving(Estimate.class, this,
					EstimationPackage.ESTIMATE_COLLECTION__ESTIMATE);
		}
		return estimate;
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case EstimationPackage.ESTIMATE_COLLECTION__ESTIMATE:
			return ((InternalEList) getEstimate()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case EstimationPackage.ESTIMATE_COLLECTION__ESTIMATE:
			return getEstimate();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case EstimationPackage.ESTIMATE_COLLECTION__ESTIMATE:
			getEstimate().clear();
			getEstimate().addAll((Collection) newValue);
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
		case EstimationPackage.ESTIMATE_COLLECTION__ESTIMATE:
			getEstimate().clear();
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
		case EstimationPackage.ESTIMATE_COLLECTION__ESTIMATE:
			return estimate != null && !estimate.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	private static final long serialVersionUID = 1L;
}
