/*
 * Plugin activator that keeps a static reference to itself for getDefault. On start it requests a
 * license and then passes the browsing skin chosen by the look-and-feel preferences to the shared
 * DojoSite.
 */
package com.ibm.rmc.publishing.ui;

import com.ibm.cic.licensing.common.LicenseCheck;
import com.ibm.rmc.publisher.services.DojoSite;
import com.ibm.rmc.publishing.ui.preferences.RMCPublishingUIPreferences;

import org.eclipse.epf.common.ui.AbstractPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class for the RMC Publishing UI plugin.
 */
public class RMCPublishingUIPlugin extends AbstractPlugin {

	public static final String PLUGIN_ID = RMCPublishingUIPlugin.class.getName();

	// The shared instance
	private static RMCPublishingUIPlugin plugin;

	/**
	 * The constructor
	 */
	public RMCPublishingUIPlugin() {
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);

		//request license checkout
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common","7.5.0");//$NON-NLS-2$

		updateLayoutSettings();
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);

		// getDefault returns null from here on.
		plugin = null;
	}

	/**
	 * Returns the shared instance
	 */
	public static RMCPublishingUIPlugin getDefault() {
		return plugin;
	}

	public void updateLayoutSettings() {

		// The old look and feel always maps to the RMC_71 skin. With the new look the stored skin
		// name is used, and a null or empty name falls back to RMC_72.
		String skinName = DojoSite.SYSTEM_SKIN_RMC_71;

		if (RMCPublishingUIPreferences.getNewLookAndFeel()) {
			skinName = RMCPublishingUIPreferences.getSkinName();
			if (skinName == null || skinName.length() == 0) {
				skinName = DojoSite.SYSTEM_SKIN_RMC_72;
			}
		}

		DojoSite.INSTANCE.setBrowsingSkin(skinName);
	}
}
