package com.ibm.rmc.library.xmldef;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Condition Group</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * A group of conditions and nested groups joined by one operator.
 * <!-- end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rmc.library.xmldef.ConditionGroup#getCondition <em>Condition</em>}</li>
 *   <li>{@link com.ibm.rmc.library.xmldef.ConditionGroup#getGroup <em>Group</em>}</li>
 *   <li>{@link com.ibm.rmc.library.xmldef.ConditionGroup#getType <em>Type</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getConditionGroup()
 * @model extendedMetaData="name='ConditionGroup' kind='elementOnly'"
 * @generated
 */
public interface ConditionGroup extends EObject {
	/**
	 * Returns the value of the '<em><b>Condition</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The conditions of the group.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Condition</em>' containment reference list.
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getConditionGroup_Condition()
	 * @model containment="true" extendedMetaData="kind='element' name='condition'"
	 * @generated
	 */
	EList<Condition> getCondition();

	/**
	 * Returns the value of the '<em><b>Group</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The nested groups, joined after the conditions.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Group</em>' containment reference list.
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getConditionGroup_Group()
	 * @model containment="true" extendedMetaData="kind='element' name='group'"
	 * @generated
	 */
	EList<ConditionGroup> getGroup();

	/**
	 * Returns the value of the '<em><b>Type</b></em>' attribute.
	 * The default value is <code>"AND"</code>.
	 * The literals are from the enumeration {@link com.ibm.rmc.library.xmldef.TypeType}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * How the parts are joined: AND (the default) or OR.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Type</em>' attribute.
	 * @see #setType(TypeType)
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getConditionGroup_Type()
	 * @model default="AND" extendedMetaData="kind='attribute' name='type'"
	 * @generated
	 */
	TypeType getType();

	/**
	 * Sets the value of the '{@link com.ibm.rmc.library.xmldef.ConditionGroup#getType <em>Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Type</em>' attribute.
	 * @see #getType()
	 * @generated
	 */
	void setType(TypeType value);
} // ConditionGroup
