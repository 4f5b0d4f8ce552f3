/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence), written from this project's callers.
 */
package org.eclipse.epf.persistence;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.services.IFileBasedLibraryPersister;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ecore.impl.MultiResourceEObject;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Saves a method library as a folder of XMI files (layout: MultiFileSaveUtil). Saving a resource
 * first moves each plug-in, configuration and process component it holds that has no file of its
 * own into a new resource at the URI its resource set's URI provider gives, and saves those too.
 */
public class MethodLibraryPersister implements IFileBasedLibraryPersister {

	public static final MethodLibraryPersister INSTANCE = new MethodLibraryPersister();

	private final Map<MethodLibrary, File> defaultConfigFolders = new WeakHashMap<MethodLibrary, File>();

	public MethodLibraryPersister() {
	}

	/**
	 * The path dir + name + ".xmi", or with "_N" added to the name when another element's file
	 * already has it.
	 */
	public static String getNextAvailableFileName(String dir, String name, MultiResourceEObject e) {
		if (!dir.endsWith(File.separator) && !dir.endsWith("/")) { //$NON-NLS-1$
			dir = dir + File.separator;
		}
		String own = null;
		if (e != null && e.eResource() != null && e.eResource().getURI().isFile()) {
			own = new File(e.eResource().getURI().toFileString()).getAbsolutePath();
		}
		String path = dir + name + MultiFileSaveUtil.XMI_EXT;
		for (int i = 1; new File(path).exists() && !new File(path).getAbsolutePath().equals(own); i++) {
			path = dir + name + '_' + i + MultiFileSaveUtil.XMI_EXT;
		}
		return path;
	}

	// ----------------------------------------------------------------- saving

	public void save(Resource resource) throws Exception {
		for (Resource r : prepare(resource)) {
			write(r);
		}
	}

	/**
	 * Gives the elements of the resource that are kept in files of their own a resource, and
	 * returns the resource with every resource so created (those first).
	 */
	protected List<Resource> prepare(Resource resource) {
		List<Resource> result = new ArrayList<Resource>();
		collect(resource, result);
		return result;
	}

	private void collect(Resource resource, List<Resource> result) {
		List<EObject> detach = new ArrayList<EObject>();
		for (EObject root : new ArrayList<EObject>(resource.getContents())) {
			findDetachable(root, resource, detach);
		}
		ResourceSet rs = resource.getResourceSet();
		IURIProvider provider = getURIProvider(rs);
		for (EObject o : detach) {
			URI uri = provider.getURI(o);
			if (uri == null) {
				continue;
			}
			Resource r = rs == null ? null : rs.getResource(uri, false);
			if (r == null) {
				r = rs != null ? rs.createResource(uri) : new MultiFileXMIResourceImpl(uri);
			}
			r.getContents().add(o);
			collect(r, result);
		}
		if (!result.contains(resource)) {
			result.add(resource);
		}
	}

	/**
	 * Gives an element that is kept in a file of its own (a plug-in, configuration or process
	 * component) and has none a resource at the URI its resource set gives, in that set.
	 */
	public static Resource attachResource(EObject o) {
		if (!MultiFileSaveUtil.hasOwnResource(o) || UmaUtil.hasDirectResource(o) || o.eResource() == null) {
			return o.eResource();
		}
		ResourceSet rs = o.eResource().getResourceSet();
		URI uri = getURIProvider(rs).getURI(o);
		if (uri == null || rs == null) {
			return o.eResource();
		}
		Resource r = rs.getResource(uri, false);
		if (r == null) {
			r = rs.createResource(uri);
		}
		if (r == null) { // no resource factory for the URI: the element stays where it is
			return o.eResource();
		}
		r.getContents().add(o);
		return r;
	}

	/**
	 * Collects the objects below o (proxies are not resolved: other files stay unloaded) that are
	 * kept in files of their own but are still in the resource.
	 */
	private static void findDetachable(EObject o, Resource resource, List<EObject> result) {
		List<EObject> contents = o.eContents();
		java.util.Iterator<EObject> it = contents instanceof InternalEList<?> ? ((InternalEList<EObject>) contents)
				.basicIterator() : contents.iterator();
		while (it.hasNext()) {
			EObject c = it.next();
			if (c.eIsProxy()) {
				continue;
			}
			if (MultiFileSaveUtil.hasOwnResource(c)) {
				if (c.eResource() == resource && !UmaUtil.hasDirectResource(c)) {
					result.add(c);
				}
				continue;
			}
			findDetachable(c, resource, result);
		}
	}

	static IURIProvider getURIProvider(ResourceSet rs) {
		if (rs instanceof MultiFileResourceSetImpl) {
			IURIProvider p = ((MultiFileResourceSetImpl) rs).getURIProvider();
			if (p != null) {
				return p;
			}
		}
		return new FilePathProvider();
	}

	/** Writes one resource to its file. */
	protected void write(Resource resource) throws IOException {
		URI uri = resource.getURI();
		if (uri.isFile()) {
			File f = new File(uri.toFileString());
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
		}
		Map<Object, Object> options = null;
		if (resource.getResourceSet() instanceof MultiFileResourceSetImpl) {
			options = ((MultiFileResourceSetImpl) resource.getResourceSet()).getDefaultSaveOptions();
		}
		resource.save(options);
		if (resource instanceof MultiFileXMIResourceImpl) {
			((MultiFileXMIResourceImpl) resource).updateTimeStamp();
		}
	}

	// ----------------------------------------------------------------- deleting

	/**
	 * Removes the element from its container and deletes the files that hold it: the folder of a
	 * plug-in or process component, the file of a configuration.
	 */
	public void delete(MethodElement e) {
		Resource resource = e.eResource();
		File toDelete = null;
		if (resource != null && UmaUtil.hasDirectResource(e) && resource.getURI().isFile()) {
			File file = new File(resource.getURI().toFileString());
			toDelete = (e instanceof MethodPlugin || e instanceof ProcessComponent) ? file.getParentFile() : file;
		}
		List<Resource> owned = new ArrayList<Resource>();
		if (resource != null && UmaUtil.hasDirectResource(e)) {
			owned.add(resource);
			for (TreeIterator<EObject> it = e.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				Resource r = o.eResource();
				if (r != null && r != resource && UmaUtil.hasDirectResource(o) && !owned.contains(r)) {
					owned.add(r);
				}
			}
		}
		if (e.eContainer() != null) {
			EcoreUtil.remove(e);
		}
		for (Resource r : owned) {
			r.getContents().clear();
			if (r.getResourceSet() != null) {
				r.getResourceSet().getResources().remove(r);
			}
		}
		if (toDelete != null && toDelete.exists()) {
			if (toDelete.isDirectory()) {
				FileUtil.deleteTree(toDelete);
			} else {
				toDelete.delete();
			}
		}
	}

	public void delete(Collection<MethodElement> elements) {
		for (MethodElement e : new ArrayList<MethodElement>(elements)) {
			delete(e);
		}
	}

	// ----------------------------------------------------------------- folders

	public File createMethodPluginFolder(String pluginName, MethodLibrary library) {
		File libDir = MultiFileSaveUtil.getLibraryDirectory(library);
		if (libDir == null) {
			throw new IllegalArgumentException("The library is not saved yet."); //$NON-NLS-1$
		}
		File dir = new File(libDir, StrUtil.makeValidFileName(pluginName));
		dir.mkdirs();
		return dir;
	}

	public File getDefaultMethodConfigurationFolder(MethodLibrary library) {
		return getDefaultMethodConfigurationFolder(library, true);
	}

	public File getDefaultMethodConfigurationFolder(MethodLibrary library, boolean create) {
		File folder;
		synchronized (defaultConfigFolders) {
			folder = defaultConfigFolders.get(library);
		}
		if (folder == null) {
			File libDir = MultiFileSaveUtil.getLibraryDirectory(library);
			if (libDir == null) {
				return null;
			}
			folder = new File(libDir, MultiFileSaveUtil.METHOD_CONFIGURATION_FOLDER_NAME);
		}
		if (create && !folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}

	public void setDefaultMethodConfigurationFolder(MethodLibrary library, File folder) {
		synchronized (defaultConfigFolders) {
			if (folder == null) {
				defaultConfigFolders.remove(library);
			} else {
				defaultConfigFolders.put(library, folder);
			}
		}
	}

	public String getFolderAbsolutePath(MethodElement e) {
		if (e instanceof MethodLibrary) {
			File dir = MultiFileSaveUtil.getLibraryDirectory((MethodLibrary) e);
			return dir == null ? null : dir.getAbsolutePath();
		}
		if (e instanceof MethodConfiguration) {
			Resource r = e.eResource();
			if (r != null && UmaUtil.hasDirectResource(e) && r.getURI().isFile()) {
				return new File(r.getURI().toFileString()).getParent();
			}
			MethodLibrary lib = UmaUtil.getMethodLibrary(e);
			File dir = lib == null ? null : getDefaultMethodConfigurationFolder(lib, false);
			return dir == null ? null : dir.getAbsolutePath();
		}
		MethodPlugin plugin = UmaUtil.getMethodPlugin(e);
		if (plugin == null) {
			return null;
		}
		File pluginDir = getPluginDirectory(plugin);
		if (pluginDir == null) {
			return null;
		}
		String rel = getFolderRelativePath(e);
		return rel == null || rel.length() == 0 ? pluginDir.getAbsolutePath() : new File(pluginDir, rel).getAbsolutePath();
	}

	public String getFolderRelativePath(MethodElement e) {
		String rel = MultiFileSaveUtil.getElementFolder(e);
		return rel == null ? null : rel.replace('/', File.separatorChar);
	}

	/** The folder of the plug-in's file (or where it would be saved). */
	public static File getPluginDirectory(MethodPlugin plugin) {
		Resource r = plugin.eResource();
		if (r != null && UmaUtil.hasDirectResource(plugin) && r.getURI().isFile()) {
			return new File(r.getURI().toFileString()).getAbsoluteFile().getParentFile();
		}
		URI uri = getURIProvider(r == null ? null : r.getResourceSet()).getURI(plugin);
		return uri != null && uri.isFile() ? new File(uri.toFileString()).getParentFile() : null;
	}

	// ----------------------------------------------------------------- fail-safe saving

	public FailSafeMethodLibraryPersister getFailSafePersister() {
		return new FailSafePersister();
	}

	/**
	 * Keeps a copy of each file before it is overwritten; rollback restores the copies and
	 * deletes the files that did not exist before; commit drops the copies.
	 */
	protected class FailSafePersister implements FailSafeMethodLibraryPersister {

		private final Map<File, File> backups = new LinkedHashMap<File, File>();

		public void save(Resource resource) throws Exception {
			for (Resource r : prepare(resource)) {
				URI uri = r.getURI();
				if (uri.isFile()) {
					File f = new File(uri.toFileString()).getAbsoluteFile();
					if (!backups.containsKey(f)) {
						File copy = null;
						if (f.exists()) {
							copy = File.createTempFile("epfbackup", ".xmi"); //$NON-NLS-1$ //$NON-NLS-2$
							if (!FileUtil.copyFile(f, copy)) {
								throw new IOException("Could not back up " + f); //$NON-NLS-1$
							}
						}
						backups.put(f, copy);
					}
				}
				write(r);
			}
		}

		public void commit() {
			for (File copy : backups.values()) {
				if (copy != null) {
					copy.delete();
				}
			}
			backups.clear();
		}

		public void rollback() {
			for (Map.Entry<File, File> entry : backups.entrySet()) {
				File f = entry.getKey();
				File copy = entry.getValue();
				if (copy == null) {
					f.delete();
				} else {
					FileUtil.copyFile(copy, f);
					copy.delete();
				}
			}
			backups.clear();
		}

		public void delete(MethodElement e) {
			MethodLibraryPersister.this.delete(e);
		}

		public void delete(Collection<MethodElement> elements) {
			MethodLibraryPersister.this.delete(elements);
		}

		public FailSafeMethodLibraryPersister getFailSafePersister() {
			return this;
		}
	}
}
