/*
 * Loads the localized message fields from the Resources bundle in this package when the class
 * initializes. It wraps NLS.bind so that a single argument is bound as a one-element array.
 */
package com.ibm.rmc.export.msp;

import org.eclipse.osgi.util.NLS;

public class ExportMSPResources extends NLS {
	private static String BUNDLE_NAME = ExportMSPResources.class.getPackage()
			.getName() + ".Resources"; //$NON-NLS-1$
	static {
		NLS.initializeMessages(BUNDLE_NAME, ExportMSPResources.class);
	}
	
	public static String bind(String key,Object data) {
	    return NLS.bind(key,new Object[]{data});
	}
	
	public static String bind(String key, Object[] data) {
	    return NLS.bind(key, data);
	}

}
