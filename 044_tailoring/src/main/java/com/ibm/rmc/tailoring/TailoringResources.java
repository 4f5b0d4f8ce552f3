/*
 * Holds the tailoring UI strings; the static block has NLS fill each public static String field
 * from the Resources properties bundle in this package, matching each key to a field name.
 */
package com.ibm.rmc.tailoring;

import org.eclipse.osgi.util.NLS;

/**
 * Resources
 *
 */
public class TailoringResources extends NLS
{
	/**
	 * Resolves to com.ibm.rmc.tailoring.Resources, the base name of that bundle.
	 */
	private static String BUNDLE_NAME =
		TailoringResources.class.getPackage().getName() + ".Resources"; //$NON-NLS-1$
	
	public static String preferencpage;

	public static String suppressionPage;

	public static String suppressionActivity;

	public static String suppressionTask;

	public static String taskAdditionalPerformer;

	public static String taskAssistedBy;

	public static String taskMandatoryInput;
	
	public static String taskOptionalInput;
	
	public static String taskExternalInput;
	
	public static String taskOutput;

	public static String taskPrimaryPerformer;

	public static String suppressionRole;

	public static String suppressionWP;
	
	public static String load_missing_elements_of_process_txt;
    
    public static String set_load_missing_elements_options;
    
	public static String onlyRemainingPerformer;
	
	public static String onlyRemainingOutput;
	

	/**
	 * Runs once when the class loads, so the fields are filled before any code reads them.
	 */
	static
	{
		// Initialize resources
		NLS.initializeMessages(BUNDLE_NAME, TailoringResources.class);
	}

}
