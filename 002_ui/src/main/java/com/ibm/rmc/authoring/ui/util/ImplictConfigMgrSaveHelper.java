/*
 * Persists a method configuration for ImplicitConfigMgr by one of three paths: it re-saves a
 * configuration that is already loaded, saves the whole library when the resource set is not
 * distributed, or gives the configuration its own resource inside a project in a distributed
 * library. The project comes from ConfigData, then from the folder holding the loaded
 * configuration's file, and is otherwise created. Saves go through a fail-safe persister with
 * commit or rollback, and a project created by the failing call is deleted.
 */
package com.ibm.rmc.authoring.ui.util;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.library.configuration.ImplicitConfigMgr;
import com.ibm.rmc.library.persistence.distributed.Activator;
import com.ibm.rmc.library.persistence.distributed.DistributedPersistenceResources;
import com.ibm.rmc.library.persistence.distributed.project.MethodLibraryProjects;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIPlugin;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;

public class ImplictConfigMgrSaveHelper implements ImplicitConfigMgr.SaveHelper {
	private ImplicitConfigMgr mgr;

	public ImplictConfigMgrSaveHelper(ImplicitConfigMgr mgr) {
		this.mgr = mgr;
	}

	@SuppressWarnings("restriction")
	public void save(MethodConfiguration config, ImplicitConfigMgr.ConfigData configData) {
		XMILibraryResourceSet resourceSet = (XMILibraryResourceSet) LibraryService.getInstance()
				.getCurrentLibraryManager().getEditingDomain().getResourceSet();

		if (config == null) {
			return;
		}

		MethodConfiguration loadedConfig = configData.loadedConfig;

		if (config == loadedConfig) {// the config has been loaded, so just need to save it
			save(loadedConfig, resourceSet, null, false);
			return;
		}

		// In a non-distributed library the configuration lives in the library's own resource, so
		// the whole library resource is saved.
		if (!resourceSet.isDistributed()) {
			save(config);
			return;
		}

		IProject project = configData.configProject;

		// Example: a loaded configuration stored at /ws/cfgproj/cfg.xmi gives the parent folder
		// /ws/cfgproj, and the project registered at that path is used.
		if (project == null && loadedConfig != null) {
			// we can derive a configuration project as loadedConfig's resource's parent folder location
			String configPath = loadedConfig.eResource().getURI().toFileString();
			File file = new File(configPath);
			file = file.getParentFile();
			project = MethodLibraryProjects.findProject(file.getAbsolutePath());
		}

		boolean projectIsNew = false;
		if (project == null) {
			project = createMethodConfigurationProject(resourceSet, configData.projectName, configData.projectPath);
			// The flag is set only for a project created here, so failure cleanup never deletes a
			// project that existed before.
			projectIsNew = project != null;
		}
		
		// Project creation already reported its error in a dialog, so nothing is saved.
		if (project == null) {
			return;
		}

		// Records the project's OS location on the configuration under the key project_location.
		MethodElementPropertyHelper.setProperty(config, "project_location", project //$NON-NLS-1$
				.getLocation().toOSString());

		String projPath = configData.projectPath;
		// Without an explicit path, the path of the project's location URI decides where the
		// resource is created.
		if (projPath == null) {
			projPath = project.getLocationURI().getPath();
		}

		// If no resource is created, the configuration is not moved and is saved in whatever
		// resource it already has.
		Resource resource = resourceSet.createResource(projPath, config);
		if (resource != null) {
			resource.getContents().add(config);
		}

		save(config, resourceSet, project, projectIsNew);
	}

	/**
	 * Saves the configuration's own resource through the persister registered for that resource.
	 * On failure it rolls back and removes the configuration from its container, logging any error
	 * in either step, and then deletes a project created by this call.
	 */
	private void save(MethodConfiguration config, XMILibraryResourceSet resourceSet, IProject project, boolean projectIsNew) {
		ILibraryPersister.FailSafeMethodLibraryPersister persister = null;
		try {
			Resource resource = config.eResource();
			persister = LibraryServiceUtil.getPersisterFor(resource).getFailSafePersister();
			persister.save(resource);
			persister.commit();
		} catch (Exception e) {
			// If the persister lookup itself failed, rollback and removal are skipped, but
			// deletion of a new project still runs.
			if (persister != null) {
				try {
					persister.rollback();
				} catch (Exception ex) {
					Activator.getDefault().getLogger().logError(ex);
				}

				try {
					// remove the loaded config from the config treeview
					EcoreUtil.remove(config);
				} catch (Exception ex) {
					Activator.getDefault().getLogger().logError(ex);
				}
			}

			if (projectIsNew) {
				deleteMethodConfigurationProject(resourceSet, project);
			}
		}
	}

	/**
	 * Saves the whole current library resource. A failed save is logged and rolled back, and a
	 * failing rollback is logged too.
	 */
	private void save(MethodConfiguration config) {
		MethodLibrary library = LibraryService.getInstance().getCurrentMethodLibrary();
		ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil.getCurrentPersister()
				.getFailSafePersister();
		try {
			persister.save(library.eResource());
			persister.commit();
		} catch (Exception e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
			try {
				persister.rollback();
			} catch (Exception ex) {
				RMCAuthoringUIPlugin.getDefault().getLogger().logError(ex);
			}
		}
	}

	/**
	 * Refuses an existing path by throwing a CoreException, so an existing folder is never reused.
	 * Any CoreException is shown in an error dialog, and null is returned when the check fails.
	 */
	protected IProject createMethodConfigurationProject(XMILibraryResourceSet resourceSet, String name, String path) {
		IProject project = null;

		try {
			if (new File(path).exists()) {
				throw new CoreException(new Status(IStatus.ERROR, RMCXMILibraryUIPlugin.PLUGIN_ID, 0,
						DistributedPersistenceResources.projectPathExists_msg, null));
			}

			project = resourceSet.getMethodLibraryProjects().createMethodConfigurationProject(name, path, null);
			// The new project is opened so it can hold resources.
			project.open(IResource.BACKGROUND_REFRESH, null);

		} catch (CoreException e) {
			RMCAuthoringUIPlugin.getDefault().getMsgDialog().displayError(
					AuthoringUIResources.newConfigurationWizard_title, AuthoringUIResources.internalError_msg, e);
		}

		return project;
	}

	protected void deleteMethodConfigurationProject(XMILibraryResourceSet resourceSet, IProject project) {
		if (project == null) {
			return;
		}
		try {
			// A deletion failure is logged only and is not reported to the user.
			resourceSet.getMethodLibraryProjects().deleteProject(project);
		} catch (CoreException e) {
			Activator.getDefault().getLogger().logError(e);
		}
	}
}
