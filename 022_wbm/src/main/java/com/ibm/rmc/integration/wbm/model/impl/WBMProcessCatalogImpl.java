package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMCatalogModel;
import com.ibm.rmc.integration.wbm.model.WBMProcess;
import com.ibm.rmc.integration.wbm.model.WBMProcessCatalog;
import com.ibm.rmc.integration.wbm.model.WBMTask;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>WBM Process Catalog</b></em>'. <!-- end-user-doc -->
 * <p>
 * Feature IDs: 6 parent catalog model, 7 wbm process, 8 tasks.
 * </p>
 *
 * @generated
 */
public class WBMProcessCatalogImpl extends WBMCatalogImpl implements WBMProcessCatalog {
	/**
	 * The cached value of the '{@link #getWBMProcess() <em>WBM Process</em>}' containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EList wbmProcess = null;

	/**
	 * The cached value of the '{@link #getTasks() <em>Tasks</em>}' containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EList tasks = null;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMProcessCatalogImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_PROCESS_CATALOG;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMCatalogModel getParentCatalogModel() {
		if (eContainerFeatureID != 6)
			return null;
		return (WBMCatalogModel) eContainer();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetParentCatalogModel(WBMCatalogModel newParentCatalogModel, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newParentCatalogModel, 6, msgs);
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setParentCatalogModel(WBMCatalogModel newParentCatalogModel) {
		if (newParentCatalogModel != eInternalContainer() || (eContainerFeatureID != 6 && newParentCatalogModel != null)) {
			if (EcoreUtil.isAncestor(this, newParentCatalogModel))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newParentCatalogModel != null)
				msgs = ((InternalEObject) newParentCatalogModel).eInverseAdd(this, 7, WBMCatalogModel.class, msgs);
			msgs = basicSetParentCatalogModel(newParentCatalogModel, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newParentCatalogModel, newParentCatalogModel));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public EList getWBMProcess() {
		if (wbmProcess == null) {
			wbmProcess = new EObjectContainmentWithInverseEList(WBMProcess.class, this, 7, 9);
		}
		return wbmProcess;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public EList getTasks() {
		if (tasks == null) {
			tasks = new EObjectContainmentWithInverseEList(WBMTask.class, this, 8, 6);
		}
		return tasks;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 6:
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetParentCatalogModel((WBMCatalogModel) otherEnd, msgs);
		case 7:
			return ((InternalEList) getWBMProcess()).basicAdd(otherEnd, msgs);
		case 8:
			return ((InternalEList) getTasks()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 6:
			return basicSetParentCatalogModel(null, msgs);
		case 7:
			return ((InternalEList) getWBMProcess()).basicRemove(otherEnd, msgs);
		case 8:
			return ((InternalEList) getTasks()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID) {
		case 6:
			return eInternalContainer().eInverseRemove(this, 7, WBMCatalogModel.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 6:
			return getParentCatalogModel();
		case 7:
			return getWBMProcess();
		case 8:
			return getTasks();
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
			setParentCatalogModel((WBMCatalogModel) newValue);
			return;
		case 7:
			getWBMProcess().clear();
			getWBMProcess().addAll((Collection) newValue);
			return;
		case 8:
			getTasks().clear();
			getTasks().addAll((Collection) newValue);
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
			setParentCatalogModel((WBMCatalogModel) null);
			return;
		case 7:
			getWBMProcess().clear();
			return;
		case 8:
			getTasks().clear();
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
			return getParentCatalogModel() != null;
		case 7:
			return wbmProcess != null && !wbmProcess.isEmpty();
		case 8:
			return tasks != null && !tasks.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //WBMProcessCatalogImpl
