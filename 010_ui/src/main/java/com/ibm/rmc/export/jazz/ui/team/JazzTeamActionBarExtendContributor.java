/*
 * Adds team-lock actions to the library view menus and puts a warning overlay on shared plugins
 * and configurations. updateSelection passes the selected plugins to the two plugin actions and
 * enables them. menuAboutToShow then adds the enabled ones to the context menu, so the selection
 * must be updated before the menu is shown. The same selection pass sets disableDeletePlugin when
 * a selected plugin is shared, and the view's delete action is then disabled. The view-menu
 * actions are re-enabled each time the menu opens, and the overlay image descriptor is loaded once
 * and kept in a static field.
 */
package com.ibm.rmc.export.jazz.ui.team;

import com.ibm.rmc.authoring.ui.viewers.ActionBarExtendContributor;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.actions.LibraryViewDeleteAction;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class JazzTeamActionBarExtendContributor extends ActionBarExtendContributor {

	// actions for plugins
	private ShowLockAction showPluginLocksAction = new ShowLockAction(ExportJazzUIResources.showLockAction_text);

	private LockModelAction lockPluginsAction = new LockModelAction(ExportJazzUIResources.lockModelAction_text);

	// actions for view menu
	private ShowLockAction showLibraryLocksAction = new ShowLockAction(ExportJazzUIResources.showLockAction_text, true);

	private ReleaseLockAction releaseLbiraryLocksAction = new ReleaseLockAction(ExportJazzUIResources.releaseLockAction_text);

	/**
	 * Resets the cache singleton before fetching it, so the resync runs on the instance that
	 * getInstance() returns after the reset.
	 */
	private Action updateRepoAction = new Action(ExportJazzUIResources.resynRepository_text) {

		public void run() {
			RepoCacheManager.resetInstance(true);
			RepoCacheManager.getInstance().resynRmcWithJazzConnection();
		}
	};


	@Override
	public void contributeToViewMenu(IMenuManager viewMenu) {
		if (viewMenu == null) {
			return;
		}

		if (RepoCacheManager.scmDebug1) {
			viewMenu.add(showLibraryLocksAction);
		}

		viewMenu.add(releaseLbiraryLocksAction);

		viewMenu.add(updateRepoAction);
			
		// Enablement is recomputed each time the menu opens, so it follows later changes to the
		// team connection and to the pessimistic lock preference. The resync action is enabled
		// only while that preference is on.
		viewMenu.addMenuListener(new IMenuListener() {
			
			public void menuAboutToShow(IMenuManager manager) {
				boolean enable = RmcTeamManager.getInstance().isActive();
				showLibraryLocksAction.setEnabled(enable);
				releaseLbiraryLocksAction.setEnabled(enable);
				updateRepoAction.setEnabled(false);
				if (RMCLibraryPreferences.getJazzPessimisticLockOption()) {
					updateRepoAction.setEnabled(true);
				}
			}
		});
	}

	
	

	@Override
	public void menuAboutToShow(IMenuManager menuManager) {
		if (!RmcTeamManager.getInstance().isActive()) {
			return;
		}
		
		if (showPluginLocksAction.isEnabled() && RepoCacheManager.scmDebug1) {
			menuManager.add(showPluginLocksAction);
		}
		
		if (lockPluginsAction.isEnabled()) {
			menuManager.add(lockPluginsAction);
		}
		
		// When no shared plugin is selected, the delete action is left as it is. Otherwise only
		// the first LibraryViewDeleteAction found among the menu items is disabled.
		if (!disableDeletePlugin) {
			return;
		}
		
		IContributionItem [] menuItems = menuManager.getItems();
		for (int i = 0 ; i < menuItems.length ; i++) {
			IContributionItem menuItem = menuItems[i];
			if (menuItem instanceof ActionContributionItem) {
				IAction action = ((ActionContributionItem)menuItem).getAction();
				if (action instanceof LibraryViewDeleteAction) {
					action.setEnabled(false);
					break;
				}
			}
		}
	}

	/**
	 * Written by updateSelection and read by menuAboutToShow. It is true when at least one
	 * selected plugin is shared in the repository.
	 */
	private boolean disableDeletePlugin = false;
	@Override
	public void updateSelection(ISelection selection) {
		
		if (!(selection instanceof IStructuredSelection)) {
			return;
		}
		
		// Both plugin actions are disabled up front, so every early return below leaves them
		// disabled.
		disableDeletePlugin = false;
		showPluginLocksAction.setEnabled(false);
		lockPluginsAction.setEnabled(false);

		if (!RmcTeamManager.getInstance().isActive()) {
			return;
		}
		
		IStructuredSelection ss = (IStructuredSelection)selection;
		List<MethodPlugin> selectedPlugins = new ArrayList<MethodPlugin>();
		// Any element that is not a MethodPlugin ends the method with both actions still disabled.
		// An empty selection skips the loop, so both actions are enabled with an empty list.
		for (Object obj : ss.toArray()) {
			if (!(obj instanceof MethodPlugin)) {
				return ;
			}
			MethodPlugin plugin = (MethodPlugin)obj;
			selectedPlugins.add(plugin);

			if (RepoCacheManager.isShared(plugin)) {
				disableDeletePlugin = true;
			}
		}

		// update action states
		showPluginLocksAction.setSelectedPlugins(selectedPlugins);
		showPluginLocksAction.setEnabled(true);
		lockPluginsAction.setSelectedPlugins(selectedPlugins);
		lockPluginsAction.setEnabled(true);
	}

	  private static ImageDescriptor overlay = null;
	  /**
	   * Wrapped tree items are unwrapped to reach the method element. Exceptions are logged, so a
	   * failure never escapes to the decorator.
	   */
	  public void decorate(Object element, IDecoration decoration) {
		  try {
			  if (!(element instanceof MethodElement)) {
				  element = TngUtil.unwrap(element);
			  }

			  if (element instanceof MethodPlugin || element instanceof MethodConfiguration) {
				  MethodElement e = (MethodElement) element;
				  if (RepoCacheManager.hookWarning(e)) {
					  decoration.addOverlay(getWarningOverlay());
				  }
			  }
		  } catch (Exception e) {
			  AuthoringUIPlugin.getDefault().getLogger().logError(e);
		  }
	  }
	  
	  private static ImageDescriptor getWarningOverlay() {
		  if (overlay == null) {
			  overlay = ExportJazzUIPlugin.getDefault().getImageDescriptor("full/ovr16/warning_ovr.gif");
		  }
		  return overlay;
	  }
}
