package com.ibm.rmc.richtext;

/**
 * Holds the commands for editing the HTML supported by RMC rich text editors
 * besides the commands supported by EPF RichTextCommand
 */
public class RichTextCommand2 {
	
	/**
	 * A command to <b>add</b> or <b>replace</b> an id/word to an image tag in HTML.
	 */
	public static final String ADD_ID_TO_IMAGE = "addImageMapEditorIdToImg"; //$NON-NLS-1$
	
	/**
	 * A command to <b>replace</b> an image tag in HTML.
	 */
	public static final String REPLACE_IMAGE = "replaceImg"; //$NON-NLS-1$
}
