/*
 * Message bundle whose static initializer fills the public string fields from the properties
 * resource named by BUNDLE_NAME.
 */
package com.ibm.rmc.library.distributed;

import org.eclipse.osgi.util.NLS;

public class Resources extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rmc.library.distributed.Resources"; //$NON-NLS-1$
	public static String incompatibleVersion_msg;
	static {
		NLS.initializeMessages(BUNDLE_NAME, Resources.class);
	}

	private Resources() {
	}

}
