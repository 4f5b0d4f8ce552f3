/*
 * Answers an adapter request for the task list resource adapter with one shared
 * MethodElementTaskListResourceAdapter; a request for any other type yields null.
 */
package com.ibm.rmc.authoring.ui.adapter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.views.tasklist.ITaskListResourceAdapter;

public class MethodElementAdaptable implements IAdaptable {

	/**
	 * Static, so every instance hands out the same adapter, which is built on the first request.
	 */
	private static ITaskListResourceAdapter taskListResourceAdapter;

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		if (ITaskListResourceAdapter.class.equals(adapter)) {
			return getTaskListAdapter();
		}
		return null;
	}

	private ITaskListResourceAdapter getTaskListAdapter() {
		if (taskListResourceAdapter == null) {
			taskListResourceAdapter = new MethodElementTaskListResourceAdapter();
		}
		return taskListResourceAdapter;
	}

}
