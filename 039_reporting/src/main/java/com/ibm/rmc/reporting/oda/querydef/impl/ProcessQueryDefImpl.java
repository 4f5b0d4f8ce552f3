package com.ibm.rmc.reporting.oda.querydef.impl;

import com.ibm.rmc.reporting.oda.querydef.ProcessQueryDef;
import com.ibm.rmc.reporting.oda.querydef.QueryDefPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * An implementation of the model object '<em><b>Process Query Def</b></em>'.
 * @generated
 */
public class ProcessQueryDefImpl extends EObjectImpl implements ProcessQueryDef {

	/**
	 * @generated
	 */
	protected static final String PROCESS_GUID_EDEFAULT = null;

	/**
	 * @generated
	 */
	protected String processGUID = PROCESS_GUID_EDEFAULT;

	/**
	 * @generated
	 */
	protected static final String PROCESS_DISPLAY_NAME_EDEFAULT = null;

	/**
	 * @generated
	 */
	protected String processDisplayName = PROCESS_DISPLAY_NAME_EDEFAULT;

	/**
	 * @generated
	 */
	protected static final String BREAKDOWN_STRUCTURE_TYPE_EDEFAULT = null;

	/**
	 * @generated
	 */
	protected String breakdownStructureType = BREAKDOWN_STRUCTURE_TYPE_EDEFAULT;

	/**
	 * @generated
	 */
	protected EList selectedColumns;

	/**
	 * @generated
	 */
	protected static final boolean ROLLED_UP_EDEFAULT = false;

	/**
	 * @generated
	 */
	protected boolean rolledUP = ROLLED_UP_EDEFAULT;

	/**
	 * @generated
	 */
	protected ProcessQueryDefImpl() {
		super();
	}

	/**
	 * @generated
	 */
	protected EClass eStaticClass() {
		return QueryDefPackage.Literals.PROCESS_QUERY_DEF;
	}

	/**
	 * @generated
	 */
	public String getProcessGUID() {
		return processGUID;
	}

	/**
	 * @generated
	 */
	public void setProcessGUID(String newProcessGUID) {
		String oldProcessGUID = processGUID;
		processGUID = newProcessGUID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryDefPackage.PROCESS_QUERY_DEF__PROCESS_GUID,
					oldProcessGUID, processGUID));
	}

	/**
	 * @generated
	 */
	public String getProcessDisplayName() {
		return processDisplayName;
	}

	/**
	 * @generated
	 */
	public void setProcessDisplayName(String newProcessDisplayName) {
		String oldProcessDisplayName = processDisplayName;
		processDisplayName = newProcessDisplayName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryDefPackage.PROCESS_QUERY_DEF__PROCESS_DISPLAY_NAME,
					oldProcessDisplayName, processDisplayName));
	}

	/**
	 * @generated
	 */
	public String getBreakdownStructureType() {
		return breakdownStructureType;
	}

	/**
	 * @generated
	 */
	public void setBreakdownStructureType(String newBreakdownStructureType) {
		String oldBreakdownStructureType = breakdownStructureType;
		breakdownStructureType = newBreakdownStructureType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryDefPackage.PROCESS_QUERY_DEF__BREAKDOWN_STRUCTURE_TYPE,
					oldBreakdownStructureType, breakdownStructureType));
	}

	/**
	 * @generated
	 */
	public EList getSelectedColumns() {
		if (selectedColumns == null) {
			selectedColumns = new EDataTypeUniqueEList(String.class, this, QueryDefPackage.PROCESS_QUERY_DEF__SELECTED_COLUMNS);
		}
		return selectedColumns;
	}

	/**
	 * @generated
	 */
	public boolean isRolledUP() {
		return rolledUP;
	}

	/**
	 * @generated
	 */
	public void setRolledUP(boolean newRolledUP) {
		boolean oldRolledUP = rolledUP;
		rolledUP = newRolledUP;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryDefPackage.PROCESS_QUERY_DEF__ROLLED_UP, oldRolledUP,
					rolledUP));
	}

	/**
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case QueryDefPackage.PROCESS_QUERY_DEF__PROCESS_GUID:
			return getProcessGUID();
		case QueryDefPackage.PROCESS_QUERY_DEF__PROCESS_DISPLAY_NAME:
			return getProcessDisplayName();
		case QueryDefPackage.PROCESS_QUERY_DEF__BREAKDOWN_STRUCTURE_TYPE:
			return getBreakdownStructureType();
		case QueryDefPackage.PROCESS_QUERY_DEF__SELECTED_COLUMNS:
			return getSelectedColumns();
		case QueryDefPackage.PROCESS_QUERY_DEF__ROLLED_UP:
			return isRolledUP() ? Boolean.TRUE : Boolean.FALSE;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case QueryDefPackage.PROCESS_QUERY_DEF__PROCESS_GUID:
			setProcessGUID((String) newValue);
			return;
		case QueryDefPackage.PROCESS_QUERY_DEF__PROCESS_DISPLAY_NAME:
			setProcessDisplayName((String) newValue);
			return;
		case QueryDefPackage.PROCESS_QUERY_DEF__BREAKDOWN_STRUCTURE_TYPE:
			setBreakdownStructureType((String) newValue);
			return;
		case QueryDefPackage.PROCESS_QUERY_DEF__SELECTED_COLUMNS:
			getSelectedColumns().clear();
			getSelectedColumns().addAll((Collection) newValue);
			return;
		case QueryDefPackage.PROCESS_QUERY_DEF__ROLLED_UP:
			setRolledUP(((Boolean) newValue).booleanValue());
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
		case QueryDefPackage.PROCESS_QUERY_DEF__PROCESS_GUID:
			setProcessGUID(PROCESS_GUID_EDEFAULT);
			return;
		case QueryDefPackage.PROCESS_QUERY_DEF__PROCESS_DISPLAY_NAME:
			setProcessDisplayName(PROCESS_DISPLAY_NAME_EDEFAULT);
			return;
		case QueryDefPackage.PROCESS_QUERY_DEF__BREAKDOWN_STRUCTURE_TYPE:
			setBreakdownStructureType(BREAKDOWN_STRUCTURE_TYPE_EDEFAULT);
			return;
		case QueryDefPackage.PROCESS_QUERY_DEF__SELECTED_COLUMNS:
			getSelectedColumns().clear();
			return;
		case QueryDefPackage.PROCESS_QUERY_DEF__ROLLED_UP:
			setRolledUP(ROLLED_UP_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case QueryDefPackage.PROCESS_QUERY_DEF__PROCESS_GUID:
			return PROCESS_GUID_EDEFAULT == null ? processGUID != null : !PROCESS_GUID_EDEFAULT.equals(processGUID);
		case QueryDefPackage.PROCESS_QUERY_DEF__PROCESS_DISPLAY_NAME:
			return PROCESS_DISPLAY_NAME_EDEFAULT == null ? processDisplayName != null
					: !PROCESS_DISPLAY_NAME_EDEFAULT.equals(processDisplayName);
		case QueryDefPackage.PROCESS_QUERY_DEF__BREAKDOWN_STRUCTURE_TYPE:
			return BREAKDOWN_STRUCTURE_TYPE_EDEFAULT == null ? breakdownStructureType != null
					: !BREAKDOWN_STRUCTURE_TYPE_EDEFAULT.equals(breakdownStructureType);
		case QueryDefPackage.PROCESS_QUERY_DEF__SELECTED_COLUMNS:
			return selectedColumns != null && !selectedColumns.isEmpty();
		case QueryDefPackage.PROCESS_QUERY_DEF__ROLLED_UP:
			return rolledUP != ROLLED_UP_EDEFAULT;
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
		result.append(" (processGUID: "); //$NON-NLS-1$
		result.append(processGUID);
		result.append(", processDisplayName: "); //$NON-NLS-1$
		result.append(processDisplayName);
		result.append(", breakdownStructureType: "); //$NON-NLS-1$
		result.append(breakdownStructureType);
		result.append(", selectedColumns: "); //$NON-NLS-1$
		result.append(selectedColumns);
		result.append(", rolledUP: "); //$NON-NLS-1$
		result.append(rolledUP);
		result.append(')');
		return result.toString();
	}

} // ProcessQueryDefImpl
