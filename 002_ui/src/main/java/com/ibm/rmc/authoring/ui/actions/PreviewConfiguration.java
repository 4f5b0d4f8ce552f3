/*
 * View action that makes the method configuration held by the ConfigurationWizardView the current
 * configuration in LibraryService.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.views.ConfigurationWizardView;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIManager;
import org.eclipse.epf.library.ui.actions.ConfigurationContributionItem;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class PreviewConfiguration implements IViewActionDelegate {
	private ConfigurationWizardView targetView;

	/**
	 * Constructor
	 */
	public PreviewConfiguration() {
		super();
	}

	/**
	 * @see IViewActionDelegate#init(IViewPart)
	 */
	public void init(IViewPart view) {
		targetView = (ConfigurationWizardView) view;
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		MethodConfiguration config = targetView.getMethodConfiguration();
		// The returned combo is unused; the combo is fetched and the contribution item refreshed
		// before the current configuration is changed.
		LibraryUIManager.getInstance().getConfigCombo();
		ConfigurationContributionItem.refresh();
		LibraryService.getInstance().setCurrentMethodConfiguration(config);
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// The action is enabled on every selection change, whatever the selection holds.
		action.setEnabled(true);
	}
}
