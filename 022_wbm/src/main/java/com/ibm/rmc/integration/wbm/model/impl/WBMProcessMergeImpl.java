package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMProcessBranch;
import com.ibm.rmc.integration.wbm.model.WBMProcessMerge;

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
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>WBM Process Merge</b></em>'. <!-- end-user-doc -->
 * <p>
 * Feature IDs: 6 input branch, 7 output branch.
 * </p>
 *
 * @generated
 */
public class WBMProcessMergeImpl extends WBMProcessElementImpl implements WBMProcessMerge {
	/**
	 * The cached value of the '{@link #getInputBranch() <em>Input Branch</em>}' containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EList inputBranch = null;

	/**
	 * The cached value of the '{@link #getOutputBranch() <em>Output Branch</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMProcessBranch outputBranch = null;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMProcessMergeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_PROCESS_MERGE;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public EList getInputBranch() {
		if (inputBranch == null) {
			inputBranch = new EObjectContainmentEList(WBMProcessBranch.class, this, 6);
		}
		return inputBranch;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMProcessBranch getOutputBranch() {
		return outputBranch;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetOutputBranch(WBMProcessBranch newOutputBranch, NotificationChain msgs) {
		WBMProcessBranch oldOutputBranch = outputBranch;
		outputBranch = newOutputBranch;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldOutputBranch, newOutputBranch);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setOutputBranch(WBMProcessBranch newOutputBranch) {
		if (newOutputBranch != outputBranch) {
			NotificationChain msgs = null;
			if (outputBranch != null)
				msgs = ((InternalEObject) outputBranch).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			if (newOutputBranch != null)
				msgs = ((InternalEObject) newOutputBranch).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			msgs = basicSetOutputBranch(newOutputBranch, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newOutputBranch, newOutputBranch));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 6:
			return ((InternalEList) getInputBranch()).basicRemove(otherEnd, msgs);
		case 7:
			return basicSetOutputBranch(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 6:
			return getInputBranch();
		case 7:
			return getOutputBranch();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 6:
			getInputBranch().clear();
			getInputBranch().addAll((Collection) newValue);
			return;
		case 7:
			setOutputBranch((WBMProcessBranch) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
		case 6:
			getInputBranch().clear();
			return;
		case 7:
			setOutputBranch((WBMProcessBranch) null);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 6:
			return inputBranch != null && !inputBranch.isEmpty();
		case 7:
			return outputBranch != null;
		}
		return super.eIsSet(featureID);
	}

} //WBMProcessMergeImpl
