/*
 * Holds the user-visible strings for the rich text spell-check and image map features as public
 * static String fields. The static initializer has NLS fill each field from the resource bundle
 * named by BUNDLE_NAME, matching each key to a field name, so the fields can be read directly once
 * the class is loaded.
 */
package com.ibm.rmc.richtext;

import org.eclipse.osgi.util.NLS;

public class RMCRichTextMessages extends NLS {

	/**
	 * Resolves to this class's package name plus ".messages", so the properties file must sit in
	 * the same package as this class.
	 */
	private static final String BUNDLE_NAME = RMCRichTextMessages.class.getPackage().getName()
			+ ".messages"; //$NON-NLS-1$

	/**
	 * Each field name must equal a key in the bundle, because NLS assigns values by field name.
	 */
	public static String spellCheckAction_label;
	public static String spellCheckComplete_msg;

	public static String spellCheckDialog_title;
	public static String spellCheckDialog_wordNotInDictionary_label;
	public static String spellCheckDialog_suggestions_label;
	public static String spellCheckDialog_replaceWith_label;
	public static String spellCheckDialog_ignoreButton_text;
	public static String spellCheckDialog_ignoreAllButton_text;
	public static String spellCheckDialog_replaceButton_text;
	public static String spellCheckDialog_replaceAllButton_text;
	public static String spellCheckDialog_lookUpButton_text;
	public static String spellCheckDialog_addToDictionaryButton_text;
	public static String spellCheckDialog_pluginName;
	public static String spellCheckDialog_elementName;
	public static String spellCheckDialog_attributeName;
	public static String spellCheckDialog_text_label;
	public static String spellCheckDialog_richText_label;
	public static String spellCheckQuit_msg;

	public static String addEditImageMapAction_toolTipText;
	public static String addImageMap_title;
	public static String addImageMap_openEditor_error_msg;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, RMCRichTextMessages.class);
	}

	/**
	 * Private, so the class is used only through its static fields.
	 */
	private RMCRichTextMessages() {

	}

}
