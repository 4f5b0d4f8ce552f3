package com.ibm.rmc.ecore.estimation.impl;

import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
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
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.epf.uma.impl.ContentElementImpl;

/**
 * An estimating model: ContentElement's features 0 to 19, then the contained parameters (20, from
 * EstimatingParameterOwner), the valid metrics (21) and the default metric (22).
 */
public class EstimatingModelImpl extends ContentElementImpl implements
		EstimatingModel {

	/**
	 * The cached value of the '{@link #getParameter() <em>Parameter</em>}' containment reference list.
	 * @generated
	 */
	protected EList parameter = null;

	/**
	 * The cached value of the '{@link #getValidMetric() <em>Valid Metric</em>}' reference list.
	 * @generated
	 */
	protected EList validMetric = null;

	/**
	 * The cached value of the '{@link #getDefaultMetric() <em>Default Metric</em>}' reference.
	 * @generated
	 */
	protected EstimatingMetric defaultMetric = null;

	protected EstimatingModelImpl() {
		super();
		reassignDefaultValues();
	}

	@Override
	protected EClass eStaticClass() {
		return EstimationPackage.Literals.ESTIMATING_MODEL;
	}

	/**
	 * @generated
	 */
	public List getParameter() {
		if (parameter == null) {
			parameter = new EObjectContainmentEList.Resolving(
					EstimatingParameter.class, this, EstimationPackage.ESTIMATING_MODEL__PARAMETER);
		}
		return parameter;
	}

	/**
	 * @generated
	 */
	public List getValidMetric() {
		if (validMetric == null) {
			validMetric = new EObjectResolvingEList(EstimatingMetric.class,
					this, EstimationPackage.ESTIMATING_MODEL__VALID_METRIC);
		}
		return validMetric;
	}

	/**
	 * @generated
	 */
	public EstimatingMetric getDefaultMetric() {
		if (defaultMetric != null && defaultMetric.eIsProxy()) {
			InternalEObject oldDefaultMetric = (InternalEObject) defaultMetric;
			defaultMetric = (EstimatingMetric) eResolveProxy(oldDefaultMetric);
			if (defaultMetric != oldDefaultMetric) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							EstimationPackage.ESTIMATING_MODEL__DEFAULT_METRIC, oldDefaultMetric, defaultMetric));
			}
		}
		return defaultMetric;
	}

	/**
	 * @generated
	 */
	public EstimatingMetric basicGetDefaultMetric() {
		return defaultMetric;
	}

	/**
	 * @generated
	 */
	public void setDefaultMetric(EstimatingMetric newDefaultMetric) {
		EstimatingMetric oldDefaultMetric = defaultMetric;
		defaultMetric = newDefaultMetric;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, EstimationPackage.ESTIMATING_MODEL__DEFAULT_METRIC,
					oldDefaultMetric, defaultMetric));
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case EstimationPackage.ESTIMATING_MODEL__PARAMETER:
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
		case EstimationPackage.ESTIMATING_MODEL__PARAMETER:
			return getParameter();
		case EstimationPackage.ESTIMATING_MODEL__VALID_METRIC:
			return getValidMetric();
		case EstimationPackage.ESTIMATING_MODEL__DEFAULT_METRIC:
			if (resolve)
				return getDefaultMetric();
			return basicGetDefaultMetric();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case EstimationPackage.ESTIMATING_MODEL__PARAMETER:
			getParameter().clear();
			getParameter().addAll((Collection) newValue);
			return;
		case EstimationPackage.ESTIMATING_MODEL__VALID_METRIC:
			getValidMetric().clear();
			getValidMetric().addAll((Collection) newValue);
			return;
		case EstimationPackage.ESTIMATING_MODEL__DEFAULT_METRIC:
			setDefaultMetric((EstimatingMetric) newValue);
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
		case EstimationPackage.ESTIMATING_MODEL__PARAMETER:
			getParameter().clear();
			return;
		case EstimationPackage.ESTIMATING_MODEL__VALID_METRIC:
			getValidMetric().clear();
			return;
		case EstimationPackage.ESTIMATING_MODEL__DEFAULT_METRIC:
			setDefaultMetric((EstimatingMetric) null);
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
		case EstimationPackage.ESTIMATING_MODEL__PARAMETER:
			return parameter != null && !parameter.isEmpty();
		case EstimationPackage.ESTIMATING_MODEL__VALID_METRIC:
			return validMetric != null && !validMetric.isEmpty();
		case EstimationPackage.ESTIMATING_MODEL__DEFAULT_METRIC:
			return defaultMetric != null;
		}
		return super.eIsSet(featureID);
	}

	private static final long serialVersionUID = 1L;
}
