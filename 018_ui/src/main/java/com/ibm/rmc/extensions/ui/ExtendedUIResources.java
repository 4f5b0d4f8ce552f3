/*
 * Holds localized UI strings: the static block has NLS fill each public static String field from
 * the bundle entry whose key matches the field name, before any field is read.
 */
package com.ibm.rmc.extensions.ui;

import org.eclipse.osgi.util.NLS;

public class ExtendedUIResources extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rmc.extensions.ui.Resources"; //$NON-NLS-1$

	public static String IconSection_label;

	public static String Task_iconInformationDescription;

	public static String ExtendedUIResources_task_iconSection_desc;

	public static String ExtendedUIResources_role_iconSection_desc;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ExtendedUIResources.class);
	}

	private ExtendedUIResources() {
	}
}
