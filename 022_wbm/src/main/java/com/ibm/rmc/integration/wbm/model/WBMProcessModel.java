/*
 * Model holding a settable default process catalog and a reference to the WBMRoot.
 */
package com.ibm.rmc.integration.wbm.model;

public interface WBMProcessModel extends WBMModel {
	public WBMProcessCatalog getDefaultProcessCatalog();

	public void setDefaultProcessCatalog(WBMProcessCatalog value);

	public WBMRoot getWBMRoot();

	public void setWBMRoot(WBMRoot value);
}
