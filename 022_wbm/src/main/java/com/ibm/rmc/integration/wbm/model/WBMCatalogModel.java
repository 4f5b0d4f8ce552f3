/*
 * Model that links back to the WBMRoot and holds one default catalog each for resources, data and
 * processes, each with its own getter and setter.
 */
package com.ibm.rmc.integration.wbm.model;

public interface WBMCatalogModel extends WBMModel {
	public WBMRoot getWBMRoot();

	public void setWBMRoot(WBMRoot value);
	
	public WBMResourceCatalog getDefaultResourceCatalog();
	
	public void setDefaultResourceCatalog(WBMResourceCatalog value);
	
	public WBMDataCatalog getDefaultDataCatalog();
	
	public void setDefaultDataCatalog(WBMDataCatalog value);
	
	public WBMProcessCatalog getDefaultProcessCatalog();
	
	public void setDefaultProcessCatalog(WBMProcessCatalog value);
}
