package com.ibm.rmc.tailoring.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.element.RolesItemProvider;
import org.eclipse.epf.uma.provider.ContentElementItemProvider;

/**
 * A role in the load-method-elements wizard (one provider serves every role): its parent is the
 * roles group of its content package.
 */
public class LoadRoleItemProvider extends ContentElementItemProvider {

	public LoadRoleItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public Object getParent(Object object) {
		return LoadMEsContentPackageItemProvider.getGroup(object, RolesItemProvider.class);
	}
}
