package com.ibm.rmc.library.xmldef.presentation;

import java.lang.reflect.Proxy;
import java.util.Optional;

import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * On a flat class path, names the bundle of the tabbed properties classes, which read their
 * extension points under that name (see Parts.registry).
 */
public class TabbedBundleHelper implements FrameworkUtilHelper {

	private static final String TABBED = "org.eclipse.ui.views.properties.tabbed"; //$NON-NLS-1$

	@Override
	public Optional<Bundle> getBundle(Class<?> type) {
		if (!type.getName().startsWith("org.eclipse.ui.internal.views.properties.tabbed")) { //$NON-NLS-1$
			return Optional.empty();
		}
		return Optional.of((Bundle) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> method.getName().equals("getSymbolicName") ? TABBED : null)); //$NON-NLS-1$
	}
}
