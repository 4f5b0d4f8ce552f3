/*
 * Binds each public static String field to the same-named key in the package's Resources bundle at
 * class load, giving the four skin display names.
 */
package com.ibm.rmc.publisher;

import org.eclipse.osgi.util.NLS;

/**
 * Nationalizable resources.
 */

public class RMCPublisherResources extends NLS {
	private static String BUNDLE_NAME = RMCPublisherResources.class.getPackage()
			.getName()
			+ ".Resources";

	public static String default_skin_name;
	public static String practice_skin_name;
	public static String mobile_skin_name;
	public static String simple_new_skin_name;

	static {
		NLS.initializeMessages(BUNDLE_NAME, RMCPublisherResources.class);
	}

}
