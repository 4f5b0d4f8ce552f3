/*
 * Gives each process element two lists of WBMProcessConnection: outputs (feature 4) and inputs
 * (feature 5), each the inverse of a reference on the connection. Adding a connection to the
 * output list sets that connection's output process element (11) to this element, and the input
 * list pairs with its input process element (7) in the same way. Both lists resolve proxies on
 * access. The reflective methods handle 4 and 5 and defer other IDs to WBMElementImpl.
 */
package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMProcessConnection;
import com.ibm.rmc.integration.wbm.model.WBMProcessElement;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/*
 * Feature IDs: 4 output connection points, 5 input connection points.
 * Opposite features on WBMProcessConnection: 7 input process element, 11 output process element.
 */
public class WBMProcessElementImpl extends WBMElementImpl implements
		WBMProcessElement {

	protected WBMProcessElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_PROCESS_ELEMENT;
	}

	protected EList/*<WBMProcessConnection>*/ ouputConnectionPoints = null;
	/**
	 * Lazily created. The last argument, 11, is the connection feature that the list updates
	 * whenever a connection is added or removed.
	 */
	public EList/*<WBMProcessConnection>*/ getOuputConnectionPoints() {
		if (ouputConnectionPoints == null)
			ouputConnectionPoints = new EObjectWithInverseResolvingEList(WBMProcessConnection.class, this, 4, 11);
		return ouputConnectionPoints;
	}

	protected EList/*<WBMProcessConnection>*/ inputConnectionPoints = null;
	public EList/*<WBMProcessConnection>*/ getInputConnectionPoints() {
		if (inputConnectionPoints == null)
			inputConnectionPoints = new EObjectWithInverseResolvingEList(WBMProcessConnection.class, this, 5, 7);
		return inputConnectionPoints;
	}

	/**
	 * Called from the connection's setters while they change their side. basicAdd inserts without
	 * calling back, which would otherwise loop between the two ends.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				return ((InternalEList)getOuputConnectionPoints()).basicAdd(otherEnd, msgs);
			case 5:
				return ((InternalEList)getInputConnectionPoints()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				return ((InternalEList)getOuputConnectionPoints()).basicRemove(otherEnd, msgs);
			case 5:
				return ((InternalEList)getInputConnectionPoints()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 4:
				return getOuputConnectionPoints();
			case 5:
				return getInputConnectionPoints();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 4:
				// Clearing sets each removed connection's matching reference to null before the
				// new connections are added and pointed at this element.
				getOuputConnectionPoints().clear();
				getOuputConnectionPoints().addAll((Collection)newValue);
				return;
			case 5:
				getInputConnectionPoints().clear();
				getInputConnectionPoints().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 4:
				getOuputConnectionPoints().clear();
				return;
			case 5:
				getInputConnectionPoints().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 4:
				// A created but empty list counts as unset.
				return ouputConnectionPoints != null && !ouputConnectionPoints.isEmpty();
			case 5:
				return inputConnectionPoints != null && !inputConnectionPoints.isEmpty();
		}
		return super.eIsSet(featureID);
	}

}
