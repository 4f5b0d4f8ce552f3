/*
 * Specializes the configuration view under its own view id and keeps the most recently constructed
 * instance in a static field, so static code can reach it. refreshView refreshes that instance and
 * then passes its current selection to the action bar extender.
 */
package com.ibm.rmc.authoring.ui.views;

import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.epf.authoring.ui.views.ConfigurationView;
import org.eclipse.jface.viewers.ISelection;

/**
 * The custom view of the library navigator
 *
 */
public class TeamProcessNavigatorView extends ConfigurationView {

	public static final String VIEW_ID = TeamProcessNavigatorView.class.getName();

	private static TeamProcessNavigatorView instance;

	public TeamProcessNavigatorView() {
		instance = this;
	}

	/**
	 * Return the instance of the team process navigator view
	 */
	public static TeamProcessNavigatorView getTeamProcessNavigatorView() {
		return instance;
	}

	protected AdapterFactoryEditingDomain newEditingDomain() {
		return super.newEditingDomain();
	}

	public String getViewId() {
		return VIEW_ID;
	}

	/**
	 * Requires that a view has already been constructed, because the static accessor returns null
	 * until then.
	 */
	public static void refreshView() {
		getTeamProcessNavigatorView().refresh();
		ISelection s = getTeamProcessNavigatorView().getSelection();
		if (s != null) {
			getTeamProcessNavigatorView().getExtender().getActionBarExtender().updateSelection(s);
		}
	}

}
