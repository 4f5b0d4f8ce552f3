/*
 * Supplies the localized texts for the estimates checkbox and the estimating model page, which NLS
 * fills in from the package's Resources bundle.
 */
package com.ibm.rmc.export.msp.ui;

import org.eclipse.osgi.util.NLS;

public class ExportMSPUIResources extends NLS {
	
	private static String BUNDLE_NAME = ExportMSPUIResources.class.getPackage().getName() + "." + "Resources";//$NON-NLS-1$ //$NON-NLS-2$

	public static String exportEstimatesCheckBox_text;
	
	public static String selectEstimatingModelWizardPage_title;
	public static String selectEstimatingModelWizardPage_text;
	public static String estimatingModelLabel_text;
	
	static {
		// Runs once when the class loads and assigns each public static String field from the
		// bundle entry of the same name.
		NLS.initializeMessages(BUNDLE_NAME, ExportMSPUIResources.class);
	}

	public static String bind(String key, Object data) {
		return NLS.bind(key, new Object[] { data });
	}
	
	public static String bind(String key, Object[] data) {
		return NLS.bind(key, data);
	}
}
