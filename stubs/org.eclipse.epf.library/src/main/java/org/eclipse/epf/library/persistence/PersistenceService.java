/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.library.persistence), written from this project's callers.
 */
package org.eclipse.epf.library.persistence;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.epf.persistence.XMILibraryResourceSetFactory;

/**
 * Creates library resource sets by persistence type, with the factory contributed to the
 * extension point org.eclipse.epf.library.resourceSetFactories for the type (element
 * "factory", attributes "type" and "class"), or the plain XMI one.
 */
public class PersistenceService {

	public static final PersistenceService INSTANCE = new PersistenceService();

	private final Map<String, XMILibraryResourceSetFactory> factories = new HashMap<String, XMILibraryResourceSetFactory>();

	private boolean loaded;

	protected PersistenceService() {
	}

	public ILibraryResourceSet createResourceSet(String type) {
		return getFactory(type).createLibraryResourceSet();
	}

	/** Registers a factory for a persistence type. */
	public synchronized void setFactory(String type, XMILibraryResourceSetFactory factory) {
		factories.put(type, factory);
	}

	private synchronized XMILibraryResourceSetFactory getFactory(String type) {
		if (!loaded) {
			loaded = true;
			try {
				if (Platform.getExtensionRegistry() != null) {
					for (IConfigurationElement ce : Platform.getExtensionRegistry().getConfigurationElementsFor(
							LibraryPlugin.PLUGIN_ID, "resourceSetFactories")) { //$NON-NLS-1$
						Object o = ce.createExecutableExtension("class"); //$NON-NLS-1$
						if (o instanceof XMILibraryResourceSetFactory && !factories.containsKey(ce.getAttribute("type"))) { //$NON-NLS-1$
							factories.put(ce.getAttribute("type"), (XMILibraryResourceSetFactory) o); //$NON-NLS-1$
						}
					}
				}
			} catch (Exception e) {
				LibraryPlugin.log(e);
			}
		}
		XMILibraryResourceSetFactory f = factories.get(type);
		return f != null ? f : new XMILibraryResourceSetFactory();
	}
}
