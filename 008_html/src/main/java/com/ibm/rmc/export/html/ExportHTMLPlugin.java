/*
 * Bundle activator that publishes the instance the framework constructs through the static
 * getDefault, records startTime when start runs, and requests a license through LicenseCheck after
 * the superclass start completes.
 */
package com.ibm.rmc.export.html;

import com.ibm.cic.licensing.common.LicenseCheck;

import java.util.Date;

import org.eclipse.epf.common.ui.AbstractPlugin;
import org.osgi.framework.BundleContext;

public class ExportHTMLPlugin extends AbstractPlugin {

	private static ExportHTMLPlugin plugin;
	private Date startTime;

	public ExportHTMLPlugin() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		startTime = new Date(); 
		LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.5.0"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// After stop, getDefault returns null.
		plugin = null;
	}

	public static ExportHTMLPlugin getDefault() {
		return plugin;
	}
	
	public Date getStartTime(){
		return startTime;
	}

}
