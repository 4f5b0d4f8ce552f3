package com.ibm.rmc.search;

import org.eclipse.epf.common.AbstractActivator;

/**
 * The search plug-in (com.ibm.rmc.search.library): the Lucene index of the current method library
 * (com.ibm.rmc.search.library) and the search index of a published site
 * (com.ibm.rmc.search.oldlucene).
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
