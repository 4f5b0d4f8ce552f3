package com.ibm.rmc.team.process.ide.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

/**
 * The plug-in class of process guidance in the team client. The constructor sets the shared
 * instance.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rmc.team.process.ide.ui"; //$NON-NLS-1$

	private static Activator plugin;

	public Activator() {
		plugin = this;
	}

	public static Activator getDefault() {
		return plugin;
	}

	/** An image of this plug-in, for example "icons/obj16/stop_button_obj.gif". */
	public ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/** Writes to the plug-in's log, or to standard error when the plug-in runs outside a framework. */
	public void log(Throwable t) {
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(t.getMessage()), t);
		Bundle bundle = getBundle();
		if (bundle != null) {
			getLog().log(status);
		} else {
			System.err.println(status.getMessage());
			t.printStackTrace();
		}
	}
}
