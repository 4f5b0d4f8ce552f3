/*
 * View action delegate that refreshes the tree viewer of the tailoring configuration view it is
 * attached to, and keeps itself enabled for any selection.
 */
package com.ibm.rmc.tailoring.ui.actions;

import com.ibm.rmc.tailoring.ui.views.TailoringConfigurationView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class RefreshTailoringConfiguration implements IViewActionDelegate {
	private TailoringConfigurationView targetView;

	/**
	 * The constructor.
	 */
	public RefreshTailoringConfiguration() {
	}

	/**
	 * 
	 * @see IViewActionDelegate#init(IViewPart)
	 */
	public void init(IViewPart view) {
		// The view contributing this action must be a TailoringConfigurationView, or this cast
		// throws a ClassCastException.
		targetView = (TailoringConfigurationView) view;
	}

	/**
	 * 
	 * @see IViewActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		// Requires init to have run first so that targetView is set.
		targetView.getViewer().refresh();
	}

	/**
	 * 
	 * @see IViewActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Enabled for every selection, including an empty one, because the refresh does not depend
		// on what is selected.
		action.setEnabled(true);
	}

}
