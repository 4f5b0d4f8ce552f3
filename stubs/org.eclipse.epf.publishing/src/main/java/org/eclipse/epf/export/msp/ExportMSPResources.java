/*
 * Stand-in for the framework's MS Project export plug-in, written from this project's callers.
 */
package org.eclipse.epf.export.msp;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of MS Project export plug-in (ExportMSPResources.properties beside this class).
 */
public final class ExportMSPResources extends NLS {

	private static final String BUNDLE_NAME = ExportMSPResources.class.getName();

	public static String exportMSPWizard_title;
	public static String exportingMSPTask_name;
	public static String noProcessError_msg;

	static {
		NLS.initializeMessages(BUNDLE_NAME, ExportMSPResources.class);
	}

	private ExportMSPResources() {
	}

	public static String bind(String message, Object binding) {
		return NLS.bind(message, binding);
	}

	public static String bind(String message, Object[] bindings) {
		return NLS.bind(message, bindings);
	}
}
