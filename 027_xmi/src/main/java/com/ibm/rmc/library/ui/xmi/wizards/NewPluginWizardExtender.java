/*
 * Completes the new plug-in wizard. doFinish builds the method plug-in from the main page's
 * fields. When the current library's resource set is distributed, it first creates and opens a
 * plug-in project at the chosen path and puts the plug-in into a plugin.xmi resource there. It
 * then hands the plug-in to the wizard's initMethodPlugin. initWizardPages must run first to
 * capture both pages. Projects are created and deleted through the resource set's library
 * projects, and errors appear in a dialog titled with the new plug-in wizard title.
 */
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
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.wizards.NewPluginWizard;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.ui.wizards.WizardExtender;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * Extends the new plug-in wizard so that, in a distributed library,
 * the new plug-in is stored in a plug-in project.
 * 
 */
public class NewPluginWizardExtender extends WizardExtender {

	/**
	 * Set by initWizardPages. It stays null if the wizard holds no page of this type, which
	 * doFinish reports as an internal error.
	 */
	protected RMCNewPluginMainPage newPluginMainPage;

	protected SelectPluginProjectPathPage selectPluginProjectPathPage;

	/* (non-Javadoc)
	 * @see org.eclipse.epf.ui.wizards.WizardExtender#initWizardPages(java.util.List)
	 */
	public void initWizardPages(List wizardPages) {
		// If several pages share a type, the last one in the list is kept.
		for (Iterator it = wizardPages.iterator(); it.hasNext();) {
			IWizardPage wizardPage = (IWizardPage) it.next();
			if (wizardPage instanceof RMCNewPluginMainPage) {
				newPluginMainPage = (RMCNewPluginMainPage) wizardPage;
			} else if (wizardPage instanceof SelectPluginProjectPathPage) {
				selectPluginProjectPathPage = (SelectPluginProjectPathPage) wizardPage;
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.epf.ui.wizards.WizardExtender#canFinish()
	 */
	public boolean canFinish() {
		// Only the main page is checked, so the wizard can finish while the project path page is
		// still incomplete.
		if (newPluginMainPage != null && newPluginMainPage.isPageComplete()) {
			return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.epf.ui.wizards.WizardExtender#doFinish()
	 */
	public boolean doFinish() {
		NewPluginWizard newPluginWizard = null;

		if (wizard != null && wizard instanceof NewPluginWizard) {
			newPluginWizard = (NewPluginWizard) wizard;
		} else {
			displayError(AuthoringUIResources.newPluginError_reason,
					AuthoringUIResources.internalError_reason,
					RMCXMILibraryUIResources.initializeWizardError_reason, null);

			// absorb the event so that the wizard will not be closed
			// by the client.
			return true;
		}

		if (newPluginMainPage == null || selectPluginProjectPathPage == null) {
			displayError(AuthoringUIResources.newPluginError_reason,
					AuthoringUIResources.internalError_reason,
					RMCXMILibraryUIResources.initializeWizardPagesError_reason, null);

			// absorb the event so that the wizard will not be closed
			// by the client.
			return true;
		}

		// The plug-in is created before the library type is known. For a non-distributed library,
		// it goes to initMethodPlugin without being added to any resource here.
		MethodPlugin newPlugin = null;

		try {
			newPlugin = LibraryServiceUtil.createMethodPlugin(
					newPluginMainPage.getPluginName(), newPluginMainPage
							.getBriefDescription(), newPluginMainPage
							.getAuthors(), newPluginMainPage
							.getReferencedPlugins());
		} catch (Exception e) {
			displayError(AuthoringUIResources.newPluginError_reason,
					AuthoringUIResources.internalError_reason, null, e);

			// A creation failure also returns true once the error has been shown.
			return true;
		}

		// Assumes the current library manager's resource set is an XMILibraryResourceSet; any
		// other type throws ClassCastException, which nothing here catches.
		XMILibraryResourceSet resourceSet = (XMILibraryResourceSet) LibraryService
				.getInstance().getCurrentLibraryManager().getEditingDomain()
				.getResourceSet();
		IProject project = null;

		try {
			// Library is distributed
			if (resourceSet.isDistributed()) {
				// create plugin project
				//
				project = createMethodPluginProject(
						resourceSet,
						selectPluginProjectPathPage.getPluginProjectName(),
						selectPluginProjectPathPage.getPluginProjectPath());

				// createMethodPluginProject has already shown the error and removed any partly
				// made project, so only false is returned here.
				if (project == null) {
					// absorb the event so that the wizard will not be closed
					// by the client.
					return false;
				}
				// add the new plugin to a resource in the plugin project
				//
				Resource pluginResource = resourceSet
						.createResource(URI.createFileURI(new File(
								selectPluginProjectPathPage
										.getPluginProjectPath(),
								"plugin.xmi") //$NON-NLS-1$
								.getCanonicalPath()));

				// For a project path of /work/p1, the resource URI is the canonical form of
				// /work/p1/plugin.xmi. The plug-in joins that resource's contents before
				// initMethodPlugin, and the file is not written here.
				if (pluginResource != null) {
					pluginResource.getContents().add(newPlugin);
				}
			}

			// Runs for both library types. Any exception it throws is handled like a project
			// failure and deletes the project created above.
			newPluginWizard.initMethodPlugin(newPlugin);
		} catch (Exception e) {
			displayError(AuthoringUIResources.newPluginError_msg,
					AuthoringUIResources.internalError_reason,
					RMCXMILibraryUIResources.createPluginProjectError_reason, e);

			// project is non-null only when a distributed library got as far as creating the
			// project, so a failure in a non-distributed library deletes nothing.
			if (project != null) {
				deleteMethodPluginProject(resourceSet, project);
			}
		}

		// Every path past the initial checks returns true, except a failed plugin project
		// creation.
		return true;
	}

	/**
	 * @param resourceSet
	 * @param projectName
	 * @param path
	 */
	protected IProject createMethodPluginProject(
			XMILibraryResourceSet resourceSet, String projectName, String path) {
		// Any existing path, file or directory, is refused with a CoreException. The catch below
		// turns it into the error dialog, and the method then returns null.
		IProject project = null;

		try {
			if (new File(path).exists()) {
				throw new CoreException(new Status(IStatus.ERROR,
						RMCXMILibraryUIPlugin.PLUGIN_ID, IStatus.OK,
						DistributedPersistenceResources.projectPathExists_msg,
						null));
			}

			project = resourceSet.getMethodLibraryProjects()
					.createMethodPluginProject(projectName, path, null);

			// BACKGROUND_REFRESH opens the project without waiting for its contents to be
			// refreshed from disk.
			project.open(IResource.BACKGROUND_REFRESH, null);

		} catch (CoreException e) {
			displayError(AuthoringUIResources.newPluginError_msg,
					AuthoringUIResources.internalError_reason,
					RMCXMILibraryUIResources.createPluginProjectError_reason, e);
			// If creation succeeded but opening failed, the project is deleted so the caller gets
			// null rather than a project it cannot use.
			if (project != null) {
				deleteMethodPluginProject(resourceSet, project);
				project = null;
			}
		}

		return project;
	}

	/**
	 * @param resourceSet
	 * @param project
	 */
	protected void deleteMethodPluginProject(
			XMILibraryResourceSet resourceSet, IProject project) {
		// Deletion failures are only logged, so callers carry on as if the project were gone.
		try {
			resourceSet.getMethodLibraryProjects().deleteProject(project);
		} catch (CoreException e) {
			Activator.getDefault().getLogger().logError(e);
		}
	}

	protected void displayError(String msg, String reason, String details,
			Throwable ex) {
		// Uses the distributed persistence Activator's dialog, not this plug-in's, with the new
		// plug-in wizard title for every error.
		Activator.getDefault().getMsgDialog().displayError(
				RMCXMILibraryUIResources.newPluginWizard_title, msg, reason,
				details, ex);
	}
}
