package com.ibm.rmc.integration.wbm.xml;

/**
 * this class attempts to divide out "catalog ID" and "name" for situation where
 * a name of element is expressed as catalog ID##name.
 * 
 * 
 */
public class WBMXMLName
	{
	public static final String DELIMITER = "##";
	
	/**
	 * catalog ID might not exist
	 */
	public String id;
	public String name;
	
	public WBMXMLName(String pFullWBMName)
		{
		extractComponents(pFullWBMName);
		}
	
	
	private void extractComponents(String pFullName)
		{
		int idx = pFullName.indexOf(WBMXMLName.DELIMITER);
		if(idx < 0) // not there
			{
			id = "";
			name = pFullName;
			}
		else
			{
			id = pFullName.substring(0,idx);
			// The split happens at the first delimiter, so "c1##a##b" gives id "c1" and name
			// "a##b"; 2 is the delimiter length.
			name = pFullName.substring(idx+2);
			}
		}	
	}
