/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.xmi), written from this project's callers.
 */
package org.eclipse.epf.library.xmi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.epf.common.serviceability.DebugTrace;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.epf.library.LibraryResources;
import org.eclipse.epf.library.LibraryServiceException;
import org.eclipse.epf.library.events.ILibraryChangeListener;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.library.persistence.PersistenceService;
import org.eclipse.epf.library.util.ResourceUtil;
import org.eclipse.epf.persistence.MultiFileSaveUtil;
import org.eclipse.epf.persistence.MultiFileXMIResourceImpl;
import org.eclipse.epf.persistence.refresh.RefreshJob;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.epf.uma.util.UserDefinedTypeMeta;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IPropertyListener;

/**
 * The manager of a method library kept as a folder of XMI files (see MultiFileSaveUtil for the
 * layout). Its resource set comes from the resource set factory of the "xmi" type.
 */
public class XMILibraryManager implements ILibraryManager {

	public static final String LIBRARY_TYPE = "xmi"; //$NON-NLS-1$

	public static final String ARG_LIBRARY_NAME = "library.name"; //$NON-NLS-1$

	protected MethodLibrary library;

	protected AdapterFactoryEditingDomain editingDomain;

	/** While true, changes are not passed on to the library change listeners. */
	protected boolean skipEventProcessing;

	protected boolean debug = LibraryPlugin.getDefault().isDebugging();

	private final List<ILibraryChangeListener> changeListeners = new CopyOnWriteArrayList<ILibraryChangeListener>();

	private final List<IPropertyListener> propertyListeners = new CopyOnWriteArrayList<IPropertyListener>();

	private final List<UserDefinedTypeMeta> userDefinedTypes = new ArrayList<UserDefinedTypeMeta>();

	private final List<ModifiedTypeMeta> modifiedTypes = new ArrayList<ModifiedTypeMeta>();

	private boolean userDefinedTypeLoaded;

	private boolean listening;

	/** The plug-ins and configurations taken out of the library since it was opened or last saved. */
	private final Collection<MethodElement> removed = new LinkedHashSet<MethodElement>();

	private final Adapter removalListener = new AdapterImpl() {
		public void notifyChanged(Notification n) {
			if (n.getFeature() != UmaPackage.Literals.METHOD_LIBRARY__METHOD_PLUGINS
					&& n.getFeature() != UmaPackage.Literals.METHOD_LIBRARY__PREDEFINED_CONFIGURATIONS) {
				return;
			}
			if (n.getEventType() == Notification.REMOVE) {
				removed.add((MethodElement) n.getOldValue());
			} else if (n.getEventType() == Notification.REMOVE_MANY) {
				removed.addAll((Collection<MethodElement>) n.getOldValue());
			}
		}
	};

	private final CommandStackListener commandStackListener = new CommandStackListener() {
		public void commandStackChanged(EventObject event) {
			if (skipEventProcessing) {
				return;
			}
			Command cmd = ((BasicCommandStack) event.getSource()).getMostRecentCommand();
			Collection<?> affected = cmd == null ? null : cmd.getAffectedObjects();
			fireLibraryChanged(ILibraryChangeListener.OPTION_CHANGED,
					affected == null ? new ArrayList<Object>() : new ArrayList<Object>(affected));
			firePropertyChange(library, PROP_DIRTY);
		}
	};

	public XMILibraryManager() {
		ResourceSet resourceSet = PersistenceService.INSTANCE.createResourceSet(getLibraryPersisterType());
		editingDomain = new LibraryEditingDomain(createAdapterFactory(), resourceSet);
	}

	/** The adapter factory of the editing domain. */
	protected AdapterFactory createAdapterFactory() {
		return org.eclipse.epf.library.edit.TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory();
	}

	/** An editing domain over the library's resource set. */
	private static class LibraryEditingDomain extends TraceableAdapterFactoryEditingDomain {
		LibraryEditingDomain(AdapterFactory adapterFactory, ResourceSet resourceSet) {
			super(adapterFactory, new BasicCommandStack());
			this.resourceSet = resourceSet;
			resourceSet.eAdapters().add(new AdapterFactoryEditingDomain.EditingDomainProvider(this));
		}
	}

	public String getLibraryPersisterType() {
		return LIBRARY_TYPE;
	}

	protected ILibraryResourceSet getLibraryResourceSet() {
		return (ILibraryResourceSet) editingDomain.getResourceSet();
	}

	// ------------------------------------------------------------------ create / open

	/**
	 * Creates a library named name in the folder args.get("library.path"): the folder's
	 * library.xmi, saved at once.
	 */
	public MethodLibrary createMethodLibrary(String name, Map<String, Object> args) throws LibraryServiceException {
		Object path = args == null ? null : args.get(ARG_LIBRARY_PATH);
		if (path == null || path.toString().length() == 0) {
			throw new IllegalArgumentException();
		}
		File dir = new File(path.toString());
		File file = new File(dir, MultiFileSaveUtil.DEFAULT_LIBRARY_MODEL_FILENAME);
		if (file.exists()) {
			throw new LibraryServiceException(NLS.bind(LibraryResources.libraryAlreadyExists_msg, dir));
		}
		try {
			skipEventProcessing = true;
			dir.mkdirs();
			openProject(dir);
			MethodLibrary lib = UmaFactory.eINSTANCE.createMethodLibrary();
			lib.setName(name);
			ResourceSet rs = editingDomain.getResourceSet();
			Resource resource = rs.createResource(URI.createFileURI(file.getCanonicalPath()));
			resource.getContents().add(lib);
			ILibraryPersister.FailSafeMethodLibraryPersister persister = getLibraryResourceSet().getPersister()
					.getFailSafePersister();
			try {
				persister.save(resource);
				persister.commit();
			} catch (Exception e) {
				persister.rollback();
				throw e;
			}
			library = lib;
			addResourceChangedListeners();
			return library;
		} catch (LibraryServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new LibraryServiceException(e);
		} finally {
			skipEventProcessing = false;
		}
	}

	/** Opens the library of the folder (or file) args.get("library.path"). */
	public MethodLibrary openMethodLibrary(Map options) throws LibraryServiceException {
		Object path = options == null ? null : options.get(ARG_LIBRARY_PATH);
		if (path == null || path.toString().length() == 0) {
			throw new IllegalArgumentException();
		}
		library = openMethodLibrary(new File(path.toString()));
		return library;
	}

	public MethodLibrary openMethodLibrary(java.net.URI uri) throws LibraryServiceException {
		library = openMethodLibrary(new File(uri));
		return library;
	}

	/** Opens the library of a folder holding library.xmi, or of a library file. */
	protected MethodLibrary openMethodLibrary(File libDir) throws LibraryServiceException {
		File file = libDir.isDirectory() ? new File(libDir, MultiFileSaveUtil.DEFAULT_LIBRARY_MODEL_FILENAME) : libDir;
		if (!file.exists()) {
			throw new LibraryServiceException(NLS.bind("No method library at {0}", file)); //$NON-NLS-1$
		}
		openProject(file.getAbsoluteFile().getParentFile());
		try {
			skipEventProcessing = true;
			getLibraryResourceSet().loadMethodLibraries(URI.createFileURI(file.getAbsolutePath()),
					Collections.EMPTY_MAP);
			library = getLibraryResourceSet().getFirstMethodLibrary();
			if (library == null) {
				throw new LibraryServiceException(NLS.bind("No method library in {0}", file)); //$NON-NLS-1$
			}
			addResourceChangedListeners();
			return library;
		} catch (LibraryServiceException e) {
			throw e;
		} catch (Exception e) {
			if (debug) {
				DebugTrace.print(e);
			}
			throw new LibraryServiceException(e);
		} finally {
			firePropertyChange(library, PROP_DIRTY);
			skipEventProcessing = false;
		}
	}

	/** Opens the library folder as a workspace project (ResourceUtil.open), so that the workspace sees its files. */
	private static void openProject(File dir) {
		try {
			ResourceUtil.open(dir.getAbsolutePath(), null);
		} catch (IllegalStateException e) {
			// no workspace: nothing to open
		} catch (CoreException e) {
			LibraryPlugin.log(e);
		}
	}

	public MethodLibrary reopenMethodLibrary() throws LibraryServiceException {
		if (library == null || library.eResource() == null) {
			throw new LibraryServiceException(LibraryResources.libraryNotOpened_msg);
		}
		File file = new File(library.eResource().getURI().toFileString());
		unloadAll();
		library = null;
		Map<String, Object> args = new HashMap<String, Object>();
		args.put(ARG_LIBRARY_PATH, file.getParent());
		return openMethodLibrary(args);
	}

	private void unloadAll() {
		ResourceSet rs = editingDomain.getResourceSet();
		if (rs instanceof org.eclipse.epf.persistence.MultiFileResourceSetImpl) {
			((org.eclipse.epf.persistence.MultiFileResourceSetImpl) rs).reset();
		} else {
			getLibraryResourceSet().unload();
		}
		editingDomain.getCommandStack().flush();
	}

	// ------------------------------------------------------------------ save / close

	/**
	 * Saves every changed resource (new plug-ins, configurations and processes get their files);
	 * the files of the plug-ins and configurations taken out of the library are deleted.
	 */
	public void saveMethodLibrary() throws LibraryServiceException {
		if (library == null) {
			return;
		}
		ILibraryPersister.FailSafeMethodLibraryPersister persister = getLibraryResourceSet().getPersister()
				.getFailSafePersister();
		try {
			skipEventProcessing = true;
			for (MethodElement e : new ArrayList<MethodElement>(removed)) {
				if (e.eContainer() == null) { // not put back
					persister.delete(e);
				}
			}
			List<Resource> toSave = new ArrayList<Resource>();
			if (library.eResource() != null) {
				toSave.add(library.eResource());
			}
			for (Resource r : getModifiedResources()) {
				if (!toSave.contains(r)) {
					toSave.add(r);
				}
			}
			for (Resource r : toSave) {
				persister.save(r);
				RefreshJob.getInstance().resourceSaved(r);
			}
			persister.commit();
			removed.clear();
			for (Resource r : editingDomain.getResourceSet().getResources()) {
				r.setModified(false);
			}
			if (editingDomain.getCommandStack() instanceof BasicCommandStack) {
				((BasicCommandStack) editingDomain.getCommandStack()).saveIsDone();
			}
		} catch (Exception e) {
			persister.rollback();
			throw new LibraryServiceException(e);
		} finally {
			skipEventProcessing = false;
		}
		fireLibraryChanged(ILibraryChangeListener.OPTION_SAVED, new ArrayList<Object>(Collections.singletonList(library)));
		firePropertyChange(library, PROP_DIRTY);
	}

	public Collection<Resource> getModifiedResources() {
		List<Resource> result = new ArrayList<Resource>();
		for (Resource r : new ArrayList<Resource>(editingDomain.getResourceSet().getResources())) {
			if (r.isLoaded() && r.isModified()) {
				result.add(r);
			}
		}
		return result;
	}

	/** Drops the unsaved changes: the library is loaded again from its files. */
	public void discardMethodLibraryChanges() throws LibraryServiceException {
		reopenMethodLibrary();
	}

	public void closeMethodLibrary() throws LibraryServiceException {
		removeResourceChangedListeners();
		unloadAll();
		library = null;
	}

	public void dispose() {
		removeResourceChangedListeners();
		changeListeners.clear();
		propertyListeners.clear();
	}

	/** Copies the library folder (without lock files) into targetDir. */
	public void backupMethodLibrary(String targetDir) {
		String location = getMethodLibraryLocation();
		if (location == null) {
			return;
		}
		File target = new File(targetDir);
		target.mkdirs();
		FileUtil.copyDir(new File(location), target);
	}

	/** Adds the plug-in to the library and saves it and the library. */
	public void addMethodPlugin(MethodPlugin plugin) throws LibraryServiceException {
		if (library == null) {
			throw new LibraryServiceException(LibraryResources.libraryNotOpened_msg);
		}
		library.getMethodPlugins().add(plugin);
		ILibraryPersister.FailSafeMethodLibraryPersister persister = Services.getLibraryPersister(
				getLibraryPersisterType()).getFailSafePersister();
		try {
			persister.save(library.eResource());
			persister.commit();
		} catch (Exception e) {
			persister.rollback();
			library.getMethodPlugins().remove(plugin);
			throw new LibraryServiceException(e);
		}
		fireLibraryChanged(ILibraryChangeListener.OPTION_CREATED, new ArrayList<Object>(Collections.singletonList(plugin)));
	}

	// ------------------------------------------------------------------ queries

	public MethodLibrary getMethodLibrary() {
		return library;
	}

	public void setMethodLibrary(MethodLibrary library) {
		this.library = library;
	}

	public String getMethodLibraryLocation() {
		File dir = MultiFileSaveUtil.getLibraryDirectory(library);
		return dir == null ? null : dir.getAbsolutePath();
	}

	public java.net.URI getMethodLibraryURI() {
		String location = getMethodLibraryLocation();
		return location == null ? null : new File(location).toURI();
	}

	public boolean isMethodLibraryReadOnly() {
		if (library == null || library.eResource() == null || !library.eResource().getURI().isFile()) {
			return false;
		}
		File file = new File(library.eResource().getURI().toFileString());
		return file.exists() && !file.canWrite();
	}

	/** The element with the GUID: looked up in the loaded resources, then in the whole library. */
	public MethodElement getMethodElement(String guid) {
		if (guid == null || library == null) {
			return null;
		}
		if (guid.equals(library.getGuid())) {
			return library;
		}
		MethodElement e = findLoaded(guid);
		if (e == null) {
			for (java.util.Iterator<EObject> it = library.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (o instanceof MethodElement && guid.equals(((MethodElement) o).getGuid())) {
					return (MethodElement) o;
				}
			}
		}
		return e;
	}

	private MethodElement findLoaded(String guid) {
		for (Resource r : new ArrayList<Resource>(editingDomain.getResourceSet().getResources())) {
			if (r.isLoaded()) {
				EObject o = r.getEObject(guid);
				if (o instanceof MethodElement && !o.eIsProxy()) {
					return (MethodElement) o;
				}
			}
		}
		return null;
	}

	public AdapterFactoryEditingDomain getEditingDomain() {
		return editingDomain;
	}

	/** Unloads the resources and loads them again from their files. */
	public void reloadResources(Collection<Resource> resources) {
		boolean old = skipEventProcessing;
		skipEventProcessing = true;
		try {
			for (Resource r : resources) {
				r.unload();
				try {
					r.load(editingDomain.getResourceSet().getLoadOptions());
					if (r instanceof MultiFileXMIResourceImpl) {
						((MultiFileXMIResourceImpl) r).updateTimeStamp();
					}
				} catch (IOException e) {
					LibraryPlugin.log(e);
				}
			}
		} finally {
			skipEventProcessing = old;
		}
		fireLibraryChanged(ILibraryChangeListener.OPTION_LOADED, new ArrayList<Object>(resources));
	}

	// ------------------------------------------------------------------ listeners

	/** Starts passing on the library's changes (and refreshing its files from the workspace). */
	protected void addResourceChangedListeners() {
		if (!listening) {
			editingDomain.getCommandStack().addCommandStackListener(commandStackListener);
			listening = true;
		}
		RefreshJob.getInstance().setResourceSet(editingDomain.getResourceSet());
		removed.clear();
		if (library != null && !library.eAdapters().contains(removalListener)) {
			library.eAdapters().add(removalListener);
		}
	}

	protected void removeResourceChangedListeners() {
		if (listening) {
			editingDomain.getCommandStack().removeCommandStackListener(commandStackListener);
			listening = false;
		}
		if (RefreshJob.getInstance().getResourceSet() == editingDomain.getResourceSet()) {
			RefreshJob.getInstance().setResourceSet(null);
		}
		if (library != null) {
			library.eAdapters().remove(removalListener);
		}
		removed.clear();
	}

	public void addListener(ILibraryChangeListener listener) {
		if (!changeListeners.contains(listener)) {
			changeListeners.add(listener);
		}
	}

	public void removeListener(ILibraryChangeListener listener) {
		changeListeners.remove(listener);
	}

	/** Tells the library change listeners. */
	public void fireLibraryChanged(int option, Collection<Object> changedItems) {
		for (ILibraryChangeListener l : changeListeners) {
			try {
				l.libraryChanged(option, changedItems);
			} catch (Exception e) {
				LibraryPlugin.log(e);
			}
		}
	}

	public void addPropertyListener(IPropertyListener listener) {
		if (!propertyListeners.contains(listener)) {
			propertyListeners.add(listener);
		}
	}

	public void removePropertyListener(IPropertyListener listener) {
		propertyListeners.remove(listener);
	}

	/** Tells the property listeners that the property of the source changed. */
	protected void firePropertyChange(Object source, int propId) {
		for (IPropertyListener l : propertyListeners) {
			try {
				l.propertyChanged(source, propId);
			} catch (Exception e) {
				LibraryPlugin.log(e);
			}
		}
	}

	// ------------------------------------------------------------------ user defined types

	public List<UserDefinedTypeMeta> getUserDefinedTypes() {
		return userDefinedTypes;
	}

	public void addUserDefineType(UserDefinedTypeMeta meta) {
		if (meta != null && !userDefinedTypes.contains(meta)) {
			userDefinedTypes.add(meta);
		}
	}

	public List<ModifiedTypeMeta> getModifiedTypes() {
		return modifiedTypes;
	}

	public void addModifiedType(ModifiedTypeMeta meta) {
		if (meta != null && !modifiedTypes.contains(meta)) {
			modifiedTypes.add(meta);
		}
	}

	public boolean isUserDefinedTypeLoaded() {
		return userDefinedTypeLoaded;
	}

	public void setUserDefinedTypeLoaded(boolean loaded) {
		userDefinedTypeLoaded = loaded;
	}

	public void prepareToLoadUserDefinedTypes() {
		userDefinedTypes.clear();
		modifiedTypes.clear();
		userDefinedTypeLoaded = false;
	}
}
