/*
 * Decides whether a selected tree item counts as locked. It climbs item-provider parents to the
 * first non-provider ancestor and unwraps it. The selection is locked when that element is locked,
 * or when the selection is itself a processes provider, process package, process component, plugin
 * or configuration.
 */
package com.ibm.rmc.tailoring.ui.utils;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.authoring.ui.views.AbstractLocker;
import org.eclipse.epf.library.edit.navigator.ProcessesItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;

public class TailoringLocker extends AbstractLocker {
	/**
	 * Default constructor.
	 */
	public TailoringLocker() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.epf.authoring.ui.views.AbstractLocker#isLocked(java.lang.Object)
	 */
	public boolean isLocked(Object selection) {
		Object element = selection;
		// A null parent is not an item provider, so it also ends the climb.
		while (element instanceof ITreeItemContentProvider) {
			element = ((ITreeItemContentProvider) element).getParent(null);
		}
		Object unwrapElement = TngUtil.unwrap(element);
		if (unwrapElement instanceof EObject) {
			if (TngUtil.isLocked((EObject)unwrapElement)) {
				return true;
			}
			// These kinds are locked even when the root is not, but only when the unwrapped root
			// is an EObject; any other root gives false below.
			if (selection instanceof ProcessesItemProvider ||
				selection instanceof ProcessPackage || selection instanceof ProcessComponent || 
				selection instanceof MethodPlugin || 
				selection instanceof MethodConfiguration ) {
				return true;
			}
			return false;
		}
		return false;		
	}

}
