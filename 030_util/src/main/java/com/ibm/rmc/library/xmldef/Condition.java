package com.ibm.rmc.library.xmldef;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Condition</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * One test of a query: name, operator and value.
 * <!-- end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rmc.library.xmldef.Condition#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.rmc.library.xmldef.Condition#getOperator <em>Operator</em>}</li>
 *   <li>{@link com.ibm.rmc.library.xmldef.Condition#getValue <em>Value</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getCondition()
 * @model extendedMetaData="name='Condition' kind='empty'"
 * @generated
 */
public interface Condition extends EObject {
	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * The default value is <code>"tag"</code>.
	 * The literals are from the enumeration {@link com.ibm.rmc.library.xmldef.NameType}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * What the condition tests: the element's plug-in, one of its tags or its type.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(NameType)
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getCondition_Name()
	 * @model default="tag" extendedMetaData="kind='attribute' name='name'"
	 * @generated
	 */
	NameType getName();

	/**
	 * Sets the value of the '{@link com.ibm.rmc.library.xmldef.Condition#getName <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(NameType value);

	/**
	 * Returns the value of the '<em><b>Operator</b></em>' attribute.
	 * The default value is <code>"is"</code>.
	 * The literals are from the enumeration {@link com.ibm.rmc.library.xmldef.OperatorType}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * Whether the test is kept (is) or negated (not).
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Operator</em>' attribute.
	 * @see #setOperator(OperatorType)
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getCondition_Operator()
	 * @model default="is" extendedMetaData="kind='attribute' name='operator'"
	 * @generated
	 */
	OperatorType getOperator();

	/**
	 * Sets the value of the '{@link com.ibm.rmc.library.xmldef.Condition#getOperator <em>Operator</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Operator</em>' attribute.
	 * @see #getOperator()
	 * @generated
	 */
	void setOperator(OperatorType value);

	/**
	 * Returns the value of the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The plug-in (GUID or /name pattern/), the tag text or the type name the condition tests.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Value</em>' attribute.
	 * @see #setValue(String)
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getCondition_Value()
	 * @model dataType="org.eclipse.emf.ecore.xml.type.String" extendedMetaData="kind='attribute' name='value'"
	 * @generated
	 */
	String getValue();

	/**
	 * Sets the value of the '{@link com.ibm.rmc.library.xmldef.Condition#getValue <em>Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Value</em>' attribute.
	 * @see #getValue()
	 * @generated
	 */
	void setValue(String value);
} // Condition
