/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.element;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.ILibraryItemProvider;
import org.eclipse.epf.library.edit.IStatefulItemProvider;
import org.eclipse.epf.uma.provider.ContentElementItemProvider;

/** The item provider of a work product in the library tree; its parent is the group. */
public class WorkProductItemProvider extends ContentElementItemProvider implements ILibraryItemProvider,
		IStatefulItemProvider {

	protected Object parent;

	public WorkProductItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}

	@Override
	public Object getParent(Object object) {
		return parent != null ? parent : super.getParent(object);
	}
}
