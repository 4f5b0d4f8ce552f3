package com.ibm.rmc.library.edit;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the library views; the fields are filled from the keys of the same names in
 * com/ibm/rmc/library/edit/Resources.properties.
 */
public class RMCLibraryEditResources extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.rmc.library.edit.Resources"; //$NON-NLS-1$

	public static String library_view_filter_desc;

	static {
		NLS.initializeMessages(BUNDLE_NAME, RMCLibraryEditResources.class);
	}

	private RMCLibraryEditResources() {
	}
}
