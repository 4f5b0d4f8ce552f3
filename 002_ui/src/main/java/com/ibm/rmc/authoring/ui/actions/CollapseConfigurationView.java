/*
 * View action that collapses every node in the configuration view's tree. init stores the view and
 * run collapses its viewer, so init must be called before run.
 */
package com.ibm.rmc.authoring.ui.actions;

import org.eclipse.epf.authoring.ui.views.ConfigurationView;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class CollapseConfigurationView implements IViewActionDelegate {

	private ConfigurationView targetView;

	/**
	 * Constructor
	 */
	public CollapseConfigurationView() {
		super();
	}

	/**
	 * @see IViewActionDelegate#init(IViewPart)
	 */
	public void init(IViewPart view) {
		// A view that is not a ConfigurationView makes this cast throw.
		targetView = (ConfigurationView) view;

	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		// Cast assumes the configuration view's viewer is a TreeViewer.
		TreeViewer viewer = (TreeViewer) targetView.getViewer();
		viewer.collapseAll();
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// do nothing
	}
}
