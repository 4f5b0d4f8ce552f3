/*
 * Adds a drop-down to the configuration view with two menu items that set
 * ConfigurationViewContext.INSTANCE's show-views flag and refresh the view's viewer. The menu is
 * built on the first request and cached until dispose. The two item actions act like radio buttons
 * by moving one shared check image between them.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.edit.ConfigurationViewContext;

import org.eclipse.epf.authoring.ui.actions.IMenuAction;
import org.eclipse.epf.authoring.ui.views.ConfigurationView;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IViewPart;

/**
 * Defines an action to switch between the standard and end user views of the configuration view
 */
public class ShowNavigationViewAction extends Action implements IMenuAction,
		IMenuCreator {
	/**
	 * Marks itself checked and clears the other item's mark. The flag is set to false and the
	 * viewer refreshed only when init supplied a view with a viewer.
	 */
	private class ShowStandardViewAction extends Action {
		public ShowStandardViewAction(String label, ImageDescriptor image) {
			setText(label);
			if (image != null) {
				setImageDescriptor(image);
			}
		}

		public void run() {
			setImageDescriptor(chkImage);
			endUserAction.setImageDescriptor(null);
			if (targetView!=null && targetView.getViewer()!=null) {
				ConfigurationViewContext.INSTANCE.setShowViews(false);
				targetView.getViewer().refresh();
			}
		}
	}

	public ShowNavigationViewAction() {
		super();
		setImageDescriptor(RMCAuthoringUIPlugin.getDefault().getImageDescriptor(
				"full/etool16/ShowNavigViews.gif")); //$NON-NLS-1$
		// Registering itself as menu creator makes the platform call getMenu(Control) for the
		// drop-down.
		setMenuCreator(this);
	}

	private Menu fMenu;

	private ConfigurationView targetView;
	/**
	 * Shared by both items; an item counts as selected when it holds this image.
	 */
	private static final ImageDescriptor chkImage = RMCAuthoringUIPlugin
			.getDefault().getImageDescriptor(
					"full/etool16/checked.gif"); //$NON-NLS-1$
	/**
	 * Both are created in getMenu, and each item's run updates the other one.
	 */
	private Action stdAction;
	private Action endUserAction;

	/**
	 * Later calls return the cached menu, so the items and their check state persist; fill with -1
	 * appends each item at the end.
	 */
	public Menu getMenu(Control parent) {
		if (fMenu != null)
			return fMenu;
		fMenu = new Menu(parent);

		stdAction = new ShowStandardViewAction(
				RMCAuthoringUIResources.standardView_text, null);
		ActionContributionItem item = new ActionContributionItem(stdAction);
		item.fill(fMenu, -1);
		
		// by default, the standard view is active
		stdAction.setImageDescriptor(chkImage);

		endUserAction = new ShowEndUserViewAction(
				RMCAuthoringUIResources.endUserView_text, null);
		item = new ActionContributionItem(endUserAction);
		item.fill(fMenu, -1);

		return fMenu;
	}

	/**
	 * No cascading-submenu form is offered.
	 */
	public Menu getMenu(Menu parent) {
		return null;
	}

	/**
	 * The cast requires a ConfigurationView.
	 */
	public void init(IViewPart view) {
		this.targetView = (ConfigurationView)view;
	}

	/**
	 * Clearing the field makes a later getMenu build a fresh menu with the standard item checked
	 * again.
	 */
	public void dispose() {
		if (fMenu != null) {
			fMenu.dispose();
			fMenu = null;
		}
	}

	/**
	 * Defines an action to switch to the end user View
	 */
	public class ShowEndUserViewAction extends Action {
		/**
		 * The image argument is ignored, so this item starts unchecked.
		 */
		public ShowEndUserViewAction(String label, ImageDescriptor image) {
			setText(label);
		}

		/**
		 * Implementation for end user view menu selection.
		 */
		public void run() {
			stdAction.setImageDescriptor(null);
			setImageDescriptor(chkImage);

			if (targetView!=null && targetView.getViewer()!=null) {
				ConfigurationViewContext.INSTANCE.setShowViews(true);
				targetView.getViewer().refresh();
			}
		}
	}

	/**
	 * Clicking the button itself does nothing; only the menu items change the view.
	 */
	public void run() {
	}
}
