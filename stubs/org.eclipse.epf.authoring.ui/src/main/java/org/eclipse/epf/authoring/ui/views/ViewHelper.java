/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Finds, opens and refreshes views of the active page.
 */
public final class ViewHelper {

	private ViewHelper() {
	}

	private static IWorkbenchPage getPage() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window == null ? null : window.getActivePage();
	}

	/**
	 * The view of the active page; with show, it is opened (and brought to the top) when needed.
	 */
	public static IViewPart findView(String viewId, boolean show) {
		IWorkbenchPage page = getPage();
		if (page == null) {
			return null;
		}
		IViewPart view = page.findView(viewId);
		if (view == null && show) {
			return openView(viewId);
		}
		if (view != null && show) {
			page.bringToTop(view);
		}
		return view;
	}

	/**
	 * Opens the view in the active page.
	 */
	public static IViewPart openView(String viewId) {
		IWorkbenchPage page = getPage();
		if (page == null) {
			return null;
		}
		try {
			return page.showView(viewId);
		} catch (PartInitException e) {
			AuthoringUIPlugin.getDefault().getLogger().logError(e);
			return null;
		}
	}

	/**
	 * Whether the active perspective has the view.
	 */
	public static boolean isViewInCurrentPerspective(String viewId) {
		IWorkbenchPage page = getPage();
		if (page == null) {
			return false;
		}
		for (IViewReference ref : page.getViewReferences()) {
			if (ref.getId().equals(viewId)) {
				return true;
			}
		}
		return false;
	}

	public static void refreshView(AbstractBaseView view) {
		if (view != null) {
			view.refresh();
		}
	}

	/**
	 * The object, with a proxy resolved in the open library's resource set; null when it cannot be
	 * resolved.
	 */
	public static Object handleDangling(Object obj) {
		if (obj instanceof EObject && ((EObject) obj).eIsProxy()) {
			EObject resolved = null;
			if (LibraryService.getInstance().getCurrentMethodLibrary() != null
					&& LibraryService.getInstance().getCurrentMethodLibrary().eResource() != null) {
				resolved = EcoreUtil.resolve((EObject) obj, LibraryService.getInstance().getCurrentMethodLibrary()
						.eResource().getResourceSet());
			}
			return resolved == null || resolved.eIsProxy() ? null : resolved;
		}
		return obj;
	}

	/**
	 * Opens the current library again (after a failed change was rolled back).
	 */
	public static void reloadCurrentLibaryOnRollbackError(Shell shell) {
		try {
			LibraryService.getInstance().reopenCurrentMethodLibrary();
		} catch (Exception e) {
			AuthoringUIPlugin.getDefault().getLogger().logError(e);
		}
	}
}
