package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.common.ui.util.PerspectiveUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIManager;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.intro.config.IIntroAction;

/*
 * Base class for welcome page actions. Before switching the perspective page, it makes sure the
 * target installed library is open: if it is already opened, nothing is done; otherwise the
 * library is opened first.
 */
public abstract class WelcomePageActionBase extends Action implements IIntroAction {

	// hold the library parameter
	private String libPara;

	/*
	 * Checks whether the "installed" library is already open; if not, opens it first. Then
	 * switches to the target perspective page.
	 */
	public void run(IIntroSite site, Properties params) {

		if (!openInstalledLibrary(params)) {
			return;
		}
		// The active page is closed only after the library step returned true, so a refused or
		// failed open leaves the current page in place.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().close();
		PerspectiveUtil.openPerspective(getPerspectiveId());
		// Subclass hook that runs only after the perspective switch, and only when the library
		// step succeeded.
		postRun();
	}

	/*
	 * Open the default practice/rup library if it is NOT already open.
	 * 
	 * If the target library is already opened, just ignore this action and return 'true'.
	 * Otherwise, open the library.
	 */
	private boolean openInstalledLibrary(Properties params) {

		// Without parameters there is no target library, so the action stops before touching the
		// workbench.
		if (params == null || params.isEmpty()) {
			return false;
		}

		// get the installed rup and practice library folder names
		String rupName = RMCAuthoringUIPlugin.getDefault().getPreferenceStore().getString(
				"Installed_rup_libFolderName"); //$NON-NLS-1$
		String practiceName = RMCAuthoringUIPlugin.getDefault().getPreferenceStore().getString(
				"Installed_practice_libFolderName"); //$NON-NLS-1$
		// Set target library name
		String libName = null;
		String libPara = params.getProperty("library"); //$NON-NLS-1$
		// The raw parameter is kept so subclasses can read it through getLibPara in postRun.
		setLibPara(libPara);

		if ("rup".equalsIgnoreCase(libPara)) { //$NON-NLS-1$
			libName = rupName;
		} else if ("practice".equalsIgnoreCase(libPara)) { //$NON-NLS-1$
			libName = practiceName;
		} else if ("new".equalsIgnoreCase(libPara)) { //$NON-NLS-1$
			// don't need open default library at this time
			return true;
		}

		// A library value other than rup, practice or new leaves libName null, and an empty
		// preference value also aborts.
		if (libName == null || libName.length() == 0) {
			return false;
		}

		// check whether the target library is already opened
		MethodLibrary currLib = LibraryService.getInstance().getCurrentMethodLibrary();
		if (currLib != null) {
			File libFile = new File(currLib.eResource().getURI().toFileString());
			File libFolder = libFile.getParentFile();
			// Only the name of the folder holding the current library file is compared, not its
			// full path.
			if (libFolder.getName().equals(libName)) {
				return true;
			}
		}

		// Set the library path
		URI libURI = null;
		URL libParentPath = Platform.getInstallLocation().getURL();
		// The folder name is appended directly to the install location's URL path.
		String fullLibName = libParentPath.getPath() + libName;

		// transform the string to URI object
		IPath path = Path.fromOSString(fullLibName);
		try {
			libURI = path.toFile().toURI();
		} catch (Exception e) {
			libURI = null;
			// log error to console
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
			return false;
		}

		File libFolder = new File(libURI);
		String libPath = libFolder.getAbsolutePath();
		if (!libFolder.exists()) {
			return false;
		}

		LibraryUIManager.getInstance().openLibrary(libPath);
		// Success means some library is current after the open, not necessarily the requested one.
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			return false;
		}

		return true;
	}

	protected abstract String getPerspectiveId();

	protected abstract void postRun();

	protected String getLibPara() {
		return libPara;
	}

	private void setLibPara(String libPara) {
		this.libPara = libPara;
	}

}
