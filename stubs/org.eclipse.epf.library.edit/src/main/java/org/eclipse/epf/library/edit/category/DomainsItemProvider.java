/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.category;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.Domain;

/** The group of the top domains of the domain package. */
public class DomainsItemProvider extends TransientCategoryPackageItemProvider {

	public DomainsItemProvider(AdapterFactory adapterFactory, ContentPackage target, String name) {
		super(adapterFactory, target, name);
		imageKey = "Domains"; //$NON-NLS-1$
	}

	@Override
	protected boolean acceptAsChild(Object obj) {
		return obj instanceof Domain && super.acceptAsChild(obj);
	}
}
