package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMCatalogModel;
import com.ibm.rmc.integration.wbm.model.WBMDataCatalog;
import com.ibm.rmc.integration.wbm.model.WBMProcessCatalog;
import com.ibm.rmc.integration.wbm.model.WBMResourceCatalog;
import com.ibm.rmc.integration.wbm.model.WBMRoot;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>WBM Catalog Model</b></em>'. <!-- end-user-doc -->
 * <p>
 * Feature IDs: 4 wbm root, 5 default resource catalog, 6 default data catalog, 7 default process catalog.
 * </p>
 *
 * @generated
 */
public class WBMCatalogModelImpl extends WBMModelImpl implements WBMCatalogModel {
	/**
	 * The cached value of the '{@link #getDefaultResourceCatalog() <em>Default Resource Catalog</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMResourceCatalog defaultResourceCatalog = null;

	/**
	 * The cached value of the '{@link #getDefaultDataCatalog() <em>Default Data Catalog</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMDataCatalog defaultDataCatalog = null;

	/**
	 * The cached value of the '{@link #getDefaultProcessCatalog() <em>Default Process Catalog</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMProcessCatalog defaultProcessCatalog = null;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMCatalogModelImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_CATALOG_MODEL;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMRoot getWBMRoot() {
		if (eContainerFeatureID != 4)
			return null;
		return (WBMRoot) eContainer();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetWBMRoot(WBMRoot newWBMRoot, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newWBMRoot, 4, msgs);
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setWBMRoot(WBMRoot newWBMRoot) {
		if (newWBMRoot != eInternalContainer() || (eContainerFeatureID != 4 && newWBMRoot != null)) {
			if (EcoreUtil.isAncestor(this, newWBMRoot))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newWBMRoot != null)
				msgs = ((InternalEObject) newWBMRoot).eInverseAdd(this, 7, WBMRoot.class, msgs);
			msgs = basicSetWBMRoot(newWBMRoot, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newWBMRoot, newWBMRoot));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMResourceCatalog getDefaultResourceCatalog() {
		return defaultResourceCatalog;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetDefaultResourceCatalog(WBMResourceCatalog newDefaultResourceCatalog, NotificationChain msgs) {
		WBMResourceCatalog oldDefaultResourceCatalog = defaultResourceCatalog;
		defaultResourceCatalog = newDefaultResourceCatalog;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldDefaultResourceCatalog, newDefaultResourceCatalog);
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
	public void setDefaultResourceCatalog(WBMResourceCatalog newDefaultResourceCatalog) {
		if (newDefaultResourceCatalog != defaultResourceCatalog) {
			NotificationChain msgs = null;
			if (defaultResourceCatalog != null)
				msgs = ((InternalEObject) defaultResourceCatalog).eInverseRemove(this, 6, WBMResourceCatalog.class, msgs);
			if (newDefaultResourceCatalog != null)
				msgs = ((InternalEObject) newDefaultResourceCatalog).eInverseAdd(this, 6, WBMResourceCatalog.class, msgs);
			msgs = basicSetDefaultResourceCatalog(newDefaultResourceCatalog, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newDefaultResourceCatalog, newDefaultResourceCatalog));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMDataCatalog getDefaultDataCatalog() {
		return defaultDataCatalog;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetDefaultDataCatalog(WBMDataCatalog newDefaultDataCatalog, NotificationChain msgs) {
		WBMDataCatalog oldDefaultDataCatalog = defaultDataCatalog;
		defaultDataCatalog = newDefaultDataCatalog;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldDefaultDataCatalog, newDefaultDataCatalog);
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
	public void setDefaultDataCatalog(WBMDataCatalog newDefaultDataCatalog) {
		if (newDefaultDataCatalog != defaultDataCatalog) {
			NotificationChain msgs = null;
			if (defaultDataCatalog != null)
				msgs = ((InternalEObject) defaultDataCatalog).eInverseRemove(this, 6, WBMDataCatalog.class, msgs);
			if (newDefaultDataCatalog != null)
				msgs = ((InternalEObject) newDefaultDataCatalog).eInverseAdd(this, 6, WBMDataCatalog.class, msgs);
			msgs = basicSetDefaultDataCatalog(newDefaultDataCatalog, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newDefaultDataCatalog, newDefaultDataCatalog));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMProcessCatalog getDefaultProcessCatalog() {
		return defaultProcessCatalog;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetDefaultProcessCatalog(WBMProcessCatalog newDefaultProcessCatalog, NotificationChain msgs) {
		WBMProcessCatalog oldDefaultProcessCatalog = defaultProcessCatalog;
		defaultProcessCatalog = newDefaultProcessCatalog;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldDefaultProcessCatalog, newDefaultProcessCatalog);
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
	public void setDefaultProcessCatalog(WBMProcessCatalog newDefaultProcessCatalog) {
		if (newDefaultProcessCatalog != defaultProcessCatalog) {
			NotificationChain msgs = null;
			if (defaultProcessCatalog != null)
				msgs = ((InternalEObject) defaultProcessCatalog).eInverseRemove(this, 6, WBMProcessCatalog.class, msgs);
			if (newDefaultProcessCatalog != null)
				msgs = ((InternalEObject) newDefaultProcessCatalog).eInverseAdd(this, 6, WBMProcessCatalog.class, msgs);
			msgs = basicSetDefaultProcessCatalog(newDefaultProcessCatalog, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newDefaultProcessCatalog, newDefaultProcessCatalog));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 4:
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetWBMRoot((WBMRoot) otherEnd, msgs);
		case 5:
			if (defaultResourceCatalog != null)
				msgs = ((InternalEObject) defaultResourceCatalog).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			return basicSetDefaultResourceCatalog((WBMResourceCatalog) otherEnd, msgs);
		case 6:
			if (defaultDataCatalog != null)
				msgs = ((InternalEObject) defaultDataCatalog).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			return basicSetDefaultDataCatalog((WBMDataCatalog) otherEnd, msgs);
		case 7:
			if (defaultProcessCatalog != null)
				msgs = ((InternalEObject) defaultProcessCatalog).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			return basicSetDefaultProcessCatalog((WBMProcessCatalog) otherEnd, msgs);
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
			return basicSetWBMRoot(null, msgs);
		case 5:
			return basicSetDefaultResourceCatalog(null, msgs);
		case 6:
			return basicSetDefaultDataCatalog(null, msgs);
		case 7:
			return basicSetDefaultProcessCatalog(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID) {
		case 4:
			return eInternalContainer().eInverseRemove(this, 7, WBMRoot.class, msgs);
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
			return getWBMRoot();
		case 5:
			return getDefaultResourceCatalog();
		case 6:
			return getDefaultDataCatalog();
		case 7:
			return getDefaultProcessCatalog();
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
			setWBMRoot((WBMRoot) newValue);
			return;
		case 5:
			setDefaultResourceCatalog((WBMResourceCatalog) newValue);
			return;
		case 6:
			setDefaultDataCatalog((WBMDataCatalog) newValue);
			return;
		case 7:
			setDefaultProcessCatalog((WBMProcessCatalog) newValue);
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
			setWBMRoot((WBMRoot) null);
			return;
		case 5:
			setDefaultResourceCatalog((WBMResourceCatalog) null);
			return;
		case 6:
			setDefaultDataCatalog((WBMDataCatalog) null);
			return;
		case 7:
			setDefaultProcessCatalog((WBMProcessCatalog) null);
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
			return getWBMRoot() != null;
		case 5:
			return defaultResourceCatalog != null;
		case 6:
			return defaultDataCatalog != null;
		case 7:
			return defaultProcessCatalog != null;
		}
		return super.eIsSet(featureID);
	}

} //WBMCatalogModelImpl
