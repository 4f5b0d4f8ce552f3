package com.ibm.rmc.library.xmldef;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Wizards</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * The wizard definitions of one file.
 * <!-- end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rmc.library.xmldef.Wizards#getWizard <em>Wizard</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getWizards()
 * @model extendedMetaData="name='Wizards' kind='elementOnly'"
 * @generated
 */
public interface Wizards extends EObject {
	/**
	 * Returns the value of the '<em><b>Wizard</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The wizard definitions of the file.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Wizard</em>' containment reference list.
	 * @see com.ibm.rmc.library.xmldef.XMLDefPackage#getWizards_Wizard()
	 * @model containment="true" extendedMetaData="kind='element' name='wizard'"
	 * @generated
	 */
	EList<Wizard> getWizard();
} // Wizards
