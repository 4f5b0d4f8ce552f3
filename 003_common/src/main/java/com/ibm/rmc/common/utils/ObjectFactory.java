/*
 * Creates objects by type through delegates declared on this plugin's objectFactoryDelegate
 * extension point. create gets a delegate for the type and forwards the type and context to it.
 * Each delegate is found once and then cached per factory instance.
 */
package com.ibm.rmc.common.utils;

import com.ibm.rmc.common.CommonPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.common.utils.IObjectFactory;
import org.osgi.framework.Bundle;

@SuppressWarnings("unchecked")
public class ObjectFactory implements IObjectFactory {
	private Map<Class, IObjectFactoryDelegate> delegateMap = new HashMap<Class, IObjectFactoryDelegate>();

	public Object create(Class type, Object context) {
		IObjectFactoryDelegate delegate = getDelegate(type);
		// Returns null when no usable delegate is declared for the type.
		return delegate == null ? null : delegate.create(type, context);
	}

	private IObjectFactoryDelegate getDelegate(Class cls) {
		IObjectFactoryDelegate delegate = delegateMap
				.get(cls);
		if (delegate == null) {
			delegate = getDelegate_(cls);
			if (delegate != null) {
				// Only hits are cached, so a type without a delegate rescans the registry on every
				// call.
				delegateMap.put(cls, delegate);
			}
		}
		return delegate;
	}

	private IObjectFactoryDelegate getDelegate_(Class cls) {
		// Depends on the plugin instance, because getDefault is null before construction or after
		// stop.
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();

		// Get the extension point
		IExtensionPoint extensionPoint = extensionRegistry.getExtensionPoint(
				CommonPlugin.getDefault().getId(), "objectFactoryDelegate"); //$NON-NLS-1$

		if (extensionPoint == null) {
			return null;
		}

		// Go through each extension element and look for a delegate declared
		// for the requested type
		IExtension[] extensions = extensionPoint.getExtensions();

		for (int i = 0; i < extensions.length; i++) {
			IExtension extension = extensions[i];

			String pluginId = extension.getNamespaceIdentifier();
			Bundle bundle = Platform.getBundle(pluginId);

			IConfigurationElement[] configElements = extension
					.getConfigurationElements();

			for (int j = 0; j < configElements.length; j++) {
				IConfigurationElement configElement = configElements[j];

				String type = configElement
						.getAttribute("type"); //$NON-NLS-1$
				if (type != null) {
					type = type.trim();
					// Exact match on the fully qualified class name only, so a delegate declared
					// for a supertype or interface is not used for a subclass.
					if (type.equals(cls.getName())) {
						String className = configElement.getAttribute("class");//$NON-NLS-1$
						
						if (className != null) {
							className = className.trim();
							
							try {
								// The first loadable match in registry order wins, and the class
								// is loaded through the declaring bundle.
								return (IObjectFactoryDelegate) bundle
										.loadClass(className).newInstance();

							} catch (Exception e) {
								// Failures to load, instantiate or cast move on to the next
								// element, so a later declaration for the same type can still be
								// used.
								continue;
							}
						}
					}
				}
			}
		}

		return null;
	}

}
