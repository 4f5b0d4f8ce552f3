/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.element;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.Role;

/** The group of the roles of a content package. */
public class RolesItemProvider extends TransientContentPackageItemProvider {

	public RolesItemProvider(AdapterFactory adapterFactory, ContentPackage target) {
		super(adapterFactory, target, LibraryEditResources.roles_text);
		imageKey = "Roles"; //$NON-NLS-1$
	}

	@Override
	protected boolean acceptAsChild(Object child) {
		return child instanceof Role && super.acceptAsChild(child);
	}
}
