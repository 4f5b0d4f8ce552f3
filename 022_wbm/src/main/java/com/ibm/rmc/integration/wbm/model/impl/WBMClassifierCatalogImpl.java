package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMClassifierCatalog;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>WBM Classifier Catalog</b></em>'. <!-- end-user-doc -->
 *
 * @generated
 */
public class WBMClassifierCatalogImpl extends WBMCatalogImpl implements WBMClassifierCatalog {
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMClassifierCatalogImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_CLASSIFIER_CATALOG;
	}

} //WBMClassifierCatalogImpl
