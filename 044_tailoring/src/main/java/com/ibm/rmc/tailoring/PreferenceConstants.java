/*
 * Holds the string keys for tailoring preferences: task, role and work-product relationship kinds,
 * two "only remaining" options, and the flag for loading missing content elements, whose default
 * TailoringPlugin.init sets to true.
 */
package com.ibm.rmc.tailoring;

/**
 * Preference constant names
 */
public class PreferenceConstants {

	/**
	 * Each Task_ value equals the name of a TailoringResources field, for example
	 * taskPrimaryPerformer, so the key and its label text share one spelling.
	 */
	public static final String Task_Primary_Performer = "taskPrimaryPerformer"; //$NON-NLS-1$

	public static final String Task_Additional_Performer = "taskAdditionalPerformer"; //$NON-NLS-1$

	public static final String Task_Assisted_By = "taskAssistedBy"; //$NON-NLS-1$

	public static final String Task_Mandatory_Input = "taskMandatoryInput"; //$NON-NLS-1$
	
	public static final String Task_Optional_Input = "taskOptionalInput"; //$NON-NLS-1$

	public static final String Task_External_Input = "taskExternalInput"; //$NON-NLS-1$

	public static final String Task_Output = "taskOutput"; //$NON-NLS-1$
	
	public static final String Role_Primary_Performer = "rolePrimaryPerformer";  //$NON-NLS-1$

	public static final String Role_Additional_Performer = "roleAdditionalPerformer"; //$NON-NLS-1$

	public static final String Role_Assisted_By = "roleAssistedBy";//$NON-NLS-1$

	public static final String Role_Only_Performer = "roleOnlyPerformer";//$NON-NLS-1$

	public static final String WP_Mandatory_Input = "wpMandatoryInput"; //$NON-NLS-1$

	public static final String WP_Optional_Input = "wpOptionalInput"; //$NON-NLS-1$

	public static final String WP_External_Input = "wpExternalInput"; //$NON-NLS-1$

	public static final String WP_Output = "wpOutput"; //$NON-NLS-1$

	public static final String WP_Only_Output = "wpOnlyOutput"; //$NON-NLS-1$

	/**
	 * These two values carry no role or wp prefix, unlike the keys above; they equal the
	 * TailoringResources fields onlyRemainingPerformer and onlyRemainingOutput.
	 */
	public static final String Role_onlyRemainingPerformer = "onlyRemainingPerformer"; //$NON-NLS-1$

	public static final String WP_onlyRemainingOutput = "onlyRemainingOutput"; //$NON-NLS-1$
	
	// Whether to load missing elements
	public static final String MISSING_CONTENT_ELEMENTS = "missing_content_elements"; //$NON-NLS-1$

}
