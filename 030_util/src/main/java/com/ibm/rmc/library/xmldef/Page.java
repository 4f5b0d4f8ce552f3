package com.ibm.rmc.library.xmldef;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Page</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * A page of a configuration wizard.
 * <!-- end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rmc.library.xmldef.Page#getSelection <em>Selection</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getPage()
 * @model extendedMetaData="name='Page' kind='elementOnly'"
 * @generated
 */
public interface Page extends Describable {
	/**
	 * Returns the value of the '<em><b>Selection</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The selections offered on the page.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Selection</em>' containment reference list.
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getPage_Selection()
	 * @model containment="true" extendedMetaData="kind='element' name='selection'"
	 * @generated
	 */
	EList<Selection> getSelection();
} // Page
