/*
 * Implements a decision in the process model that owns one input branch and a list of output
 * branches, both held as containment with no declared opposite. Setting the input branch moves the
 * branch under this decision through the branch's container slot, while the output list handles
 * containment itself. The reflective methods map features 6 and 7 and pass other IDs to
 * WBMProcessElementImpl.
 */
package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMProcessBranch;
import com.ibm.rmc.integration.wbm.model.WBMProcessDecision;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/*
 * Feature IDs: 6 input branch, 7 output branch.
 */
public class WBMProcessDecisionImpl extends WBMProcessElementImpl implements
		WBMProcessDecision {

	protected WBMProcessDecisionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_PROCESS_DECISION;
	}

	protected WBMProcessBranch inputBranch = null;
	public WBMProcessBranch getInputBranch() {
		return inputBranch;
	}
	public NotificationChain basicSetInputBranch(WBMProcessBranch newInputBranch, NotificationChain msgs) {
		WBMProcessBranch oldInputBranch = inputBranch;
		inputBranch = newInputBranch;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldInputBranch, newInputBranch);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}
	/**
	 * EOPPOSITE_FEATURE_BASE - 6 with a null class tells the branch that this decision contains it
	 * under feature 6, the EMF form for containment without an opposite feature. The old branch is
	 * released first, then the new one is added, which takes it out of any previous container.
	 */
	public void setInputBranch(WBMProcessBranch newInputBranch) {
		if (newInputBranch != inputBranch) {
			NotificationChain msgs = null;
			if (inputBranch != null)
				msgs = ((InternalEObject)inputBranch).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			if (newInputBranch != null)
				msgs = ((InternalEObject)newInputBranch).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			msgs = basicSetInputBranch(newInputBranch, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newInputBranch, newInputBranch));
	}

	protected EList/*<WBMProcessBranch>*/ outputBranch = null;
	/**
	 * Created on first access and never reset to null afterwards. Adding a branch makes this
	 * decision its container under feature 7.
	 */
	public EList/*<WBMProcessBranch>*/ getOutputBranch() {
		if (outputBranch == null)
			outputBranch = new EObjectContainmentEList(WBMProcessBranch.class, this, 7);
		return outputBranch;
	}

	/**
	 * Called when a contained branch leaves. For 6 only the field is cleared; for 7, basicRemove
	 * drops the branch without calling back into it.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 6:
				return basicSetInputBranch(null, msgs);
			case 7:
				return ((InternalEList)getOutputBranch()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 6:
				return getInputBranch();
			case 7:
				return getOutputBranch();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 6:
				setInputBranch((WBMProcessBranch)newValue);
				return;
			case 7:
				// Clearing first releases the current branches, so the given collection fully
				// replaces them.
				getOutputBranch().clear();
				getOutputBranch().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 6:
				setInputBranch((WBMProcessBranch)null);
				return;
			case 7:
				getOutputBranch().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 6:
				return inputBranch != null;
			case 7:
				// A created but empty list counts as unset.
				return outputBranch != null && !outputBranch.isEmpty();
		}
		return super.eIsSet(featureID);
	}

}
