package com.ibm.rmc.integration.wbm.model;

/**
 * Model node holding the default resource catalog and a reference back to the
 * root of the imported models.
 */
public interface WBMResourceModel extends WBMModel{

	/**
	 * Each resource model holds a single default resource catalog.
	 */
	public WBMResourceCatalog getDefaultResourceCatalog();
	
	public void setDefaultResourceCatalog(WBMResourceCatalog value);
	
	public WBMRoot getWBMRoot();
	
	public void setWBMRoot(WBMRoot value);
}
