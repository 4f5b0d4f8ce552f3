package com.ibm.rmc.library.xmldef;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Tag Set</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * A set of elements given by a query (include, exclude and views of a wizard).
 * <!-- end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rmc.library.xmldef.TagSet#getQuery <em>Query</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getTagSet()
 * @model extendedMetaData="name='TagSet' kind='elementOnly'"
 * @generated
 */
public interface TagSet extends EObject {
	/**
	 * Returns the value of the '<em><b>Query</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The query that finds the elements of the set.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Query</em>' containment reference.
	 * @see #setQuery(Query)
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getTagSet_Query()
	 * @model containment="true" extendedMetaData="kind='element' name='query'"
	 * @generated
	 */
	Query getQuery();

	/**
	 * Sets the value of the '{@link com.ibm.rmc.library.xmldef.TagSet#getQuery <em>Query</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Query</em>' containment reference.
	 * @see #getQuery()
	 * @generated
	 */
	void setQuery(Query value);
} // TagSet
