/*
 * Holds localized export strings; the static initializer fills each public static String field
 * from this package's Resources bundle, matching keys to field names.
 */
package com.ibm.rmc.export.rpm;

import org.eclipse.osgi.util.NLS;

public class ExportRPMResources extends NLS {

	private static String BUNDLE_NAME = ExportRPMResources.class
			.getPackage().getName()
			+ ".Resources"; //$NON-NLS-1$

	public static String exportTemplateProgressDialog_title;

	public static String exportTemplateTask_name;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ExportRPMResources.class);
	}

}
