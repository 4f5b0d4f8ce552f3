/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.epf.library.xmi.XMILibraryManager;
import org.eclipse.epf.persistence.MultiFileSaveUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.UmaFactory;

/**
 * The library service: creates, opens, reopens, saves and closes method libraries through their
 * library managers, keeps the current library and configuration, and tells its listeners.
 */
public class LibraryService {

	private static LibraryService instance;

	private final List<ILibraryServiceListener> listeners = new CopyOnWriteArrayList<ILibraryServiceListener>();

	private final Map<MethodLibrary, ILibraryManager> libraryManagers = new IdentityHashMap<MethodLibrary, ILibraryManager>();

	private final Map<MethodConfiguration, IConfigurationManager> configManagers = new HashMap<MethodConfiguration, IConfigurationManager>();

	private MethodLibrary currentLibrary;

	private MethodConfiguration currentConfig;

	protected LibraryService() {
	}

	public static synchronized LibraryService getInstance() {
		if (instance == null) {
			instance = new LibraryService();
			LibraryServiceHooks.install();
		}
		return instance;
	}

	// ------------------------------------------------------------------ listeners

	public void addListener(ILibraryServiceListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ILibraryServiceListener listener) {
		listeners.remove(listener);
	}

	private interface Event {
		void fire(ILibraryServiceListener l);
	}

	private void fire(Event e) {
		for (ILibraryServiceListener l : listeners) {
			try {
				e.fire(l);
			} catch (Exception ex) {
				LibraryPlugin.log(ex);
			}
		}
	}

	// ------------------------------------------------------------------ libraries

	/**
	 * Creates a library of the type ("xmi") named name, in the folder args.get("library.path"),
	 * and makes it current.
	 */
	public MethodLibrary createMethodLibrary(String name, String type, Map<String, Object> args)
			throws LibraryServiceException {
		ILibraryManager manager = newManager(type);
		final MethodLibrary lib = manager.createMethodLibrary(name, args);
		closeCurrentMethodLibrary();
		register(lib, manager);
		setCurrentMethodLibrary(lib);
		fire(new Event() {
			public void fire(ILibraryServiceListener l) {
				l.libraryCreated(lib);
			}
		});
		return lib;
	}

	/** Opens the library of the type at the URI (its folder or file) and makes it current. */
	public MethodLibrary openMethodLibrary(String type, java.net.URI uri) throws LibraryServiceException {
		ILibraryManager manager = newManager(type);
		MethodLibrary lib = manager.openMethodLibrary(uri);
		opened(lib, manager);
		return lib;
	}

	/** Opens the library of the type with the options ("library.path" and type specific ones). */
	public MethodLibrary openMethodLibrary(String type, Map<String, Object> args) throws LibraryServiceException {
		ILibraryManager manager = newManager(type);
		MethodLibrary lib = manager.openMethodLibrary(args);
		opened(lib, manager);
		return lib;
	}

	private void opened(final MethodLibrary lib, ILibraryManager manager) throws LibraryServiceException {
		if (lib == null) {
			throw new LibraryServiceException("No method library was opened."); //$NON-NLS-1$
		}
		if (currentLibrary != null && currentLibrary != lib) {
			closeCurrentMethodLibrary();
		}
		register(lib, manager);
		setCurrentMethodLibrary(lib);
		fire(new Event() {
			public void fire(ILibraryServiceListener l) {
				l.libraryOpened(lib);
			}
		});
	}

	private ILibraryManager newManager(String type) throws LibraryServiceException {
		ILibraryManager manager = LibraryManagerFactory.getInstance().createLibraryManager(
				type == null ? XMILibraryManager.LIBRARY_TYPE : type);
		if (manager == null) {
			throw new LibraryServiceException("Unknown library type: " + type); //$NON-NLS-1$
		}
		return manager;
	}

	private synchronized void register(MethodLibrary lib, ILibraryManager manager) {
		libraryManagers.put(lib, manager);
	}

	/** Loads the current library again from its files (unsaved changes are dropped). */
	public MethodLibrary reopenCurrentMethodLibrary() throws LibraryServiceException {
		final MethodLibrary old = currentLibrary;
		ILibraryManager manager = getCurrentLibraryManager();
		if (old == null || manager == null) {
			throw new LibraryServiceException(LibraryResources.libraryNotOpened_msg);
		}
		String configName = currentConfig == null ? null : currentConfig.getName();
		disposeConfigurationManagers();
		final MethodLibrary lib = manager.reopenMethodLibrary();
		synchronized (this) {
			libraryManagers.remove(old);
			libraryManagers.put(lib, manager);
		}
		currentLibrary = lib;
		currentConfig = configName == null ? null : LibraryServiceUtil.getMethodConfiguration(lib, configName);
		fire(new Event() {
			public void fire(ILibraryServiceListener l) {
				l.libraryReopened(lib);
			}
		});
		fire(new Event() {
			public void fire(ILibraryServiceListener l) {
				l.librarySet(lib);
			}
		});
		return lib;
	}

	public void saveCurrentMethodLibrary() throws LibraryServiceException {
		ILibraryManager manager = getCurrentLibraryManager();
		if (manager != null) {
			manager.saveMethodLibrary();
		}
	}

	public void saveMethodLibrary(MethodLibrary lib) throws LibraryServiceException {
		ILibraryManager manager = getLibraryManager(lib);
		if (manager != null) {
			manager.saveMethodLibrary();
		}
	}

	public void closeCurrentMethodLibrary() throws LibraryServiceException {
		if (currentLibrary != null) {
			closeMethodLibrary(currentLibrary);
		}
	}

	/** Closes the library: its resources are unloaded and it is no longer current. */
	public void closeMethodLibrary(final MethodLibrary lib) throws LibraryServiceException {
		ILibraryManager manager;
		synchronized (this) {
			manager = libraryManagers.get(lib);
		}
		if (manager == null) {
			return;
		}
		fire(new Event() {
			public void fire(ILibraryServiceListener l) {
				l.libraryClosed(lib);
			}
		});
		if (lib == currentLibrary) {
			disposeConfigurationManagers();
			currentLibrary = null;
			currentConfig = null;
		}
		try {
			manager.closeMethodLibrary();
		} finally {
			manager.dispose();
			synchronized (this) {
				libraryManagers.remove(lib);
			}
		}
		if (currentLibrary == null) {
			fire(new Event() {
				public void fire(ILibraryServiceListener l) {
					l.librarySet(null);
				}
			});
		}
	}

	public MethodLibrary getCurrentMethodLibrary() {
		return currentLibrary;
	}

	/** Makes the library current (it must have been opened or created by this service). */
	public void setCurrentMethodLibrary(final MethodLibrary lib) {
		if (lib == currentLibrary) {
			return;
		}
		currentLibrary = lib;
		setCurrentMethodConfiguration(null);
		fire(new Event() {
			public void fire(ILibraryServiceListener l) {
				l.librarySet(lib);
			}
		});
	}

	/** The folder of the current library, or null. */
	public String getCurrentMethodLibraryLocation() {
		ILibraryManager manager = getCurrentLibraryManager();
		if (manager != null) {
			return manager.getMethodLibraryLocation();
		}
		File dir = MultiFileSaveUtil.getLibraryDirectory(currentLibrary);
		return dir == null ? null : dir.getAbsolutePath();
	}

	public ILibraryManager getCurrentLibraryManager() {
		return currentLibrary == null ? null : getLibraryManager(currentLibrary);
	}

	public synchronized ILibraryManager getLibraryManager(MethodLibrary lib) {
		return lib == null ? null : libraryManagers.get(lib);
	}

	/** Registers a library loaded by other means with its manager. */
	public synchronized void setLibraryManager(ILibraryManager manager) {
		if (manager != null && manager.getMethodLibrary() != null) {
			libraryManagers.put(manager.getMethodLibrary(), manager);
		}
	}

	public synchronized void removeLibraryManager(ILibraryManager manager) {
		if (manager != null) {
			libraryManagers.values().remove(manager);
		}
	}

	// ------------------------------------------------------------------ configurations

	public MethodConfiguration getCurrentMethodConfiguration() {
		return currentConfig;
	}

	public void setCurrentMethodConfiguration(final MethodConfiguration config) {
		if (config == currentConfig) {
			return;
		}
		currentConfig = config;
		fire(new Event() {
			public void fire(ILibraryServiceListener l) {
				l.configurationSet(config);
			}
		});
	}

	/**
	 * Creates a configuration named name in the library, selecting no plug-ins, and saves the
	 * library.
	 */
	public MethodConfiguration createMethodConfiguration(String name, MethodLibrary lib)
			throws LibraryServiceException {
		if (name == null || lib == null) {
			throw new IllegalArgumentException();
		}
		if (LibraryServiceUtil.getMethodConfiguration(lib, name) != null) {
			throw new LibraryServiceException("A configuration named " + name + " already exists."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		MethodConfiguration config = UmaFactory.eINSTANCE.createMethodConfiguration();
		config.setName(name);
		lib.getPredefinedConfigurations().add(config);
		ILibraryManager manager = getLibraryManager(lib);
		if (manager != null && lib.eResource() != null) {
			org.eclipse.epf.services.ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil
					.getPersisterFor(lib.eResource()).getFailSafePersister();
			try {
				persister.save(lib.eResource());
				persister.commit();
			} catch (Exception e) {
				persister.rollback();
				lib.getPredefinedConfigurations().remove(config);
				throw new LibraryServiceException(e);
			}
		}
		return config;
	}

	public synchronized IConfigurationManager getConfigurationManager(MethodConfiguration config) {
		if (config == null) {
			return null;
		}
		IConfigurationManager mgr = configManagers.get(config);
		if (mgr == null) {
			mgr = new ConfigurationManager(config);
			configManagers.put(config, mgr);
		}
		return mgr;
	}

	public IConfigurationManager getCurrentConfigurationManager() {
		return getConfigurationManager(currentConfig);
	}

	public synchronized void removeConfigurationManager(MethodConfiguration config) {
		IConfigurationManager mgr = configManagers.remove(config);
		if (mgr != null) {
			mgr.dispose();
		}
	}

	private synchronized void disposeConfigurationManagers() {
		for (IConfigurationManager mgr : new ArrayList<IConfigurationManager>(configManagers.values())) {
			mgr.dispose();
		}
		configManagers.clear();
	}
}
