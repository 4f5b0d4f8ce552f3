package com.ibm.rmc.tailoring.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.category.CategoryItemProvider;
import org.eclipse.epf.uma.UmaPackage;

/**
 * A role set grouping in the load-method-elements wizard: the elements it categorizes that the wizard's filter
 * accepts; its parent is the node that listed it.
 */
public class LoadRoleSetCategoryItemProvider extends CategoryItemProvider {

	public LoadRoleSetCategoryItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory, UmaPackage.Literals.ROLE_SET_GROUPING__ROLE_SETS);
	}
}
