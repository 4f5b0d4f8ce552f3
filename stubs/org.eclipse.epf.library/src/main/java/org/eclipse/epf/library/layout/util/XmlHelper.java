/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout.util), written from this project's callers.
 */
package org.eclipse.epf.library.layout.util;

/**
 * XML constants of the layouts.
 */
public final class XmlHelper {

	public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"; //$NON-NLS-1$

	private XmlHelper() {
	}
}
