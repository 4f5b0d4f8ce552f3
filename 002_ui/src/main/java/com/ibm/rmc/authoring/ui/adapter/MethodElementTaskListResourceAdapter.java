/*
 * Maps an adaptable to the workspace resource the task list treats as affected; only method
 * elements are mapped, through the persistence utility, and anything else yields null.
 */
package com.ibm.rmc.authoring.ui.adapter;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.epf.persistence.util.PersistenceUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.ui.views.tasklist.ITaskListResourceAdapter;

public class MethodElementTaskListResourceAdapter implements
		ITaskListResourceAdapter {

	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.tasklist.ITaskListResourceAdapter#getAffectedResource(org.eclipse.core.runtime.IAdaptable)
	 */
	public IResource getAffectedResource(IAdaptable adaptable) {
		if (adaptable instanceof MethodElement) {
			return PersistenceUtil.getWorkspaceResource(adaptable);
		}
		return null;
	}

}
