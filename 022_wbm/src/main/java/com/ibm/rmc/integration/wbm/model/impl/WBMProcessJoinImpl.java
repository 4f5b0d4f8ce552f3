package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMProcessBranch;
import com.ibm.rmc.integration.wbm.model.WBMProcessJoin;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>WBM Process
 * Join</b></em>'. <!--
 * end-user-doc -->
 * 
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessJoinImpl#getOutputBranch
 * <em>Output Branch</em>}</li>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessJoinImpl#getInputBranches
 * <em>Input Branches</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class WBMProcessJoinImpl extends WBMProcessElementImpl implements
		WBMProcessJoin {
	/**
	 * The cached value of the '{@link #getOutputBranch() <em>Output Branch</em>}'
	 * containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getOutputBranch()
	 * @generated
	 * @ordered
	 */
	protected WBMProcessBranch outputBranch = null;

	/**
	 * The cached value of the '{@link #getInputBranches() <em>Input Branches</em>}'
	 * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getInputBranches()
	 * @generated
	 * @ordered
	 */
	protected EList inputBranches = null;

	protected WBMProcessJoinImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_PROCESS_JOIN;
	}

	public WBMProcessBranch getOutputBranch() {
		return outputBranch;
	}

	public NotificationChain basicSetOutputBranch(
			WBMProcessBranch newOutputBranch, NotificationChain msgs) {
		WBMProcessBranch oldOutputBranch = outputBranch;
		outputBranch = newOutputBranch;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 6, oldOutputBranch, newOutputBranch);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setOutputBranch(WBMProcessBranch newOutputBranch) {
		if (newOutputBranch != outputBranch) {
			NotificationChain msgs = null;
			if (outputBranch != null)
				msgs = ((InternalEObject) outputBranch).eInverseRemove(
						this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			if (newOutputBranch != null)
				msgs = ((InternalEObject) newOutputBranch).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			msgs = basicSetOutputBranch(newOutputBranch, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6,
					newOutputBranch, newOutputBranch));
	}

	public EList getInputBranches() {
		if (inputBranches == null) {
			inputBranches = new EObjectContainmentEList(
					WBMProcessBranch.class, this, 7);
		}
		return inputBranches;
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 6:
			return basicSetOutputBranch(null, msgs);
		case 7:
			return ((InternalEList) getInputBranches()).basicRemove(otherEnd,
					msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 6:
			return getOutputBranch();
		case 7:
			return getInputBranches();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 6:
			setOutputBranch((WBMProcessBranch) newValue);
			return;
		case 7:
			getInputBranches().clear();
			getInputBranches().addAll((Collection) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
		case 6:
			setOutputBranch((WBMProcessBranch) null);
			return;
		case 7:
			getInputBranches().clear();
			return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 6:
			return outputBranch != null;
		case 7:
			return inputBranches != null && !inputBranches.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} // WBMProcessJoinImpl
