/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.plugin;

import java.io.File;
import java.net.URL;

import org.eclipse.epf.common.PluginSupport;
import org.eclipse.epf.common.serviceability.Logger;
import org.eclipse.epf.common.ui.util.MsgDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Base of the plug-in classes with a UI: log, message dialogs, images from the plug-in's icons
 * folder, preferences. It works for a plug-in class that no OSGi bundle runs as well (see
 * PluginSupport).
 */
public abstract class AbstractPlugin extends AbstractUIPlugin {

	private final PluginSupport support = new PluginSupport(this);

	private MsgDialog msgDialog;

	public AbstractPlugin() {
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

	public synchronized MsgDialog getMsgDialog() {
		if (msgDialog == null) {
			msgDialog = new MsgDialog(this);
		}
		return msgDialog;
	}

	/** The message dialogs of the given plug-in. */
	public static MsgDialog getMsgDialog(AbstractPlugin plugin) {
		return plugin.getMsgDialog();
	}

	@Override
	public IPreferenceStore getPreferenceStore() {
		return support.getPreferenceStore();
	}

	public URL getInstallURL() {
		return support.getInstallURL();
	}

	public String getInstallPath() {
		return support.getInstallPath();
	}

	public boolean debug(String option) {
		return support.debug(option);
	}

	public boolean isProfiling() {
		return support.isProfiling();
	}

	public String getLocalizedFile(String path, boolean useDefault) {
		return support.getLocalizedFile(path, useDefault);
	}

	public void copyLocalizedFiles(String path, File toDir, boolean recursive, boolean useLocaleFiles) {
		support.copyLocalizedFiles(path, toDir, recursive, useLocaleFiles);
	}

	/**
	 * The image at relativePath under the plug-in's icons folder; the "missing image" one if there
	 * is no such file.
	 */
	public ImageDescriptor getImageDescriptor(String relativePath) {
		try {
			URL url = new URL(support.getInstallURL(), "icons/" + relativePath); //$NON-NLS-1$
			url.openStream().close();
			return ImageDescriptor.createFromURL(url);
		} catch (Exception e) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}

	/**
	 * The image at relativePath under the icons folder, made once and kept in the plug-in's image
	 * registry (which disposes of it).
	 */
	public Image getSharedImage(String relativePath) {
		ImageRegistry registry = getImageRegistry();
		Image image = registry.get(relativePath);
		if (image == null) {
			registry.put(relativePath, getImageDescriptor(relativePath));
			image = registry.get(relativePath);
		}
		return image;
	}

	/** Same as getSharedImage. */
	public Image getImage(String relativePath) {
		return getSharedImage(relativePath);
	}
}
