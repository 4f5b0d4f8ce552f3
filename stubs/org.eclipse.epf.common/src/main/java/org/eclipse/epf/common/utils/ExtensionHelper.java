/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.utils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Creates objects that plug-ins declare in extensions.
 */
public final class ExtensionHelper {

	public static final String OBJECT_FACTORY_POINT = "org.eclipse.epf.common.objectFactory"; //$NON-NLS-1$

	private static IObjectFactory objectFactory;

	private static boolean objectFactoryLoaded;

	private ExtensionHelper() {
	}

	/**
	 * An object of the type made by the object factory that a plug-in declares under
	 * org.eclipse.epf.common.objectFactory (element "factory", attribute "class"); null when none is
	 * declared or it makes none.
	 */
	public static Object create(Class type, Object context) {
		IObjectFactory factory = getObjectFactory();
		return factory == null ? null : factory.create(type, context);
	}

	private static synchronized IObjectFactory getObjectFactory() {
		if (!objectFactoryLoaded) {
			objectFactoryLoaded = true;
			Object o = createFirst(OBJECT_FACTORY_POINT);
			objectFactory = o instanceof IObjectFactory ? (IObjectFactory) o : null;
		}
		return objectFactory;
	}

	/**
	 * The object of the first extension of the point namespace.pointName (attribute "class");
	 * null when there is none. Used for the HTML formatter (point org.eclipse.epf.common.htmlFormatter).
	 */
	public static Object createExtensionForJTidy(String namespace, String pointName) {
		return createFirst(namespace + "." + pointName); //$NON-NLS-1$
	}

	private static Object createFirst(String pointId) {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry == null) {
			return null;
		}
		for (IConfigurationElement e : registry.getConfigurationElementsFor(pointId)) {
			try {
				return e.createExecutableExtension("class"); //$NON-NLS-1$
			} catch (CoreException ex) {
				Platform.getLog(ExtensionHelper.class).log(ex.getStatus());
			}
		}
		return null;
	}
}
