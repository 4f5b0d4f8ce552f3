/*
 * Stand-in for the framework's org.eclipse.epf.library.ui package, written from this project's callers.
 */
package org.eclipse.epf.library.ui;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.actions.ConfigurationContributionItem;
import org.eclipse.epf.library.ui.preferences.LibraryUIPreferences;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Opens method libraries for the user and puts the configuration combo in the window's tool bar.
 */
public class LibraryUIManager {

	private static final String TOOLBAR_ID = "org.eclipse.epf.library.ui.configurationToolBar"; //$NON-NLS-1$

	private static LibraryUIManager instance;

	public static synchronized LibraryUIManager getInstance() {
		if (instance == null) {
			instance = new LibraryUIManager();
		}
		return instance;
	}

	/**
	 * Opens the library in the folder (XMI persistence); true when it is open. A failure is
	 * reported.
	 */
	public boolean openLibrary(String path) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put(ILibraryManager.ARG_LIBRARY_PATH, path);
		return openLibrary("xmi", args); //$NON-NLS-1$
	}

	/**
	 * Opens a library of the persistence type with the arguments (such as "library.path"); true when
	 * it is open. A failure is reported.
	 */
	public boolean openLibrary(String type, Map<String, Object> args) {
		try {
			if (LibraryService.getInstance().openMethodLibrary(type, args) != null) {
				Object path = args.get(ILibraryManager.ARG_LIBRARY_PATH);
				if (path != null) {
					LibraryUIPreferences.addOpenLibraryPath(new File(path.toString()).getAbsolutePath());
				}
				ConfigurationContributionItem.refresh();
				return true;
			}
		} catch (Exception e) {
			LibraryUIPlugin.getDefault().getLogger().logError(e);
			LibraryUIPlugin.getDefault().getMsgDialog().displayError(LibraryUIResources.openLibraryWizard_title,
					String.valueOf(e.getMessage()), e);
		}
		return false;
	}

	/**
	 * Brings the library file to the model version of this program. The model has one version, so a
	 * readable library file needs no change; false when there is no such file.
	 */
	public static boolean upgradeLibrary(File libraryFile, Object callerInfo) {
		return libraryFile != null && libraryFile.isFile() && libraryFile.canRead();
	}

	/**
	 * The configuration combo of the active window's tool bar (added to it when missing); null
	 * without a window.
	 */
	public ConfigurationContributionItem getConfigCombo() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		return getConfigCombo(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
	}

	/**
	 * The configuration combo of the window's tool bar (added to it when missing); null without a
	 * window.
	 */
	public ConfigurationContributionItem getConfigCombo(IWorkbenchWindow window) {
		ConfigurationContributionItem shown = ConfigurationContributionItem.getItem();
		if (shown != null) {
			return shown;
		}
		if (!(window instanceof ApplicationWindow)) {
			return null;
		}
		ICoolBarManager coolBar = ((ApplicationWindow) window).getCoolBarManager2();
		if (coolBar == null) {
			return null;
		}
		IContributionItem existing = coolBar.find(TOOLBAR_ID);
		if (existing instanceof ToolBarContributionItem) {
			IContributionItem item = ((ToolBarContributionItem) existing).getToolBarManager().find(
					ConfigurationContributionItem.ID);
			if (item instanceof ConfigurationContributionItem) {
				return (ConfigurationContributionItem) item;
			}
		}
		ToolBarManager toolBar = new ToolBarManager(SWT.FLAT);
		ConfigurationContributionItem item = new ConfigurationContributionItem(null);
		toolBar.add(item);
		coolBar.add(new ToolBarContributionItem(toolBar, TOOLBAR_ID));
		coolBar.update(true);
		return item;
	}
}
