/*
 * Stand-in for the framework's org.eclipse.epf.library.ui package, written from this project's callers.
 */
package org.eclipse.epf.library.ui;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.epf.common.serviceability.VersionUtil;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.actions.ConfigurationContributionItem;
import org.eclipse.epf.library.ui.preferences.LibraryUIPreferences;
import org.eclipse.epf.persistence.migration.MappingUtil;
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
	 * Brings the library to the version of this program: each XMI file of the library (under the
	 * library file's folder and, for the library of the workspace's location, under the workspace's
	 * projects) that an older release of a tool wrote gets the current release of that tool as its
	 * version mark. The model has one version, so the content stays as it is. False when there is no
	 * such library file or a file cannot be rewritten.
	 */
	public static boolean upgradeLibrary(File libraryFile, Object callerInfo) {
		if (libraryFile == null || !libraryFile.isFile() || !libraryFile.canRead()) {
			return false;
		}
		File dir = libraryFile.getAbsoluteFile().getParentFile();
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		try {
			upgradeFiles(dir);
			if (dir.equals(root.getLocation().toFile())) {
				for (IProject project : root.getProjects()) {
					if (project.getLocation() != null && !root.getLocation().isPrefixOf(project.getLocation())) {
						upgradeFiles(project.getLocation().toFile());
					}
				}
			}
			return true;
		} catch (IOException e) {
			LibraryUIPlugin.getDefault().getLogger().logError(e);
			return false;
		}
	}

	/** Rewrites the version mark of the older XMI files under the folder (hidden folders left out). */
	private static void upgradeFiles(File dir) throws IOException {
		File[] files = dir.listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.isDirectory() && !file.getName().startsWith(".")) { //$NON-NLS-1$
				upgradeFiles(file);
			} else if (file.isFile() && file.getName().toLowerCase().endsWith(".xmi")) { //$NON-NLS-1$
				VersionUtil.VersionCheckInfo info = VersionUtil.checkLibraryVersion(file);
				if (MappingUtil.conversionRequired(file.getPath(), info)) {
					String current = VersionUtil.getVersions(info.toolID).getCurrentVersion().getToolVersion().toString();
					// the bytes are kept as they are: only the (ASCII) mark changes
					String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
					xml = xml.replaceFirst(Pattern.quote(info.toolID) + ":version\\s*=\\s*([\"'])[^\"']*\\1", //$NON-NLS-1$
							info.toolID + ":version=\"" + current + '"'); //$NON-NLS-1$
					Files.write(file.toPath(), xml.getBytes(StandardCharsets.ISO_8859_1));
				}
			}
		}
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
