/*
 * Activator of the tailoring plug-in: the constructor stores the instance for getDefault(),
 * start() requests the product license after the superclass has started, init() defaults the
 * load-missing-elements preference to true, and stop() clears the instance.
 */
package com.ibm.rmc.tailoring;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.epf.common.plugin.AbstractPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.osgi.framework.BundleContext;

public class TailoringPlugin extends AbstractPlugin {

	/** The plug-in id **/
	public static final String PLUGIN_ID = TailoringPlugin.class.getPackage()
			.getName();

	private static TailoringPlugin plugin;

	/**
	 * Creates an instance.
	 */
	public TailoringPlugin() {
		super();
		// TailoringImage's static fields depend on this assignment having happened.
		plugin = this;
	}
	
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // request the product license
    	LicenseCheck.requestLicense(this, "com.ibm.rmc.common", "7.1.0");

    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before the superclass stops, so getDefault() returns null from then on.
        plugin = null;
        super.stop(context);
    }
	/**
	 * Returns the plug-in instance.
	 * 
	 * @return the plug-in instance
	 */
	public static TailoringPlugin getDefault() {
		return plugin;
	}

	@Override
	protected void init(BundleContext context) throws Exception {
		super.init(context);

		// getDefault() is this same instance, set in the constructor.
		IPreferenceStore preferences = getDefault().getPreferenceStore();

		preferences.setDefault(PreferenceConstants.MISSING_CONTENT_ELEMENTS,
				true);

	}

}
