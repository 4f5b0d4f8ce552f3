/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.ui.util;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

/** Opens and tells the perspectives of the active workbench window. */
public final class PerspectiveUtil {

	private PerspectiveUtil() {
	}

	private static IWorkbenchPage activePage() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window == null ? null : window.getActivePage();
	}

	/** The id of the active page's perspective, or null. */
	public static String getActivePerspectiveId() {
		IWorkbenchPage page = activePage();
		IPerspectiveDescriptor desc = page == null ? null : page.getPerspective();
		return desc == null ? null : desc.getId();
	}

	public static boolean isActivePerspective(String id) {
		return id != null && id.equals(getActivePerspectiveId());
	}

	/** Shows the perspective in the active window. */
	public static void openPerspective(String id) {
		if (!PlatformUI.isWorkbenchRunning() || isActivePerspective(id)) {
			return;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			return;
		}
		try {
			PlatformUI.getWorkbench().showPerspective(id, window);
		} catch (WorkbenchException e) {
			org.eclipse.core.runtime.Platform.getLog(PerspectiveUtil.class).error(e.getMessage(), e);
		}
	}
}
