/*
 * Loads a method library either as an ordinary library or, when the library URI is the workspace
 * location, as a distributed library assembled from workspace projects. In distributed mode
 * createLibraryResource builds an in-memory MethodLibrary, loads each plug-in project's
 * plugin.xmi, registers plug-ins and their resource managers under a root resource manager, and
 * saves a library.xmi in the workspace location that is deleted on exit. A non-null library field
 * marks distributed mode, and many overrides test isDistributed and otherwise defer to the
 * superclass. Workspace changes arrive through isNewResourceToLoad and loadNewResources, and reset
 * tears the distributed state down.
 */
package com.ibm.rmc.library.persistence.distributed.xmi;

import com.ibm.rmc.library.persistence.distributed.Activator;
import com.ibm.rmc.library.persistence.distributed.DistributedPersistenceResources;
import com.ibm.rmc.library.persistence.distributed.project.IProjectMovedListener;
import com.ibm.rmc.library.persistence.distributed.project.MethodLibraryProjects;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.workspace.util.WorkspaceSynchronizer;
import org.eclipse.epf.library.persistence.LibraryResourceException;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.persistence.IURIProvider;
import org.eclipse.epf.persistence.MultiFileResourceSetImpl;
import org.eclipse.epf.persistence.MultiFileXMIResourceImpl;
import org.eclipse.epf.persistence.util.PersistenceUtil;
import org.eclipse.epf.resourcemanager.ResourceDescriptor;
import org.eclipse.epf.resourcemanager.ResourceManager;
import org.eclipse.epf.resourcemanager.ResourcemanagerFactory;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.osgi.util.NLS;

/**
 * Extends MultiFileResourceSetImpl to load a method library that is
 * distributed over the projects of the workspace
 * 
 */
public class XMILibraryResourceSet extends MultiFileResourceSetImpl {

	public static final String DEFAULT_CONFIG_MODEL_FILENAME = "config.xmi"; //$NON-NLS-1$

	/**
	 * Created by createLibraryResource and disposed and nulled by reset; it is null whenever no
	 * distributed library has been created.
	 */
	private MethodLibraryProjects methodLibraryProjects;

	/**
	 * Non-null exactly while a distributed library is open, which is what isDistributed reports.
	 */
	private MethodLibrary library;
	/**
	 * Lazily created by getRootResourceManager in distributed mode only; reset disposes it.
	 */
	private ResourceManager rootResourceManager;
	/**
	 * Canonical file URI of the generated workspace library.xmi; both checkModify variants use it
	 * to skip that file.
	 */
	private URI libraryURI;
	private File defaultConfigFolder;

	@Override
	public void loadMethodLibraries(URI uri, Map<?, ?> options)
			throws LibraryResourceException {
		// Distributed loading happens only for a URI equal to the workspace location's file URI;
		// runtime exceptions pass through unchanged and checked ones are wrapped in
		// LibraryResourceException.
		String projectsPath = Platform.getLocation().toString();
		if (uri.equals(URI.createFileURI(projectsPath))) {
			try {
				loadLibrary(projectsPath);
			} catch (Exception e) {
				if (e instanceof RuntimeException) {
					throw (RuntimeException) e;
				} else {
					throw new LibraryResourceException(e);
				}
			}
		} else {
			// existing method library
			File libFile = new File(FileManager.toFileString(uri));
			String res = PersistenceUtil.getTopAttribute(libFile,
					"rmc:distributed"); //$NON-NLS-1$
			// Boolean.parseBoolean yields false for a missing (null) attribute, so only a library
			// file marked distributed as "true" is refused here.
			if (Boolean.parseBoolean(res)) {
				throw new LibraryResourceException(
						DistributedPersistenceResources.openOutsideWorspaceLibError_msg);
			}
			super.loadMethodLibraries(uri, options);
		}
	}

	/**
	 * @return <code>true</code> if the library is distributed over the
	 *         workspace projects
	 */
	public boolean isDistributed() {
		if (library != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the root resource manager.
	 * 
	 * @return The root resource manager. Creates a new one if necessary.
	 */
	@Override
	protected ResourceManager getRootResourceManager() {
		// Distributed mode keeps its own root manager instead of the superclass one, so plug-in
		// descriptors registered during loading stay separate.
		if (!isDistributed()) {
			return super.getRootResourceManager();
		} else if (rootResourceManager == null) {
			rootResourceManager = ResourcemanagerFactory.eINSTANCE
					.createResourceManager();
		}
		return rootResourceManager;
	}

	/**
	 * 
	 * Loads a plugin resource.
	 * @param file
	 * @return the plugin resource or <code>null</code>
	 * @throws IOException
	 */
	private Resource loadMethodPlugin(File file) throws IOException {
		// The canonical path makes one file reached through different paths map to a single URI
		// and therefore a single resource.
		String canonicalPath = file.getCanonicalPath();
		URI uri = URI.createFileURI(canonicalPath);
		Resource resource = getResource(uri, true);
		if (resource != null) {
			MethodElement element = PersistenceUtil.getMethodElement(resource);
			if (element instanceof MethodPlugin) {
				// A plug-in whose GUID matches one already in the library is rejected and logged
				// rather than added twice.
				if (!PersistenceUtil.hasDuplicateGUID(element, library
						.getMethodPlugins())) {
					// load resource managers and resource descriptors
					for (Object obj : resource.getContents()) {
						// Resource managers in the plug-in file become sub-managers of the root;
						// the plug-in joins the library and gets a descriptor mapping its GUID to
						// this file URI, which is how the root manager can locate it later.
						if (obj instanceof ResourceManager) {
							getRootResourceManager().getSubManagers().add(
									(ResourceManager) obj);
						} else if (obj instanceof MethodPlugin) {
							// save method plugin and creating resource manager
							// entry point
							MethodPlugin mp = (MethodPlugin) obj;
							library.getMethodPlugins().add((MethodPlugin) obj);
							ResourceDescriptor rd = ResourcemanagerFactory.eINSTANCE
									.createResourceDescriptor();
							rd.setId(mp.getGuid());
							rd.setUri(uri.toString());
							getRootResourceManager().getResourceDescriptors()
									.add(rd);
						}
					}
					return resource;
				} else {
					Activator
							.getDefault()
							.getLogger()
							.logError(
									NLS
											.bind(
													"Could not load file: {0}. The method plug-in in this file has duplicate GUID.", //$NON-NLS-1$
													file));
				}
			} else {
				Activator.getDefault().getLogger().logError(
						NLS.bind("Not a method plug-in file: {0}", file)); //$NON-NLS-1$
			}

			// couldn't load the resource so remove it
			getResources().remove(resource);
		}

		// Null means the resource could not be obtained or was rejected; callers ignore it or test
		// for it.
		return null;
	}

	/**
	 * Overrides to load distributed library if library root is the workspace
	 */
	@Override
	protected Resource loadLibraryResource(String libraryRoot) {
		// Comparing as paths means the workspace location passed as a string selects the
		// distributed library instead of the superclass loader.
		if (Platform.getLocation().equals(new Path(libraryRoot))) {
			return createLibraryResource(true);
		}
		return super.loadLibraryResource(libraryRoot);
	}

	/**
	 * load the new method plugins found in the workspace
	 * 
	 * @return new loaded resources
	 */
	private Collection<Resource> loadNewMethodPlugins() {
		try {
			// Refreshing first lets projects created since the last scan be found; on failure the
			// error is logged and the previous project list is used.
			methodLibraryProjects.refresh(null, false);
		} catch (CoreException e1) {
			Activator.getDefault().getLogger().logError(e1);
		}
		Collection<Resource> result = new ArrayList<Resource>();
		for (Iterator<IProject> i = methodLibraryProjects
				.getMethodPluginProjects().iterator(); i.hasNext();) {
			IProject project = i.next();
			try {
				IResource wsResource = project.findMember("plugin.xmi"); //$NON-NLS-1$
				// Only existing plugin.xmi files not yet in the resource set are loaded, so
				// repeated calls do not reload plug-ins; an IOException skips just that project.
				if (wsResource != null
						&& wsResource.exists()
						&& wsResource instanceof IFile
						&& null == getResource(wsResource)) {
					Resource r = loadMethodPlugin(wsResource.getLocation()
							.toFile());
					if (r != null) {
						result.add(r);
					}
				}
			} catch (IOException e) {
				Activator.getDefault().getLogger().logError(e);
			}
		}

		return result;
	}

	private Resource createLibraryResource(boolean isLoading) {
		// Each call replaces the library and the project tracker; library is assigned first so
		// that getRootResourceManager below returns the distributed manager.
		library = UmaFactory.eINSTANCE.createMethodLibrary();
		methodLibraryProjects = new MethodLibraryProjects();
		methodLibraryProjects
				.addProjectMovedListener(new IProjectMovedListener() {

					public void projectMoved(IProject project,
							IPath oldLocation, IPath newLocation) {
						handleProjectMoved(project, oldLocation, newLocation);
					}
				});

		// load plugins
		for (Iterator<IProject> i = methodLibraryProjects
				.getMethodPluginProjects().iterator(); i.hasNext();) {
			IProject project = i.next();
			try {
				// The file is located through the file system rather than the workspace and loaded
				// only if it exists.
				File file = new File(project.getLocation().toFile(),
						"plugin.xmi"); //$NON-NLS-1$
				if (file.exists()) {
					loadMethodPlugin(file);
				}
			} catch (IOException e) {
				// I/O errors are logged only while loading; through the public
				// createLibraryResource they are dropped silently.
				if (isLoading) {
					Activator.getDefault().getLogger().logError(e);
				}
			}
		}

		// create an empty libary resource
		File file = new File(Platform.getLocation().toFile(),
				"library.xmi"); //$NON-NLS-1$

		Resource libraryResource = null;
		try {
			String canonicalPath = file.getCanonicalPath();
			// libraryURI is assigned before the resource is created, so it is set even if a later
			// step throws.
			libraryURI = URI.createFileURI(canonicalPath);
			libraryResource = createResource(libraryURI);
			// The root manager is placed before the library in the resource contents, so the saved
			// library.xmi holds both.
			libraryResource.getContents().add(getRootResourceManager());
			libraryResource.getContents().add(library);
			file.deleteOnExit();
			save(libraryResource, getDefaultSaveOptions());
		} catch (Exception e) {
			Activator.getDefault().getLogger().logError(e);
			// While loading, failures only get logged and the resource, possibly null, is
			// returned; otherwise runtime exceptions are rethrown and checked ones wrapped in
			// WrappedException.
			if (!isLoading) {
				if (e instanceof RuntimeException) {
					throw (RuntimeException) e;
				}

				throw new WrappedException(e);
			}
		}

		return libraryResource;
	}

	private void handleProjectMoved(IProject projet, IPath oldLocation,
			IPath newLocation) {
		try {
			// Only library projects matter; every resource URI starting with the old OS location
			// is rewritten to the new one, working on a copy of the resource list.
			if (methodLibraryProjects.isLibraryProject(projet)) {
				// must replace location of project's resources for project
				// rename
				PersistenceUtil
						.replaceURIPrefix(
								new ArrayList<Resource>(getResources()),
								oldLocation.toOSString(),
								newLocation.toOSString());

			}
		} catch (CoreException e) {
			Activator.getDefault().getLogger().logError(e);
		}

	}

	public Resource createLibraryResource() {
		return createLibraryResource(false);
	}

	public MethodLibrary getMethodLibrary() {
		// Distributed mode returns the in-memory library; otherwise the superclass library.
		if (library != null) {
			return library;
		}
		return super.getMethodLibrary();
	}

	public MethodLibraryProjects getMethodLibraryProjects() {
		return methodLibraryProjects;
	}

	protected Collection<Resource> loadConfigurations() {
		if (isDistributed()) {
			// Configurations are collected from the folder of each configuration project and
			// returned as one collection.
			Collection<Resource> result = new ArrayList<Resource>();
			for (IProject project : getMethodLibraryProjects()
					.getMethodConfigurationProjects()) {
				result.addAll(loadConfigurations(project.getLocation()
						.toFile()));
			}
			return result;
		}

		return super.loadConfigurations();
	}

	public IStatus checkModify(Collection<EObject> elements, Object context) {
		if (!isDistributed()) {
			return super.checkModify(elements, context);
		}
		// Works on a copy so the caller's collection is left unchanged; the library stored in the
		// generated library.xmi needs no modify check, and if it was the only element the result
		// is OK without asking the superclass.
		Collection<EObject> filters = new ArrayList<EObject>(elements);

		// filter out the library because there isn't a library file
		Iterator<EObject> i = filters.iterator();
		while (i.hasNext()) {
			EObject o = i.next();
			if (o instanceof MethodLibrary) {
				Resource resource = o.eResource();
				if (resource != null && libraryURI.equals(resource.getURI())) {
					i.remove();
				}
			}
		}

		if (!filters.isEmpty()) {
			return super.checkModify(filters, context);
		}

		return Status.OK_STATUS;
	}

	public void checkModify(Resource[] resources, Object context)
			throws LibraryResourceException {
		if (isDistributed()) {
			// remove library resources in filters because they are not modified
			List<Resource> filters = new ArrayList<Resource>();
			for (int i = 0; i < resources.length; i++) {
				Resource resource = resources[i];
				// Same filtering for resources: if every resource is library.xmi nothing is
				// checked and no exception is thrown.
				if (!libraryURI.equals(resource.getURI())) {
					filters.add(resource);
				}
			}

			if (!filters.isEmpty()) {
				resources = new Resource[filters.size()];
				filters.toArray(resources);
				super.checkModify(resources, context);
			}
		} else {
			super.checkModify(resources, context);
		}
	}

	/**
	 * 
	 * @param resourceDir
	 *            - location for the resource
	 * @param element
	 *            - config or plug-in
	 * @return the new resource containing the element, or <code>null</code>
	 *         if the element is neither a configuration nor a plug-in
	 */
	public Resource createResource(String resourceDir, EObject element) {
		String uri = null;
		// A configuration named "Base" gives resourceDir plus separator plus "Base.xmi"; a plug-in
		// always gives "plugin.xmi"; any other element yields null and no resource.
		if (element instanceof MethodConfiguration) {
			uri = ((MethodConfiguration) element).getName() + ".xmi"; //$NON-NLS-1$
		} else if (element instanceof MethodPlugin) {
			uri = "plugin.xmi"; //$NON-NLS-1$
		}

		if (uri != null) {

			Resource resource = createResource(URI.createFileURI(resourceDir
					+ File.separator + uri));

			resource.getContents().add(element);

			return resource;
		}

		return null;
	}

	public boolean isNewResourceToLoad(IResource wsResource) {
		if (!isDistributed()) {
			return super.isNewResourceToLoad(wsResource);
		}
		IProject project = wsResource.getProject();
		try {
			if (methodLibraryProjects.isLibraryProject(project)) {
				IPath path = wsResource.getLocation();
				// Resources with no local location, and team-private files, are never loaded.
				if (path == null) {
					return false;
				} else if (FileManager.getInstance().isTeamPrivate(
						path.toString())) {
					return false;
				}

				// In configuration projects any .xmi file qualifies, case-insensitively: "A.XMI"
				// gives ".XMI", which matches, while a file with no extension gives ".null", which
				// does not. In plug-in projects only a file named exactly plugin.xmi qualifies.
				if (methodLibraryProjects.isMethodConfigurationProject(project)) {
					return ".xmi" //$NON-NLS-1$
							.equalsIgnoreCase("." + path.getFileExtension()); //$NON-NLS-1$
				} else if (methodLibraryProjects.isMethodPluginProject(project)) {
					return path.toFile().getName().equals(
							"plugin.xmi"); //$NON-NLS-1$
				}
			}
		} catch (Exception e) {
			// Failures while checking project kinds are logged and the resource is treated as not
			// loadable.
			Activator.getDefault().getLogger().logError(e);
		}

		return false;
	}

	@Override
	public void loadNewResources(Collection<IResource> wsResources) {
		if (!isDistributed()) {
			super.loadNewResources(wsResources);
		} else {
			try {
				boolean modifiedLibrary = false;
				boolean refresh = false;
				for (Iterator<IResource> i = wsResources.iterator(); i
						.hasNext();) {
					IResource wsResource = i.next();
					IProject project = wsResource.getProject();

					// Each resource is dispatched by the kind of its project; resources in other
					// projects are ignored.
					if (methodLibraryProjects
							.isMethodConfigurationProject(project)) {
						loadConfiguration(wsResource.getLocation().toFile());
						refresh = true;
					} else if (methodLibraryProjects
							.isMethodPluginProject(project)) {
						loadMethodPlugin(wsResource.getLocation().toFile());
						refresh = true;
						// Set even when loadMethodPlugin rejects the file, so the library is then
						// saved anyway.
						modifiedLibrary = true;
					}
				}

				if (modifiedLibrary) {
					// The library file is saved through the fail-safe persister: committed on
					// success, rolled back and logged on failure.
					ILibraryPersister.FailSafeMethodLibraryPersister localPersister = getPersister()
							.getFailSafePersister();
					try {
						localPersister.save(getMethodLibrary().eResource());
						localPersister.commit();
					} catch (Exception e) {
						localPersister.rollback();
						Activator.getDefault().getLogger().logError(e);
					}
				}

				// Projects are refreshed once after the whole batch, not per resource.
				if (refresh) {
					methodLibraryProjects.refresh(null, false);
				}
			} catch (Exception e) {
				Activator.getDefault().getLogger().logError(e);
			}
		}
	}

	public ILibraryPersister getPersister() {
		// One shared persister instance serves both modes.
		return DistributedXMILibraryPersister.INSTANCE;
	}

	public IURIProvider getURIProvider() {
		// Created on first use and cached in the inherited uriProvider field.
		if (uriProvider == null) {
			uriProvider = new DistributedFilePathProvider(this);
		}
		return uriProvider;
	}

	@Override
	public void reset() {
		super.reset();
		// Checked after super.reset, while library is still set; clearing library then switches
		// isDistributed to false.
		if (isDistributed()) {
			library = null;
			defaultConfigFolder = null;
			if (rootResourceManager != null) {
				rootResourceManager.dispose();
				rootResourceManager = null;
			}
			if (methodLibraryProjects != null) {
				methodLibraryProjects.dispose();
				methodLibraryProjects = null;
			}
		}
	}

	/**
	 * Sets the default configuration folder, which must be the location of
	 * an existing method configuration project, or null (the user is asked).
	 * 
	 * @param default_folder
	 * @see DistributedXMILibraryPersister
	 * @throws IllegalArgumentException
	 *             - if not an existing configuration location
	 */
	public void setDefaultMethodConfigurationFolder(File default_folder) {
		if (isDistributed()) {
			// Null is accepted; otherwise the folder must equal a configuration project's
			// location. File.equals compares path strings, so another spelling of the same folder
			// is rejected. Outside distributed mode the call has no effect.
			boolean isConfigurationFolder = default_folder == null;
			for (IProject project : methodLibraryProjects
					.getMethodConfigurationProjects()) {
				if (project.getLocation().toFile().equals(default_folder)) {
					isConfigurationFolder = true;
					break;
				}
			}

			if (!isConfigurationFolder) {
				throw new IllegalArgumentException(
						DistributedPersistenceResources.notAnExistingConfigurationProjectFolderError_msg);
			}

			defaultConfigFolder = default_folder;
		}
	}

	public File getDefaultMethodConfigurationFolder() {
		return defaultConfigFolder;
	}

	protected Resource doCreateResource(URI uri) {
		// Every resource this set creates is an XMILibraryResource.
		return new XMILibraryResource(uri);
	}

	@Override
	protected boolean unloadWithoutRemove(MultiFileXMIResourceImpl resource) {
		if (!isDistributed()) {
			return super.unloadWithoutRemove(resource);
		}

		// The library's own resource returns false so that it is not simply unloaded while staying
		// in the set.
		if (library != null && library.eResource() == resource) {
			// method library cannot be just unloaded without remove from
			// resource set
			return false;
		}

		// The element is read before the superclass unloads the resource; the superclass result is
		// ignored and true is returned.
		MethodElement e = PersistenceUtil.getMethodElement(resource);
		super.unloadWithoutRemove(resource);

		boolean refreshProjects = false;
		if (e instanceof MethodPlugin) {
			// An unloaded plug-in is also removed from the library, which triggers a project
			// refresh.
			library.getMethodPlugins().remove(e);
			refreshProjects = true;
		}

		if ((refreshProjects || e instanceof MethodConfiguration)) {
			try {
				// Refresh failures here are logged.
				methodLibraryProjects.refresh(null, false);
			} catch (CoreException e1) {
				Activator.getDefault().getLogger().logError(e1);
			}
		}

		return true;
	}

	@Override
	protected void demandLoad(Resource eResource) throws IOException {
		if (isDistributed()) {
			// The file state is refreshed first; a resource with no existing workspace file is
			// removed from the set and reported as FileNotFoundException before any load is tried.
			FileManager.getInstance().refresh(eResource);
			IFile file = WorkspaceSynchronizer.getFile(eResource);
			if (file == null || !file.exists()) {
				getResources().remove(eResource);
				throw new FileNotFoundException(NLS.bind(
						"Resource is not in workspace: {0}", eResource.getURI())); //$NON-NLS-1$
			}
			eResource.load(getLoadOptions());
		} else {
			super.demandLoad(eResource);
		}
	}

	@Override
	public Resource getResource(IResource wsRes) {
		if (isDistributed()) {
			if (wsRes instanceof IProject || wsRes instanceof IFolder) {
				System.out.println(wsRes.getLocation().toString());
			}
			IProject project = wsRes.getProject();
			// For a closed project the path is built from the location recorded by
			// methodLibraryProjects plus the project-relative path, e.g. "/x/p" and "plugin.xmi"
			// give "/x/p" + separator + "plugin.xmi"; with no recorded location the result is
			// null.
			if (!project.isOpen()) {
				String location = methodLibraryProjects.getLocation(project);
				if (location != null) {
					return PersistenceUtil.getResource(location
							+ File.separator
							+ wsRes.getProjectRelativePath().toOSString(), this);
				}
			} else {
				return super.getResource(wsRes);
			}
		} else {
			return super.getResource(wsRes);
		}

		return null;
	}

	@Override
	public Collection<Resource> loadNewResources() {
		if (!isDistributed()) {
			return super.loadNewResources();
		}
		Collection<Resource> result = new ArrayList<Resource>();
		// New plug-ins are loaded before whatever the superclass finds, and both results are
		// returned together.
		result.addAll(loadNewMethodPlugins());
		result.addAll(super.loadNewResources());
		return result;
	}
}
