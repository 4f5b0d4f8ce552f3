/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.library.configuration.ConfigurationData;
import org.eclipse.epf.library.configuration.SupportingElementData;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.uma.MethodConfiguration;

/**
 * The configuration manager of one configuration. Its configuration data is the one the object
 * factory makes for the configuration (org.eclipse.epf.common.objectFactory), or the plain one.
 */
public class ConfigurationManager implements IConfigurationManager {

	private final MethodConfiguration config;
	private ConfigurationData configData;
	private SupportingElementData supportingElementData;
	private ElementLayoutManager layoutManager;

	public ConfigurationManager(MethodConfiguration config) {
		this.config = config;
	}

	public MethodConfiguration getMethodConfiguration() {
		return config;
	}

	public synchronized ConfigurationData getConfigurationData() {
		if (configData == null) {
			Object o = null;
			try {
				o = ExtensionHelper.create(ConfigurationData.class, config);
			} catch (Exception e) {
				LibraryPlugin.log(e);
			}
			configData = o instanceof ConfigurationData ? (ConfigurationData) o : new ConfigurationData(config);
		}
		return configData;
	}

	public synchronized SupportingElementData getSupportingElementData() {
		if (supportingElementData == null) {
			supportingElementData = new SupportingElementData(config);
		}
		return supportingElementData;
	}

	public synchronized ElementLayoutManager getElementLayoutManager() {
		if (layoutManager == null) {
			layoutManager = new ElementLayoutManager(config);
		}
		return layoutManager;
	}

	public synchronized void dispose() {
		if (configData != null) {
			configData.dispose();
			configData = null;
		}
		if (layoutManager != null) {
			layoutManager.clear();
			layoutManager = null;
		}
		supportingElementData = null;
	}
}
