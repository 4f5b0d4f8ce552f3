/*
 * Stand-in for the framework's publishing UI, written from this project's callers.
 */
package org.eclipse.epf.publishing.ui;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of publishing UI (PublishingUIResources.properties beside this class).
 */
public final class PublishingUIResources extends NLS {

	private static final String BUNDLE_NAME = PublishingUIResources.class.getName();

	public static String aboutHTMLLabel_text;
	public static String bannerImageLabel_text;
	public static String cannotPublishError_msg;
	public static String checkExternalLinksLabel_text;
	public static String configLabel_text;
	public static String confirmPathDialog_text;
	public static String convertBrokenLinksLabel_text;
	public static String createDirError_reason;
	public static String diagramGroup_text;
	public static String feedbackURLLabel_text;
	public static String includeBaseProcessesCheckboxLabel_text;
	public static String layoutGroup_text;
	public static String lookAndFeelGroup_text;
	public static String missingViewError_msg;
	public static String publishActivityDetailDiagramsLabel_text;
	public static String publishConfigDialog_title;
	public static String publishConfigError_msg;
	public static String publishConfigRadioButton_text;
	public static String publishConfigWizard_title;
	public static String publishExtendedActivityDiagramsLabel_text;
	public static String publishExtraDescriptorInfoLabel_text;
	public static String publishGlossaryLabel_text;
	public static String publishIndexLabel_text;
	public static String publishLightWeightTreeLabel_text;
	public static String publishProcessesRadioButton_text;
	public static String selectContentWizardPage_text;
	public static String selectContentWizardPage_title;
	public static String selectDefaultActivityTab_text;
	public static String showDescriptorsInNavigationTree_text;
	public static String showRelatedDescriptors_option_text;
	public static String showRelatedDescriptors_text;
	public static String showRelatedLinks_text;
	public static String titleAndLinksGroup_text;
	public static String titleLabel_text;
	public static String validationGroup_text;
	public static String selectConfigWizardPage_title;
	public static String selectConfigWizardPage_text;
	public static String selectPublishingOptionsWizardPage_title;
	public static String selectPublishingOptionsWizardPage_text;
	public static String selectDestinationWizardPage_title;
	public static String selectDestinationWizardPage_text;
	public static String destinationDirLabel_text;
	public static String browseButton_text;
	public static String webAppGroup_text;
	public static String staticWebSiteRadioButton_text;
	public static String dynamicWebAppRadioButton_text;
	public static String includeSearchCheckbox_text;
	public static String webAppNameLabel_text;
	public static String processesLabel_text;
	public static String publishingReportDialog_title;
	public static String publishConfigSuccess_msg;
	public static String activityTabWBS_text;
	public static String activityTabTBS_text;
	public static String activityTabWPBS_text;
	public static String activityTabDescription_text;
	public static String publishingPreferencePage_text;
	public static String defaultPublishPathLabel_text;

	static {
		NLS.initializeMessages(BUNDLE_NAME, PublishingUIResources.class);
	}

	private PublishingUIResources() {
	}

	public static String bind(String message, Object binding) {
		return NLS.bind(message, binding);
	}

	public static String bind(String message, Object[] bindings) {
		return NLS.bind(message, bindings);
	}
}
