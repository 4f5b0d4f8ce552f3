/*
 * Keeps the workbench consistent as the user moves into and out of the tailoring perspective.
 * perspectivePreDeactivate records the perspective being left. perspectiveActivated then asks
 * canActive whether all editors may be closed for a switch that crosses the tailoring boundary; if
 * the user refuses, it schedules a switch back with isResetting set. On entering tailoring it
 * saves the switch-config preference, pins it to "never", hides the configuration toolbar item and
 * some action sets, and points the refresh job at the session view. On leaving, it restores the
 * preference and toolbar item (when one was saved), points the refresh job at the library view and
 * resets the tailoring adapter factory.
 */
package com.ibm.rmc.tailoring.ui;

import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;
import com.ibm.rmc.tailoring.ui.views.TailoringSessionView;

import org.eclipse.epf.authoring.ui.util.RefreshHandler;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.eclipse.epf.library.ui.actions.ConfigurationContributionItem;
import org.eclipse.epf.library.ui.preferences.LibraryUIPreferences;
import org.eclipse.epf.persistence.refresh.RefreshJob;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

public class TailoringPerspectiveListener extends PerspectiveAdapter {

	private static final String NAVIGATION_ID = "org.eclipse.ui.edit.text.actionSet.navigation"; //$NON-NLS-1$

	private static final String ANNOTATIONNAVIGATION_ID = "org.eclipse.ui.edit.text.actionSet.annotationNavigation"; //$NON-NLS-1$

	private static final String TOOLBAR_CONFIG_CONTRIBUTION_ID = "toolbar.config.contribution"; //$NON-NLS-1$

	/**
	 * True only while the deferred switch back to the previous perspective runs; it makes
	 * canActive skip the editor prompt and keeps the saved preference from being overwritten.
	 */
	protected boolean isResetting;

	/**
	 * Set by perspectivePreDeactivate and cleared at the end of every activation, so it only
	 * describes the switch in progress; null on the first activation.
	 */
	protected IPerspectiveDescriptor oldPerspective;

	private static final String WORKINGSETACTIONSET_ID = "org.eclipse.ui.WorkingSetActionSet"; //$NON-NLS-1$

	private static final String CONFIGURATION_MENU_ACTIONSET_ID = "org.eclipse.epf.library.ConfigActionSet"; //$NON-NLS-1$

	private static final String REPORT_ACTIONSET_ID = "com.ibm.rmc.reporting.reportActionSet"; //$NON-NLS-1$

	private static final String ESTIMATION_MENU_ACTIONSET_ID = "org.eclipse.rmc.estimation.ui.actionSet"; //$NON-NLS-1$

	private static final String TAILORING_PERSPECTIVE_ID = TailoringPerspective.PERSPECTIVE_ID;

	/**
	 * Preference value in effect before tailoring was entered; while it is still null, leaving
	 * tailoring changes neither the preference nor the toolbar.
	 */
	private String authoringSwitchConfig;

	public TailoringPerspectiveListener() {

	}

	public void perspectiveActivated(IWorkbenchPage page,
			IPerspectiveDescriptor perspective) {
		// A refused editor close skips all UI changes and goes to the restore branch.
		if (canActive(page, perspective)) {
			if (!TAILORING_PERSPECTIVE_ID.equals(perspective.getId())) {
				if (authoringSwitchConfig != null) {
					LibraryUIPreferences.setSwitchConfig(authoringSwitchConfig);
					addConfigurationContribution();
				}
				IWorkbenchPage workBenchPage = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage();
				if (workBenchPage != null) {
					LibraryView libraryView = (LibraryView) workBenchPage
							.findView(LibraryView.VIEW_ID);
					RefreshJob.getInstance().setRefreshHandler(libraryView);
				}
				// Tailoring adapter state is discarded each time a non-tailoring perspective
				// becomes active.
				TailoringAdapterFactory.TAILORING_INSTANCE.reset();
			}

			if (TAILORING_PERSPECTIVE_ID.equals(perspective.getId())) {
				// On a reset back into tailoring the preference already reads "never", so saving
				// it now would lose the authoring value.
				if (!isResetting) {
					authoringSwitchConfig = LibraryUIPreferences.getSwitchConfig();
				}
				LibraryUIPreferences.setSwitchConfig("never"); //$NON-NLS-1$
				hideConfigurationContribution();
				IWorkbenchPage workBenchPage = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage();
				if (workBenchPage != null) {
					IViewPart viewPart = workBenchPage
							.findView(TailoringSessionView.VIEW_ID);
					// The instanceof test also covers a missing view (null), in which case the
					// current refresh handler is kept.
					if (viewPart instanceof TailoringSessionView) {
						TailoringSessionView tailoringSessionView = (TailoringSessionView) viewPart;
						RefreshJob.getInstance().setRefreshHandler(
								new RefreshHandler(tailoringSessionView));
					}
				}
			}

			handlActionSet(page, perspective);
		} else {
			// The values are copied into finals because oldPerspective is cleared below, before
			// the asyncExec runnable gets to run.
			if (oldPerspective != null) {
				final IWorkbenchPage activePage = page;
				final IPerspectiveDescriptor restorePerspective = oldPerspective;

				Display.getCurrent().asyncExec(new Runnable() {
					public void run() {
						// The flag makes the nested activation skip canActive, so the user is not
						// prompted again on the way back.
						isResetting = true;
						activePage.setPerspective(restorePerspective);
						isResetting = false;
						oldPerspective = null;
					}
				});
			}
		}
		// Cleared after each activation so a later switch never sees a stale previous perspective;
		// the pending runnable holds its own copy.
		isResetting = false;
		oldPerspective = null;

	}

	public void perspectivePreDeactivate(IWorkbenchPage page,
			IPerspectiveDescriptor perspective) {
		oldPerspective = perspective;
	}

	/**
	 * Prompts via closeAllEditors(true) only when not resetting, a previous perspective is
	 * recorded, the ids differ, and one side is tailoring. Example: tailoring to authoring
	 * prompts; authoring to another authoring perspective returns true without a prompt.
	 */
	private boolean canActive(IWorkbenchPage page,
			IPerspectiveDescriptor newPerspective) {
		if (!isResetting) {
			if (oldPerspective != null
					&& !oldPerspective.getId().equals(newPerspective.getId())
					&& (oldPerspective.getId().equals(
							TailoringPerspective.PERSPECTIVE_ID) || newPerspective
							.getId()
							.equals(TailoringPerspective.PERSPECTIVE_ID)))
				return page.closeAllEditors(true);
		}
		return true;
	}

	/**
	 * Tailoring hides five action sets; for any other perspective only the navigation set is
	 * explicitly shown again here.
	 */
	private void handlActionSet(IWorkbenchPage page,
			IPerspectiveDescriptor perspective) {
		if (TAILORING_PERSPECTIVE_ID.equals(perspective.getId())) {
			page.hideActionSet(WORKINGSETACTIONSET_ID);
			page.hideActionSet(NAVIGATION_ID);
			page.hideActionSet(CONFIGURATION_MENU_ACTIONSET_ID);
			page.hideActionSet(REPORT_ACTIONSET_ID);
			page.hideActionSet(ESTIMATION_MENU_ACTIONSET_ID);
		}
		if (!TAILORING_PERSPECTIVE_ID.equals(perspective.getId())) {
			page.showActionSet(NAVIGATION_ID);
		}

	}

	/**
	 * Leaves a visible configuration item in the active window's cool bar. It returns early
	 * without a workbench, without an ApplicationWindow, or when the item is already visible. A
	 * hidden placeholder is replaced in place; otherwise the item is appended.
	 */
	public void addConfigurationContribution() {
		IWorkbench workbench = LibraryUIPlugin.getDefault().getWorkbench();
		if (workbench == null) {
			return;
		}
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null || !(window instanceof ApplicationWindow)) {
			return;
		}
		ICoolBarManager coolBar = ((ApplicationWindow) window)
				.getCoolBarManager();

		IContributionItem coolBarItem = coolBar.find(TOOLBAR_CONFIG_CONTRIBUTION_ID);

		IContributionItem marker = null;
		if (coolBarItem != null){
			if (coolBarItem.isVisible()){
				return;
			}
			// The neighbour comes from the snapshot array so the slot survives removal. Example:
			// [A, config, B] gives marker B and the new item goes before B; if config was last,
			// marker stays null and the item is appended.
			IContributionItem[] items = coolBar.getItems();
			for (int i = 0; i < items.length; i++) {
				if (items[i] == coolBarItem) {
					coolBar.remove(TOOLBAR_CONFIG_CONTRIBUTION_ID);	
					if (i + 1 < items.length) {
						marker = items[i + 1];
					}
				}
				
			}
		}	
		IToolBarManager toolbarMgr = new ToolBarManager(SWT.FLAT | SWT.LEFT);
		ConfigurationContributionItem testItem = new ConfigurationContributionItem(
				null);
		toolbarMgr.add(testItem);
		ToolBarContributionItem contribItem = new ToolBarContributionItem(
				toolbarMgr, TOOLBAR_CONFIG_CONTRIBUTION_ID);
		if (marker != null) {
			coolBar.insertBefore(marker.getId(), contribItem);
		} else {
			coolBar.add(contribItem);
		}

	}
	
	/**
	 * Swaps a visible configuration item for an empty, invisible item with the same id and
	 * position, so addConfigurationContribution can later find it and reuse its slot. It returns
	 * early if the item is absent or already hidden.
	 */
	public void hideConfigurationContribution(){
		IWorkbench workbench = LibraryUIPlugin.getDefault().getWorkbench();
		if (workbench == null) {
			return;
		}
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null || !(window instanceof ApplicationWindow)) {
			return;
		}
		ICoolBarManager coolBar = ((ApplicationWindow) window)
				.getCoolBarManager();

		IContributionItem coolBarItem = coolBar.find(TOOLBAR_CONFIG_CONTRIBUTION_ID);

		IContributionItem marker = null;
		if (coolBarItem == null || !coolBarItem.isVisible())	{
			return;
		}
		IContributionItem[] items = coolBar.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i] == coolBarItem) {
				IContributionItem cItem = coolBar.remove(TOOLBAR_CONFIG_CONTRIBUTION_ID);	
				if (cItem != null){
					// Only the removed visible item is disposed; the placeholder that replaces it
					// is new.
					cItem.dispose();
				}
				if (i + 1 < items.length) {
					marker = items[i + 1];
				}
			}
			
		}
			
		IToolBarManager toolbarMgr = new ToolBarManager(SWT.FLAT | SWT.LEFT);
		ToolBarContributionItem contribItem = new ToolBarContributionItem(
				toolbarMgr, TOOLBAR_CONFIG_CONTRIBUTION_ID);
		// Invisibility is what makes addConfigurationContribution treat this entry as a
		// placeholder rather than returning early.
		contribItem.setVisible(false);
		if (marker != null) {
			coolBar.insertBefore(marker.getId(), contribItem);
		} else {
			coolBar.add(contribItem);
		}

	}

}
