package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMCatalogModel;
import com.ibm.rmc.integration.wbm.model.WBMResourceCatalog;
import com.ibm.rmc.integration.wbm.model.WBMRole;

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
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>WBM Resource Catalog</b></em>'. <!-- end-user-doc -->
 * <p>
 * Feature IDs: 6 parent catalog model, 7 roles.
 * </p>
 *
 * @generated
 */
public class WBMResourceCatalogImpl extends WBMCatalogImpl implements WBMResourceCatalog {
	/**
	 * The cached value of the '{@link #getRoles() <em>Roles</em>}' containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EList roles = null;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMResourceCatalogImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_RESOURCE_CATALOG;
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
				msgs = ((InternalEObject) newParentCatalogModel).eInverseAdd(this, 5, WBMCatalogModel.class, msgs);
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
	public EList getRoles() {
		if (roles == null) {
			roles = new EObjectContainmentWithInverseEList(WBMRole.class, this, 7, 4);
		}
		return roles;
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
			return ((InternalEList) getRoles()).basicAdd(otherEnd, msgs);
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
			return ((InternalEList) getRoles()).basicRemove(otherEnd, msgs);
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
			return eInternalContainer().eInverseRemove(this, 5, WBMCatalogModel.class, msgs);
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
			return getRoles();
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
			getRoles().clear();
			getRoles().addAll((Collection) newValue);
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
			getRoles().clear();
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
			return roles != null && !roles.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //WBMResourceCatalogImpl
