package com.ibm.rmc.authoring.ui.util;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * Collects the templates found in the templates folder of every bundle that extends the
 * pluginTemplate extension point.
 */
public class MethodPluginTemplateExtensionHandler {

	public static final String TEMPLATE_PROVIDERS_EXTENSION_NAMESPACE = "com.ibm.rmc.authoring.ui"; //$NON-NLS-1$
	public static final String TEMPLATE_PROVIDERS_EXTENSION_NAME = "pluginTemplate"; //$NON-NLS-1$
	private static final String TEMPLATES_DIR = "templates"; //$NON-NLS-1$

	private List<MethodPluginTemplate> templates = new ArrayList<MethodPluginTemplate>();

	private static volatile MethodPluginTemplateExtensionHandler instance = null;

	/**
	 * @return A static instance, when first called, the list of templates is loaded from the extension reg.
	 */
	public static MethodPluginTemplateExtensionHandler getInstance() {
		// Creation and loading happen inside the lock and only once, so the first caller pays for
		// reading every template directory.
		if (instance == null) {
			// lazy init
			synchronized (MethodPluginTemplateExtensionHandler.class) {
				if (instance == null) {
					MethodPluginTemplateExtensionHandler handler = new MethodPluginTemplateExtensionHandler();
					handler.loadExtension();
					instance = handler;
				}
			}
		}
		return instance;
	}

	/**
	 * Constructor
	 */
	private MethodPluginTemplateExtensionHandler() {
	}

	/**
	 * @return an immutable list of method plugin template providers, could be empty
	 */
	public List<MethodPluginTemplate> getTemplateProviders() {
		// A read-only view of the internal list, not a copy.
		return Collections.unmodifiableList(templates);
	}

	/**
	 * Loads the extension for this extension point
	 */
	private void loadExtension() {
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = extensionRegistry.getExtensionPoint(TEMPLATE_PROVIDERS_EXTENSION_NAMESPACE,
				TEMPLATE_PROVIDERS_EXTENSION_NAME);

		// Check if this extension point has been defined
		if (extensionPoint == null)
			return; // not found

		// For each extension that has implemented this extension point
		IExtension[] extensions = extensionPoint.getExtensions();
		// No extension point means no templates and no error.
		for (int i = 0; i < extensions.length; i++) {
			// Initialize extension information
			IExtension extension = extensions[i];
			String pluginId = extension.getNamespaceIdentifier();

			// Initialize the associated Bundle/Plugin
			Bundle bundle = Platform.getBundle(pluginId);
			// Process the extension
			processBundle(bundle);
		}
	}

	/**
	 * Processes the extension, populating the templates.
	 * 
	 * @param bundle
	 */
	private void processBundle(Bundle bundle) {
		try {
			// The bundle is started before its folder is looked up. A start or I/O failure is
			// logged, and only that bundle's templates are skipped.
			bundle.start();

			URL templatesURL = FileLocator.find(bundle, new Path(TEMPLATES_DIR), null);
			if (templatesURL == null) {
				return; // the bundle has no templates folder
			}
			// resolve turns the bundle-relative URL into one whose path is then listed as a
			// directory on disk.
			templatesURL = FileLocator.resolve(templatesURL);
			String templatesDirStr = templatesURL.getPath();

			templates.addAll(MethodPluginTemplate.readTemplatesFromDir(templatesDirStr));

		} catch (BundleException e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
		} catch (IOException e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
		}
	}

}
