/*
 * Holds the localized strings of the export wizard pages. The static block fills each public
 * static field at class load from the messages bundle, matching each bundle key to a field name.
 * The private constructor keeps the class from being instantiated.
 */
package com.ibm.rmc.export.jtp.ui.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * Messages for the JTP plug-in user interface. 
 */
public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.rmc.export.jtp.ui.wizards.messages"; //$NON-NLS-1$
	
	public static String ExportJtpWizard_0;
	public static String ExportJtpWizard_1;
	public static String ExportJtpWizard_2;
	
	public static String ExportPracticeFolderPage_0;
	public static String ExportPracticeFolderPage_1;
	public static String ExportPracticeFolderPage_2;
	public static String ExportPracticeFolderPage_3;
	public static String ExportPracticeFolderPage_4;

	public static String SelectPracticePage_0;
	public static String SelectPracticePage_1;
	public static String SelectPracticePage_2;
	public static String SelectJTPConfigPage_1;
	
		
	static {

		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);

	}

	private Messages() {
	}
}
