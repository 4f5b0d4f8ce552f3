/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ISelection;

/**
 * Extends the configuration view (see AuthoringUIExtensionManager.createConfigurationViewExtender): its action bar
 * extender adds to the view menu and the context menu, follows the selection and decorates the
 * labels; this one adds nothing.
 */
public class ConfigurationViewExtender {

	private final ConfigurationView view;

	private ActionBarExtender actionBarExtender;

	public ConfigurationViewExtender(ConfigurationView view) {
		this.view = view;
	}

	public ConfigurationView getConfigurationView() {
		return view;
	}

	public synchronized ActionBarExtender getActionBarExtender() {
		if (actionBarExtender == null) {
			actionBarExtender = newActionBarExtender();
		}
		return actionBarExtender;
	}

	protected ActionBarExtender newActionBarExtender() {
		return new ActionBarExtender(view);
	}

	public static class ActionBarExtender {

		private final ConfigurationView view;

		public ActionBarExtender(ConfigurationView view) {
			this.view = view;
		}

		public ConfigurationView getConfigurationView() {
			return view;
		}

		/** Adds to the view's menu. */
		public void contributeToViewMenu(IMenuManager viewMenu) {
		}

		/** Adds to the context menu before it shows. */
		public void menuAboutToShow(IMenuManager menuManager) {
		}

		/** Follows the view's selection. */
		public void updateSelection(ISelection selection) {
		}

		/** Decorates the label of a node. */
		public void decorate(Object element, IDecoration decoration) {
		}
	}
}
