package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMOrganizationCatalog;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>WBM Organization Catalog</b></em>'. <!-- end-user-doc -->
 *
 * @generated
 */
public class WBMOrganizationCatalogImpl extends WBMCatalogImpl implements WBMOrganizationCatalog {
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMOrganizationCatalogImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_ORGANIZATION_CATALOG;
	}

} //WBMOrganizationCatalogImpl
