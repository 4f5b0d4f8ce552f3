package com.ibm.rmc.tailoring.ui;

import com.ibm.rmc.tailoring.ui.views.TailoringConfigurationView;
import com.ibm.rmc.tailoring.ui.views.TailoringContentView;
import com.ibm.rmc.tailoring.ui.views.TailoringLogView;
import com.ibm.rmc.tailoring.ui.views.TailoringSessionView;

import org.eclipse.epf.common.ui.util.PerspectiveUtil;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The Tailoring perspective: the session view and the configuration view on the left, the
 * tailoring process editors in the middle with the content view beside them, the properties and
 * the usage views below.
 */
public class TailoringPerspective implements IPerspectiveFactory {

	public static final String PERSPECTIVE_ID = TailoringPerspective.class.getName();

	/** The window actions of tailoring (plugin.xml), shown in this perspective. */
	public static final String ACTION_SET_ID = "com.ibm.rmc.tailoring.ui.actionSet"; //$NON-NLS-1$

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT, 0.25f, editorArea); //$NON-NLS-1$
		left.addView(TailoringSessionView.VIEW_ID);
		IFolderLayout leftBottom = layout.createFolder("leftBottom", IPageLayout.BOTTOM, 0.4f, "left"); //$NON-NLS-1$ //$NON-NLS-2$
		leftBottom.addView(TailoringConfigurationView.VIEW_ID);
		IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.7f, editorArea); //$NON-NLS-1$
		bottom.addView(IPageLayout.ID_PROP_SHEET);
		bottom.addView(TailoringLogView.VIEW_ID);
		IFolderLayout right = layout.createFolder("right", IPageLayout.RIGHT, 0.7f, editorArea); //$NON-NLS-1$
		right.addPlaceholder(TailoringContentView.VIEW_ID);
		layout.addShowViewShortcut(TailoringSessionView.VIEW_ID);
		layout.addShowViewShortcut(TailoringConfigurationView.VIEW_ID);
		layout.addShowViewShortcut(TailoringLogView.VIEW_ID);
		layout.addShowViewShortcut(TailoringContentView.VIEW_ID);
		layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
		layout.addNewWizardShortcut("com.ibm.rmc.tailoring.ui.wizards.NewSessionWizard"); //$NON-NLS-1$
		layout.addNewWizardShortcut("com.ibm.rmc.tailoring.ui.wizards.NewProcessWizard"); //$NON-NLS-1$
		layout.addActionSet(ACTION_SET_ID);
		layout.addPerspectiveShortcut(PERSPECTIVE_ID);
		layout.addPerspectiveShortcut(org.eclipse.epf.authoring.ui.AuthoringPerspective.PERSPECTIVE_ID);
	}

	/**
	 * Makes the Tailoring perspective the active window's perspective. Returns false when it is not
	 * active afterwards (no window, or the switch was refused).
	 */
	public static boolean open() {
		PerspectiveUtil.openPerspective(PERSPECTIVE_ID);
		return PerspectiveUtil.isActivePerspective(PERSPECTIVE_ID);
	}
}
