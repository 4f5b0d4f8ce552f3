/*
 * Loads localized strings from the Resources bundle in this package into the public static String
 * fields when the class is initialized.
 */
package com.ibm.rmc.authoring;

import org.eclipse.osgi.util.NLS;

public class AuthoringResources extends NLS {
	
	private static String BUNDLE_NAME = AuthoringResources.class.getPackage().getName()
		+ ".Resources"; //$NON-NLS-1$ 

	static { 
		NLS.initializeMessages(BUNDLE_NAME, AuthoringResources.class); 
	}
	
	private AuthoringResources() { }
	
	public static String RichTextField_Caption;
}
