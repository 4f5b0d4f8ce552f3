package com.ibm.rmc.search;

import org.eclipse.epf.common.AbstractActivator;

/**
 * The search plug-in (com.ibm.rmc.search.library): the Lucene index of the current method library.
 */
public class Activator extends AbstractActivator {

	private static Activator plugin;

	/**
	 * Made by the framework when the bundle starts; it becomes the shared instance.
	 */
	public Activator() {
		super();
		plugin = this;
	}

	/**
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
