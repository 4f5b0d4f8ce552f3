/*
 * Stand-in for the framework's org.eclipse.epf.richtext package, written from this project's callers.
 */
package org.eclipse.epf.richtext;

/**
 * The text selected in a rich text.
 */
public class RichTextSelection {

	private String text = ""; //$NON-NLS-1$

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text; //$NON-NLS-1$
	}
}
