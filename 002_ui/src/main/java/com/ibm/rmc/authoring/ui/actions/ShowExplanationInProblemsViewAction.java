/*
 * Builds and shows a plain-text explanation for one problem marker selected in a view, acting as a
 * view action delegate. selectionChanged stores the marker and its "markerDetailType" attribute in
 * two fields, and enables the action only when hasExplanation accepts them. run later reads those
 * same fields, asks getDialogTextString for the text and opens a dialog whose label is the
 * marker's message. getDialogTextString chooses one fill method, by detail type first and marker
 * type second, and each fill method appends localized sections to a shared StringBuffer. Failures
 * while building or opening the dialog are logged rather than shown to the user.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.dialogs.ShowExplanationInProblemsViewDialog;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryResources;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.layout.elements.AbstractProcessElementLayout;
import org.eclipse.epf.library.util.LibraryProblemMonitor;
import org.eclipse.epf.persistence.util.PersistenceResources;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class ShowExplanationInProblemsViewAction implements
		IViewActionDelegate {
	/**
	 * Set by init; its site shell parents the explanation dialog, so init must run before run.
	 */
	private IViewPart targetView;
	/**
	 * Both this field and the detail type are reset on every selection change, and a null marker
	 * makes run do nothing.
	 */
	private IMarker selectedMarker;
	/**
	 * Compared against the string keys in getDialogTextString and hasExplanation, so the spelling
	 * used by marker producers must match exactly.
	 */
	private String markderDetailType;

	/**
	 * Prefix for the detail lines under a section heading; headings start after a blank line
	 * instead.
	 */
	private static final String indent = "     "; //$NON-NLS-1$
	private static final String nl = "\n"; //$NON-NLS-1$

	public void init(IViewPart view) {
		targetView = view;
	}

	/**
	 * The guards repeat the enablement test, so running with no marker or no explanation does
	 * nothing, and empty text skips the dialog. Any exception, including a CoreException from
	 * reading an attribute, is logged through the authoring plugin.
	 */
	public void run(IAction action) {
		if (selectedMarker == null)
			return;
		boolean hasExp = hasExplanation();
		if (!hasExp)
			return;
		try {
			// The marker's standard message attribute becomes the dialog label; the cast expects a
			// String or null.
			String labelString = (String) selectedMarker
					.getAttribute(IMarker.MESSAGE);
			String textString = getDialogTextString(selectedMarker,
					markderDetailType);
			if (textString.length() == 0)
				return;
			ShowExplanationInProblemsViewDialog showDialog = new ShowExplanationInProblemsViewDialog(
					targetView.getSite().getShell(), labelString, textString);
			showDialog.open();

		} catch (Exception ex) {
			AuthoringUIPlugin.getDefault().getLogger().logError(ex);
		}
	}

	/**
	 * Returns the whole explanation: a common header, one fill method's sections and, for the
	 * detail-type branches only, a trailer that quotes the matching error message. The marker's
	 * "location" attribute is read once here and passed on.
	 */
	private String getDialogTextString(IMarker marker, String detailType)
			throws Exception {
		// The header is always appended first, whichever branch runs.
		StringBuffer sb = new StringBuffer();
		String typeStr = null;
		String location = (String) marker
				.getAttribute("location"); //$NON-NLS-1$
		sb.append(RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_0
				+ nl);
		// Detail type is tested before marker type, so a configuration marker that also carries
		// "FindFile" gets the find-file text.
		if ("FindFile".equals(detailType)) { //$NON-NLS-1$
			typeStr = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_1;
			fillFindFile(sb, location);
		} else if ("NormzlizedUri".equals(detailType) //$NON-NLS-1$
				|| "ResolvingProxy".equals(detailType)) { //$NON-NLS-1$
			// Both detail types share one text; typeStr only selects which persistence message the
			// trailer quotes.
			typeStr = "NormzlizedUri".equals(detailType) ? PersistenceResources.normalizeURIError_msg //$NON-NLS-1$
					: PersistenceResources.UnresolvedProxyMarkerManager_couldNotResolveProxy;
			fillUriandProxy(marker, sb, location);
		} else if (marker.getType().equals("org.eclipse.epf.authoring.ui.configuration")) { //$NON-NLS-1$
			fillConfigProblems(marker, sb, location);
		} else if (marker.getType().equals(
				LibraryProblemMonitor.UnresolvedBasedPluginMARKER_ID)) {
			fillUnresolvedBasePlugins(marker, sb);
		} else if (marker.getType().equals(
				"org.eclipse.epf.library.multipleReplacers")) { //$NON-NLS-1$
			fillMultiReplacers(marker, sb);
		}

		if (typeStr != null) {
			// Keeps all but the last eight characters of the message and wraps them in double
			// quotes; a 30-character message, for example, yields its first 22 characters quoted.
			int ix = typeStr.length() - 8;
			typeStr = "\"" + typeStr.substring(0, ix) + "\""; //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(nl
					+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_FindSPs
					+ nl);
			sb.append(indent
					+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_52
					+ typeStr + nl);
			sb.append(indent
					+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_53);
		}
		return sb.toString();
	}

	/**
	 * Resolves the replaced element and each replacer by GUID in the current library and prints
	 * each as a label with path. With no library manager, only the intro and the closing quick-fix
	 * and search sections are written.
	 */
	private void fillMultiReplacers(IMarker marker, StringBuffer sb)
			throws CoreException {
		sb.append(indent + RMCAuthoringUIResources.ShowExp_1 + nl);
		ILibraryManager libMgr = LibraryService.getInstance()
				.getCurrentLibraryManager();
		if (libMgr != null) {
			String guid = (String) marker.getAttribute("guid"); //$NON-NLS-1$
			MethodElement element = libMgr.getMethodElement(guid);
			String nameLocation = TngUtil.getLabelWithPath(element);
			sb.append(nl + RMCAuthoringUIResources.ShowExp_2 + nl);
			sb.append(indent
					+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_name_location
					+ nameLocation + nl);
			String replacerGuids = (String) marker.getAttribute("replacerGuids"); //$NON-NLS-1$
			// getPathArray splits the attribute into one GUID per replacer; each is resolved and
			// listed in order.
			String[] guids = AbstractProcessElementLayout.getPathArray(replacerGuids);
			sb.append(nl + RMCAuthoringUIResources.ShowExp_3 + nl);
			for (int i = 0; i < guids.length; i++) {
				element = libMgr.getMethodElement(guids[i]);
				nameLocation = TngUtil.getLabelWithPath(element);
				sb.append(indent
						+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_name_location
						+ nameLocation + nl);
			}
		}

		sb.append(nl
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_QuickFix
				+ nl);
		sb.append(indent + RMCAuthoringUIResources.ShowExp_4 + nl);
		sb.append(nl
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_FindSPs
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExp_5
				+ nl);
	}

	/**
	 * Prints the plug-in name and GUID straight from marker attributes, then the raw GUIDs of the
	 * unresolved bases, with no library lookups.
	 */
	private void fillUnresolvedBasePlugins(IMarker marker, StringBuffer sb)
			throws CoreException {
		String guid = (String) marker
				.getAttribute("guid"); //$NON-NLS-1$;
		String name = (String) marker.getAttribute("name"); //$NON-NLS-1$;
		String unresolvedBaseGuids = (String) marker
				.getAttribute("unresolvedBaseGuids"); //$NON-NLS-1$;
		String[] guids = AbstractProcessElementLayout.getPathArray(unresolvedBaseGuids);

		sb.append(indent + RMCAuthoringUIResources.ShowExp_6 + nl);
		sb.append(nl + RMCAuthoringUIResources.ShowExp_7 + nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_name
				+ name + nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_guid
				+ guid + nl);
		sb.append(nl + RMCAuthoringUIResources.ShowExp_8 + nl);
		// A null or empty array leaves that section with its heading only.
		if (guids != null && guids.length > 0) {
			for (int i = 0; i < guids.length; i++) {
				sb.append(indent + guids[i] + nl);
			}
		}
		sb.append(nl
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_QuickFix
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExp_9 + nl);
		sb.append(nl
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_FindSPs
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExp_10
				+ nl);
	}

	/**
	 * Prints element and cause details from marker attributes. The element's location comes from
	 * the caller's "location" attribute, and the cause's from "causeLocation".
	 */
	private void fillConfigProblems(IMarker marker, StringBuffer sb,
			String location) throws CoreException {
		String messageId = (String) marker
				.getAttribute("messageId"); //$NON-NLS-1$;
		String elementName = (String) marker
				.getAttribute("org.eclipse.ui.views.markers.name"); //$NON-NLS-1$;
		String causeName = (String) marker
				.getAttribute("causeName"); //$NON-NLS-1$;
		String elementGuid = (String) marker
				.getAttribute("elementGuid"); //$NON-NLS-1$;
		String causeGuid = (String) marker
				.getAttribute("causeGuid"); //$NON-NLS-1$;
		String elementType = (String) marker
				.getAttribute("elementType"); //$NON-NLS-1$;
		String causeType = (String) marker
				.getAttribute("causeType"); //$NON-NLS-1$;
		String causeLocation = (String) marker
				.getAttribute("causeLocation"); //$NON-NLS-1$;

		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_21
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_22
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_23
				+ nl);
		sb.append(nl
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_24
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_type
				+ elementType + nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_name_location
				+ location + nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_guid
				+ elementGuid + nl);
		sb.append(nl
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_28
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_type
				+ causeType + nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_name_location
				+ causeLocation + nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_guid
				+ causeGuid + nl);

		String elementRole = null;
		String causeRole = null;
		// messageId is matched against the LibraryResources error messages to pick a pair of role
		// texts; for example, a contributor missing its base yields _32 and _33.
		if (LibraryResources.ElementError_contributor_missing_base.equals(messageId)) {
			elementRole = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_32;
			causeRole = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_33;
		} else if (LibraryResources.ElementError_extender_missing_base.equals(messageId)) {
			elementRole = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_34;
			causeRole = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_35;
		} else if (LibraryResources.ElementError_replacer_missing_base.equals(messageId)) {
			elementRole = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_36;
			causeRole = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_37;
		} else if (LibraryResources.ElementError_missing_primary_performer.equals(messageId)) {
			elementRole = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_38;
			causeRole = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_39;
		} else if (LibraryResources.ElementError_missing_mandatory_input.equals(messageId)) {
			elementRole = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_40;
			causeRole = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_41;
		} else if (LibraryResources.ElementError_missing_output.equals(messageId)) {
			elementRole = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_42;
			causeRole = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_43;
		} else if (LibraryResources.ElementError_missing_responsible_for_workProduct.equals(messageId)) {
			elementRole = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_44;
			causeRole = RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_45;
		} else if (LibraryResources.ElementError_missing_element.equals(messageId)) {
		}

		// A missing-element id, or any id not matched above, leaves both roles null, so the roles
		// section is skipped.
		if (elementRole != null && causeRole != null) {
			sb.append(nl
					+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_46
					+ nl);
			sb.append(indent
					+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_47
					+ elementRole + nl);
			sb.append(indent
					+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_48
					+ causeRole + nl);
		}

		sb.append(nl
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_QuickFix
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_50);
	}

	/**
	 * The owner is looked up by "ownerGUID" in the current library. When it is not found, the
	 * owner section is omitted, but the proxy URI and location are still printed.
	 */
	private void fillUriandProxy(IMarker marker, StringBuffer sb,
			String location) throws CoreException {
		String ownerGUID = (String) marker
				.getAttribute("ownerGUID"); //$NON-NLS-1$;
		MethodElement element = LibraryService.getInstance()
				.getCurrentLibraryManager().getMethodElement(ownerGUID);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_10
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_11
				+ nl);
		if (element != null) {
			sb.append(nl
					+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_12
					+ nl);
			sb.append(indent
					+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_type
					+ element.getType().getName() + nl);
			sb.append(indent
					+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_name_location
					+ TngUtil.getLabelWithPath(element) + nl);
		}
		sb.append(nl
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_15
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_16
				+ marker
						.getAttribute("proxyURI") //$NON-NLS-1$
				+ nl);
		sb.append(nl
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_17
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_18
				+ location + nl);
		sb.append(nl
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_QuickFix
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_20
				+ nl);
	}

	/**
	 * Writes fixed explanatory text in which only the location varies.
	 */
	private void fillFindFile(StringBuffer sb, String location) {
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_2
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_3
				+ nl);
		sb.append(nl
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_4
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_5
				+ nl);
		sb.append(nl
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_6
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_7
				+ location + nl);
		sb.append(nl
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_8
				+ nl);
		sb.append(indent
				+ RMCAuthoringUIResources.ShowExplanationInProblemsViewAction_9
				+ nl);
	}

	private String nullToEmpty(String value) {
		return value == null ? "" : value; //$NON-NLS-1$
	}

	/**
	 * Clears the cached marker first, so a previous selection never stays active.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		markderDetailType = null;
		selectedMarker = null;
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			// Computed before the marker check, so a multiple selection disables the action even
			// when its first element is a marker.
			boolean single = sel != null && sel.size() == 1;

			Object selObj = sel.getFirstElement();
			if (selObj instanceof IMarker) {
				selectedMarker = (IMarker) selObj;
				try {
					// If the read fails, the error is logged and the detail type stays null, so
					// hasExplanation falls back to the marker type.
					markderDetailType = (String) selectedMarker
							.getAttribute("markerDetailType"); //$NON-NLS-1$
				} catch (Exception ex) {
					AuthoringUIPlugin.getDefault().getLogger().logError(ex);
					markderDetailType = null;
				}
			}

			// Non-structured selections skip this step and leave enablement as it was; the fields
			// are already cleared, so run returns early.
			boolean newEnabled = single && hasExplanation();
			action.setEnabled(newEnabled);
		}
	}

	/**
	 * Any detail type other than null or "Unknown" counts, even an unrecognized one, which then
	 * falls through to the marker-type branches of getDialogTextString. Otherwise only the three
	 * marker types handled there qualify, and an error reading the type gives false.
	 */
	private boolean hasExplanation() {
		if (markderDetailType != null
				&& !"Unknown".equals(markderDetailType)) //$NON-NLS-1$
			return true;

		try {
			String markderType = selectedMarker.getType();
			if(markderType.equals("org.eclipse.epf.authoring.ui.configuration")) { //$NON-NLS-1$
				return true;
			} else if (markderType
					.equals(LibraryProblemMonitor.UnresolvedBasedPluginMARKER_ID)) {
				return true;
			} else if (markderType
					.equals("org.eclipse.epf.library.multipleReplacers")) { //$NON-NLS-1$
				return true;
			}
		} catch (Exception ex) {
		}
		return false;
	}

}
