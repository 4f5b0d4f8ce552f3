package com.ibm.rmc.library.xmldef.presentation;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.PropertyResourceBundle;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.swt.widgets.Shell;

/**
 * What the workbench gives an editor and a property sheet page, for tests on a flat class path: an
 * extension registry holding this bundle's plugin.xml, and sites that answer with the test's shell.
 */
final class Parts {

	private static IExtensionRegistry registry;

	private Parts() {
	}

	/** Makes the extension registry that Platform answers with, once. */
	static synchronized void registry() throws Exception {
		if (registry != null) {
			return;
		}
		Object token = new Object();
		registry = RegistryFactory.createRegistry(null, token, null);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		String points = "<plugin><extension-point id=\"propertyContributor\" name=\"c\"/>"
				+ "<extension-point id=\"propertyTabs\" name=\"t\"/><extension-point id=\"propertySections\" name=\"s\"/></plugin>";
		registry.addContribution(new ByteArrayInputStream(points.getBytes(StandardCharsets.UTF_8)),
				ContributorFactorySimple.createContributor("org.eclipse.ui.views.properties.tabbed"), false, "tabbed", null, token);
		try (InputStream xml = new FileInputStream("plugin.xml"); InputStream properties = new FileInputStream("plugin.properties")) {
			registry.addContribution(xml, ContributorFactorySimple.createContributor("com.ibm.rmc.library.xmldef.editor"), false,
					"editor", new PropertyResourceBundle(properties), token);
		}
	}

	/** An object of the interface whose methods answer the shell, a further such object, or nothing. */
	@SuppressWarnings("unchecked")
	static <T> T site(Class<T> type, Shell shell) {
		return (T) Proxy.newProxyInstance(Parts.class.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Class<?> r = method.getReturnType();
			if (r == Shell.class) {
				return shell;
			}
			if (r == boolean.class) {
				return false;
			}
			if (r == int.class) {
				return 0;
			}
			if (method.getName().equals("equals")) {
				return proxy == args[0];
			}
			if (method.getName().equals("toString")) {
				return type.getSimpleName();
			}
			if (method.getName().equals("hashCode")) {
				return System.identityHashCode(proxy);
			}
			return r.isInterface() ? site(r, shell) : null;
		});
	}
}
