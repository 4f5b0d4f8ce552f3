/*
 * Stand-in for the framework's MS Project export wizard, written from this project's callers.
 */
package org.eclipse.epf.export.msp.ui;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of MS Project export wizard (ExportMSPUIResources.properties beside this class).
 */
public final class ExportMSPUIResources extends NLS {

	private static final String BUNDLE_NAME = ExportMSPUIResources.class.getName();

	public static String exportMSPError_msg;
	public static String exportMSPWizard_title;
	public static String selectPublishOptionsWizardPage_text;
	public static String selectPublishOptionsWizardPage_title;
	public static String selectProcessWizardPage_title;
	public static String selectProcessWizardPage_text;
	public static String selectExportOptionsWizardPage_title;
	public static String selectExportOptionsWizardPage_text;
	public static String selectExportDirWizardPage_title;
	public static String selectExportDirWizardPage_text;
	public static String configLabel_text;
	public static String exportOnlyPlannedElementsCheckbox_text;
	public static String publishWebSiteCheckbox_text;
	public static String publishConfigRadioButton_text;
	public static String publishProcessRadioButton_text;
	public static String projectNameLabel_text;
	public static String dirLabel_text;
	public static String browseButton_text;
	public static String exportMSPSuccess_msg;

	static {
		NLS.initializeMessages(BUNDLE_NAME, ExportMSPUIResources.class);
	}

	private ExportMSPUIResources() {
	}

	public static String bind(String message, Object binding) {
		return NLS.bind(message, binding);
	}

	public static String bind(String message, Object[] bindings) {
		return NLS.bind(message, bindings);
	}
}
