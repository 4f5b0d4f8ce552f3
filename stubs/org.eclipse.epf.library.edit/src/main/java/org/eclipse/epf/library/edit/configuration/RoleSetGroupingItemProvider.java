/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.configuration;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.category.CategoryItemProvider;
import org.eclipse.epf.uma.UmaPackage;

/** A role set grouping: its role sets. */
public class RoleSetGroupingItemProvider extends CategoryItemProvider {

	public RoleSetGroupingItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory, UmaPackage.Literals.ROLE_SET_GROUPING__ROLE_SETS);
	}
}
