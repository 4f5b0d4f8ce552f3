/*
 * OSGi bundle activator that stores each constructed instance in a static field for getDefault,
 * requests a license after the framework starts the bundle, and clears the static reference on
 * stop.
 */
package com.ibm.rmc.export.jazz;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.AbstractActivator;
import org.osgi.framework.BundleContext;

public class ExportJazzPlugin extends AbstractActivator {

	private static ExportJazzPlugin plugin;
	
	public ExportJazzPlugin() {
		plugin = this;
	}

    public void start(BundleContext context) throws Exception {
        super.start(context);
        LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.5.0"); 
    }

    public void stop(BundleContext context) throws Exception {
        super.stop(context);
    	plugin = null;
    }
    
    public static ExportJazzPlugin getDefault() {
    	return plugin;
    }

}
