/*
 * Exposes a query selection definition's id, tag and action.
 */
package com.ibm.rmc.library.configuration;

public interface IQuerySelectionDef extends IElementDef {
	
	String getId();

	String getSelectionTag();
	
	String getSelectionAction();
}
