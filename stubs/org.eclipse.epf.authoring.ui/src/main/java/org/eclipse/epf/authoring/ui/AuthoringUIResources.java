/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the authoring UI (org/eclipse/epf/authoring/ui/Resources.properties).
 */
public final class AuthoringUIResources extends NLS {

	private static final String BUNDLE_NAME = AuthoringUIResources.class.getPackage().getName() + ".Resources"; //$NON-NLS-1$

	/**
	 * Declares only the messages that this project's callers read, while the public class declares
	 * many more. A message name that is not listed here therefore has no field in this stub.
	 */
	public static String AssociationFormPage_BriefDescriptionLabel;

	public static String AttachmentDialogattachFile_text;

	public static String AttachmentDialogattachUrl_text;

	public static String AuthoringUIPlugin_SaveAllEditorsPage_DeselectAllButtonLabel;

	public static String AuthoringUIPlugin_SaveAllEditorsPage_SelectAllButtonLabel;

	public static String FilterDialog_CollapseAll;

	public static String FilterDialog_ExpandAll;

	public static String ProcessEditor_Action_Add;

	public static String ProcessEditor_Action_ApplyPattern;

	public static String ProcessEditor_Action_RollDown;

	public static String ProcessEditor_Action_RollUp;

	public static String ProcessEditor_Action_Suppress;

	public static String ProcessEditor_TeamAllocation;

	public static String ProcessEditor_WorkProductUsage;

	public static String ProcessEditor_promptToDeleteBeforeSuppress;

	public static String actionLabel_edit;

	public static String actionLabel_findElementInLibNav;

	public static String actions_LibraryActionBarContributor_deleteErrorMessage;

	public static String actions_LibraryActionBarContributor_deleteErrorReason;

	public static String actions_LibraryActionBarContributor_deleteErrorTitle;

	public static String activity_variability_error_title;

	public static String attachGuidanceFileDialog_title;

	public static String browseButton_text;

	public static String closeRTE;

	public static String createConfigError_msg;

	public static String deepCopy_text;

	public static String duplicateElementNameError_msg;

	public static String editConfiguration_tooltip;

	public static String editDialog_msgCannotEdit;

	public static String editDialog_title;

	public static String editors_EditorChooser_systemErrorDialog_message;

	public static String editors_EditorChooser_systemErrorDialog_reason;

	public static String editors_EditorChooser_systemErrorDialog_title;

	public static String editors_MethodElementEditor_saveErrorReason1;

	public static String errorDialog_createError;

	public static String errorDialog_title;

	public static String forms_GuidanceWithAttachmentsDescriptionPage_alreadyAttached_msg;

	public static String forms_GuidanceWithUrlAttachmentsDescriptionPage_alreadyAttached_msg;

	public static String internalError_msg;

	public static String internalError_reason;

	public static String newConfigurationWizard_title;

	public static String newPluginError_msg;

	public static String newPluginError_reason;

	public static String newname_text;

	public static String practiceReferencesPage_assignQualifierButton_text;

	public static String practiceReferencesPage_selectQualifierDialog_msg;

	public static String practiceReferencesPage_selectQualifierDialog_title;

	public static String practiceReferencesPage_unassignQualifierButton_text;

	public static String processDescription_default;

	public static String refresh_text;

	public static String renameAction_text;

	public static String renameDialog_renameError;

	public static String renameDialog_title;

	public static String rename_text;

	static {
		NLS.initializeMessages(BUNDLE_NAME, AuthoringUIResources.class);
	}

	private AuthoringUIResources() {
	}
}
