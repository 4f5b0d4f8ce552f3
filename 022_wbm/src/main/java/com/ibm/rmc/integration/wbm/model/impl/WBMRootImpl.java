package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMCatalogModel;
import com.ibm.rmc.integration.wbm.model.WBMDataModel;
import com.ibm.rmc.integration.wbm.model.WBMProcessModel;
import com.ibm.rmc.integration.wbm.model.WBMResourceModel;
import com.ibm.rmc.integration.wbm.model.WBMRoot;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>WBM Root</b></em>'. <!-- end-user-doc -->
 * <p>
 * Feature IDs: 4 resource model, 5 process model, 6 data model, 7 catalog model.
 * </p>
 *
 * @generated
 */
public class WBMRootImpl extends WBMPackageImpl implements WBMRoot {
	/**
	 * The cached value of the '{@link #getResourceModel() <em>Resource Model</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMResourceModel resourceModel = null;

	/**
	 * The cached value of the '{@link #getProcessModel() <em>Process Model</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMProcessModel processModel = null;

	/**
	 * The cached value of the '{@link #getDataModel() <em>Data Model</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMDataModel dataModel = null;

	/**
	 * The cached value of the '{@link #getCatalogModel() <em>Catalog Model</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMCatalogModel catalogModel = null;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMRootImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_ROOT;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMResourceModel getResourceModel() {
		return resourceModel;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetResourceModel(WBMResourceModel newResourceModel, NotificationChain msgs) {
		WBMResourceModel oldResourceModel = resourceModel;
		resourceModel = newResourceModel;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldResourceModel, newResourceModel);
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
	public void setResourceModel(WBMResourceModel newResourceModel) {
		if (newResourceModel != resourceModel) {
			NotificationChain msgs = null;
			if (resourceModel != null)
				msgs = ((InternalEObject) resourceModel).eInverseRemove(this, 5, WBMResourceModel.class, msgs);
			if (newResourceModel != null)
				msgs = ((InternalEObject) newResourceModel).eInverseAdd(this, 5, WBMResourceModel.class, msgs);
			msgs = basicSetResourceModel(newResourceModel, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newResourceModel, newResourceModel));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMProcessModel getProcessModel() {
		return processModel;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetProcessModel(WBMProcessModel newProcessModel, NotificationChain msgs) {
		WBMProcessModel oldProcessModel = processModel;
		processModel = newProcessModel;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldProcessModel, newProcessModel);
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
	public void setProcessModel(WBMProcessModel newProcessModel) {
		if (newProcessModel != processModel) {
			NotificationChain msgs = null;
			if (processModel != null)
				msgs = ((InternalEObject) processModel).eInverseRemove(this, 5, WBMProcessModel.class, msgs);
			if (newProcessModel != null)
				msgs = ((InternalEObject) newProcessModel).eInverseAdd(this, 5, WBMProcessModel.class, msgs);
			msgs = basicSetProcessModel(newProcessModel, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newProcessModel, newProcessModel));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMDataModel getDataModel() {
		return dataModel;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetDataModel(WBMDataModel newDataModel, NotificationChain msgs) {
		WBMDataModel oldDataModel = dataModel;
		dataModel = newDataModel;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldDataModel, newDataModel);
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
	public void setDataModel(WBMDataModel newDataModel) {
		if (newDataModel != dataModel) {
			NotificationChain msgs = null;
			if (dataModel != null)
				msgs = ((InternalEObject) dataModel).eInverseRemove(this, 5, WBMDataModel.class, msgs);
			if (newDataModel != null)
				msgs = ((InternalEObject) newDataModel).eInverseAdd(this, 5, WBMDataModel.class, msgs);
			msgs = basicSetDataModel(newDataModel, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newDataModel, newDataModel));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMCatalogModel getCatalogModel() {
		return catalogModel;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetCatalogModel(WBMCatalogModel newCatalogModel, NotificationChain msgs) {
		WBMCatalogModel oldCatalogModel = catalogModel;
		catalogModel = newCatalogModel;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldCatalogModel, newCatalogModel);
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
	public void setCatalogModel(WBMCatalogModel newCatalogModel) {
		if (newCatalogModel != catalogModel) {
			NotificationChain msgs = null;
			if (catalogModel != null)
				msgs = ((InternalEObject) catalogModel).eInverseRemove(this, 4, WBMCatalogModel.class, msgs);
			if (newCatalogModel != null)
				msgs = ((InternalEObject) newCatalogModel).eInverseAdd(this, 4, WBMCatalogModel.class, msgs);
			msgs = basicSetCatalogModel(newCatalogModel, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newCatalogModel, newCatalogModel));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 4:
			if (resourceModel != null)
				msgs = ((InternalEObject) resourceModel).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			return basicSetResourceModel((WBMResourceModel) otherEnd, msgs);
		case 5:
			if (processModel != null)
				msgs = ((InternalEObject) processModel).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			return basicSetProcessModel((WBMProcessModel) otherEnd, msgs);
		case 6:
			if (dataModel != null)
				msgs = ((InternalEObject) dataModel).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			return basicSetDataModel((WBMDataModel) otherEnd, msgs);
		case 7:
			if (catalogModel != null)
				msgs = ((InternalEObject) catalogModel).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			return basicSetCatalogModel((WBMCatalogModel) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 4:
			return basicSetResourceModel(null, msgs);
		case 5:
			return basicSetProcessModel(null, msgs);
		case 6:
			return basicSetDataModel(null, msgs);
		case 7:
			return basicSetCatalogModel(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 4:
			return getResourceModel();
		case 5:
			return getProcessModel();
		case 6:
			return getDataModel();
		case 7:
			return getCatalogModel();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 4:
			setResourceModel((WBMResourceModel) newValue);
			return;
		case 5:
			setProcessModel((WBMProcessModel) newValue);
			return;
		case 6:
			setDataModel((WBMDataModel) newValue);
			return;
		case 7:
			setCatalogModel((WBMCatalogModel) newValue);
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
		case 4:
			setResourceModel((WBMResourceModel) null);
			return;
		case 5:
			setProcessModel((WBMProcessModel) null);
			return;
		case 6:
			setDataModel((WBMDataModel) null);
			return;
		case 7:
			setCatalogModel((WBMCatalogModel) null);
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
		case 4:
			return resourceModel != null;
		case 5:
			return processModel != null;
		case 6:
			return dataModel != null;
		case 7:
			return catalogModel != null;
		}
		return super.eIsSet(featureID);
	}

} //WBMRootImpl
