/*
 * Wraps four string settings in the plugin's preference store behind static getters and setters,
 * registering empty defaults when the class is first initialized.
 */
package com.ibm.rmc.integration.wbm;

import org.eclipse.jface.preference.IPreferenceStore;

public class WBMPreferences {

	public static final String WBM_IMPORT_FILE = "wbmImportFile";
	public static final String WBM_IMPORT_PLUGIN_NAME = "wbmImportPluginName";
	public static final String WBM_EXPORT_FILE = "wbmExportFile";
	public static final String WBM_EXPORT_PUBLISH_ROOT = "wbmExportPublishRoot";

	static {
		// Runs once, on the first getter or setter call; reading one of the String constants does
		// not trigger it, since compile-time constants are inlined at the caller.
		IPreferenceStore store = WbmPlugin.getDefault().getPreferenceStore();

		store.setDefault(WBM_EXPORT_FILE, "");
		store.setDefault(WBM_IMPORT_FILE, "");
		store.setDefault(WBM_IMPORT_PLUGIN_NAME, "");
		store.setDefault(WBM_EXPORT_PUBLISH_ROOT, "");
	}

	public static String getImportFile() {
		// Returns the stored value or, until a setter has run, the default registered above.
		return WbmPlugin.getDefault().getPreferenceStore().getString(WBM_IMPORT_FILE);
	}

	public static void setImportFile(String pPath) {
		WbmPlugin.getDefault().getPreferenceStore().setValue(WBM_IMPORT_FILE, pPath);
	}

	public static String getImportPluginName() {
		return WbmPlugin.getDefault().getPreferenceStore().getString(WBM_IMPORT_PLUGIN_NAME);
	}

	public static void setImportPluginName(String pName) {
		WbmPlugin.getDefault().getPreferenceStore().setValue(WBM_IMPORT_PLUGIN_NAME, pName);
	}

	public static String getExportFile() {
		return WbmPlugin.getDefault().getPreferenceStore().getString(WBM_EXPORT_FILE);
	}

	public static void setExportFile(String pPath) {
		WbmPlugin.getDefault().getPreferenceStore().setValue(WBM_EXPORT_FILE, pPath);
	}

	public static String getPublishContentRoot() {
		return WbmPlugin.getDefault().getPreferenceStore().getString(WBM_EXPORT_PUBLISH_ROOT);
	}

	public static void setPublishContentRoot(String pContentRoot) {
		WbmPlugin.getDefault().getPreferenceStore().setValue(WBM_EXPORT_PUBLISH_ROOT, pContentRoot);
	}
}
