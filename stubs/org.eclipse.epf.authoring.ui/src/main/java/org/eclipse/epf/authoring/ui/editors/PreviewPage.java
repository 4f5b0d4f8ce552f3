/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.editors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.editors;

import org.eclipse.epf.authoring.ui.views.ElementHTMLViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * A page that previews an element's page.
 */
public class PreviewPage {

	private final ElementHTMLViewer previewer;

	public PreviewPage(Composite parent) {
		previewer = new ElementHTMLViewer(parent);
	}

	public ElementHTMLViewer getPreviewViewer() {
		return previewer;
	}
}
