/*
 * Provides the EMF plugin singleton, whose resource locator is the nested Eclipse UI plugin
 * Implementation. The platform creates Implementation, which stores itself in the static field.
 * Until then, getPluginResourceLocator and getPlugin both return null.
 */
package com.ibm.rmc.library.xmldef.presentation;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.ui.EclipseUIPlugin;
import org.eclipse.emf.common.util.ResourceLocator;
import org.osgi.framework.BundleContext;

public final class XMLDefEditorPlugin extends EMFPlugin {
	public static final XMLDefEditorPlugin INSTANCE = new XMLDefEditorPlugin();

	private static Implementation plugin;

	public XMLDefEditorPlugin() {
		super(new ResourceLocator[] {});
	}

	@Override
	public ResourceLocator getPluginResourceLocator() {
		return plugin;
	}

	public static Implementation getPlugin() {
		return plugin;
	}

	public static class Implementation extends EclipseUIPlugin {
		public Implementation() {
			super();
			XMLDefEditorPlugin.plugin = this;
		}
		
		@Override
		public void start(BundleContext context) throws Exception {
			super.start(context);
			// The license is requested only after the base start has completed.
			LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.5.0");
		}
	}

}
