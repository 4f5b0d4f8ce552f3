/*
 * Holds localized messages: the static block has NLS fill each public static String field from the
 * messages bundle entry with the same key, once per class load.
 */
package com.ibm.rmc.extensions.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rmc.extensions.ui.messages"; //$NON-NLS-1$

	public static String ReferencesView_attachViewListenerJob_name;

	public static String ReferencesView_msgDlg_title;

	public static String preference_References;

	public static String preference_includeConfiguration_text;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
