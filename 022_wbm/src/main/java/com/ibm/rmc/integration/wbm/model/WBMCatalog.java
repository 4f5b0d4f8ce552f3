/*
 * Package with a settable string id and an untyped EList of child catalogs.
 */
package com.ibm.rmc.integration.wbm.model;

import org.eclipse.emf.common.util.EList;

public interface WBMCatalog extends WBMPackage {
	public String getId();

	public void setId(String value);
	
	public EList getChildCatalogs();
}
