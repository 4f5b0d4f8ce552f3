/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.epf.library.edit.process.IBSItemProvider;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.epf.uma.WorkOrder;

/**
 * The predecessors of a node of a breakdown structure, as the item providers of the tree that
 * show them (for a wrapped node, the wrappers beside it that show its predecessors). Its text is
 * the list of their indexes, e.g. "3, 5".
 */
public class PredecessorList extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	public PredecessorList() {
	}

	public PredecessorList(AdapterFactory adapterFactory, Object object) {
		Object e = TngUtil.unwrap(object);
		if (!(e instanceof WorkBreakdownElement)) {
			return;
		}
		Collection<?> siblings = null;
		if (object instanceof IWrapperItemProvider) {
			Object owner = ((IWrapperItemProvider) object).getOwner();
			Object ownerProvider = owner instanceof ITreeItemContentProvider ? owner : adapterFactory.adapt(owner,
					ITreeItemContentProvider.class);
			if (ownerProvider instanceof ITreeItemContentProvider) {
				siblings = ((ITreeItemContentProvider) ownerProvider).getChildren(owner);
			}
		}
		for (WorkOrder wo : ((WorkBreakdownElement) e).getLinkToPredecessor()) {
			WorkBreakdownElement pred = wo.getPred();
			if (pred == null) {
				continue;
			}
			Object provider = null;
			if (siblings != null) {
				for (Object s : siblings) {
					if (s instanceof IWrapperItemProvider && TngUtil.unwrap(s) == pred) {
						provider = s;
						break;
					}
				}
			}
			if (provider == null) {
				provider = adapterFactory.adapt(pred, ITreeItemContentProvider.class);
			}
			if (provider != null && !contains(provider)) {
				add(provider);
			}
		}
	}

	/** The indexes of the predecessors, separated by commas. */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (Object o : this) {
			if (o instanceof IBSItemProvider) {
				if (buf.length() > 0) {
					buf.append(", "); //$NON-NLS-1$
				}
				buf.append(((IBSItemProvider) o).getId());
			}
		}
		return buf.toString();
	}
}
