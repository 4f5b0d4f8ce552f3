/*
 * Adds to IMetaDef three attribute names that the RMC meta implementations pass to parseBoolean
 * when reading a type definition element.
 */
package com.ibm.rmc.library.meta;

import org.eclipse.epf.library.edit.meta.IMetaDef;

/**
 * RMC specific MetaDef which supplements the IMetaDef.
 */

public interface IRmcMetaDef extends IMetaDef {
	
	public static final String isJazzWorkItemType = "isJazzWorkItemType";

	public static final String isLinkToJazzWorkItemType = "isLinkToJazzWorkItemType";

	public static final String isJazzRolePermisionsType = "isJazzRolePermisionsType";
}
