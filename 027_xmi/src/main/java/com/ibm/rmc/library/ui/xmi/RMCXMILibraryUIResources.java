/*
 * Holds the UI strings of this bundle as public static fields, which NLS fills in once, when the
 * class is first initialized, from the message bundle named by BUNDLE_NAME.
 */
package com.ibm.rmc.library.ui.xmi;

import org.eclipse.osgi.util.NLS;

public class RMCXMILibraryUIResources {

	/**
	 * Resolves to this package name plus ".Resources". NLS looks up the messages file by that base
	 * name and assigns each key to the static field of the same name.
	 */
	private static String BUNDLE_NAME = RMCXMILibraryUIResources.class
			.getPackage().getName()
			+ ".Resources"; //$NON-NLS-1$

	/**
	 * A field is matched to its message only by name, so renaming a field here requires renaming
	 * its key in the messages file too.
	 */
	public static String upgradePrompt_msg;

	public static String openWorkspaceLibraryCheckbox_text;

	public static String selectPluginProjectPathWizardPage_title;

	public static String selectPluginProjectPathWizardPage_text;

	public static String useDefaultPluginProjectPathCheckbox_text;

	public static String selectConfigProjectPathWizardPage_title;

	public static String selectConfigProjectPathWizardPage_text;

	public static String createNewConfigProjectRadioButton_text;

	public static String projectNameLabel_text;

	public static String projectPathLabel_text;

	public static String useDefaultConfigProjectPathCheckbox_text;

	public static String useExistingConfigProjectRadioButton_text;

	public static String configProjectCombo_text;

	public static String missingProjectNameError_msg;

	public static String pluginProjectNameConflictError_msg;

	public static String configProjectNameConflictError_msg;

	public static String initializeWizardError_reason;

	public static String initializeWizardPagesError_reason;

	public static String createPluginProjectError_reason;

	public static String createConfigProjectError_reason;

	public static String newPluginWizard_title;
	
	public static String backupPrompt_msg;

	public static String default_tag_layer_name;

	public static String SelectImportTagZipPage_mergeOptionGroup_name;

	public static String SelectImportTagZipPage_updateMergeOption_text;

	public static String SelectImportTagZipPage_overwriteOption_text;

	public static String SelectImportTag_Option_Not_To_Import_text;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, RMCXMILibraryUIResources.class);
	}
}
