/*
 * Message holder whose public static String fields are filled by Eclipse NLS from a properties
 * bundle when the class is first loaded. UI code such as the look-and-feel preference page reads
 * them as labels, titles and error texts.
 */
package com.ibm.rmc.publishing.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Contains constants for RMC Publishing UI.
 * 
 */
public class RMCPublishingUIResources extends NLS {

	/**
	 * Resolves to the package name plus .Resources, that is, a Resources.properties bundle beside
	 * this class. It must be set before the static block runs, and the textual order of static
	 * initializers guarantees that here.
	 */
	private static String BUNDLE_NAME = RMCPublishingUIResources.class
			.getPackage().getName() + ".Resources";//$NON-NLS-1$

	/**
	 * Each field is bound to the properties key with exactly the same name, so renaming a field
	 * means renaming its key too.
	 */
	public static String overwriteFilePrompt_msg;

	public static String pdfWarning_msg;

	public static String wordWarning_msg;

	public static String publishDocError_msg;

	public static String loadingReportTemplate_message;

	public static String reportSection_text;

	public static String columnText_elementType;

	public static String columnText_tableName;

	public static String columnText_masterPage;

	public static String reportTemplateDetails;

	public static String noValidTemplateError;

	public static String failToLoadReportTemplate;

	public static String publishCoverPage;

	public static String publishGlossary;
	
	public static String publishTaskDescirptors;

	public static String publishingOnlineHelp;

	/**
	 * Fields declared together in one statement are still bound one by one by name, just like the
	 * separate declarations.
	 */
	public static String selectPublishingFormatWizardPage_title, selectPublishingFormatWizardPage_text, publishHTMLRadioButton_text, publishPDFRadioButton_text, publishWordRadioButton_text, publishBannerCheckbox_text,
			oldLookAndFeelRadioButton_text, newLookAndFeelRadioButton_text, skinLabel_text, includeViewCustomizationCheckbox_text,
			includeAppletSearchCheckbox_text, generateWARorEARCheckboxLabel_text, saveOptionsInConfigurationButton_text,
			useSavedOptionsGroup_text, userSavedOptionsCheckbox_text, notReviewOptionsRadioButton_text, reviewOptionsRadioButton_text,
			webApplicationNameLabel_text, system_skin_name_rmc72, reportTemplatesGroup_text;

	public static String selectDocPublishingOptionsWizardPage_title;

	public static String selectDocPublishingOptionsWizardPage_text;

	public static String reportLibraryLabel_text;

	public static String theme;

	public static String coverPageLabel_text;

	public static String masterPageLabel_text;

	public static String selectAllButton_text;

	public static String deselectAllButton_text;
	
	public static String specifyTemplateCheckboxLabel_text;
	
	public static String selectDocDestinationWizardPage_title;

	public static String selectDocDestinationWizardPage_text;

	public static String selectTagLayersWizardPage_title;

	public static String selectTagLayersWizardPage_text;

	public static String internalError_reason;

	public static String initializeWizardError_reason;

	public static String initializeWizardPagesError_reason;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, RMCPublishingUIResources.class);
	}

}
