package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMElement;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>WBM Element</b></em>'. <!-- end-user-doc -->
 * <p>
 * Feature IDs: 0 wbm guid, 1 name, 2 rmc guid, 3 description.
 * </p>
 *
 * @generated
 */
public class WBMElementImpl extends EObjectImpl implements WBMElement {
	/**
	 * The default value of the '{@link #getWbmGuid() <em>Wbm Guid</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected static final String WBM_GUID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getWbmGuid() <em>Wbm Guid</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected String wbmGuid = WBM_GUID_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getRmcGuid() <em>Rmc Guid</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected static final String RMC_GUID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRmcGuid() <em>Rmc Guid</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected String rmcGuid = RMC_GUID_EDEFAULT;

	/**
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMElementImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_ELEMENT;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String getWbmGuid() {
		return wbmGuid;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setWbmGuid(String newWbmGuid) {
		String oldWbmGuid = wbmGuid;
		wbmGuid = newWbmGuid;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldWbmGuid, wbmGuid));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String getName() {
		return name;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String getRmcGuid() {
		return rmcGuid;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setRmcGuid(String newRmcGuid) {
		String oldRmcGuid = rmcGuid;
		rmcGuid = newRmcGuid;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldRmcGuid, rmcGuid));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDescription, description));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getWbmGuid();
		case 1:
			return getName();
		case 2:
			return getRmcGuid();
		case 3:
			return getDescription();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setWbmGuid((String) newValue);
			return;
		case 1:
			setName((String) newValue);
			return;
		case 2:
			setRmcGuid((String) newValue);
			return;
		case 3:
			setDescription((String) newValue);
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
		case 0:
			setWbmGuid(WBM_GUID_EDEFAULT);
			return;
		case 1:
			setName(NAME_EDEFAULT);
			return;
		case 2:
			setRmcGuid(RMC_GUID_EDEFAULT);
			return;
		case 3:
			setDescription(DESCRIPTION_EDEFAULT);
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
		case 0:
			return WBM_GUID_EDEFAULT == null ? wbmGuid != null : !WBM_GUID_EDEFAULT.equals(wbmGuid);
		case 1:
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		case 2:
			return RMC_GUID_EDEFAULT == null ? rmcGuid != null : !RMC_GUID_EDEFAULT.equals(rmcGuid);
		case 3:
			return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (wbmGuid: "); //$NON-NLS-1$
		result.append(wbmGuid);
		result.append(", name: "); //$NON-NLS-1$
		result.append(name);
		result.append(", rmcGuid: "); //$NON-NLS-1$
		result.append(rmcGuid);
		result.append(", description: "); //$NON-NLS-1$
		result.append(description);
		result.append(')');
		return result.toString();
	}

} //WBMElementImpl
