/*
 * Element that records, with a getter and setter, the WBMResourceCatalog containing it.
 */
package com.ibm.rmc.integration.wbm.model;

public interface WBMRole extends WBMElement { 
	public WBMResourceCatalog getContainingCatalog();

	public void setContainingCatalog(WBMResourceCatalog value);
}
