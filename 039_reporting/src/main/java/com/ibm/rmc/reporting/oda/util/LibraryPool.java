package com.ibm.rmc.reporting.oda.util;

import com.ibm.rmc.reporting.ReportingPlugin;
import com.ibm.rmc.reporting.ReportingResources;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.UniqueEList;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryManagerFactory;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceException;
import org.eclipse.epf.library.LibraryServiceListener;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.library.persistence.LibraryResourceException;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.eclipse.epf.uma.util.MessageException;
import org.eclipse.osgi.util.NLS;

/**
 * A pool that manages the instances of MethodLibrary which are created for
 * reporting data using ODA designer or runtime.
 *
 */
public class LibraryPool {

	/**
	 * Wraps one library opened for a URI and counts its consumers. When the last consumer is
	 * removed, the handle takes itself out of the pool and unloads the library's resource set.
	 */
	public static class MethodLibraryHandle {

		private MethodLibrary lib;

		private Set<OppositeFeature> loadedOppositeFeatures;

		/**
		 * A unique list, so adding the same consumer twice has no effect and a single
		 * removeConsumer call releases it.
		 */
		protected UniqueEList<Object> consumers = new UniqueEList<Object>();

		protected URI uri;
		private HashMap<Process, Suppression> procToSuppressionMap = new HashMap<Process, Suppression>();
		private DelegateAdapterFactoryFilter adapterFactoryFilter;

		MethodLibraryHandle(URI uri, MethodLibrary lib) {
			this.uri = uri;
			this.lib = lib;
		}

		/**
		 * Get the MethodLibrary associated with this handle.
		 *
		 * @return
		 */
		public MethodLibrary getMethodLibrary() {
			return lib;
		}

		/**
		 * Get the loaded opposite features of this MethodLibraryHandle
		 *
		 * @return
		 */
		public Set<OppositeFeature> getLoadedOppositeFeatures() {
			// Created lazily. The set records which opposite features loadOppositeFeatures has
			// already loaded into this library.
			if (loadedOppositeFeatures == null) {
				loadedOppositeFeatures = new HashSet<OppositeFeature>();
			}

			return loadedOppositeFeatures;
		}

		/**
		 * Add a consumer to the handle.
		 * 
		 * @param consumer
		 * @return
		 */
		synchronized public boolean addConsumer(Object consumer) {
			return consumers.add(consumer);
		}

		/**
		 * Remove a consumer from the handle. The method will automatically
		 * unload the library if there is no any consumer left.
		 * 
		 * @param consumer
		 * @return
		 */
		public boolean removeConsumer(Object consumer) {
			synchronized (LibraryPool.class) {
				synchronized (this) {
					boolean ret = consumers.remove(consumer);
					if (ret) {
						// Disposal happens only when a consumer was actually removed and none remain.
						// Removing an unknown consumer changes nothing.
						if (consumers.isEmpty()) {
							dispose();
						}
					}
					return ret;
				}
			}
		}

		/**
		 * Removing the pool entry before unloading makes a later getMethodLibraryHandle open a
		 * fresh library instead of returning this unloaded one.
		 */
		protected void dispose() {
			// dispose the consumers
			consumers.clear();

			// dispose the suppression map
			synchronized (procToSuppressionMap) {
				procToSuppressionMap.clear();
			}

			// remove the handle from the map
			uriToMethodLibraryHandleMap.remove(uri);

			if (adapterFactoryFilter != null) {
				adapterFactoryFilter.dispose();
				adapterFactoryFilter = null;
			}

			// unload the library
			ILibraryResourceSet resourceSet = (ILibraryResourceSet) lib
					.eResource().getResourceSet();
			resourceSet.unload();
		}

		/**
		 * One Suppression is built per process and reused until dispose clears the map. The lookup
		 * inside the lock stops two callers from each creating one.
		 */
		public Suppression getSuppression(Process proc) {
			Suppression suppression;
			synchronized (procToSuppressionMap) {
				suppression = procToSuppressionMap.get(proc);
				if (suppression == null) {
					suppression = new Suppression(proc);
					procToSuppressionMap.put(proc, suppression);
				}
			}
			return suppression;
		}

		/**
		 * Created on first use and released in dispose.
		 */
		public DelegateAdapterFactoryFilter getAdapterFactoryFilter() {
			if (adapterFactoryFilter == null) {
				adapterFactoryFilter = new DelegateAdapterFactoryFilter();
			}
			return adapterFactoryFilter;
		}
	}

	/**
	 * The pool is keyed by library URI. Entries are added only by getMethodLibraryHandle and
	 * removed only by a handle's dispose.
	 */
	private static final Map<URI, MethodLibraryHandle> uriToMethodLibraryHandleMap = new HashMap<URI, MethodLibraryHandle>();

	/**
	 * Gets the MethodLibrary already in the pool for the URI. It does not
	 * create a new instance; it returns null if there is no instance in the
	 * pool.
	 *
	 * @param uri
	 *            the URI of the library.xmi.
	 * @return
	 */
	public static final synchronized MethodLibrary getMethodLibrary(URI uri)
			throws LibraryResourceException {
		// Lookup only: this neither opens a library nor registers a consumer.
		MethodLibraryHandle handle = uriToMethodLibraryHandleMap.get(uri);
		if (handle != null) {
			return handle.lib;
		}
		return null;

	}

	/**
	 * Gets the MethodLibrary Handle for the URI. LibraryPool manages the
	 * created libraries. It does not create a new instance of a method library
	 * if there is an instance in the pool. Otherwise, it creates a new one and
	 * adds it to the pool. The method library can be shared by multiple
	 * consumers, which are identified by the consumer parameter.
	 * 
	 *
	 * @param uri
	 *            the URI of the library.xmi.
	 * @param consumer
	 *            The consumer that uses the library.
	 * @return
	 */
	public static final synchronized MethodLibraryHandle getMethodLibraryHandle(
			URI uri, Object consumer) throws LibraryResourceException {
		MethodLibraryHandle handle = uriToMethodLibraryHandleMap.get(uri);
		if (handle == null) {
			MethodLibrary currentLib = LibraryService.getInstance()
					.getCurrentMethodLibrary();
			// If the URI names the library already open in LibraryService, that instance is shared
			// instead of loading a second copy.
			if (toCreateCurrLibHandle(uri, currentLib)) {
				handle = new CurrentMethodLibraryHandle(uri);
			} else {
				// Open the library with a new XMI library manager
				try {
					ILibraryManager manager = LibraryManagerFactory
							.getInstance().createLibraryManager("xmi");
					MethodLibrary methodLibrary = manager.openMethodLibrary(new File(
							uri.toFileString()).toURI());

					// When the open returns null, nothing is pooled and the consumer is not
					// recorded.
					if (methodLibrary == null) {
						return null;
					}
					handle = new MethodLibraryHandle(uri, methodLibrary);
				} catch (Exception e) {
					ReportingPlugin.getDefault().getLogger().logError(e);
					// The error is logged either way. For these two exception types only the
					// message text is carried, so callers see a readable reason; any other
					// exception is wrapped whole.
					if ((e instanceof LibraryServiceException || e instanceof MessageException)
							&& (e.getMessage() != null)) {
						throw new LibraryResourceException(e.getMessage());
					} else {
						throw new LibraryResourceException(e);
					}
				}
			}
			uriToMethodLibraryHandleMap.put(uri, handle);
		}

		// add the consumer to the handle
		handle.addConsumer(consumer);

		return handle;
	}

	/**
	 * The URI may name either library.xmi or its folder. Example: for the folder /libs/a and a
	 * current resource at /libs/a/library.xmi, the parent /libs/a matches. Returns false when
	 * there is no current library or it has no resource.
	 */
	private static boolean toCreateCurrLibHandle(URI uri,
			MethodLibrary currentLib) {
		if (uri != null && currentLib != null) {
			Resource currLibRes = currentLib.eResource();
			if (currLibRes == null)
				return false;
			File uriFile = new File(uri.toFileString());
			File file = new File(currLibRes.getURI().toFileString());
			if (uriFile.isDirectory()) {
				file = file.getParentFile();
			}
			return file.equals(uriFile);
		}
		return false;
	}

	/**
	 * Unloads the MethodLibraryHandle for the URI. This API can only be for
	 * those instances which are created with the ODA reporting, and
	 * specifically when a consumer want to release the resource it is using.
	 *
	 * When the ODA reporting ends using the MethodLibrary, it should call this
	 * method to tell the pool it no long needs the library, so that the pool
	 * can unload the library and release the memory resource.
	 */
	public static final synchronized void unloadMethodLibrary(URI uri) {
		// Disposes regardless of how many consumers remain. Does nothing for a URI that is not
		// pooled.
		MethodLibraryHandle libraryHandle = uriToMethodLibraryHandleMap
				.get(uri);
		if (libraryHandle != null) {
			libraryHandle.dispose();
		}
	}

	/**
	 * Load the specified opposite features into the given library.
	 *
	 * @param lib
	 * @param oppositeFeatures
	 */
	public static final synchronized void loadOppositeFeatures(
			MethodLibrary lib, List<OppositeFeature> oppositeFeatures) {
		// get the URI of the library
		URI uri = lib.eResource().getURI();

		// Looked up by the library's own resource URI, so a library not pooled under that URI gets
		// nothing loaded.
		MethodLibraryHandle library = uriToMethodLibraryHandleMap.get(uri);
		if (library != null) {
			// remove those already loaded opposites
			List<OppositeFeature> features = new ArrayList<OppositeFeature>(
					oppositeFeatures);
			// Only features not loaded before are requested, and they are then recorded, so
			// repeated calls cost nothing.
			features.removeAll(library.getLoadedOppositeFeatures());
			if (!features.isEmpty()) {
				ILibraryResourceSet resourceSet = (ILibraryResourceSet) library.lib
						.eResource().getResourceSet();
				resourceSet.loadOppositeFeatures(features);

				library.getLoadedOppositeFeatures().addAll(features);
			}
		}
	}

	/**
	 * Creates the library URI from a path.
	 *
	 * @param path
	 *            the path to the library, or null for current library.
	 * @return
	 */
	public static final URI createLibraryURI(String path) throws IOException {
		// A null or empty path means the current library; an IllegalArgumentException is thrown if
		// none is open.
		if (path == null || path.length() == 0) {
			MethodLibrary lib = LibraryService.getInstance()
					.getCurrentMethodLibrary();
			if (lib == null) {
				throw new IllegalArgumentException(
						ReportingResources.noOpenLibrary_msg);
			}
			return lib.eResource().getURI();
		} else {
			File file = new File(path);
			if (file.exists()) {
				// A folder gets library.xmi appended, except the workspace root, which is used as
				// given. Canonical paths make equal locations produce equal pool keys.
				if (file.isDirectory()
						&& !Platform.getLocation().toFile().equals(file)) {
					path = new File(file, "library.xmi")
							.getCanonicalPath();
				} else {
					path = new File(path).getCanonicalPath();
				}
				return URI.createFileURI(path);
			} else {
				throw new IllegalArgumentException(NLS.bind(
						ReportingResources.invalid_path, path));
			}
		}
	}

	/**
	 * A named configuration must match a predefined configuration's name exactly, or an
	 * OdaException is thrown. A blank name yields the current configuration only for the current
	 * library, and null otherwise.
	 */
	public static final MethodConfiguration getMethodConfiguration(
			MethodLibrary library, String configName) throws OdaException {
		MethodConfiguration configuration = null;
		if (!StrUtil.isBlank(configName)) {
			Iterator<MethodConfiguration> iter = library
					.getPredefinedConfigurations().iterator();
			while (iter.hasNext()) {
				MethodConfiguration config = iter.next();
				if (configName.equals(config.getName())) {
					configuration = config;
					break;
				}
			}

			if (configuration == null) {
				throw new OdaException(NLS.bind(
						ReportingResources.invalid_config, configName));
			}
		} else {
			if (library == LibraryService.getInstance()
					.getCurrentMethodLibrary()) {
				configuration = LibraryService.getInstance()
						.getCurrentMethodConfiguration();
			}
		}
		return configuration;
	}

	/**
	 * Shares the library owned by LibraryService. Dispose drops the listener and the pool entry
	 * but never unloads the library, and closing the library in the service disposes this handle.
	 */
	private static class CurrentMethodLibraryHandle extends
			MethodLibraryHandle {

		private ILibraryServiceListener libSvcListener = new LibraryServiceListener() {
			public void libraryClosed(MethodLibrary library) {
				synchronized (LibraryPool.class) {
					dispose();
				}
			}
		};

		CurrentMethodLibraryHandle(URI uri) {
			super(uri, LibraryService.getInstance().getCurrentMethodLibrary());

			LibraryService.getInstance().addListener(libSvcListener);
		}

		protected void dispose() {
			LibraryService.getInstance().removeListener(libSvcListener);

			if (super.adapterFactoryFilter != null) {
				super.adapterFactoryFilter.dispose();
				super.adapterFactoryFilter = null;
			}

			consumers.clear();

			uriToMethodLibraryHandleMap.remove(uri);
		}

		/**
		 * Uses the shared Suppression lookup, since the library is the one open in the workspace.
		 */
		public Suppression getSuppression(Process proc) {
			return Suppression.getSuppression(proc);
		};
	}
}
