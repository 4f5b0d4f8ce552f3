/*
 * Stores whether estimates are exported as a boolean in the plug-in's preference store, with false
 * as the default.
 */
package com.ibm.rmc.export.msp.ui.preferences;

import com.ibm.rmc.export.msp.ui.RMCExportMSPUIPlugin;

import org.eclipse.jface.preference.IPreferenceStore;

public class ExportMSPUIPreferences {

	private static final String EXPORT_ESTIMATES = "exportEstimates"; //$NON-NLS-1$

	private static IPreferenceStore prefStore;
	
	static {
		// Runs on first use of the class, so the plug-in instance must already exist here.
		prefStore = RMCExportMSPUIPlugin.getDefault().getPreferenceStore();
		prefStore.setDefault(EXPORT_ESTIMATES, false);
	}

	public static boolean getExportEstimates() {
		return prefStore.getBoolean(EXPORT_ESTIMATES);
	}

	public static void setExportEstimates(boolean value) {
		prefStore.setValue(EXPORT_ESTIMATES, value);
	}
	
}
