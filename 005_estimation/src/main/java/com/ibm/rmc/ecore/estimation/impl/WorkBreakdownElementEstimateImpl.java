/*
 * Stores an estimate for one UMA work breakdown element: a non-contained reference to the element
 * (feature ID 13) and a string path (feature ID 14). Setters send EMF change notifications. The
 * reflective methods dispatch on those two IDs and pass any other ID to EstimateImpl.
 */
package com.ibm.rmc.ecore.estimation.impl;

import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.epf.uma.WorkBreakdownElement;

public class WorkBreakdownElementEstimateImpl extends EstimateImpl implements
		WorkBreakdownElementEstimate {
	private static final long serialVersionUID = 1L;

	protected WorkBreakdownElement element = null;

	/**
	 * The default is null, so an unset path reads as null, and eIsSet counts any non-null path as
	 * set.
	 */
	protected static final String ELEMENT_PATH_EDEFAULT = null;

	protected String elementPath = ELEMENT_PATH_EDEFAULT;

	protected WorkBreakdownElementEstimateImpl() {
		super();
		reassignDefaultValues();
	}

	@Override
	protected EClass eStaticClass() {
		return EstimationPackage.Literals.WORK_BREAKDOWN_ELEMENT_ESTIMATE;
	}

	/**
	 * Lazy proxy resolution as for the task reference: the resolved object replaces the field, and
	 * RESOLVE is sent only when it differs.
	 */
	public WorkBreakdownElement getElement() {
		if (element != null && element.eIsProxy()) {
			InternalEObject oldElement = (InternalEObject) element;
			element = (WorkBreakdownElement) eResolveProxy(oldElement);
			if (element != oldElement && eNotificationRequired()) {
				eNotify(new ENotificationImpl(
						this,
						Notification.RESOLVE,
						13,
						oldElement, element));
			}
		}
		return element;
	}

	public WorkBreakdownElement basicGetElement() {
		return element;
	}

	public void setElement(WorkBreakdownElement newElement) {
		WorkBreakdownElement oldElement = element;
		element = newElement;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(
					this,
					Notification.SET,
					13,
					oldElement, element));
		}
	}

	public String getElementPath() {
		return elementPath;
	}

	/**
	 * No change check: when notification is required, listeners get SET even if the path is
	 * unchanged.
	 */
	public void setElementPath(String newElementPath) {
		String oldElementPath = elementPath;
		elementPath = newElementPath;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(
					this,
					Notification.SET,
					14,
					oldElementPath, elementPath));
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 13:
			if (resolve) {
				return getElement();
			}
			return basicGetElement();
		case 14:
			return getElementPath();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 13:
			setElement((WorkBreakdownElement) newValue);
			return;
		case 14:
			setElementPath((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 13:
			setElement((WorkBreakdownElement) null);
			return;
		case 14:
			// Unsetting writes the null default back, which also sends a SET notification.
			setElementPath(ELEMENT_PATH_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		EStructuralFeature feature = this
				.getFeatureWithOverridenDefaultValue(featureID);
		if (feature != null) {
			return isFeatureWithOverridenDefaultValueSet(feature);
		}

		switch (featureID) {
		case 13:
			return element != null;
		case 14:
			// With the null default this reduces to elementPath != null; the equals branch matters
			// only if the default changes.
			return ELEMENT_PATH_EDEFAULT == null ? elementPath != null : !ELEMENT_PATH_EDEFAULT.equals(elementPath);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		// For a non-proxy the path follows the inherited text: a path of a/b gives "...
		// (elementPath: a/b)", and an unset path prints as null.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (elementPath: ");
		result.append(elementPath);
		result.append(')');
		return result.toString();
	}

}
