/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ISelection;

/**
 * Extends the configuration view (see AuthoringUIExtensionManager.createConfigurationViewExtender): it gives the
 * adapter factory of the view's tree, and its action bar extender adds to the view menu and the context menu,
 * follows the selection and decorates the labels; this one gives the framework's factory and adds nothing.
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

	/** The adapter factory of the view's tree for the configuration filter. */
	public AdapterFactory getAdapterFactory(IFilter filter) {
		return TngAdapterFactory.INSTANCE.getConfigurationView_AdapterFactory(filter);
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
