package com.ibm.rmc.authoring.ui;

import org.eclipse.epf.authoring.ui.AuthoringPerspective;
import org.eclipse.epf.authoring.ui.BrowsingPerspective;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The process builder perspective: the process builder view (its welcome page, then the selection
 * and configuration pages of a practice configuration) and the content view that previews what the
 * configuration page selects. No editor area.
 */
public class RMCProcessBuilderPerspective implements IPerspectiveFactory {

	public static final String PERSPECTIVE_ID = RMCProcessBuilderPerspective.class.getName();

	// the ids of ProcessBuilderView and ProcessBuilderContentView (their class names)
	private static final String PROCESS_BUILDER_VIEW_ID = "com.ibm.rmc.authoring.ui.views.ProcessBuilderView"; //$NON-NLS-1$

	private static final String CONTENT_VIEW_ID = "com.ibm.rmc.authoring.ui.views.ProcessBuilderContentView"; //$NON-NLS-1$

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(false);
		layout.addView(PROCESS_BUILDER_VIEW_ID, IPageLayout.LEFT, 0.4f, editorArea);
		layout.addView(CONTENT_VIEW_ID, IPageLayout.RIGHT, 0.6f, editorArea);
		layout.addShowViewShortcut(PROCESS_BUILDER_VIEW_ID);
		layout.addShowViewShortcut(CONTENT_VIEW_ID);
		layout.addPerspectiveShortcut(PERSPECTIVE_ID);
		layout.addPerspectiveShortcut(AuthoringPerspective.PERSPECTIVE_ID);
		layout.addPerspectiveShortcut(BrowsingPerspective.PERSPECTIVE_ID);
	}
}
