/*
 * Stand-in for the framework's XML export plug-in, written from this project's callers.
 */
package org.eclipse.epf.export.xml;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of XML export plug-in (ExportXMLResources.properties beside this class).
 */
public final class ExportXMLResources extends NLS {

	private static final String BUNDLE_NAME = ExportXMLResources.class.getName();

	public static String browseButton_text;
	public static String fileLabel_text;
	public static String exportXMLWizard_title;
	public static String selectXMLFilePage_title;
	public static String selectXMLFilePage_text;
	public static String exportTypePage_title;
	public static String exportTypePage_text;
	public static String exportLibrary_text;
	public static String exportPlugins_text;
	public static String exportConfigs_text;
	public static String exportXMLError_msg;
	public static String invalidXMLFile_msg;

	static {
		NLS.initializeMessages(BUNDLE_NAME, ExportXMLResources.class);
	}

	private ExportXMLResources() {
	}

	public static String bind(String message, Object binding) {
		return NLS.bind(message, binding);
	}

	public static String bind(String message, Object[] bindings) {
		return NLS.bind(message, bindings);
	}
}
