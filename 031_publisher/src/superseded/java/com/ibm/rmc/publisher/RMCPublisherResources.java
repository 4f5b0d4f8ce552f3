/*
 * At class load, fills the three skin-name fields from the package's Resources bundle, each from
 * its same-named key.
 */
package com.ibm.rmc.publisher;

import org.eclipse.osgi.util.NLS;

public class RMCPublisherResources extends NLS {
	private static String BUNDLE_NAME = RMCPublisherResources.class
			.getPackage().getName() + ".Resources"; //$NON-NLS-1$
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, RMCPublisherResources.class);
	}

	static public String default_skin_name;
	static public String practice_skin_name;
	static public String mobile_skin_name;
}
