package com.ibm.rmc.library.xmldef;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Query</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * A query over method elements.
 * <!-- end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rmc.library.xmldef.Query#getWhere <em>Where</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getQuery()
 * @model extendedMetaData="name='Query' kind='elementOnly'"
 * @generated
 */
public interface Query extends EObject {
	/**
	 * Returns the value of the '<em><b>Where</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The top condition group of the query.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Where</em>' containment reference.
	 * @see #setWhere(ConditionGroup)
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getQuery_Where()
	 * @model containment="true" extendedMetaData="kind='element' name='where'"
	 * @generated
	 */
	ConditionGroup getWhere();

	/**
	 * Sets the value of the '{@link com.ibm.rmc.library.xmldef.Query#getWhere <em>Where</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Where</em>' containment reference.
	 * @see #getWhere()
	 * @generated
	 */
	void setWhere(ConditionGroup value);
} // Query
