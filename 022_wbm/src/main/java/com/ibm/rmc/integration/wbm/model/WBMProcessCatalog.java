package com.ibm.rmc.integration.wbm.model;

import org.eclipse.emf.common.util.EList;

/**
 * Process catalog that holds processes and tasks and points back to its parent catalog model.
 */
public interface WBMProcessCatalog extends WBMCatalog{

	public WBMCatalogModel getParentCatalogModel();
	
	public void setParentCatalogModel(WBMCatalogModel value);
	
	public EList getWBMProcess();	
	public EList getTasks();		//Include all WBMTask and WBMLocalTask contained by itself.
}
