package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMProcessBranch;
import com.ibm.rmc.integration.wbm.model.WBMProcessFork;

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
 * Fork</b></em>'. <!--
 * end-user-doc -->
 * 
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessForkImpl#getOuputBranch
 * <em>Ouput Branch</em>}</li>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessForkImpl#getInputBranch
 * <em>Input Branch</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class WBMProcessForkImpl extends WBMProcessElementImpl implements
		WBMProcessFork {
	/**
	 * The cached value of the '{@link #getOuputBranch() <em>Ouput Branch</em>}'
	 * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getOuputBranch()
	 * @generated
	 * @ordered
	 */
	protected EList ouputBranch = null;

	/**
	 * The cached value of the '{@link #getInputBranch() <em>Input Branch</em>}'
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getInputBranch()
	 * @generated
	 * @ordered
	 */
	protected WBMProcessBranch inputBranch = null;

	protected WBMProcessForkImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_PROCESS_FORK;
	}

	public EList getOuputBranch() {
		if (ouputBranch == null) {
			ouputBranch = new EObjectContainmentEList(
					WBMProcessBranch.class, this, 6);
		}
		return ouputBranch;
	}

	public WBMProcessBranch getInputBranch() {
		return inputBranch;
	}

	public NotificationChain basicSetInputBranch(
			WBMProcessBranch newInputBranch, NotificationChain msgs) {
		WBMProcessBranch oldInputBranch = inputBranch;
		inputBranch = newInputBranch;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 7, oldInputBranch, newInputBranch);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setInputBranch(WBMProcessBranch newInputBranch) {
		if (newInputBranch != inputBranch) {
			NotificationChain msgs = null;
			if (inputBranch != null)
				msgs = ((InternalEObject) inputBranch).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			if (newInputBranch != null)
				msgs = ((InternalEObject) newInputBranch).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			msgs = basicSetInputBranch(newInputBranch, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7,
					newInputBranch, newInputBranch));
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 6:
			return ((InternalEList) getOuputBranch()).basicRemove(otherEnd,
					msgs);
		case 7:
			return basicSetInputBranch(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 6:
			return getOuputBranch();
		case 7:
			return getInputBranch();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 6:
			getOuputBranch().clear();
			getOuputBranch().addAll((Collection) newValue);
			return;
		case 7:
			setInputBranch((WBMProcessBranch) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
		case 6:
			getOuputBranch().clear();
			return;
		case 7:
			setInputBranch((WBMProcessBranch) null);
			return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 6:
			return ouputBranch != null && !ouputBranch.isEmpty();
		case 7:
			return inputBranch != null;
		}
		return super.eIsSet(featureID);
	}

} // WBMProcessForkImpl
