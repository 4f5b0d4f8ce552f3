/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.library.xmi.XMILibraryManager;

/**
 * Creates library managers by library type, from the classes contributed to the extension point
 * org.eclipse.epf.library.libraryManagers (element "libraryManager", attributes "type" and
 * "class"); the plain XMI manager for type "xmi" when none is contributed.
 */
public class LibraryManagerFactory {

	private static LibraryManagerFactory instance;

	private final Map<String, IConfigurationElement> contributions = new HashMap<String, IConfigurationElement>();

	private final Map<String, Class<? extends ILibraryManager>> registered = new HashMap<String, Class<? extends ILibraryManager>>();

	protected LibraryManagerFactory() {
		try {
			if (Platform.getExtensionRegistry() != null) {
				for (IConfigurationElement ce : Platform.getExtensionRegistry().getConfigurationElementsFor(
						LibraryPlugin.PLUGIN_ID, "libraryManagers")) { //$NON-NLS-1$
					String type = ce.getAttribute("type"); //$NON-NLS-1$
					if (type != null && !contributions.containsKey(type)) {
						contributions.put(type, ce);
					}
				}
			}
		} catch (Exception e) {
			LibraryPlugin.log(e);
		}
	}

	public static synchronized LibraryManagerFactory getInstance() {
		if (instance == null) {
			instance = new LibraryManagerFactory();
		}
		return instance;
	}

	/** Registers a manager class for a library type (used instead of a contribution). */
	public synchronized void registerLibraryManager(String type, Class<? extends ILibraryManager> managerClass) {
		registered.put(type, managerClass);
	}

	/** A new manager for the library type; null for an unknown type. */
	public synchronized ILibraryManager createLibraryManager(String type) throws LibraryServiceException {
		try {
			Class<? extends ILibraryManager> c = registered.get(type);
			if (c != null) {
				return c.getDeclaredConstructor().newInstance();
			}
			IConfigurationElement ce = contributions.get(type);
			if (ce != null) {
				return (ILibraryManager) ce.createExecutableExtension("class"); //$NON-NLS-1$
			}
		} catch (Exception e) {
			throw new LibraryServiceException(e);
		}
		if (XMILibraryManager.LIBRARY_TYPE.equals(type)) {
			return new XMILibraryManager();
		}
		return null;
	}
}
