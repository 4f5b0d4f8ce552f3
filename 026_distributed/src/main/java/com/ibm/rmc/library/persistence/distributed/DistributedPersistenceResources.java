/*
 * Holds the localized message strings for this plug-in. The static block has NLS load the
 * Resources bundle and copy each value into the public static String field whose name matches its
 * key.
 */
package com.ibm.rmc.library.persistence.distributed;

import org.eclipse.osgi.util.NLS;

public class DistributedPersistenceResources extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rmc.library.persistence.distributed.Resources"; //$NON-NLS-1$
	
	private DistributedPersistenceResources() {
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, DistributedPersistenceResources.class);
	}
	
	/**
	 * Each field name must match a key in the bundle, so renaming a field also means renaming its
	 * key.
	 */
	public static String new_config_prj_title;
	public static String new_config_prj_msg;
	public static String config_prj_label;
	
	public static String config_prj_name_label;
	public static String config_prj_name_err_msg;
	
	public static String select_config_prj_title;
	public static String select_config_prj_msg;
	
	public static String projectAlreadyExistsError_msg;
	public static String notAnExistingConfigurationProjectFolderError_msg;
	public static String openOutsideWorspaceLibError_msg;
	/**
	 * MethodLibraryProjects fills this message's single placeholder with the failure text when the
	 * estimation project cannot be created.
	 */
	public static String createEstimationProjectError_msg;
	public static String overlapWorkspacePathError_msg;
	public static String invalidProjectPathError_msg;
	public static String projectPathExists_msg;
	public static String noConfigProjectError_msg;
}
