package com.ibm.rmc.richtext;

import org.eclipse.epf.richtext.RichTextSelection;

/**
 * The selection of an RMC rich text: the selected text and, when an image is selected, the HTML of
 * the image (its img tag, with the map the image uses if any), which the rich text's script reports
 * with status 50. An empty image URL means no image is selected.
 */
public class RichTextSelection2 extends RichTextSelection {

	private String imageURL = ""; //$NON-NLS-1$

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL == null ? "" : imageURL; //$NON-NLS-1$
	}

	public boolean hasImageURL() {
		return imageURL.length() > 0;
	}
}
