/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the library services.
 */
public final class LibraryResources extends NLS {

	private static final String BUNDLE_NAME = "org.eclipse.epf.library.Resources"; //$NON-NLS-1$

	public static String libUpgradeRequired_err_msg;
	public static String ElementError_contributor_missing_base;
	public static String ElementError_extender_missing_base;
	public static String ElementError_replacer_missing_base;
	public static String ElementError_missing_primary_performer;
	public static String ElementError_missing_mandatory_input;
	public static String ElementError_missing_output;
	public static String ElementError_missing_responsible_for_workProduct;
	public static String ElementError_missing_element;
	public static String Plugin_ContentPkg_Name;
	public static String Plugin_SupportingPkg_Name;
	public static String libraryNotOpened_msg;
	public static String libraryAlreadyExists_msg;

	static {
		NLS.initializeMessages(BUNDLE_NAME, LibraryResources.class);
	}

	private LibraryResources() {
	}
}
