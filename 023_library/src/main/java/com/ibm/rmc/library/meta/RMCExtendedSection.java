/*
 * Adds to a section definition a Jazz role-permissions flag read from its definition.
 */
package com.ibm.rmc.library.meta;

import org.eclipse.epf.uma.util.ExtendedSection;

public interface RMCExtendedSection extends ExtendedSection {

	public boolean isJazzRolePermisionsType();

}
