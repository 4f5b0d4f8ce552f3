/*
 * Extends the library persister for libraries held in an XMILibraryResourceSet that is marked
 * distributed, giving plug-ins and configurations their own workspace projects. Deleting a plug-in
 * also deletes its project, and new plug-in folders are created as projects under the workspace
 * location. Folder paths are derived from the saved plug-in or configuration file. The default
 * configuration folder is stored on the resource set. When it is unset, the user picks or names a
 * configuration project through the default interaction handler. Other libraries mostly get the
 * inherited behaviour.
 */
package com.ibm.rmc.library.persistence.distributed.xmi;

import com.ibm.rmc.library.persistence.distributed.Activator;
import com.ibm.rmc.library.persistence.distributed.DistributedPersistenceResources;
import com.ibm.rmc.library.persistence.distributed.project.MethodLibraryProjects;
import com.ibm.rmc.library.persistence.distributed.project.ProjectHelper;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.epf.library.edit.command.IUserInteractionHandler;
import org.eclipse.epf.library.edit.command.UserInput;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.edit.validation.IValidator;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.persistence.MethodLibraryPersister;
import org.eclipse.epf.persistence.MultiFileSaveUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Library persister that keeps plug-ins and configurations of a distributed
 * library in their own projects.
 */
public class DistributedXMILibraryPersister extends MethodLibraryPersister {

	/**
	 * Shared instance; the class has no instance fields, so one object serves every library.
	 */
	public static final DistributedXMILibraryPersister INSTANCE = new DistributedXMILibraryPersister();
	/**
	 * Deletes the element. For a plug-in of a distributed library, its plug-in
	 * project is deleted as well.
	 */
	@Override
	public void delete(MethodElement e) {
		Resource resource = e.eResource();
		// An element outside any resource has no resource set to inspect, so it goes straight to
		// the inherited delete.
		if (resource == null) {
			super.delete(e);
			return;
		}
		ResourceSet resourceSet = resource.getResourceSet();
		if (resourceSet instanceof XMILibraryResourceSet && ((XMILibraryResourceSet) resourceSet).isDistributed()) {
			// if it's a plugin, find plugin project
			IProject project = null;
			MethodLibraryProjects methodLibraryProjects = null;
			if (e instanceof MethodPlugin) {
				resource = e.eResource();
				// The plug-in's project is found by directory: a plug-in project's location must
				// equal the parent folder of the plug-in's resource file.
				File prjDir = new File(resource.getURI().toFileString()).getParentFile();
				List<IProject> projects = null;
				methodLibraryProjects = ((XMILibraryResourceSet) resourceSet).getMethodLibraryProjects();
				projects = methodLibraryProjects.getMethodPluginProjects();
				Iterator<IProject> iter = projects.iterator();
				while (iter.hasNext()) {
					IProject prj = iter.next();
					if (prj.getLocation().toFile().equals(prjDir)) {
						project = prj;
						break;
					}
				}
				// This assertion runs only when the JVM enables assertions. Otherwise, a plug-in
				// with no matching project has its file deleted and no project is removed.
				assert (project != null);
			}
			// delete the element's resource (file from file system)
			super.delete(e);
			// delete the plugin project
			if (project != null) {
				// The project is looked up before the inherited delete and removed after it. A
				// CoreException here is only logged, so the element's file stays deleted.
				try {
					methodLibraryProjects.deleteProject(project);
				} catch (CoreException ex) {
					Activator.getDefault().getLogger().logError(ex);
				}
			}	
			// Returning here stops the inherited delete from running a second time below.
			return;
		} 
		super.delete(e);
	}

	/**
	 * Create a new plugin folder. Create a new plugin project if the library is
	 * distributed.
	 * 
	 * @return the new plugin folder
	 */
	@Override
	public File createMethodPluginFolder(String pluginName, MethodLibrary library) {
		// The library must already be in a resource, otherwise this line throws a
		// NullPointerException.
		ResourceSet resourceSet = library.eResource().getResourceSet();
		if (resourceSet instanceof XMILibraryResourceSet && ((XMILibraryResourceSet) resourceSet).isDistributed()) {
			// create the plugin project
			XMILibraryResourceSet libResourceSet = (XMILibraryResourceSet) resourceSet;
			try {			
				// The project folder is named after the plug-in, directly under the workspace
				// location. For example, plug-in core in workspace /ws gives /ws/core, and the
				// project's own location is returned.
				IProject project = libResourceSet.getMethodLibraryProjects().createMethodPluginProject(
								pluginName, 
								Platform.getLocation().toOSString() + File.separator + pluginName, null);
				
				project.open(IResource.BACKGROUND_REFRESH, null);
				return project.getLocation().toFile();
				
			} catch (Exception e) {
				Activator.getDefault().getLogger().logError(e);
				// Any failure, including one from opening the project, is logged and rethrown
				// unchecked, so this branch never returns null.
				throw new WrappedException(e);
			}
		} else {
			return super.createMethodPluginFolder(pluginName, library);
		}
	}

	/**
	 * Gets the default method configuration folder.
	 * If the library is distributed, asks the user to select an existing
	 * configuration project or to create a new one.
	 */
	@Override
	public File getDefaultMethodConfigurationFolder(MethodLibrary library) {

		ResourceSet resourceSet = library.eResource().getResourceSet();
		if (resourceSet instanceof XMILibraryResourceSet && ((XMILibraryResourceSet) resourceSet).isDistributed()) {
			XMILibraryResourceSet libResourceSet = (XMILibraryResourceSet) resourceSet;

			// A folder already stored on the resource set is returned without asking the user.
			File folder = libResourceSet.getDefaultMethodConfigurationFolder();
			if (folder != null) {
				return folder;
			}

			List<IProject> projects = libResourceSet.getMethodLibraryProjects().getMethodConfigurationProjects();
			IUserInteractionHandler uiHandler = ExtensionManager.getDefaultUserInteractionHandler();
			
			// If configuration projects exist, the user picks one from a list labelled by project
			// name. Otherwise, the user types a name for a new project.
			if (!projects.isEmpty()) {
				UserInput input = new UserInput(
						DistributedPersistenceResources.config_prj_label,
						UserInput.SELECTION,
						false,
						projects,
						new LabelProvider() {
							@Override
							public String getText(Object element) {
								if (element instanceof IProject) {
									return ((IProject)element).getName();
								}
								return super.getText(element);
							}
						},
						null);
				boolean ret = uiHandler.requestInput(
						DistributedPersistenceResources.select_config_prj_title,
						DistributedPersistenceResources.select_config_prj_msg,
						Collections.singletonList(input));
				// Cancelling, or confirming with no project chosen, falls through to the final
				// return of null.
				if (ret) {
					IProject project = (IProject)input.getInput();
					if (project != null) {
						return project.getLocation().toFile();
					}
				}
			} else {
				UserInput input = new UserInput(
						null, UserInput.TEXT,false, null, null, 
						new IValidator() {
							public String isValid(String newText) {
								String projectName = newText;
								// The name is checked in two steps: first as a file name, then
								// against project-name rules. The first failing message is shown;
								// null means the name is accepted.
								if (!TngUtil.isValidFileName(newText)) {
									return DistributedPersistenceResources.config_prj_name_err_msg;
								}							
								IStatus status = ProjectHelper.checkProjectName(projectName);
								if (!status.isOK()) {
									return status.getMessage();
								}
								return null;
							}
							// The Object form wraps the string check in an ERROR status; any
							// non-String value is reported as OK.
							public IStatus isValid(Object value) {
								if (value instanceof String) {
									String msg = isValid((String)value);
									if (msg != null) {
										return new Status(IStatus.ERROR, "com.ibm.rmc.library.persistence.distributed", 0, msg, null); //$NON-NLS-1$
									}
								} 
								return Status.OK_STATUS;
							}
						},
						null);
				// Sets the initial text of the name field.
				input.setInput("configurations"); //$NON-NLS-1$
				boolean ret = uiHandler.requestInput(
						DistributedPersistenceResources.new_config_prj_title,
						DistributedPersistenceResources.new_config_prj_msg,
						Collections.singletonList(input));
				if (ret) {
					String name = (String)input.getInput();
					if (name != null) { 
						try {	
							// The new project is created under the workspace location with the
							// entered name. For example, configurations in /ws gives
							// /ws/configurations, which is then opened.
							IProject project = libResourceSet.getMethodLibraryProjects().createMethodConfigurationProject(
									name, 
									Platform.getLocation().toOSString() + File.separator + name, null);
							
							project.open(IResource.BACKGROUND_REFRESH, null);
							return project.getLocation().toFile();
							
						} catch (Exception e) {
							Activator.getDefault().getLogger().logError(e);
							throw new WrappedException(e);
						}
					}
				}
			}
			// Reached when the user cancels or supplies nothing, so callers on the distributed
			// path must handle null.
			return null;
		} else {
			return super.getDefaultMethodConfigurationFolder(library);
		}
	}

	/**
	 * Sets the default method configuration folder.
	 */
	@Override
	public void setDefaultMethodConfigurationFolder(MethodLibrary library, File file) {
		Resource resource = library.eResource();
		if (resource != null) {
			ResourceSet resourceSet = resource.getResourceSet();
			// The folder is stored on any XMILibraryResourceSet, distributed or not. Only a
			// library without a resource, or in another kind of set, uses the inherited setter.
			if (resourceSet instanceof XMILibraryResourceSet) {
				((XMILibraryResourceSet) resourceSet).setDefaultMethodConfigurationFolder(file);
				return;
			}
		}
		super.setDefaultMethodConfigurationFolder(library, file);
	}

	/**
	 * Returns true if the method element is from a distributed library
	 * 
	 * @param e method element
	 * @return true or false
	 */
	private static boolean isFromDistributedLibrary(MethodElement e) {
		Resource resource = e.eResource();
		if (resource == null) {
			return false;
		}
		ResourceSet resourceSet = resource.getResourceSet();
		if (resourceSet instanceof XMILibraryResourceSet && ((XMILibraryResourceSet) resourceSet).isDistributed()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Gets the element folder's absolute path. For an element of a distributed
	 * library the folder's path is
	 *  - An element inside a method plug-in : the plug-in directory plus the element's relative folder
	 *  - A method configuration: the configuration directory	
	 *  - Otherwise: null
	 */
	@Override
	public String getFolderAbsolutePath(MethodElement e) {
		// Elements not from a distributed library, including any element without a resource, use
		// the inherited path.
		if (!isFromDistributedLibrary(e)) {
			return super.getFolderAbsolutePath(e);
		}
		
		// The plug-in check runs before the configuration check, so any element with an owning
		// plug-in resolves against that plug-in's directory.
		MethodPlugin plugin = UmaUtil.getMethodPlugin(e);
		if (plugin != null) {
			Resource resource = plugin.eResource();
			if (resource != null) {
				// The path is the directory of the plug-in's final file URI joined with the
				// element's relative folder. For example, /ws/core/plugin.xmi with relative folder
				// tasks gives /ws/core/tasks.
				String path = FileManager.toFileString(MultiFileSaveUtil.getFinalURI(resource));
				return new File(new File(path).getParentFile(), getFolderRelativePath(e)).getAbsolutePath();
			} else {
				// A plug-in not yet in a resource has no directory to start from, so the call
				// fails rather than return a path.
				throw new IllegalArgumentException("Method plug-in of the element is not saved yet.");	//$NON-NLS-1$
			}
		}
		if (e instanceof MethodConfiguration) {
			Resource resource = e.eResource();
			if (resource != null) {
				// A configuration's folder is the directory of its own file. For example,
				// /ws/configurations/Default.xmi gives /ws/configurations.
				return new File(FileManager.toFileString(MultiFileSaveUtil.getFinalURI(resource))).getParent();
			} else {
				throw new IllegalArgumentException("Method configuration of the element is not saved yet.");	//$NON-NLS-1$
			}
		}
		// Any other element of a distributed library has no folder and yields null.
		return null;
	}
	
	/**
	 * Deletes each of the given elements.
	 */
	public void delete(Collection<MethodElement> elems) {
		// Each element goes through the single-element delete, so distributed plug-ins also lose
		// their projects. An exception from one element stops the loop and leaves the later
		// elements in place.
		Iterator<MethodElement> it = elems.iterator();
		while (it.hasNext()) {
			delete(it.next());
		}
	}
	
}
