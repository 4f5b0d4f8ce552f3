package com.ibm.rmc.authoring.ui.util;

import com.ibm.rmc.authoring.ui.RMCProcessBuilderPerspective;

import org.eclipse.epf.common.ui.util.PerspectiveUtil;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Which perspective the user works in, and the views of the active page.
 */
public class RMCPerspectiveUtil {

	/**
	 * Whether association pages show customised elements as in the accelerator perspective (the
	 * configuration helper's delegate keeps the flag).
	 */
	public static boolean isAcceleratorPerspective() {
		return ConfigurationHelper.getDelegate().isAcceleratorPerspective();
	}

	public static boolean isProcessBuilderPerspective() {
		return PerspectiveUtil.isActivePerspective(RMCProcessBuilderPerspective.PERSPECTIVE_ID);
	}

	/**
	 * The view of that id in the active page, or null when it is not open there (or there is no
	 * active page).
	 */
	public static IViewPart getView(String viewId) {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		return page == null ? null : page.findView(viewId);
	}
}
