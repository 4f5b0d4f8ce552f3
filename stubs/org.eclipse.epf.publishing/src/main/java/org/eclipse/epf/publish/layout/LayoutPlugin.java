/*
 * Stand-in for the framework's publishing layout plug-in (org.eclipse.epf.publish.layout), written from this project's callers.
 */
package org.eclipse.epf.publish.layout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.epf.common.plugin.AbstractPlugin;

/**
 * The plug-in class of the page layout: the folder layout/ of the bundle holds the style sheets
 * (layout/xsl/), scripts (layout/scripts/) and styles (layout/css/) of the published pages. Its
 * classes live in the bundle org.eclipse.epf.publishing (activator PublishingUIPlugin); this one
 * is made on first use.
 */
public class LayoutPlugin extends AbstractPlugin {

	private static LayoutPlugin plugin;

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

	/** The local path of the layout folder, ending with a separator. */
	public String getLayoutPath() {
		return getInstallPath() + "layout" + File.separator; //$NON-NLS-1$
	}

	/** The local path of the layout style sheets, ending with a separator. */
	public String getLayoutXslPath() {
		return getLayoutPath() + "xsl" + File.separator; //$NON-NLS-1$
	}

	/**
	 * The properties of the bundle file at path (relative to the bundle root), for the default
	 * locale when a localized file exists.
	 */
	public Properties getProperties(String path) throws IOException {
		Properties props = new Properties();
		String file = getLocalizedFile(path, true);
		if (file != null && new File(file).isFile()) {
			InputStream in = new FileInputStream(file);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		}
		return props;
	}
}
