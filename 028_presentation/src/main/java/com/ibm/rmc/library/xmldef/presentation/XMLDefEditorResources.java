/*
 * Holds the localized labels for the query editor's condition pages. When the class loads, NLS
 * fills each public static String field from the Resources bundle in this package by matching keys
 * to field names.
 */
package com.ibm.rmc.library.xmldef.presentation;

import org.eclipse.osgi.util.NLS;

public class XMLDefEditorResources extends NLS {
	private static final String BUNDLE_NAME = XMLDefEditorResources.class
			.getPackage().getName() + ".Resources"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, XMLDefEditorResources.class);
	}

	/**
	 * The private constructor means the fields are used only statically.
	 */
	private XMLDefEditorResources() {
	}

	public static String QueryEditor_conditionGroupPage_typeLabel;
	
	public static String QueryEditor_conditionPage_nameLabel;
	public static String QueryEditor_conditionPage_operatorLabel;
	public static String QueryEditor_conditionPage_valueLabel;
}
