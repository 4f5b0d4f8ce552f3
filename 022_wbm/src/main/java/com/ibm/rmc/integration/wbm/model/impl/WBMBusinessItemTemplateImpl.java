package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItemTemplate;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>WBM Business Item Template</b></em>'. <!--
 * end-user-doc -->
 *
 * @generated
 */
public class WBMBusinessItemTemplateImpl extends WBMBusinessItemImpl implements WBMBusinessItemTemplate {
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMBusinessItemTemplateImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_BUSINESS_ITEM_TEMPLATE;
	}

} //WBMBusinessItemTemplateImpl
