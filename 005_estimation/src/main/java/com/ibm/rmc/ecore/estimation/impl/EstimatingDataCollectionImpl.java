package com.ibm.rmc.ecore.estimation.impl;

import com.ibm.rmc.ecore.estimation.EstimatingDataCollection;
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
import org.eclipse.epf.uma.impl.MethodUnitImpl;

/**
 * Base of the collections: MethodUnit's features 0 to 11, then the contained subcollections at 12.
 * Subclasses add their own list at 13.
 */
public class EstimatingDataCollectionImpl extends MethodUnitImpl implements
		EstimatingDataCollection {

	/**
	 * The cached value of the '{@link #getSubcollection() <em>Subcollection</em>}' containment reference list.
	 * @generated
	 */
	protected EList subcollection = null;

	protected EstimatingDataCollectionImpl() {
		super();
		reassignDefaultValues();
	}

	@Override
	protected EClass eStaticClass() {
		return EstimationPackage.Literals.ESTIMATING_DATA_COLLECTION;
	}

	/**
	 * @generated
	 */
	public List getSubcollection() {
		if (subcollection == null) {
			subcollection = new EObjectContainmentEList(
					EstimatingDataCollection.class, this, EstimationPackage.ESTIMATING_DATA_COLLECTION__SUBCOLLECTION);
		}
		return subcollection;
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case EstimationPackage.ESTIMATING_DATA_COLLECTION__SUBCOLLECTION:
			return ((InternalEList) getSubcollection()).basicRemove(otherEnd,
					msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case EstimationPackage.ESTIMATING_DATA_COLLECTION__SUBCOLLECTION:
			return getSubcollection();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case EstimationPackage.ESTIMATING_DATA_COLLECTION__SUBCOLLECTION:
			getSubcollection().clear();
			getSubcollection().addAll((Collection) newValue);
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
		case EstimationPackage.ESTIMATING_DATA_COLLECTION__SUBCOLLECTION:
			getSubcollection().clear();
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
		case EstimationPackage.ESTIMATING_DATA_COLLECTION__SUBCOLLECTION:
			return subcollection != null && !subcollection.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	private static final long serialVersionUID = 1L;
}
