package com.ibm.rmc.library.xmldef;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Wizard</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * A configuration wizard definition.
 * <!-- end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rmc.library.xmldef.Wizard#getPage <em>Page</em>}</li>
 *   <li>{@link com.ibm.rmc.library.xmldef.Wizard#getInclude <em>Include</em>}</li>
 *   <li>{@link com.ibm.rmc.library.xmldef.Wizard#getExclude <em>Exclude</em>}</li>
 *   <li>{@link com.ibm.rmc.library.xmldef.Wizard#getViews <em>Views</em>}</li>
 *   <li>{@link com.ibm.rmc.library.xmldef.Wizard#getId <em>Id</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getWizard()
 * @model extendedMetaData="name='Wizard' kind='elementOnly'"
 * @generated
 */
public interface Wizard extends Named {
	/**
	 * Returns the value of the '<em><b>Page</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The pages of the wizard.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Page</em>' containment reference list.
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getWizard_Page()
	 * @model containment="true" extendedMetaData="kind='element' name='page'"
	 * @generated
	 */
	EList<Page> getPage();

	/**
	 * Returns the value of the '<em><b>Include</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The elements the built configuration includes.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Include</em>' containment reference.
	 * @see #setInclude(TagSet)
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getWizard_Include()
	 * @model containment="true" extendedMetaData="kind='element' name='include'"
	 * @generated
	 */
	TagSet getInclude();

	/**
	 * Sets the value of the '{@link com.ibm.rmc.library.xmldef.Wizard#getInclude <em>Include</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Include</em>' containment reference.
	 * @see #getInclude()
	 * @generated
	 */
	void setInclude(TagSet value);

	/**
	 * Returns the value of the '<em><b>Exclude</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The elements the built configuration excludes.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Exclude</em>' containment reference.
	 * @see #setExclude(TagSet)
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getWizard_Exclude()
	 * @model containment="true" extendedMetaData="kind='element' name='exclude'"
	 * @generated
	 */
	TagSet getExclude();

	/**
	 * Sets the value of the '{@link com.ibm.rmc.library.xmldef.Wizard#getExclude <em>Exclude</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Exclude</em>' containment reference.
	 * @see #getExclude()
	 * @generated
	 */
	void setExclude(TagSet value);

	/**
	 * Returns the value of the '<em><b>Views</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The custom categories used as views of the built configuration.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Views</em>' containment reference.
	 * @see #setViews(TagSet)
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getWizard_Views()
	 * @model containment="true" extendedMetaData="kind='element' name='views'"
	 * @generated
	 */
	TagSet getViews();

	/**
	 * Sets the value of the '{@link com.ibm.rmc.library.xmldef.Wizard#getViews <em>Views</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Views</em>' containment reference.
	 * @see #getViews()
	 * @generated
	 */
	void setViews(TagSet value);

	/**
	 * Returns the value of the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The identifier of the wizard (required, not empty).
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Id</em>' attribute.
	 * @see #setId(String)
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getWizard_Id()
	 * @model required="true" dataType="com.ibm.rmc.library.xmldef.IdType" extendedMetaData="kind='attribute' name='id'"
	 * @generated
	 */
	String getId();

	/**
	 * Sets the value of the '{@link com.ibm.rmc.library.xmldef.Wizard#getId <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Id</em>' attribute.
	 * @see #getId()
	 * @generated
	 */
	void setId(String value);
} // Wizard
