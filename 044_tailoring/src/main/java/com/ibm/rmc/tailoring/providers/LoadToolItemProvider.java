package com.ibm.rmc.tailoring.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.category.CategoryItemProvider;
import org.eclipse.epf.uma.UmaPackage;

/**
 * A tool in the load-method-elements wizard: the elements it categorizes that the wizard's filter
 * accepts; its parent is the node that listed it.
 */
public class LoadToolItemProvider extends CategoryItemProvider {

	public LoadToolItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory, UmaPackage.Literals.TOOL__TOOL_MENTORS);
	}
}
