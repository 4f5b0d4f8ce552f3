/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui;

import org.eclipse.epf.authoring.ui.views.ConfigurationView;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The authoring perspective (the application's initial perspective): the library view and the
 * configuration view on the left, the editors in the middle, properties and problems below.
 */
public class AuthoringPerspective implements IPerspectiveFactory {

	public static final String PERSPECTIVE_ID = AuthoringPerspective.class.getName();

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT, 0.25f, editorArea); //$NON-NLS-1$
		left.addView(LibraryView.VIEW_ID);
		IFolderLayout leftBottom = layout.createFolder("leftBottom", IPageLayout.BOTTOM, 0.6f, "left"); //$NON-NLS-1$ //$NON-NLS-2$
		leftBottom.addView(ConfigurationView.VIEW_ID);
		IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.75f, editorArea); //$NON-NLS-1$
		bottom.addView(IPageLayout.ID_PROP_SHEET);
		bottom.addView(IPageLayout.ID_PROBLEM_VIEW);
		layout.addShowViewShortcut(LibraryView.VIEW_ID);
		layout.addShowViewShortcut(ConfigurationView.VIEW_ID);
		layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
		layout.addShowViewShortcut(IPageLayout.ID_PROBLEM_VIEW);
		layout.addNewWizardShortcut("org.eclipse.epf.authoring.ui.wizards.NewLibraryWizard"); //$NON-NLS-1$
		layout.addNewWizardShortcut("org.eclipse.epf.authoring.ui.wizards.NewPluginWizard"); //$NON-NLS-1$
		layout.addNewWizardShortcut("org.eclipse.epf.authoring.ui.wizards.NewConfigurationWizard"); //$NON-NLS-1$
		layout.addActionSet("org.eclipse.epf.authoring.ui.actionSet"); //$NON-NLS-1$
		layout.addPerspectiveShortcut(PERSPECTIVE_ID);
		layout.addPerspectiveShortcut(BrowsingPerspective.PERSPECTIVE_ID);
		ConfigurationHelper.getDelegate().setAuthoringPerspective(true);
	}
}
