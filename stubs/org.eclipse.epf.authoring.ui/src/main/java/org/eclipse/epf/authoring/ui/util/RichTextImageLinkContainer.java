/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.util package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.util;

import org.eclipse.epf.authoring.ui.richtext.IMethodRichText;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * A rich text and the link beside it that expands it (the link's href is the rich text).
 */
public class RichTextImageLinkContainer {

	public IMethodRichText richText;

	public ImageHyperlink link;

	public RichTextImageLinkContainer(IMethodRichText richText, ImageHyperlink link) {
		this.richText = richText;
		this.link = link;
	}
}
