/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.element;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.UmaPackage;

/** A group of the content elements of a content package (those the subclass takes). */
public class TransientContentPackageItemProvider extends TransientGroupItemProvider {

	public TransientContentPackageItemProvider(AdapterFactory adapterFactory, ContentPackage target, String name) {
		super(adapterFactory, target, name);
		getChildrenFeatures(target);
		childrenFeatures.add(UmaPackage.Literals.CONTENT_PACKAGE__CONTENT_ELEMENTS);
	}

	public ContentPackage getContentPackage() {
		return (ContentPackage) target;
	}
}
