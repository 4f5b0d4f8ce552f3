/*
 * Plugin activator for the tailoring UI. The constructor publishes the shared instance returned by
 * getDefault, and stop clears it. On start it requests a license and attaches perspective
 * listeners to the window active at that moment, if any. It then starts the shared RefreshJob,
 * which stop halts before the plugin itself stops. Windows opened later get neither listener.
 */
package com.ibm.rmc.tailoring.ui;

import com.ibm.cic.licensing.common.LicenseCheck;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.common.ui.AbstractPlugin;
import org.eclipse.epf.library.ConfigHelperDelegate;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.persistence.refresh.RefreshJob;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.osgi.framework.BundleContext;

/**
 * The tailoring ui plugin class
 */
public class TailoringUIPlugin extends AbstractPlugin {

	// The shared instance.
	private static TailoringUIPlugin plugin;

	/**
	 * The constructor.
	 */
	public TailoringUIPlugin() {
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		LicenseCheck.requestLicense(this,"com.ibm.rmc.common","7.5.0");
		TailoringPerspectiveListener pListener = new TailoringPerspectiveListener();

		// This listener keeps the RMC configuration delegate's tailoring flag equal to whether the
		// tailoring perspective is current, on both activation and change events; other delegate
		// types are left alone.
		IWorkbenchWindow activeWorkbenchWindow =  AuthoringUIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow() ;
		if (activeWorkbenchWindow != null ){
			activeWorkbenchWindow.addPerspectiveListener(new IPerspectiveListener() {
				
				@Override
				public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor desc, String id) {					
					ConfigHelperDelegate delegate = ConfigurationHelper.getDelegate();
					if (delegate instanceof com.ibm.rmc.library.ConfigHelperDelegate) {
						((com.ibm.rmc.library.ConfigHelperDelegate)delegate).setTailoringPerspective(TailoringPerspective.PERSPECTIVE_ID.equals(desc.getId()));							
					}
				}
				
				@Override
				public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor desc) {
					ConfigHelperDelegate delegate = ConfigurationHelper.getDelegate();
					if (delegate instanceof com.ibm.rmc.library.ConfigHelperDelegate) {
						((com.ibm.rmc.library.ConfigHelperDelegate)delegate).setTailoringPerspective(TailoringPerspective.PERSPECTIVE_ID.equals(desc.getId()));							
					}
				}
			});
		}
		// pListener is always created but registered only when an active window exists.
		IWorkbenchWindow window = getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			window.addPerspectiveListener(pListener);
		}
		// Started after the listeners are attached; stop reverses this before super.stop.
		RefreshJob.getInstance().start();
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		RefreshJob.getInstance().stop();
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static TailoringUIPlugin getDefault() {
		return plugin;
	}
	
	/**
	 * Resolves path through getLocalizedFile(path, true) and writes the properties with an empty
	 * header. Properties.store also writes a timestamp line. The stream is closed in finally, even
	 * when store throws.
	 */
	public void storeProperties(Properties property, String path)
			throws IOException {
		String filePath = getLocalizedFile(path, true);
		FileOutputStream out = new FileOutputStream(filePath);
		try {
			property.store(out, "");
		} finally {
			out.close();
		}
	}
}
