/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.element;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.WorkProduct;

/** The group of the work products of a content package. */
public class WorkProductsItemProvider extends TransientContentPackageItemProvider {

	public WorkProductsItemProvider(AdapterFactory adapterFactory, ContentPackage target) {
		super(adapterFactory, target, LibraryEditResources.workProducts_text);
		imageKey = "WorkProducts"; //$NON-NLS-1$
	}

	@Override
	protected boolean acceptAsChild(Object child) {
		return child instanceof WorkProduct && super.acceptAsChild(child);
	}
}
