package com.ibm.rmc.reporting.oda.querydef.impl;

import com.ibm.rmc.reporting.oda.querydef.GroupFieldDef;
import com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef;
import com.ibm.rmc.reporting.oda.querydef.QueryDefPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * An implementation of the model object '<em><b>Method Content Query Def</b></em>'. The group
 * field def is a containment reference.
 * @generated
 */
public class MethodContentQueryDefImpl extends EObjectImpl implements MethodContentQueryDef {

	/**
	 * @generated
	 */
	protected static final String ELEMENT_GUI_DS_EDEFAULT = null;

	/**
	 * @generated
	 */
	protected String elementGUIDs = ELEMENT_GUI_DS_EDEFAULT;

	/**
	 * @generated
	 */
	protected static final String CONTEXT_TYPE_EDEFAULT = null;

	/**
	 * @generated
	 */
	protected String contextType = CONTEXT_TYPE_EDEFAULT;

	/**
	 * @generated
	 */
	protected static final boolean SUBTYPE_FEATURES_INCLUDED_EDEFAULT = false;

	/**
	 * @generated
	 */
	protected boolean subtypeFeaturesIncluded = SUBTYPE_FEATURES_INCLUDED_EDEFAULT;

	/**
	 * @generated
	 */
	protected EList selectedFeatures;

	/**
	 * @generated
	 */
	protected static final String OCL_EXPRESSION_EDEFAULT = null;

	/**
	 * @generated
	 */
	protected String oCLExpression = OCL_EXPRESSION_EDEFAULT;

	/**
	 * @generated
	 */
	protected GroupFieldDef groupFieldDef;

	/**
	 * @generated
	 */
	protected MethodContentQueryDefImpl() {
		super();
	}

	/**
	 * @generated
	 */
	protected EClass eStaticClass() {
		return QueryDefPackage.Literals.METHOD_CONTENT_QUERY_DEF;
	}

	/**
	 * @generated
	 */
	public String getElementGUIDs() {
		return elementGUIDs;
	}

	/**
	 * @generated
	 */
	public void setElementGUIDs(String newElementGUIDs) {
		String oldElementGUIDs = elementGUIDs;
		elementGUIDs = newElementGUIDs;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryDefPackage.METHOD_CONTENT_QUERY_DEF__ELEMENT_GUI_DS,
					oldElementGUIDs, elementGUIDs));
	}

	/**
	 * @generated
	 */
	public String getContextType() {
		return contextType;
	}

	/**
	 * @generated
	 */
	public void setContextType(String newContextType) {
		String oldContextType = contextType;
		contextType = newContextType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryDefPackage.METHOD_CONTENT_QUERY_DEF__CONTEXT_TYPE,
					oldContextType, contextType));
	}

	/**
	 * @generated
	 */
	public boolean isSubtypeFeaturesIncluded() {
		return subtypeFeaturesIncluded;
	}

	/**
	 * @generated
	 */
	public void setSubtypeFeaturesIncluded(boolean newSubtypeFeaturesIncluded) {
		boolean oldSubtypeFeaturesIncluded = subtypeFeaturesIncluded;
		subtypeFeaturesIncluded = newSubtypeFeaturesIncluded;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					QueryDefPackage.METHOD_CONTENT_QUERY_DEF__SUBTYPE_FEATURES_INCLUDED, oldSubtypeFeaturesIncluded,
					subtypeFeaturesIncluded));
	}

	/**
	 * @generated
	 */
	public EList getSelectedFeatures() {
		if (selectedFeatures == null) {
			selectedFeatures = new EDataTypeUniqueEList(String.class, this,
					QueryDefPackage.METHOD_CONTENT_QUERY_DEF__SELECTED_FEATURES);
		}
		return selectedFeatures;
	}

	/**
	 * @generated
	 */
	public String getOCLExpression() {
		return oCLExpression;
	}

	/**
	 * @generated
	 */
	public void setOCLExpression(String newOCLExpression) {
		String oldOCLExpression = oCLExpression;
		oCLExpression = newOCLExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryDefPackage.METHOD_CONTENT_QUERY_DEF__OCL_EXPRESSION,
					oldOCLExpression, oCLExpression));
	}

	/**
	 * @generated
	 */
	public GroupFieldDef getGroupFieldDef() {
		return groupFieldDef;
	}

	/**
	 * @generated
	 */
	public NotificationChain basicSetGroupFieldDef(GroupFieldDef newGroupFieldDef, NotificationChain msgs) {
		GroupFieldDef oldGroupFieldDef = groupFieldDef;
		groupFieldDef = newGroupFieldDef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					QueryDefPackage.METHOD_CONTENT_QUERY_DEF__GROUP_FIELD_DEF, oldGroupFieldDef, newGroupFieldDef);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * @generated
	 */
	public void setGroupFieldDef(GroupFieldDef newGroupFieldDef) {
		if (newGroupFieldDef != groupFieldDef) {
			NotificationChain msgs = null;
			if (groupFieldDef != null)
				msgs = ((InternalEObject) groupFieldDef).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - QueryDefPackage.METHOD_CONTENT_QUERY_DEF__GROUP_FIELD_DEF, null, msgs);
			if (newGroupFieldDef != null)
				msgs = ((InternalEObject) newGroupFieldDef).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - QueryDefPackage.METHOD_CONTENT_QUERY_DEF__GROUP_FIELD_DEF, null, msgs);
			msgs = basicSetGroupFieldDef(newGroupFieldDef, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryDefPackage.METHOD_CONTENT_QUERY_DEF__GROUP_FIELD_DEF,
					newGroupFieldDef, newGroupFieldDef));
	}

	/**
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__GROUP_FIELD_DEF:
			return basicSetGroupFieldDef(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__ELEMENT_GUI_DS:
			return getElementGUIDs();
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__CONTEXT_TYPE:
			return getContextType();
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__SUBTYPE_FEATURES_INCLUDED:
			return isSubtypeFeaturesIncluded() ? Boolean.TRUE : Boolean.FALSE;
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__SELECTED_FEATURES:
			return getSelectedFeatures();
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__OCL_EXPRESSION:
			return getOCLExpression();
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__GROUP_FIELD_DEF:
			return getGroupFieldDef();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__ELEMENT_GUI_DS:
			setElementGUIDs((String) newValue);
			return;
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__CONTEXT_TYPE:
			setContextType((String) newValue);
			return;
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__SUBTYPE_FEATURES_INCLUDED:
			setSubtypeFeaturesIncluded(((Boolean) newValue).booleanValue());
			return;
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__SELECTED_FEATURES:
			getSelectedFeatures().clear();
			getSelectedFeatures().addAll((Collection) newValue);
			return;
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__OCL_EXPRESSION:
			setOCLExpression((String) newValue);
			return;
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__GROUP_FIELD_DEF:
			setGroupFieldDef((GroupFieldDef) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__ELEMENT_GUI_DS:
			setElementGUIDs(ELEMENT_GUI_DS_EDEFAULT);
			return;
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__CONTEXT_TYPE:
			setContextType(CONTEXT_TYPE_EDEFAULT);
			return;
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__SUBTYPE_FEATURES_INCLUDED:
			setSubtypeFeaturesIncluded(SUBTYPE_FEATURES_INCLUDED_EDEFAULT);
			return;
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__SELECTED_FEATURES:
			getSelectedFeatures().clear();
			return;
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__OCL_EXPRESSION:
			setOCLExpression(OCL_EXPRESSION_EDEFAULT);
			return;
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__GROUP_FIELD_DEF:
			setGroupFieldDef((GroupFieldDef) null);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__ELEMENT_GUI_DS:
			return ELEMENT_GUI_DS_EDEFAULT == null ? elementGUIDs != null : !ELEMENT_GUI_DS_EDEFAULT.equals(elementGUIDs);
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__CONTEXT_TYPE:
			return CONTEXT_TYPE_EDEFAULT == null ? contextType != null : !CONTEXT_TYPE_EDEFAULT.equals(contextType);
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__SUBTYPE_FEATURES_INCLUDED:
			return subtypeFeaturesIncluded != SUBTYPE_FEATURES_INCLUDED_EDEFAULT;
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__SELECTED_FEATURES:
			return selectedFeatures != null && !selectedFeatures.isEmpty();
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__OCL_EXPRESSION:
			return OCL_EXPRESSION_EDEFAULT == null ? oCLExpression != null : !OCL_EXPRESSION_EDEFAULT.equals(oCLExpression);
		case QueryDefPackage.METHOD_CONTENT_QUERY_DEF__GROUP_FIELD_DEF:
			return groupFieldDef != null;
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
		result.append(" (elementGUIDs: "); //$NON-NLS-1$
		result.append(elementGUIDs);
		result.append(", contextType: "); //$NON-NLS-1$
		result.append(contextType);
		result.append(", subtypeFeaturesIncluded: "); //$NON-NLS-1$
		result.append(subtypeFeaturesIncluded);
		result.append(", selectedFeatures: "); //$NON-NLS-1$
		result.append(selectedFeatures);
		result.append(", oCLExpression: "); //$NON-NLS-1$
		result.append(oCLExpression);
		result.append(')');
		return result.toString();
	}

} // MethodContentQueryDefImpl
