/*
 * Stand-in for the framework's publishing layout plug-in (org.eclipse.epf.publish.layout), written from this project's callers.
 */
package org.eclipse.epf.publish.layout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.eclipse.epf.common.PluginSupport;
import org.eclipse.epf.common.serviceability.Logger;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plug-in class of the page layout: the folder layout/ of the bundle holds the style sheets
 * (layout/xsl/), scripts (layout/scripts/) and styles (layout/css/) of the published pages. Its
 * classes live in the bundle org.eclipse.epf.publishing (activator PublishingUIPlugin); this one
 * is made on first use.
 */
public class LayoutPlugin extends AbstractUIPlugin {

	private static LayoutPlugin plugin;

	private final PluginSupport support = new PluginSupport(this);

	public LayoutPlugin() {
		super();
		plugin = this;
	}

	public static synchronized LayoutPlugin getDefault() {
		if (plugin == null) {
			new LayoutPlugin();
		}
		return plugin;
	}

	public Logger getLogger() {
		return support.getLogger();
	}

	/** The URL of the bundle's root. */
	public URL getInstallURL() {
		return support.getInstallURL();
	}

	/** The local path of the bundle's root, ending with a separator. */
	public String getInstallPath() {
		return support.getInstallPath();
	}

	/**
	 * The local path of the bundle file at path, for the default locale when a localized one
	 * exists (see PluginSupport.getLocalizedFile).
	 */
	public String getLocalizedFile(String path, boolean useDefault) throws IOException {
		String file = support.getLocalizedFile(path, useDefault);
		if (file == null && useDefault) {
			throw new IOException(path);
		}
		return file;
	}

	/** Copies the bundle's files under path into toDir (see PluginSupport.copyLocalizedFiles). */
	public void copyLocalizedFiles(String path, File toDir, boolean recursive, boolean useLocaleFiles) {
		support.copyLocalizedFiles(path, toDir, recursive, useLocaleFiles);
	}

	/** The local path of the layout folder, ending with a separator. */
	public String getLayoutPath() {
		return getInstallPath() + "layout" + File.separator; //$NON-NLS-1$
	}

	/** The local path of the layout style sheets, ending with a separator. */
	public String getLayoutXslPath() {
		return getLayoutPath() + "xsl" + File.separator; //$NON-NLS-1$
	}

	/**
	 * The properties of the bundle file at path (relative to the bundle root).
	 */
	public Properties getProperties(String path) throws IOException {
		Properties props = new Properties();
		String rel = path.startsWith("/") ? path.substring(1) : path; //$NON-NLS-1$
		InputStream in = new URL(getInstallURL(), rel).openStream();
		try {
			props.load(in);
		} finally {
			in.close();
		}
		return props;
	}
}
