/*
 * Model holding a settable default data catalog and a reference to the WBMRoot.
 */
package com.ibm.rmc.integration.wbm.model;

public interface WBMDataModel extends WBMModel
{ 
	public WBMDataCatalog getDefaultDataCatalog();

	public void setDefaultDataCatalog(WBMDataCatalog value);

	public WBMRoot getWBMRoot();

	public void setWBMRoot(WBMRoot value);

}
