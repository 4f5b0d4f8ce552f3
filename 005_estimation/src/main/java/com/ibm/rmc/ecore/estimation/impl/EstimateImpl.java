package com.ibm.rmc.ecore.estimation.impl;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.epf.uma.impl.DescribableElementImpl;

/**
 * Base of the estimates: the contained parameters (feature 11, which comes from
 * EstimatingParameterOwner and follows DescribableElement's 0 to 10) and the effort (12).
 * Subclasses add their own features from 13.
 */
public abstract class EstimateImpl extends DescribableElementImpl implements
		Estimate {

	/**
	 * The cached value of the '{@link #getParameter() <em>Parameter</em>}' containment reference list.
	 * @generated
	 */
	protected EList parameter = null;

	/**
	 * The default value of the '{@link #getEffort() <em>Effort</em>}' attribute.
	 * @generated
	 */
	protected static final Float EFFORT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getEffort() <em>Effort</em>}' attribute.
	 * @generated
	 */
	protected Float effort = EFFORT_EDEFAULT;

	protected EstimateImpl() {
		super();
		reassignDefaultValues();
	}

	@Override
	protected EClass eStaticClass() {
		return EstimationPackage.Literals.ESTIMATE;
	}

	/**
	 * @generated
	 */
	public List getParameter() {
		if (parameter == null) {
			parameter = new EObjectContainmentEList.Resolving(
					EstimatingParameter.class, this, EstimationPackage.ESTIMATE__PARAMETER);
		}
		return parameter;
	}

	/**
	 * @generated
	 */
	public Float getEffort() {
		return effort;
	}

	/**
	 * @generated
	 */
	public void setEffort(Float newEffort) {
		Float oldEffort = effort;
		effort = newEffort;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, EstimationPackage.ESTIMATE__EFFORT,
					oldEffort, effort));
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case EstimationPackage.ESTIMATE__PARAMETER:
			return ((InternalEList) getParameter()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case EstimationPackage.ESTIMATE__PARAMETER:
			return getParameter();
		case EstimationPackage.ESTIMATE__EFFORT:
			return getEffort();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case EstimationPackage.ESTIMATE__PARAMETER:
			getParameter().clear();
			getParameter().addAll((Collection) newValue);
			return;
		case EstimationPackage.ESTIMATE__EFFORT:
			setEffort((Float) newValue);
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
		case EstimationPackage.ESTIMATE__PARAMETER:
			getParameter().clear();
			return;
		case EstimationPackage.ESTIMATE__EFFORT:
			setEffort(EFFORT_EDEFAULT);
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
		case EstimationPackage.ESTIMATE__PARAMETER:
			return parameter != null && !parameter.isEmpty();
		case EstimationPackage.ESTIMATE__EFFORT:
			return EFFORT_EDEFAULT == null ? effort != null : !EFFORT_EDEFAULT
					.equals(effort);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (effort: ");
		result.append(effort);
		result.append(')');
		return result.toString();
	}

	private static final long serialVersionUID = 1L;
}
