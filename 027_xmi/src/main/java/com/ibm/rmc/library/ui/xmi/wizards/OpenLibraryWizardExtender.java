package com.ibm.rmc.library.ui.xmi.wizards;

import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.library.distributed.LibraryInfo;
import com.ibm.rmc.library.persistence.distributed.DistributedPersistenceResources;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIPlugin;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.ui.LibraryUIManager;
import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.library.ui.preferences.LibraryUIPreferences;
import org.eclipse.epf.library.ui.wizards.OpenLibraryWizard;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.persistence.util.PersistenceUtil;
import org.eclipse.epf.ui.wizards.WizardExtender;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * Opens the workspace library, upgrading it first if needed, and prevents a
 * distributed library from being opened from outside the workspace.
 * 
 */
public class OpenLibraryWizardExtender extends WizardExtender {

	/**
	 * doFinish uses this field without a null check, so the wizard must include an
	 * RMCOpenLibraryMainPage.
	 */
	protected RMCOpenLibraryMainPage mainPage;

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.epf.ui.wizards.WizardExtender#initWizardPages(java.util.List)
	 */
	public void initWizardPages(List wizardPages) {
		for (Iterator it = wizardPages.iterator(); it.hasNext();) {
			IWizardPage wizardPage = (IWizardPage) it.next();
			if (wizardPage instanceof RMCOpenLibraryMainPage) {
				mainPage = (RMCOpenLibraryMainPage) wizardPage;
			}

		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.epf.ui.wizards.WizardExtender#doFinish()
	 */
	public boolean doFinish() {
		// library is in the workspace
		if (mainPage.getOpenWorkspaceLibrarySelection()
				|| Platform.getLocation().equals(
						new Path(mainPage.getLibraryPath()))) {

			// The version check runs before any upgrade or open. A status that is not OK keeps the
			// wizard open and changes nothing.
			LibraryInfo info = LibraryInfo.checkVersion();

			if (!info.getStatus().isOK()) {
				RMCXMILibraryUIPlugin.getDefault().getMsgDialog()
						.displayError(
								LibraryUIResources.openLibraryWizard_title,
								info.getStatus());

				// absorb the event so the wizard will not close.
				return false;
			} else {

				if (!info.getUpgradableFiles().isEmpty()) {
					// ask the user to upgrade the listed library files
					String msg = RMCXMILibraryUIResources.upgradePrompt_msg;

					// Each upgradable file is added as a child status holding its absolute path.
					// These appear as the details of the confirmation.
					MultiStatus status = new MultiStatus(
							RMCXMILibraryUIPlugin.PLUGIN_ID, IStatus.OK, "",
							null);
					for (Iterator iter = info.getUpgradableFiles().iterator(); iter
							.hasNext();) {
						File file = (File) iter.next();
						status.add(new Status(IStatus.INFO,
								RMCXMILibraryUIPlugin.PLUGIN_ID, IStatus.OK,
								file.getAbsolutePath(), null));
					}

					int ret = RMCXMILibraryUIPlugin
							.getDefault()
							.getMsgDialog()
							.displayConfirmation(
									LibraryUIResources.openLibraryWizard_title,
									msg, status);

					// There are two confirmations in order: upgrade, then backup. Declining either
					// one returns before anything on disk is upgraded.
					if (ret == Window.CANCEL) {
						// absorb the event so the wizard will not close.
						return false;
					}
					
					if (!RMCXMILibraryUIPlugin
							.getDefault()
							.getMsgDialog()
							.displayConfirmation(
									LibraryUIResources.openLibraryWizard_title,
									RMCXMILibraryUIResources.backupPrompt_msg)) {
						// absorb the event so the wizard will not close.
						return false;
					}

					// A fresh resource set is used only to work out the library file location. Its
					// URI becomes the file passed to upgradeLibrary.
					XMILibraryResourceSet resourceSet = new XMILibraryResourceSet();
					Resource resource = resourceSet.createLibraryResource();

					// absorb the event if failed so that the wizard
					// will not close.
					if (!LibraryUIManager.upgradeLibrary(new File(FileManager
							.toFileString(resource.getURI())), null)) {

						return false;
					}
				}

				Map<String, Object> options = new HashMap<String, Object>();
				// The workspace root is always opened as a distributed library, even when the page
				// path differs from it.
				options.put("library.path", Platform.getLocation().toString()); //$NON-NLS-1$
				options.put("distributed", true); //$NON-NLS-1$

				boolean ret = LibraryUIManager.getInstance().openLibrary(
						"xmi", options); //$NON-NLS-1$

				// If initializing estimation data fails, the error is only logged. The library
				// stays open.
				if (ret) {
					try {
						IEstimationManager.INSTANCE
								.initializeEstimatingDataCollections();
					} catch (Exception ex) {
						RMCXMILibraryUIPlugin.getDefault().getLogger()
								.logError(ex);
					}

					// The recent-path list records the page's path, not the workspace root that
					// was actually opened.
					LibraryUIPreferences.addOpenLibraryPath(mainPage
							.getLibraryPath());
				}

				// Returns true whether or not openLibrary succeeded.
				return true;
			}
		}

		// do the default behavior i.e. the library should not
		// be from the workspace.
		if (wizard instanceof OpenLibraryWizard) {
			// This branch handles a library outside the workspace. A directory path gets
			// library.xmi appended, so /libs/x becomes /libs/x/library.xmi.
			String libPath = mainPage.getLibraryPath();

			// check if the library resource is also from workspace.
			File file = new File(libPath);

			// directory
			if (file.isDirectory()) {

				// append the default library file name.
				file = new File(file, "library.xmi"); //$NON-NLS-1$
			}

			// If the file does not exist, the distributed check is skipped and the default open
			// decides.
			if (file.exists()) {
				// check the top element to see if the library is distributed
				String value = PersistenceUtil.getTopAttribute(file,
						"rmc:distributed"); //$NON-NLS-1$

				// parseBoolean treats null, or any value other than a case-insensitive "true", as
				// not distributed.
				if (Boolean.parseBoolean(value)) {
					LibraryUIPlugin
							.getDefault()
							.getMsgDialog()
							.displayError(
									LibraryUIResources.openLibraryWizard_title,
									DistributedPersistenceResources.openOutsideWorspaceLibError_msg);

					return false;
				}
			}

			// perform default.
			return ((OpenLibraryWizard) wizard).openMethodLibrary(libPath,
					"xmi"); //$NON-NLS-1$
		}

		// For any other wizard type, nothing is done here.
		return true;
	}
}
