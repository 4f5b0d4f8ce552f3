/*
 * NLS message holder. When the class loads, NLS.initializeMessages fills each public static String
 * field from the Resources bundle in this package, matching field name to key and picking the
 * locale variant. A field with no key receives NLS's missing-message text rather than null. bind
 * formats one of these strings with a single argument.
 */
package com.ibm.rmc.tailoring.ui;

import org.eclipse.osgi.util.NLS;

public class TailoringUIResources extends NLS {
	/**
	 * Resolves to this package's name plus ".Resources". It must stay above the static block:
	 * initializers run in text order, so moving it below would hand null to initializeMessages.
	 */
	private static String BUNDLE_NAME = TailoringUIResources.class.getPackage()
			.getName()
			+ ".Resources"; //$NON-NLS-1$

	/**
	 * Each field name is the exact, case-sensitive property key. Renaming a field without its key
	 * leaves the field holding the missing-message text.
	 */
	public static String info0;

	public static String info1;

	public static String info2;

	public static String info3;

	/**
	 * Separate keys let the add-session and add-process paths word this error differently.
	 */
	public static String noOpenLibraryErrorMsgInAddSession;

	public static String noOpenLibraryErrorMsgInAddProcess;

	public static String newTailoringSessionWizard_title;

	public static String newTailoringProcess_title;

	public static String newTailoredProcessWizardPage_text;

	public static String loadTailoredMethodElementsWizardPage_text;

	/**
	 * Plain and _descriptor variants are distinct keys, each loaded on its own.
	 */
	public static String suppression_states;

	public static String suppression_states_descriptor;

	public static String copy_option;

	public static String copy_option_descriptor;

	public static String default_tailoredprocess_name;

	public static String newTailoredProcessError_msg;

	public static String newTailoredProcessError_reason;

	public static String deliveryprocesses_seletion_labeltxt;

	public static String delivery_process_folder;

	public static String method_elements;

	public static String newTailoringSession;

	public static String newTailoringProcess;

	/**
	 * Field names with capitals or underscores must be matched character for character in the
	 * properties file.
	 */
	public static String TailorProcessEditor_Action_MoveUp;

	public static String TailorProcessEditor_Action_MoveDown;

	public static String confirmDeleteDialog_msg;

	public static String confirmDeleteDialog_title;

	public static String Delete_TailoringSession;

	public static String Delete_TailoringProcess;

	public static String importButton_TEXT;

	public static String unsuppress;

	public static String confirmSuppressTitle;
	
	public static String confirmUnsuppressTitle;
	
	public static String confirmSuppressInSessionMsg;

	public static String suppress;

	public static String loadmethodcontent;

	public static String processelement;

	public static String locationinWBS;

	public static String reveallabel;

	public static String copyDeliveryProcessPage_title;

	public static String copyDeliveryProcessPage_desc;

	public static String extend_option_desc;

	public static String deep_copy_option_desc;
	
	public static String ProcessEditor_ConsolidatedWBS;

	public static String newTailoredSession_title;

	/**
	 * The spelling here is the key, so correcting it in only one place breaks the lookup.
	 */
	public static String PLIEASE_CHOOSE_AT_LEAST_ONE_ELEMENT;

	/**
	 * This field is distinct from default_tailoredprocess_name above, because key matching is
	 * case-sensitive.
	 */
	public static String DEFAULT_TAILOREDPROCESS_NAME;

	public static String newTailoredSessionWizardPage_title;

	public static String newTailoredSessionWizardPage_txt;

	public static String baseOnOldSession_button;

	public static String duplicateTailoringConfigNameError_msg;

	/**
	 * Label and non-label variants of show/hide are separate keys, so each can be worded on its
	 * own.
	 */
	public static String hide_unadopted_elements;

	public static String show_unadopted_elements;

	public static String show_process_usage;

	public static String show_previous_process_usage;

	public static String show_nexts_process_usage;

	public static String show_in_configuration;

	public static String localReplacementAndDeepCopy;

	public static String preserveSuppression_txt;

	public static String suppressAll_txt;

	public static String show_unadopted_elements_label;

	public static String hide_unadopted_elements_label;

	public static String open_session_view;

	public static String show_suppressed_elements;

	public static String hide_suppressed_elements;

	public static String tailoring_process_editor;

	public static String descriptorpath;

	public static String descriptorpresentationname;

	public static String noTailoringSessionNameErrorMsg;

	public static String noTailoringProcessNameErrorMsg;

	public static String dragAndDropPage;

	/**
	 * Relationship labels are looked up by these capitalised keys exactly as written.
	 */
	public static String AdditionalPerformer;

	public static String AssistedBy;

	public static String MandatoryInput;

	public static String OptionalInput;

	public static String ExternalInput;

	public static String Output;

	public static String PrimaryPerformer;

	public static String dndRole;

	public static String dndWorkProduct;

	public static String confirm_change;

	public static String prevent_duplicate_name;

	public static String noSessionSelection_msg;

	public static String creating_session_info;

	public static String creating_process_info;

	public static String show_elements_info;

	public static String hide_elements_info;

	/**
	 * Message and label versions come from two different keys.
	 */
	public static String refresh_index_predecessor;

	public static String refresh_index_predecessor_label;

	public static String clear_usage_label;

	public static String select_all_usage;

	public static String searching_usage;

	public static String add_attachment;
	
	public static String select_type;
	
	public static String select_file;

	static {
		// Runs once, after the field initializers above, so BUNDLE_NAME is already set.
		NLS.initializeMessages(BUNDLE_NAME, TailoringUIResources.class);
	}

	/**
	 * The first argument is the message pattern itself, not a key. Example: bind("Deleting {0}",
	 * "S1") returns "Deleting S1".
	 */
	public static String bind(String key, Object data) {
		return NLS.bind(key, new Object[] { data });
	}
}
