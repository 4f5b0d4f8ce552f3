/*
 * Makes the framework's configuration view extender use the nested action bar extender below and
 * the RMC adapter factory for its tree. The nested extender decides once, when built, whether its
 * view is the team process navigator, and that flag gates all of its later work.
 * contributeToViewMenu fills the view's tool bar and hands the team actions the view's shell,
 * menuAboutToShow lists those actions in the context menu, and updateSelection passes each
 * structured selection on to them. The three team actions are built once in the constructor and
 * shared by all three methods.
 */
package com.ibm.rmc.authoring.ui.viewers;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.actions.CustomizeAction;
import com.ibm.rmc.authoring.ui.actions.CustomizeMenuContribution;
import com.ibm.rmc.authoring.ui.actions.NewAction;
import com.ibm.rmc.authoring.ui.actions.ShowNavigationViewAction;
import com.ibm.rmc.authoring.ui.views.TeamProcessNavigatorView;
import com.ibm.rmc.library.edit.RMCAdapterFactory;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.authoring.ui.views.ConfigurationView;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * The RMC extender of the configuration views. Every configuration view gets the pull-down that
 * switches between the standard and the end user view (its tree follows it); the team process navigator also gets the
 * customization combo in its tool bar and the New, Customize and Undo Edit actions in its context
 * menu.
 */
public class ConfigurationViewExtender extends org.eclipse.epf.authoring.ui.views.ConfigurationViewExtender {

	public ConfigurationViewExtender(ConfigurationView view) {
		super(view);
	}

	/**
	 * Gives the base extender the nested RMC extender, built for this extender's view.
	 */
	protected org.eclipse.epf.authoring.ui.views.ConfigurationViewExtender.ActionBarExtender newActionBarExtender() {
		return new ActionBarExtender(getConfigurationView());
	}

	/** The standard tree, which shows the process views while the pull-down asks for the end user view. */
	public AdapterFactory getAdapterFactory(IFilter filter) {
		// The filter goes unchanged to the shared RMC adapter factory instance.
		return RMCAdapterFactory.RMC_INSTANCE.createStandardConfigView_AdapterFactory(filter);
	}

	public static class ActionBarExtender extends
			org.eclipse.epf.authoring.ui.views.ConfigurationViewExtender.ActionBarExtender {

		/**
		 * Fixed in the constructor; while false, the new, customize and undo edit actions stay
		 * null and every method below returns before it touches them.
		 */
		private final boolean teamNavigator;

		/**
		 * Created anew, and bound to the view, on each contributeToViewMenu call.
		 */
		private ShowNavigationViewAction showNavigationViewAction;

		/**
		 * Set only for the team navigator, and only once the view menu has been contributed.
		 */
		private CustomizeMenuContribution customizeContribution;

		private NewAction newAction;

		private CustomizeAction customizeAction;

		private CustomizeAction.UndoEditAction undoEditAction;

		public ActionBarExtender(ConfigurationView view) {
			super(view);
			// The test is on the view's runtime type, so any subclass of the team process
			// navigator view also gets the team actions.
			teamNavigator = view instanceof TeamProcessNavigatorView;
			if (teamNavigator) {
				newAction = new NewAction(RMCAuthoringUIResources.NewMethodElement_text);
				customizeAction = new CustomizeAction(RMCAuthoringUIResources.Customize_action_text);
				customizeAction.setType(CustomizeAction.type_customize);
				undoEditAction = new CustomizeAction.UndoEditAction(RMCAuthoringUIResources.UndoEdit_action_text);
				// Undo Edit gets the same customize type as the Customize action it is listed
				// with.
				undoEditAction.setType(CustomizeAction.type_customize);
			}
		}

		public void contributeToViewMenu(IMenuManager viewMenu) {
			ConfigurationView view = getConfigurationView();
			// Both contributions go into the view site's tool bar.
			IToolBarManager toolBar = view.getViewSite().getActionBars().getToolBarManager();
			showNavigationViewAction = new ShowNavigationViewAction();
			showNavigationViewAction.init(view);
			toolBar.add(showNavigationViewAction);
			if (teamNavigator) {
				customizeContribution = new CustomizeMenuContribution();
				customizeContribution.setShown(true);
				toolBar.add(customizeContribution);
				// The actions get their shell only here, so a caller must contribute the view menu
				// before any of them runs.
				newAction.setShell(view.getSite().getShell());
				customizeAction.setShell(view.getSite().getShell());
				undoEditAction.setShell(view.getSite().getShell());
			}
			// Forces the tool bar to lay out again so the items just added appear.
			toolBar.update(true);
		}

		public void menuAboutToShow(IMenuManager menuManager) {
			if (!teamNavigator) {
				return;
			}
			menuManager.add(new Separator());
			menuManager.add(newAction);
			// Undo Edit is listed only together with Customize, and only when Customize reports
			// itself enabled.
			if (customizeAction.isEnabled()) {
				menuManager.add(customizeAction);
				menuManager.add(undoEditAction);
			}
		}

		public void updateSelection(ISelection selection) {
			// Any selection that is not structured is ignored; all three actions receive the same
			// selection.
			if (teamNavigator && selection instanceof IStructuredSelection) {
				IStructuredSelection ss = (IStructuredSelection) selection;
				newAction.updateSelection(ss);
				customizeAction.updateSelection(ss);
				undoEditAction.updateSelection(ss);
			}
		}
	}
}
