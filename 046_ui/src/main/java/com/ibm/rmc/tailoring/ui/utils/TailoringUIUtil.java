/*
 * Static helpers for the tailoring UI. They check the active perspective and the open editors, and
 * find sessions and tailoring processes by exact name. They flag or refresh tailoring editors that
 * share a method configuration, hide or probe views, and format a collection as a bracketed
 * multi-line string. Helpers that touch editors or views read the active page of the active window
 * and return quietly when that page is null. The view helpers also catch any exception and show an
 * internal-error dialog.
 */
package com.ibm.rmc.tailoring.ui.utils;

import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.ui.TailoringPerspective;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.common.ui.util.PerspectiveUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.NamedElement;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class TailoringUIUtil {

	/**
	 * A null active perspective id gives false rather than failing, and the comparison ignores
	 * case.
	 */
	public static boolean isTailoringPerspective() {
		String activePerspectiveId = PerspectiveUtil.getActivePerspectiveId();
		if (activePerspectiveId == null) {
			return false;
		}
		return activePerspectiveId.equalsIgnoreCase(TailoringPerspective.PERSPECTIVE_ID);
	}

	/**
	 * Returns true as soon as one instantiated editor on the active page is not a
	 * TailoringProcessEditor. getEditor(false) does not restore editors that have not been created
	 * yet, so those references return null and never count.
	 */
	public static boolean hasNonTailoringProcessEditorOpened() {
		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (activePage != null) {
			IEditorReference[] editorRef = activePage.getEditorReferences();
			for (int i = 0; i < editorRef.length; i++) {
				IEditorReference reference = editorRef[i];
				IEditorPart editor = reference.getEditor(false);
				if (editor != null) {
					if (!(editor instanceof TailoringProcessEditor)) {
						return true;
					}
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Linear search returning the first session whose name equals tpName exactly, case included.
	 * It returns null when nothing matches, when an argument is null, or when the list is empty.
	 * Every element must be a TailoringSession, or the cast throws.
	 */
	public static TailoringSession getTailoringSessionByName(List sessionList, String tpName) {
		TailoringSession targetSesion = null;
		if (tpName == null || sessionList == null || sessionList.isEmpty()) {
			return targetSesion;
		}
		for (Iterator it = sessionList.iterator(); it.hasNext();) {
			TailoringSession tempSesion = (TailoringSession) it.next();
			if (tempSesion.getName().equals(tpName)) {
				targetSesion = tempSesion;
				break;
			}
		}
		return targetSesion;
	}

	/**
	 * The same first-match, case-sensitive search over the session's tailoring processes, giving
	 * null when nothing matches or when either argument is null.
	 */
	public static TailoringProcess getTailoringProcessByName(TailoringSession sesion, String tailoringPrcName) {
		TailoringProcess targetTP = null;
		if (tailoringPrcName == null || sesion == null) {
			return targetTP;
		}
		for (Iterator it = sesion.getTailoringProcesses().iterator(); it.hasNext();) {
			TailoringProcess tempTP = (TailoringProcess) it.next();
			if (tempTP.getName().equals(tailoringPrcName)) {
				targetTP = tempTP;
				break;
			}

		}
		return targetTP;
	}

	/**
	 * Inactive tailoring editors on the same configuration are only flagged for a later refresh,
	 * while the active tailoring editor is refreshed at once. Example: A is active, and B and C
	 * use config X; a call with X and true marks B and C dirty with update-IDs set, then refreshes
	 * A with IDs updated. The active editor is refreshed whenever it is a TailoringProcessEditor,
	 * whatever configuration it uses.
	 */
	public static void refreshRelatedEditors(MethodConfiguration config, boolean updateIDs) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (page == null)
			return;
		IEditorReference[] editorRef = page.getEditorReferences();
		IEditorPart activeEditor = page.getActiveEditor();

		for (int i = 0; i < editorRef.length; i++) {
			IEditorReference reference = editorRef[i];
			IEditorPart editor = reference.getEditor(false);
			if (editor instanceof TailoringProcessEditor) {
				// The active editor is excluded here because it is refreshed directly below.
				if (isSameConfiguration(config, (TailoringProcessEditor) editor) && activeEditor != editor) {
					((TailoringProcessEditor) editor).setRefreshFlgDirty(true);
					// Only a true value is pushed to inactive editors. A false request leaves each
					// editor's earlier setting as it was.
					if (updateIDs) {
						((TailoringProcessEditor) editor).setUpdateIDs(updateIDs);
					}
				}
			}
		}
		// Refresh first, then reset both flags so the active editor keeps no pending refresh state
		// from this call.
		if (activeEditor instanceof TailoringProcessEditor) {
			((TailoringProcessEditor) activeEditor).doRefreshAll(updateIDs);
			((TailoringProcessEditor) activeEditor).setRefreshFlgDirty(false);
			((TailoringProcessEditor) activeEditor).setUpdateIDs(false);
		}

	}

	/**
	 * Compares by the GUID of the configuration behind the editor's tailoring-process session, and
	 * a null config never matches.
	 */
	private static boolean isSameConfiguration(MethodConfiguration config, TailoringProcessEditor editor) {
		if (config == null) {
			return false;
		}
		if (editor.getTailoringProcess().getSession().getConfiguration().getGuid().equals(
				config.getGuid())) {
			return true;
		}
		return false;
	}

	/**
	 * Hides the view only when it is found on the active page; an exception is shown in an error
	 * dialog instead of propagating.
	 */
	public static void hideView(String viewId) {
		try {
			IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			if (activePage != null) {
				IViewPart view = activePage.findView(viewId);
				if (view != null)
					activePage.hideView(view);
			}
		} catch (Exception e) {
			TailoringUIPlugin.getDefault().getMsgDialog().displayError(AuthoringUIResources.errorDialog_title,
					AuthoringUIResources.internalError_msg, e);
		}
	}

	/**
	 * True when the view is found on the active page. False when there is no page, or when an
	 * exception occurred, in which case an error dialog is also shown.
	 */
	public static boolean isOpenView(String viewId) {
		try {
			IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			if (activePage == null) {
				return false;
			}
			IViewPart view = activePage.findView(viewId);
			return view != null;
		} catch (Exception e) {
			TailoringUIPlugin.getDefault().getMsgDialog().displayError(AuthoringUIResources.errorDialog_title,
					AuthoringUIResources.internalError_msg, e);
			return false;
		}
	}

	/**
	 * One line per element, using the name for a NamedElement and toString otherwise. Example:
	 * elements named A and B give the opening bracket, the star line, A, B, the dash line and the
	 * closing bracket. A null collection gives only the header and footer.
	 */
	public static String getListInfo(Collection selection) {
		StringBuffer buf = new StringBuffer("[\n"); //$NON-NLS-1$
	
		buf.append("****************************");
		if (selection != null) {
			for (Iterator it = selection.iterator(); it.hasNext();) {
				Object o = it.next();
				if (o instanceof NamedElement) {
					String name = ((NamedElement) o).getName();
					buf.append("\n").append(name); //$NON-NLS-1$
				} else {
					buf.append("\n").append( o.toString()); //$NON-NLS-1$
				}
			}
		}
		buf.append("\n---------------------------------");
		buf.append("]"); //$NON-NLS-1$
		return buf.toString();
	}
	

}
