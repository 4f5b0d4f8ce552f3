/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.richtext package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.richtext;

import org.eclipse.swt.widgets.Composite;

/**
 * What a method rich text is made with; given to the object factory that may make it (type
 * org.eclipse.epf.authoring.ui.editors.MethodRichText).
 */
public class MethodRichTextContext {

	private final Composite parent;

	private final int style;

	private final String basePath;

	public MethodRichTextContext(Composite parent, int style, String basePath) {
		this.parent = parent;
		this.style = style;
		this.basePath = basePath;
	}

	public Composite getParent() {
		return parent;
	}

	public int getStyle() {
		return style;
	}

	public String getBasePath() {
		return basePath;
	}
}
