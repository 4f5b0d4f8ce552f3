/*
 * Holds localized strings for ImportHelper. The static initializer asks NLS to fill each public
 * static String field from the properties bundle named by BUNDLE_NAME, matching bundle keys to
 * field names.
 */
package com.ibm.rmc.imp.jtp.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rmc.imp.jtp.internal.messages"; //$NON-NLS-1$

	// List of messages per plug-in coded here
	public static String ImportHelper_4;

	public static String ImportHelper_7;
	public static String ImportHelper_15;

	public static String ImportHelper_16;

	public static String ImportHelper_3;

	public static String ImportHelper_5;

	public static String ImportHelper_6;

	public static String ImportHelper_12;

	public static String ImportHelper_13;

	public static String ImportHelper_14;

	public static String ImportHelper_20;

	public static String ImportHelper_21;

	public static String ImportHelper_24;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private Messages() {
	}
}
