package com.ibm.rmc.library.ui.xmi.wizards;

import com.ibm.rmc.library.persistence.distributed.Activator;
import com.ibm.rmc.library.persistence.distributed.DistributedPersistenceResources;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIPlugin;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.wizards.NewConfigurationWizard;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.ui.wizards.WizardExtender;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * Extends the new configuration wizard so that, in a distributed library,
 * the new configuration is stored in a configuration project.
 * 
 */
public class NewConfigWizardExtender extends WizardExtender {

	/**
	 * Both page fields stay null if the wizard lacks that page type. doFinish reports that as an
	 * initialization error.
	 */
	protected RMCNewConfigMainPage newConfigMainPage;

	protected SelectConfigProjectPathPage selectConfigProjectPathPage;

	/* (non-Javadoc)
	 * @see org.eclipse.epf.ui.wizards.WizardExtender#initWizardPages(java.util.List)
	 */
	public void initWizardPages(List wizardPages) {
		// If a page type appears more than once, the last instance wins. Pages of other types are
		// ignored.
		for (Iterator it = wizardPages.iterator(); it.hasNext();) {
			IWizardPage wizardPage = (IWizardPage) it.next();
			if (wizardPage instanceof RMCNewConfigMainPage) {
				newConfigMainPage = (RMCNewConfigMainPage) wizardPage;
			} else if (wizardPage instanceof SelectConfigProjectPathPage) {
				selectConfigProjectPathPage = (SelectConfigProjectPathPage) wizardPage;
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.epf.ui.wizards.WizardExtender#canFinish()
	 */
	public boolean canFinish() {
		// Both pages must be present and complete. This holds even when the library later turns
		// out not to be distributed and the project page goes unused.
		if (newConfigMainPage != null && newConfigMainPage.isPageComplete() &&
			selectConfigProjectPathPage != null && selectConfigProjectPathPage.isPageComplete()) {
			return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.epf.ui.wizards.WizardExtender#doFinish()
	 */
	public boolean doFinish() {
		// Order matters: for a distributed library a project is created or chosen first, then the
		// configuration is created (whatever the library type), and in that case tagged with the
		// project's location and saved.
		NewConfigurationWizard newConfigWizard = null;

		if (wizard != null && wizard instanceof NewConfigurationWizard) {
			newConfigWizard = (NewConfigurationWizard) wizard;
		} else {
			displayError(AuthoringUIResources.createConfigError_msg,
					AuthoringUIResources.internalError_reason,
					RMCXMILibraryUIResources.initializeWizardError_reason, null);

			// absorb the event so that the wizard will not be closed
			// by the client.
			return true;
		}

		if (newConfigMainPage == null || selectConfigProjectPathPage == null) {
			displayError(AuthoringUIResources.createConfigError_msg,
					AuthoringUIResources.internalError_reason,
					RMCXMILibraryUIResources.initializeWizardPagesError_reason, null);

			// absorb the event so that the wizard will not be closed
			// by the client.
			return true;
		}


		String configName = newConfigMainPage.getConfigurationName();

		// This assumes the current library's resource set is an XMILibraryResourceSet. The cast is
		// outside any try block.
		XMILibraryResourceSet resourceSet = (XMILibraryResourceSet) LibraryService
				.getInstance().getCurrentLibraryManager().getEditingDomain()
				.getResourceSet();

		IProject project = null;
		File oldFolder = null;

		// For a distributed library the project is created or chosen first and made the library's
		// default configuration folder while the configuration is created, so the library writes
		// the configuration into it without asking for a project.
		if (resourceSet.isDistributed()) {
			try {
				if (selectConfigProjectPathPage
						.getCreateNewConfigProjectSelection()) {
					// create configuration project
					//
					project = createMethodConfigurationProject(
							resourceSet,
							selectConfigProjectPathPage.getConfigProjectName(),
							selectConfigProjectPathPage.getConfigProjectPath());
				} else {
					project = selectConfigProjectPathPage.getConfigProject();
				}

				// A null project means creation already showed its error, or no existing project was
				// chosen.
				if (project == null) {
					// absorb the event so that the wizard will not be closed
					// by the client.
					return true;
				}

				oldFolder = resourceSet.getDefaultMethodConfigurationFolder();
				resourceSet.setDefaultMethodConfigurationFolder(project.getLocation().toFile());
			} catch (Exception e) {
				displayError(AuthoringUIResources.createConfigError_msg,
						AuthoringUIResources.internalError_reason,
						RMCXMILibraryUIResources.createConfigProjectError_reason, e);

				// Only a project that this wizard created is deleted; an existing project the user picked
				// stays.
				if (project != null && selectConfigProjectPathPage.getCreateNewConfigProjectSelection()) {
					deleteMethodConfigurationProject(resourceSet, project);
				}

				return false;
			}
		}

		// Create New Method Configuration
		//
		boolean created;
		try {
			created = newConfigWizard.createMethodConfiguration(configName,
					newConfigMainPage.getBriefDescription(), newConfigMainPage);
		} finally {
			if (project != null) {
				resourceSet.setDefaultMethodConfigurationFolder(oldFolder);
			}
		}
		if (!created) {
			// The error is shown on the page; a project this wizard created goes again.
			if (project != null && selectConfigProjectPathPage.getCreateNewConfigProjectSelection()) {
				deleteMethodConfigurationProject(resourceSet, project);
			}
			return false;
		}

		// Library is not distributed
		if (project == null) {
			// For a non-distributed library, the configuration stays as the wizard created it.
			// Nothing is saved here.
			return true;
		}

		MethodConfiguration newConfig = newConfigWizard.getMethodConfiguration();

		// add configuration project location
		//
		MethodElementPropertyHelper.setProperty(newConfig,
				"project_location", project //$NON-NLS-1$
						.getLocation().toOSString());

		ILibraryPersister.FailSafeMethodLibraryPersister persister = null;

		// Save and commit form one unit. On failure, the changes are rolled back, the
		// configuration is removed from the model, and the project is deleted if this wizard created
		// it. The method still returns true afterwards.
		try {
			Resource resource = newConfig.eResource();
			persister = LibraryServiceUtil.getPersisterFor(resource)
					.getFailSafePersister();

			persister.save(resource);
			persister.commit();

		} catch (Exception e) {
			displayError(AuthoringUIResources.createConfigError_msg,
					AuthoringUIResources.internalError_reason,
					e.getMessage(), e);

			if (persister != null) {
				try {
					persister.rollback();
				} catch (Exception e1) {
					Activator.getDefault().getLogger().logError(e1);
				}

				try {
					// Remove new config if the save failed.
					EcoreUtil.remove(newConfig);
				} catch (Exception e1) {
					Activator.getDefault().getLogger().logError(e1);
				}
			}

			if (selectConfigProjectPathPage.getCreateNewConfigProjectSelection()) {
				deleteMethodConfigurationProject(resourceSet, project);
			}

		}
		
		return true;
	}

	/**
	 * @param resourceSet
	 * @param projectName
	 * @param path
	 */
	protected IProject createMethodConfigurationProject(
			XMILibraryResourceSet resourceSet, String projectName, String path) {
		IProject project = null;

		try {
			// A path that already exists on disk is refused, so an existing folder is never turned
			// into a project. The error goes through the same dialog as other failures.
			if (new File(path).exists()) {
				throw new CoreException(new Status(IStatus.ERROR,
						RMCXMILibraryUIPlugin.PLUGIN_ID, IStatus.OK,
						DistributedPersistenceResources.projectPathExists_msg,
						null));
			}

			project = resourceSet.getMethodLibraryProjects()
					.createMethodConfigurationProject(projectName, path, null);

			// BACKGROUND_REFRESH opens the project without waiting for a full local refresh. The
			// refresh then runs in the background.
			project.open(IResource.BACKGROUND_REFRESH, null);

		} catch (CoreException e) {
			displayError(AuthoringUIResources.createConfigError_msg,
					AuthoringUIResources.internalError_reason,
					RMCXMILibraryUIResources.createConfigProjectError_reason, e);
			if (project != null) {
				deleteMethodConfigurationProject(resourceSet, project);
				project = null;
			}
		}

		// Returns null after any CoreException, with the error already displayed.
		return project;
	}

	/**
	 * @param resourceSet
	 * @param project
	 */
	protected void deleteMethodConfigurationProject(
			XMILibraryResourceSet resourceSet, IProject project) {
		try {
			// A CoreException is only logged. The caller carries on either way.
			resourceSet.getMethodLibraryProjects().deleteProject(project);
		} catch (CoreException e) {
			Activator.getDefault().getLogger().logError(e);
		}
	}

	protected void displayError(String msg, String reason, String details,
			Throwable ex) {
		Activator.getDefault().getMsgDialog().displayError(
				AuthoringUIResources.newConfigurationWizard_title, msg, reason,
				details, ex);
	}
}
