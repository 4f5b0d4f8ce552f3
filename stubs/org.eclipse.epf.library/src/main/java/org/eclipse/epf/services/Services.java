/*
 * Stand-in for the framework's library services (org.eclipse.epf.services), written from this project's callers.
 */
package org.eclipse.epf.services;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.library.persistence.internal.AccessController;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.persistence.MethodLibraryPersister;

/**
 * The services of the library persistence: the file manager, the access controller and the
 * library persisters by persistence type ("xmi"). An access controller contributed to the
 * extension point org.eclipse.epf.library.accessController replaces the plain one.
 */
public final class Services {

	public static final String XMI_PERSISTENCE_TYPE = "xmi"; //$NON-NLS-1$

	private static final Map<String, ILibraryPersister> persisters = new HashMap<String, ILibraryPersister>();

	private static IAccessController accessController;

	private Services() {
	}

	public static IFileManager getFileManager() {
		return FileManager.getInstance();
	}

	public static synchronized IAccessController getAccessController() {
		if (accessController == null) {
			try {
				if (Platform.getExtensionRegistry() != null) {
					for (IConfigurationElement ce : Platform.getExtensionRegistry().getConfigurationElementsFor(
							FileManager.PLUGIN_ID, "accessController")) { //$NON-NLS-1$
						Object o = ce.createExecutableExtension("class"); //$NON-NLS-1$
						if (o instanceof IAccessController) {
							accessController = (IAccessController) o;
							break;
						}
					}
				}
			} catch (Exception e) {
				// the plain controller
			}
			if (accessController == null) {
				accessController = new AccessController();
			}
		}
		return accessController;
	}

	public static String getDefaultLibraryPersistenceType() {
		return XMI_PERSISTENCE_TYPE;
	}

	/** The persister of the persistence type (the plain XMI one unless another was set). */
	public static synchronized ILibraryPersister getLibraryPersister(String type) {
		ILibraryPersister p = persisters.get(type);
		return p != null ? p : MethodLibraryPersister.INSTANCE;
	}

	public static synchronized void setLibraryPersister(String type, ILibraryPersister persister) {
		persisters.put(type, persister);
	}

	public static ILibraryPersister getDefaultLibraryPersister() {
		return getLibraryPersister(getDefaultLibraryPersistenceType());
	}
}
