package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMResourceCatalog;
import com.ibm.rmc.integration.wbm.model.WBMResourceModel;
import com.ibm.rmc.integration.wbm.model.WBMRoot;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>WBM Resource Model</b></em>'. <!-- end-user-doc -->
 * <p>
 * Feature IDs: 4 default resource catalog, 5 wbm root.
 * </p>
 *
 * @generated
 */
public class WBMResourceModelImpl extends WBMModelImpl implements WBMResourceModel {
	/**
	 * The cached value of the '{@link #getDefaultResourceCatalog() <em>Default Resource Catalog</em>}' reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMResourceCatalog defaultResourceCatalog = null;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMResourceModelImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_RESOURCE_MODEL;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMResourceCatalog getDefaultResourceCatalog() {
		if (defaultResourceCatalog != null && defaultResourceCatalog.eIsProxy()) {
			InternalEObject oldDefaultResourceCatalog = (InternalEObject) defaultResourceCatalog;
			defaultResourceCatalog = (WBMResourceCatalog) eResolveProxy(oldDefaultResourceCatalog);
			if (defaultResourceCatalog != oldDefaultResourceCatalog) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldDefaultResourceCatalog, defaultResourceCatalog));
			}
		}
		return defaultResourceCatalog;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMResourceCatalog basicGetDefaultResourceCatalog() {
		return defaultResourceCatalog;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setDefaultResourceCatalog(WBMResourceCatalog newDefaultResourceCatalog) {
		WBMResourceCatalog oldDefaultResourceCatalog = defaultResourceCatalog;
		defaultResourceCatalog = newDefaultResourceCatalog;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldDefaultResourceCatalog, defaultResourceCatalog));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMRoot getWBMRoot() {
		if (eContainerFeatureID != 5)
			return null;
		return (WBMRoot) eContainer();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetWBMRoot(WBMRoot newWBMRoot, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newWBMRoot, 5, msgs);
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setWBMRoot(WBMRoot newWBMRoot) {
		if (newWBMRoot != eInternalContainer() || (eContainerFeatureID != 5 && newWBMRoot != null)) {
			if (EcoreUtil.isAncestor(this, newWBMRoot))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newWBMRoot != null)
				msgs = ((InternalEObject) newWBMRoot).eInverseAdd(this, 4, WBMRoot.class, msgs);
			msgs = basicSetWBMRoot(newWBMRoot, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newWBMRoot, newWBMRoot));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 5:
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetWBMRoot((WBMRoot) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 5:
			return basicSetWBMRoot(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID) {
		case 5:
			return eInternalContainer().eInverseRemove(this, 4, WBMRoot.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 4:
			if (resolve)
				return getDefaultResourceCatalog();
			return basicGetDefaultResourceCatalog();
		case 5:
			return getWBMRoot();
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
			setDefaultResourceCatalog((WBMResourceCatalog) newValue);
			return;
		case 5:
			setWBMRoot((WBMRoot) newValue);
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
			setDefaultResourceCatalog((WBMResourceCatalog) null);
			return;
		case 5:
			setWBMRoot((WBMRoot) null);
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
			return defaultResourceCatalog != null;
		case 5:
			return getWBMRoot() != null;
		}
		return super.eIsSet(featureID);
	}

} //WBMResourceModelImpl
