/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui;

import org.eclipse.epf.authoring.ui.views.ConfigurationView;
import org.eclipse.epf.authoring.ui.views.ContentView;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The browsing perspective: the configuration view and the content view (the element's published
 * page), no editor area.
 */
public class BrowsingPerspective implements IPerspectiveFactory {

	public static final String PERSPECTIVE_ID = BrowsingPerspective.class.getName();

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(false);
		layout.addView(ConfigurationView.VIEW_ID, IPageLayout.LEFT, 0.25f, editorArea);
		layout.addView(ContentView.VIEW_ID, IPageLayout.RIGHT, 0.75f, editorArea);
		layout.addShowViewShortcut(ConfigurationView.VIEW_ID);
		layout.addShowViewShortcut(ContentView.VIEW_ID);
		layout.addPerspectiveShortcut(PERSPECTIVE_ID);
		layout.addPerspectiveShortcut(AuthoringPerspective.PERSPECTIVE_ID);
	}
}
