/*
 * Holds the localized strings for the tailoring publishing wizards; the static block has NLS fill
 * each public static String field from this package's Resources bundle, matched by field name.
 */
package com.ibm.rmc.tailoring.publishing.ui;

import org.eclipse.osgi.util.NLS;

public class TailoringPublishingUIResources extends NLS {

	private static String BUNDLE_NAME = TailoringPublishingUIResources.class
			.getPackage().getName()
			+ ".Resources"; //$NON-NLS-1$

	// SelectContentWizardPage
	public static String selectContentWizardPage_title;
	public static String selectContentWizardPage_text;
	public static String selectConfigWizardPage_title;
	public static String selectConfigWizardPage_text;
	public static String configLabel_text;

	public static String publishSessionWizard_title;
	public static String publishTailoringProcessWizard_title;

	static {
		NLS.initializeMessages(BUNDLE_NAME, TailoringPublishingUIResources.class);
	}

	/**
	 * The single argument is wrapped in an array so NLS substitutes it for {0} in key, which is
	 * the message text itself, not a field name.
	 */
	public static String bind(String key, Object arg) {
		return NLS.bind(key, new Object[] { arg });
	}

}
