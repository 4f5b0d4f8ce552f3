package com.ibm.rmc.reporting.oda.querydef.impl;

import com.ibm.rmc.reporting.oda.querydef.GroupFieldDef;
import com.ibm.rmc.reporting.oda.querydef.QueryDefPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * An implementation of the model object '<em><b>Group Field Def</b></em>': a name and a list of
 * reference names.
 * @generated
 */
public class GroupFieldDefImpl extends EObjectImpl implements GroupFieldDef {

	/**
	 * @generated
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * @generated
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * @generated
	 */
	protected EList references;

	/**
	 * @generated
	 */
	protected GroupFieldDefImpl() {
		super();
	}

	/**
	 * @generated
	 */
	protected EClass eStaticClass() {
		return QueryDefPackage.Literals.GROUP_FIELD_DEF;
	}

	/**
	 * @generated
	 */
	public String getName() {
		return name;
	}

	/**
	 * @generated
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryDefPackage.GROUP_FIELD_DEF__NAME, oldName, name));
	}

	/**
	 * @generated
	 */
	public EList getReferences() {
		if (references == null) {
			references = new EDataTypeUniqueEList(String.class, this, QueryDefPackage.GROUP_FIELD_DEF__REFERENCES);
		}
		return references;
	}

	/**
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case QueryDefPackage.GROUP_FIELD_DEF__NAME:
			return getName();
		case QueryDefPackage.GROUP_FIELD_DEF__REFERENCES:
			return getReferences();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case QueryDefPackage.GROUP_FIELD_DEF__NAME:
			setName((String) newValue);
			return;
		case QueryDefPackage.GROUP_FIELD_DEF__REFERENCES:
			getReferences().clear();
			getReferences().addAll((Collection) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
		case QueryDefPackage.GROUP_FIELD_DEF__NAME:
			setName(NAME_EDEFAULT);
			return;
		case QueryDefPackage.GROUP_FIELD_DEF__REFERENCES:
			getReferences().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case QueryDefPackage.GROUP_FIELD_DEF__NAME:
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		case QueryDefPackage.GROUP_FIELD_DEF__REFERENCES:
			return references != null && !references.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * @generated
	 */
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: "); //$NON-NLS-1$
		result.append(name);
		result.append(", references: "); //$NON-NLS-1$
		result.append(references);
		result.append(')');
		return result.toString();
	}

} // GroupFieldDefImpl
