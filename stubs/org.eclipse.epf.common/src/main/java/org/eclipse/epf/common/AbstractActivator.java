/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.epf.common.preferences.IPreferenceStoreWrapper;
import org.eclipse.epf.common.serviceability.Logger;
import org.eclipse.epf.common.ui.PreferenceStoreWrapper;
import org.osgi.framework.BundleContext;

/**
 * Base of the plug-in classes that need no UI. It works for a plug-in class that no OSGi bundle
 * runs as well (see PluginSupport).
 */
public abstract class AbstractActivator extends Plugin {

	private final PluginSupport support = new PluginSupport(this);

	private IPreferenceStoreWrapper preferenceStore;

	public AbstractActivator() {
		super();
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		init(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		support.savePreferenceStore();
		super.stop(context);
	}

	/** Called at the end of start. */
	protected void init(BundleContext context) throws Exception {
	}

	/** The plug-in's id: its bundle's symbolic name. */
	public String getId() {
		return support.getId();
	}

	public Logger getLogger() {
		return support.getLogger();
	}

	/** The plug-in's preferences. */
	public synchronized IPreferenceStoreWrapper getPreferenceStore() {
		if (preferenceStore == null) {
			preferenceStore = new PreferenceStoreWrapper(support.getPreferenceStore());
		}
		return preferenceStore;
	}

	public URL getInstallURL() {
		return support.getInstallURL();
	}

	/** The plug-in's root folder, ending with a separator. */
	public String getInstallPath() {
		return support.getInstallPath();
	}

	/** Whether the debug option &lt;id&gt;/&lt;option&gt; is on. */
	public boolean debug(String option) {
		return support.debug(option);
	}

	public boolean isProfiling() {
		return support.isProfiling();
	}

	/** See PluginSupport.getLocalizedFile. */
	public String getLocalizedFile(String path, boolean useDefault) {
		return support.getLocalizedFile(path, useDefault);
	}

	/** Copies the plug-in's files under path into toDir (see PluginSupport.copyLocalizedFiles). */
	public void copyLocalizedFiles(String path, File toDir, boolean recursive, boolean useLocaleFiles) {
		support.copyLocalizedFiles(path, toDir, recursive, useLocaleFiles);
	}
}
