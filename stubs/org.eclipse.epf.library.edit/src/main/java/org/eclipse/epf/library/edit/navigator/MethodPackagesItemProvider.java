/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.navigator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.UmaPackage;

/** A named group of the child packages of a package (e.g. "Content Packages"). */
public class MethodPackagesItemProvider extends TransientGroupItemProvider {

	public MethodPackagesItemProvider(AdapterFactory adapterFactory, Notifier parent, String displayName) {
		super(adapterFactory, parent, displayName);
		getChildrenFeatures(parent);
		childrenFeatures.add(UmaPackage.Literals.METHOD_PACKAGE__CHILD_PACKAGES);
		imageKey = "MethodPackages"; //$NON-NLS-1$
	}

	/** The filter of the packages shown. */
	public void setFilter(org.eclipse.epf.library.edit.IFilter filter) {
		childFilter = filter;
	}

	@Override
	protected boolean acceptAsChild(Object obj) {
		return obj instanceof MethodPackage && super.acceptAsChild(obj);
	}
}
