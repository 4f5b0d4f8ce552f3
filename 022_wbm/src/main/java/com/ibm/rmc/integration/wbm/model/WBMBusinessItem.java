/*
 * Business item with a settable template and a link to the WBMDataCatalog holding it.
 */
package com.ibm.rmc.integration.wbm.model;

public interface WBMBusinessItem extends WBMElement {
	WBMBusinessItemTemplate getTemplate();

	void setTemplate(WBMBusinessItemTemplate value);
	
	WBMDataCatalog getContainingCatalog();

	void setContainingCatalog(WBMDataCatalog value);
}
