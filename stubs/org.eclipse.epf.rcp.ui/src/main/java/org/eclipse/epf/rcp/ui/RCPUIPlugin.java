/*
 * Stand-in for the framework's RCP application plug-in (org.eclipse.epf.rcp.ui), written from this
 * project's callers (com.ibm.rmc.rcp.ui). Plain host: it starts the workbench and hands on to the subclasses.
 */
package org.eclipse.epf.rcp.ui;

import org.eclipse.epf.common.ui.AbstractPlugin;

/**
 * The activator of the RCP application plug-in.
 */
public class RCPUIPlugin extends AbstractPlugin {

	private static RCPUIPlugin plugin;

	public RCPUIPlugin() {
		super();
		plugin = this;
	}

	public static RCPUIPlugin getDefault() {
		return plugin;
	}
}
