package com.ibm.rmc.library.xmldef;


/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Selection</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * A choice on a wizard page, backed by a query.
 * <!-- end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rmc.library.xmldef.Selection#getQuery <em>Query</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getSelection()
 * @model extendedMetaData="name='Selection' kind='elementOnly'"
 * @generated
 */
public interface Selection extends Describable {
	/**
	 * Returns the value of the '<em><b>Query</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The query that finds the plug-ins of the selection.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Query</em>' containment reference.
	 * @see #setQuery(Query)
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getSelection_Query()
	 * @model containment="true" extendedMetaData="kind='element' name='query'"
	 * @generated
	 */
	Query getQuery();

	/**
	 * Sets the value of the '{@link com.ibm.rmc.library.xmldef.Selection#getQuery <em>Query</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Query</em>' containment reference.
	 * @see #getQuery()
	 * @generated
	 */
	void setQuery(Query value);
} // Selection
