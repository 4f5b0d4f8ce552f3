/*
 * Catalog that links to its parent WBMCatalogModel and keeps an untyped EList returned by
 * getBusinessItems.
 */
package com.ibm.rmc.integration.wbm.model;

import org.eclipse.emf.common.util.EList;

public interface WBMDataCatalog extends WBMCatalog {
	
	public WBMCatalogModel getParentCatalogModel();
	
	public void setParentCatalogModel(WBMCatalogModel value);
	
	public EList getBusinessItems();
}
