/*
 * Adds Jazz work-item and role-permissions flags to a modified type definition.
 */
package com.ibm.rmc.library.meta;

import org.eclipse.epf.uma.util.ModifiedTypeMeta;

public interface RmcModifiedTypeMeta extends ModifiedTypeMeta {

	public boolean isJazzWorkItemType();

	public boolean isJazzRolePermisionsType();
}
