/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.configuration;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.category.CategoryItemProvider;
import org.eclipse.epf.uma.UmaPackage;

/** A role set: its roles. */
public class RoleSetItemProvider extends CategoryItemProvider {

	public RoleSetItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory, UmaPackage.Literals.ROLE_SET__ROLES);
	}
}
