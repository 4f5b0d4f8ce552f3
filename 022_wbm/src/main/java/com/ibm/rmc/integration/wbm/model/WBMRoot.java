package com.ibm.rmc.integration.wbm.model;

/**
 * Provides a gateway to reach all the imported elements as the root of all the
 * other models
 * 
 */
public interface WBMRoot extends WBMPackage {

	/**
	 * The root has one slot for each kind of model, and each model points back through its own
	 * getWBMRoot.
	 */
	public WBMResourceModel getResourceModel();

	public void setResourceModel(WBMResourceModel value);

	public WBMProcessModel getProcessModel();

	public void setProcessModel(WBMProcessModel value);

	public WBMDataModel getDataModel();

	public void setDataModel(WBMDataModel value);

	public WBMCatalogModel getCatalogModel();

	public void setCatalogModel(WBMCatalogModel value);

}
