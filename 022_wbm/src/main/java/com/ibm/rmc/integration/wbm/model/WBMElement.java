package com.ibm.rmc.integration.wbm.model;

import org.eclipse.emf.ecore.EObject;

/**
 * The model objects are very simple EObjects
 * 
 * The properties are 1] name: Name of the imported object 2] wbmGuid : ID for
 * the imported object as per the XML 3] rmcGuid : Generated GUID 4] description
 * : Description extracted from import
 */
public interface WBMElement extends EObject
{ 
	/**
	 * The XML ID and the generated GUID are held separately, so each must be set on its own.
	 */
	public String getWbmGuid();

	public void setWbmGuid(String value);

	public String getName();

	public void setName(String value);

	public String getRmcGuid();

	public void setRmcGuid(String value);
	
	public String getDescription();

	public void setDescription(String value);
	
}
