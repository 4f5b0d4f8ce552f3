package com.ibm.rmc.rcp.ui;

import org.eclipse.epf.rcp.ui.RCPUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
@SuppressWarnings("restriction")
public class RMCMainPlugin extends RCPUIPlugin {

	/**
	 *  Constructor
	 */
	public RMCMainPlugin() {
		super();
	}	
					

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		// Activation is left entirely to RCPUIPlugin; this subclass adds no startup work.
		super.start(context);		
	}
	
}
