/*
 * Subtype of WBMElement with no members of its own; catalogs, models and WBMRoot extend it.
 */
package com.ibm.rmc.integration.wbm.model;

public interface WBMPackage extends WBMElement { 
		
}
