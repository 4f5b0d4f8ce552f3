/*
 * Keeps the export zip path in the plug-in's preference store and registers its default at class
 * load. The path page reads it to prefill its field, and the wizard saves it after a successful
 * export.
 */
package com.ibm.rmc.export.jtp.ui;

import org.eclipse.jface.preference.IPreferenceStore;

public class ExportJtpPreferences {

	public static final String Zip_file = "zipFile";
	
	static {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			store.setDefault(Zip_file, ""); //$NON-NLS-1$
	}
	
	
	public static String getZipFile() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		return store.getString(Zip_file);
	}
	
	public static void setZipFile(String path) {
		Activator.getDefault().getPreferenceStore().setValue(Zip_file, path);
	}

}
