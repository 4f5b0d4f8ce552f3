/*
 * Stand-in for the framework's XML import plug-in, written from this project's callers.
 */
package org.eclipse.epf.importing.xml;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of XML import plug-in (ImportXMLResources.properties beside this class).
 */
public final class ImportXMLResources extends NLS {

	private static final String BUNDLE_NAME = ImportXMLResources.class.getName();

	public static String importXMLError_msg;
	public static String importXMLError_reason;
	public static String importXMLWizard_title;
	public static String selectXMLFilePage_title;
	public static String selectXMLFilePage_text;
	public static String fileLabel_text;
	public static String browseButton_text;
	public static String importXMLSuccess_msg;

	static {
		NLS.initializeMessages(BUNDLE_NAME, ImportXMLResources.class);
	}

	private ImportXMLResources() {
	}

	public static String bind(String message, Object binding) {
		return NLS.bind(message, binding);
	}

	public static String bind(String message, Object[] bindings) {
		return NLS.bind(message, bindings);
	}
}
