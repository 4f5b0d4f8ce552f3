/*
 * Adds a Jazz work-item link flag and a role-permissions flag to a reference definition.
 */
package com.ibm.rmc.library.meta;

import org.eclipse.epf.uma.util.ExtendedReference;

public interface RmcExtendedReference extends ExtendedReference {

	public boolean isLinkToJazzWorkItemType();

	public boolean isJazzRolePermisionsType();

}
