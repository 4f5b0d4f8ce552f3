/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence), written from this project's callers.
 */
package org.eclipse.epf.persistence;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.library.persistence.LibraryResourceException;
import org.eclipse.epf.persistence.refresh.IRefreshEvent;
import org.eclipse.epf.persistence.refresh.IRefreshListener;
import org.eclipse.epf.persistence.util.PersistenceUtil;
import org.eclipse.epf.resourcemanager.ResourceManager;
import org.eclipse.epf.resourcemanager.ResourcemanagerFactory;
import org.eclipse.epf.services.IFileBasedLibraryPersister;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

/**
 * The resource set of a method library kept as a folder of XMI files (layout: MultiFileSaveUtil).
 * Plug-ins, configurations and process components are loaded from their own files when they are
 * first reached from the library.
 */
public class MultiFileResourceSetImpl extends ResourceSetImpl implements ILibraryResourceSet {

	/** Gives the files of new plug-ins, configurations and process components. */
	protected IURIProvider uriProvider;

	private ResourceManager rootResourceManager;

	private final List<IRefreshListener> refreshListeners = new CopyOnWriteArrayList<IRefreshListener>();

	private final Map<Object, Object> defaultSaveOptions = new HashMap<Object, Object>();

	public MultiFileResourceSetImpl() {
		super();
		// the models of library files, registered also when no plug-in registry does it
		org.eclipse.epf.uma.UmaPackage.eINSTANCE.getNsURI();
		org.eclipse.epf.resourcemanager.ResourcemanagerPackage.eINSTANCE.getNsURI();
		getLoadOptions().put(XMLResource.OPTION_DEFER_IDREF_RESOLUTION, Boolean.TRUE);
		defaultSaveOptions.put(XMLResource.OPTION_ENCODING, "UTF-8"); //$NON-NLS-1$
		defaultSaveOptions.put(XMLResource.OPTION_SAVE_ONLY_IF_CHANGED, null);
	}

	// ------------------------------------------------------------------- loading

	public void loadMethodLibraries(URI uri, Map<?, ?> options) throws LibraryResourceException {
		if (options != null) {
			getLoadOptions().putAll(options);
		}
		loadLibrary(FileManager.toFileString(uri));
	}

	/**
	 * Loads the library of the file (or of the folder holding library.xmi) and the configurations
	 * kept in its configuration folder, and returns it.
	 */
	public MethodLibrary loadLibrary(String path) throws LibraryResourceException {
		Resource resource;
		try {
			resource = loadLibraryResource(path);
		} catch (WrappedException e) {
			throw new LibraryResourceException(e.exception());
		} catch (RuntimeException e) {
			throw new LibraryResourceException(e);
		}
		if (resource == null) {
			throw new LibraryResourceException("No method library in " + path); //$NON-NLS-1$
		}
		MethodLibrary lib = getMethodLibrary();
		if (lib == null) {
			throw new LibraryResourceException("No method library in " + path); //$NON-NLS-1$
		}
		loadConfigurations();
		return lib;
	}

	/** Loads the library resource of a library file, or of the library.xmi in a folder. */
	protected Resource loadLibraryResource(String libraryRoot) {
		File file = new File(libraryRoot);
		if (file.isDirectory()) {
			file = new File(file, MultiFileSaveUtil.DEFAULT_LIBRARY_MODEL_FILENAME);
		}
		if (!file.exists()) {
			return null;
		}
		try {
			file = file.getCanonicalFile();
		} catch (IOException e) {
			file = file.getAbsoluteFile();
		}
		return getResource(URI.createFileURI(file.getPath()), true);
	}

	/** The configurations kept in the library's configuration folder. */
	protected Collection<Resource> loadConfigurations() {
		MethodLibrary lib = getMethodLibrary();
		ILibraryPersister p = getPersister();
		if (lib == null || !(p instanceof IFileBasedLibraryPersister)) {
			return new ArrayList<Resource>();
		}
		File dir = ((IFileBasedLibraryPersister) p).getDefaultMethodConfigurationFolder(lib, false);
		return loadConfigurations(dir);
	}

	/** Loads each configuration file of the folder (see loadConfiguration). */
	protected Collection<Resource> loadConfigurations(File dir) {
		List<Resource> result = new ArrayList<Resource>();
		for (Iterator<File> i = MultiFileSaveUtil.listConfigFiles(dir); i.hasNext();) {
			Resource r = loadConfiguration(i.next());
			if (r != null) {
				result.add(r);
			}
		}
		return result;
	}

	/**
	 * Loads a configuration file and adds its configuration to the library when the library does
	 * not hold it yet; null when the file holds no configuration.
	 */
	protected Resource loadConfiguration(File file) {
		URI uri;
		try {
			uri = URI.createFileURI(file.getCanonicalPath());
		} catch (IOException e) {
			uri = URI.createFileURI(file.getAbsolutePath());
		}
		Resource resource;
		try {
			resource = getResource(uri, true);
		} catch (RuntimeException e) {
			Resource r = getResource(uri, false);
			if (r != null) {
				getResources().remove(r);
			}
			return null;
		}
		MethodElement e = PersistenceUtil.getMethodElement(resource);
		if (!(e instanceof MethodConfiguration)) {
			return null;
		}
		MethodLibrary lib = getMethodLibrary();
		if (lib != null && !lib.getPredefinedConfigurations().contains(e)) {
			boolean dup = false;
			for (MethodConfiguration c : lib.getPredefinedConfigurations()) {
				if (c.getGuid() != null && c.getGuid().equals(e.getGuid())) {
					dup = true;
					break;
				}
			}
			if (!dup) {
				boolean modified = lib.eResource() != null && lib.eResource().isModified();
				lib.getPredefinedConfigurations().add((MethodConfiguration) e);
				if (lib.eResource() != null) {
					lib.eResource().setModified(modified);
				}
			}
		}
		return resource;
	}

	/** The library of this resource set (the first one loaded). */
	public MethodLibrary getMethodLibrary() {
		for (Resource r : new ArrayList<Resource>(getResources())) {
			if (!r.isLoaded()) {
				continue;
			}
			for (EObject o : r.getContents()) {
				if (o instanceof MethodLibrary) {
					return (MethodLibrary) o;
				}
			}
		}
		return null;
	}

	public MethodLibrary getFirstMethodLibrary() {
		return getMethodLibrary();
	}

	/** The object with the GUID: looked up in the loaded resources, then in the whole library. */
	public EObject getEObject(String guid) {
		if (guid == null) {
			return null;
		}
		EObject o = findLoaded(guid);
		if (o == null) {
			MethodLibrary lib = getMethodLibrary();
			if (lib != null) {
				EcoreUtil.resolveAll(lib);
				o = findLoaded(guid);
			}
		}
		return o;
	}

	private EObject findLoaded(String guid) {
		for (Resource r : new ArrayList<Resource>(getResources())) {
			if (r.isLoaded()) {
				EObject o = r.getEObject(guid);
				if (o != null && !o.eIsProxy()) {
					return o;
				}
			}
		}
		return null;
	}

	/** The resource manager that maps GUIDs of the library's files to their URIs. */
	protected ResourceManager getRootResourceManager() {
		if (rootResourceManager == null) {
			MethodLibrary lib = getMethodLibrary();
			if (lib != null && lib.eResource() != null) {
				for (EObject o : lib.eResource().getContents()) {
					if (o instanceof ResourceManager) {
						rootResourceManager = (ResourceManager) o;
						return rootResourceManager;
					}
				}
			}
			rootResourceManager = ResourcemanagerFactory.eINSTANCE.createResourceManager();
		}
		return rootResourceManager;
	}

	// ------------------------------------------------------------------- resources

	@Override
	public Resource createResource(URI uri) {
		Resource r = doCreateResource(uri);
		getResources().add(r);
		return r;
	}

	@Override
	public Resource createResource(URI uri, String contentType) {
		String ext = uri.fileExtension();
		if (ext == null || "xmi".equalsIgnoreCase(ext) //$NON-NLS-1$
				|| getResourceFactoryRegistry().getFactory(uri, contentType) == null) {
			return createResource(uri);
		}
		return super.createResource(uri, contentType);
	}

	/** Creates (does not add) the resource of a library file. */
	protected Resource doCreateResource(URI uri) {
		return new MultiFileXMIResourceImpl(uri);
	}

	@Override
	protected void demandLoad(Resource resource) throws IOException {
		super.demandLoad(resource);
		if (resource instanceof MultiFileXMIResourceImpl) {
			((MultiFileXMIResourceImpl) resource).updateTimeStamp();
		}
	}

	/** The loaded resource of a workspace file, or null. */
	public Resource getResource(IResource wsRes) {
		IPath location = wsRes.getLocation();
		if (location == null) {
			return null;
		}
		return PersistenceUtil.getResource(location.toOSString(), this);
	}

	/** Saves the resource with the options given, or the default save options. */
	public void save(Resource resource, Map<?, ?> options) throws IOException {
		URI uri = resource.getURI();
		if (uri.isFile()) {
			File parent = new File(uri.toFileString()).getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
		}
		resource.save(options == null ? getDefaultSaveOptions() : options);
		if (resource instanceof MultiFileXMIResourceImpl) {
			((MultiFileXMIResourceImpl) resource).updateTimeStamp();
		}
	}

	public Map<Object, Object> getDefaultSaveOptions() {
		return defaultSaveOptions;
	}

	/** Unloads the resource, leaving it in the set (its objects become proxies). */
	protected boolean unloadWithoutRemove(MultiFileXMIResourceImpl resource) {
		resource.unload();
		return true;
	}

	public boolean unload(Resource resource, Map<?, ?> options) {
		boolean contained = getResources().contains(resource);
		if (resource instanceof MultiFileXMIResourceImpl) {
			if (!unloadWithoutRemove((MultiFileXMIResourceImpl) resource)) {
				return false;
			}
		} else {
			resource.unload();
		}
		getResources().remove(resource);
		return contained;
	}

	public void unload() {
		for (Resource r : new ArrayList<Resource>(getResources())) {
			r.unload();
		}
		getResources().clear();
	}

	/** Unloads everything and forgets the library. */
	public void reset() {
		unload();
		rootResourceManager = null;
	}

	public void loadOppositeFeatures(List<OppositeFeature> oppositeFeatures) {
		loadOppositeFeatures(oppositeFeatures, null);
	}

	/** The number of resources when every resource was last loaded (-1: not yet). */
	private int allLoadedCount = -1;

	public void loadOppositeFeatures(List<OppositeFeature> oppositeFeatures, Set<String> deliveredIds) {
		if (allLoadedCount == getResources().size() && allLoaded()) {
			return;
		}
		MethodLibrary lib = getMethodLibrary();
		if (lib != null) {
			EcoreUtil.resolveAll(lib);
		} else {
			EcoreUtil.resolveAll(this);
		}
		allLoadedCount = getResources().size();
	}

	private boolean allLoaded() {
		for (Resource r : getResources()) {
			if (!r.isLoaded()) {
				return false;
			}
		}
		return true;
	}

	// ------------------------------------------------------------------- new files

	/** Whether the workspace file is a library file not loaded yet. */
	public boolean isNewResourceToLoad(IResource wsResource) {
		IPath path = wsResource.getLocation();
		if (path == null || !"xmi".equalsIgnoreCase(path.getFileExtension())) { //$NON-NLS-1$
			return false;
		}
		if (FileManager.getInstance().isTeamPrivate(path.toString())) {
			return false;
		}
		File libDir = MultiFileSaveUtil.getLibraryDirectory(getMethodLibrary());
		if (libDir == null || !path.toFile().getAbsolutePath().startsWith(libDir.getAbsolutePath())) {
			return false;
		}
		return getResource(wsResource) == null && (isPluginFile(path.toFile()) || isConfigFile(path.toFile()));
	}

	private boolean isPluginFile(File f) {
		return MultiFileSaveUtil.DEFAULT_PLUGIN_MODEL_FILENAME.equals(f.getName());
	}

	private boolean isConfigFile(File f) {
		MethodLibrary lib = getMethodLibrary();
		ILibraryPersister p = getPersister();
		if (lib == null || !(p instanceof IFileBasedLibraryPersister)) {
			return false;
		}
		File dir = ((IFileBasedLibraryPersister) p).getDefaultMethodConfigurationFolder(lib, false);
		return dir != null && dir.getAbsoluteFile().equals(f.getAbsoluteFile().getParentFile());
	}

	/** Loads the plug-in and configuration files among the workspace files. */
	public void loadNewResources(Collection<IResource> wsResources) {
		for (IResource r : wsResources) {
			IPath path = r.getLocation();
			if (path != null) {
				loadNewFile(path.toFile());
			}
		}
	}

	/** Loads the plug-in and configuration files of the library folder that are not loaded yet. */
	public Collection<Resource> loadNewResources() {
		List<Resource> result = new ArrayList<Resource>();
		MethodLibrary lib = getMethodLibrary();
		File libDir = MultiFileSaveUtil.getLibraryDirectory(lib);
		if (libDir == null) {
			return result;
		}
		Set<File> candidates = new LinkedHashSet<File>();
		File[] dirs = libDir.listFiles();
		if (dirs != null) {
			for (File d : dirs) {
				File f = new File(d, MultiFileSaveUtil.DEFAULT_PLUGIN_MODEL_FILENAME);
				if (d.isDirectory() && f.isFile()) {
					candidates.add(f);
				}
			}
		}
		ILibraryPersister p = getPersister();
		if (p instanceof IFileBasedLibraryPersister) {
			for (Iterator<File> i = MultiFileSaveUtil.listConfigFiles(
					((IFileBasedLibraryPersister) p).getDefaultMethodConfigurationFolder(lib, false)); i.hasNext();) {
				candidates.add(i.next());
			}
		}
		for (File f : candidates) {
			if (PersistenceUtil.getResource(f.getAbsolutePath(), this) == null) {
				Resource r = loadNewFile(f);
				if (r != null) {
					result.add(r);
				}
			}
		}
		return result;
	}

	private Resource loadNewFile(File f) {
		if (isConfigFile(f)) {
			return loadConfiguration(f);
		}
		if (!isPluginFile(f)) {
			return null;
		}
		MethodLibrary lib = getMethodLibrary();
		Resource resource;
		try {
			resource = getResource(URI.createFileURI(f.getCanonicalPath()), true);
		} catch (Exception e) {
			return null;
		}
		MethodElement e = PersistenceUtil.getMethodElement(resource);
		if (e instanceof MethodPlugin && lib != null && !lib.getMethodPlugins().contains(e)
				&& !PersistenceUtil.hasDuplicateGUID(e, lib.getMethodPlugins())) {
			lib.getMethodPlugins().add((MethodPlugin) e);
		}
		return resource;
	}

	// ------------------------------------------------------------------- access

	/** Whether the files of the elements may be modified. */
	public IStatus checkModify(Collection<EObject> elements, Object context) {
		Set<Resource> resources = new LinkedHashSet<Resource>();
		for (EObject o : elements) {
			if (o.eResource() != null) {
				resources.add(o.eResource());
			}
		}
		if (resources.isEmpty()) {
			return Status.OK_STATUS;
		}
		return Services.getAccessController().checkModify(resources.toArray(new Resource[resources.size()]),
				context);
	}

	/** Throws when one of the resources' files may not be modified. */
	public void checkModify(Resource[] resources, Object context) throws LibraryResourceException {
		IStatus status = Services.getAccessController().checkModify(resources, context);
		if (!status.isOK()) {
			throw new LibraryResourceException(status.getMessage());
		}
	}

	public ILibraryPersister getPersister() {
		return MethodLibraryPersister.INSTANCE;
	}

	protected IURIProvider getURIProvider() {
		if (uriProvider == null) {
			uriProvider = new FilePathProvider();
		}
		return uriProvider;
	}

	// ------------------------------------------------------------------- refresh

	public void addRefreshListener(IRefreshListener listener) {
		if (!refreshListeners.contains(listener)) {
			refreshListeners.add(listener);
		}
	}

	public void removeRefreshListenter(IRefreshListener listener) {
		refreshListeners.remove(listener);
	}

	/** Tells the refresh listeners that resources were reloaded or unloaded. */
	public void notifyRefreshListeners(IRefreshEvent event) {
		for (IRefreshListener l : refreshListeners) {
			l.notifyRefreshed(event);
		}
	}
}
