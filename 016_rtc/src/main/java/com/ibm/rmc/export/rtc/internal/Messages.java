/*
 * Holds localized text for the exporter in public static string fields, which Eclipse NLS fills
 * from a properties bundle when the class is first loaded.
 */
package com.ibm.rmc.export.rtc.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties file; each key in it must match a field name below to be
	 * assigned.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rmc.export.rtc.internal.messages"; //$NON-NLS-1$

	public static String JazzExporter_0;

	public static String JazzExporter_1;

	public static String JazzExporter_2;

	public static String JazzExporter_3;

	public static String JazzExporter_4;

	public static String JazzExporter_5;
	
	public static String JazzExporter_6;
	
	public static String JazzExporter_ProcessGuidanceAnchor;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only the static fields are meant to be used, so no instances are created.
	 */
	private Messages() {}
}
