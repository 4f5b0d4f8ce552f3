/*
 * Holds the localized strings for the work item template export wizard. The static block has NLS
 * fill each public static String field from the properties bundle named by BUNDLE_NAME, matching
 * each property key to a field name. The wizard and its pages read these fields directly for
 * titles, labels and messages.
 */
package com.ibm.rmc.export.rtc.ui;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("nls")
public class ExportRTCWITemplateUIResources extends NLS {

	/**
	 * The bundle name is the package name plus ".Resources", so the strings load from
	 * com.ibm.rmc.export.rtc.ui.Resources.
	 */
	private static String BUNDLE_NAME = ExportRTCWITemplateUIResources.class
			.getPackage().getName() + ".Resources";//$NON-NLS-1$

	public static String exportRTCWITemplateWizard_title;

	public static String ExportToWorkItemTemplateMainWizardPage_0;
	public static String ExportToWorkItemTemplateMainWizardPage_1;
	public static String ExportToWorkItemTemplateMainWizardPage_2;
	public static String ExportToWorkItemTemplateMainWizardPage_3;
	public static String ExportToWorkItemTemplateMainWizardPage_4;
	public static String ExportToWorkItemTemplateMainWizardPage_5;
	public static String ExportToWorkItemTemplateWizard_0;
	public static String ExportToWorkItemTemplateWizard_1;
	public static String ExportToWorkItemTemplateWizard_2;
	public static String ExportToWorkItemTemplateWizard_3;
	public static String OptionSelectionPage_10;
	public static String OptionSelectionPage_11;
	public static String OptionSelectionPage_6;
	public static String OptionSelectionPage_7;
	public static String OptionSelectionPage_8;
	public static String OptionSelectionPage_9;
	public static String OptionSelectionPage_preparingDataText;
	
	public static String OptionSelectionPage_RMC_URLs;
	public static String OptionSelectionPage_JAZZ_URLs;
	public static String selectTemplateInformationWizardPage_title;
	public static String selectExportOptionsWizardPage_title;
	public static String selectExportFileWizardPage_title;
	
	
	/**
	 * Passed through NLS.bind with the target file path as its only argument.
	 */
	public static String overwriteWarning_msg;
	

	public static String SelectExportFilePage_0;
	public static String SelectExportFilePage_1;
	public static String SelectExportFilePage_2;
	public static String SelectExportFilePage_3;
	public static String SelectExportFilePage_4;
	
	

	static {
		// This runs once, when the class loads. It comes after BUNDLE_NAME in the source, so the
		// name is already set when it runs. Fields are matched by name, so renaming a field also
		// means renaming its key in the properties file.
		NLS.initializeMessages(BUNDLE_NAME, ExportRTCWITemplateUIResources.class);
	}
	
}
