/*
 * Catalog that links to its parent WBMCatalogModel and keeps an untyped EList returned by
 * getRoles.
 */
package com.ibm.rmc.integration.wbm.model;

import org.eclipse.emf.common.util.EList;

public interface WBMResourceCatalog extends WBMCatalog{ 

	public WBMCatalogModel getParentCatalogModel();
	
	public void setParentCatalogModel(WBMCatalogModel value);
	
	public EList getRoles();
}
