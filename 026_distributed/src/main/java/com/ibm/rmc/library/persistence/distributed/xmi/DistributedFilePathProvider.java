package com.ibm.rmc.library.persistence.distributed.xmi;

import com.ibm.rmc.library.persistence.distributed.DistributedPersistenceResources;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.persistence.FilePathProvider;
import org.eclipse.epf.persistence.MethodLibraryPersister;
import org.eclipse.epf.services.IFileBasedLibraryPersister;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ecore.impl.MultiResourceEObject;
import org.eclipse.epf.uma.util.MessageException;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.osgi.util.NLS;

/**
 * File path provider for plug-ins and configurations of a distributed library.
 */
public class DistributedFilePathProvider extends FilePathProvider {
	private XMILibraryResourceSet resourceSet;
	private IFileBasedLibraryPersister persister;
	/** plug-in name -> location of the project that a new plug-in of that name is to get */
	private Map<String, String> pluginLocationMap = new HashMap<String, String>();

	/**
	 * Creates a new instance.
	 */
	public DistributedFilePathProvider(XMILibraryResourceSet resourceSet) {
		this.resourceSet = resourceSet;
	}

	/**
	 * Gets the persister.
	 */
	private IFileBasedLibraryPersister getPersister() {
		// Fetched from the resource set on first use and then cached.
		if (persister == null) {
			persister = (IFileBasedLibraryPersister) resourceSet.getPersister();
		}
		return persister;
	}

	/**
	 * Gets the URI of the given object. Plug-ins and configurations of a
	 * distributed library are placed in their own project folders.
	 */
	@Override
	public URI getURI(EObject object) {
		// Libraries that are not distributed keep the default layout.
		if (!resourceSet.isDistributed()) {
			return super.getURI(object);
		}

		if (object instanceof MethodPlugin) {
			// A plug-in without its own resource gets a new plug-in folder, and its file is
			// plugin.xmi inside that folder.
			if (!UmaUtil.hasDirectResource(object)) {
				// create the plugin folder
				//
				String pluginName = ((MethodPlugin)object).getName();
				String location = pluginLocationMap.get(pluginName);
				try {
					File file = location != null ? createMethodPluginProject(pluginName, location)
							: getPersister().createMethodPluginFolder(pluginName, resourceSet.getMethodLibrary());
					return URI.createFileURI(new File(file, "plugin.xmi").getCanonicalPath()); //$NON-NLS-1$
				} catch (IOException e) {
					throw new MessageException(e.getLocalizedMessage(), e);
				} catch (CoreException e) {
					throw new MessageException(e.getLocalizedMessage(), e);
				}

			} else {
				// plug-in located inside the workspace location uses the default URI
				URI uri = object.eResource().getURI();
				// A saved plug-in keeps its current URI only when it lies outside the workspace
				// location.
				if (Platform.getLocation().isPrefixOf(new Path(FileManager.toFileString(uri)))) {
					return super.getURI(object);
				} else {
					return uri;
				}
			}
		}

		if (object instanceof MethodConfiguration) {
			// A new configuration is stored in the default configuration folder and named after
			// itself, e.g. "Default" becomes Default.xmi.
			if (!UmaUtil.hasDirectResource(object)) {
				// create a new folder 
				//
				String name = ((MethodConfiguration)object).getName();
				File folder = getPersister().getDefaultMethodConfigurationFolder(resourceSet.getMethodLibrary());
				if (folder == null) {
					throw new MessageException(NLS.bind(DistributedPersistenceResources.noConfigProjectError_msg, name));
				}
				try {
					return URI.createFileURI(new File(folder, name + ".xmi").getCanonicalPath()); //$NON-NLS-1$
				} catch (IOException e) {
					throw new MessageException(e.getLocalizedMessage(), e);
				}
			} else {
				
				// get next available file name 
				//
				MethodElement e = (MethodElement) object;
				// A saved configuration stays in its current directory, and the file name is taken
				// from its name through getNextAvailableFileName.
				String dir = new File(object.eResource().getURI().toFileString()).getParent() + File.separator;
				String path = MethodLibraryPersister.getNextAvailableFileName(
						dir, 
						StrUtil.makeValidFileName(e.getName()),
						(MultiResourceEObject) e);
			
				return URI.createFileURI(path);
			}
		}

		// Elements other than plug-ins and configurations use the default URI.
		return super.getURI(object);
	}

	/**
	 * Creates (and opens) the plug-in project of a new plug-in at the given location.
	 */
	private File createMethodPluginProject(String pluginName, String location) throws CoreException {
		IProject project = resourceSet.getMethodLibraryProjects().createMethodPluginProject(pluginName, location, null);
		project.open(IResource.BACKGROUND_REFRESH, null);
		return project.getLocation().toFile();
	}

	/**
	 * A new plug-in of this name gets its project at the location (instead of below the workspace
	 * location), until the map is cleared.
	 */
	public void addToPluginLocationMap(String pluginName, String location) {
		pluginLocationMap.put(pluginName, location);
	}

	public void clearPluginLocationMap() {
		pluginLocationMap.clear();
	}
}
