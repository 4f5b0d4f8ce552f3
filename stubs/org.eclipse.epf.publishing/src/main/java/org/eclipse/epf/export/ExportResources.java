/*
 * Stand-in for the framework's export plug-in, written from this project's callers.
 */
package org.eclipse.epf.export;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of export plug-in (ExportResources.properties beside this class).
 */
public final class ExportResources extends NLS {

	private static final String BUNDLE_NAME = ExportResources.class.getName();

	public static String ConfigurationExportService_MSG0;
	public static String ExportPluginError_msg;
	public static String ExportPluginWizard_MSG1;
	public static String ExportPluginWizard_error;
	public static String ExportPluginWizard_title;
	public static String exportConfigErrorDialog_title;
	public static String exportConfigWizard_title;
	public static String selectConfigPage_title;
	public static String selectConfigPage_text;
	public static String checkingPage_title;
	public static String checkingPage_text;
	public static String selectPluginsPage_title;
	public static String selectPluginsPage_text;
	public static String destinationPage_title;
	public static String destinationPage_text;
	public static String destinationLabel_text;
	public static String libNameLabel_text;
	public static String browseButton_text;
	public static String noConfigSelected_msg;
	public static String noPluginSelected_msg;
	public static String noDestination_msg;
	public static String exportSuccess_msg;
	public static String noLibraryError_msg;

	static {
		NLS.initializeMessages(BUNDLE_NAME, ExportResources.class);
	}

	private ExportResources() {
	}

	public static String bind(String message, Object binding) {
		return NLS.bind(message, binding);
	}

	public static String bind(String message, Object[] bindings) {
		return NLS.bind(message, bindings);
	}
}
