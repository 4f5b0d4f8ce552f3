/*
 * Localized UI strings for the estimation plug-in, loaded through Eclipse NLS. When the class
 * loads, its static block fills each public static String field from a properties bundle whose
 * keys match the field names. The bind helper substitutes a single argument into a message text.
 */
package com.ibm.rmc.estimation.ui;

import org.eclipse.osgi.util.NLS;

public class EstimationUIResources extends NLS  {

	/**
	 * Built from the package name, so the bundle resolves to com.ibm.rmc.estimation.ui.Resources
	 * and must sit in the same package as this class.
	 */
	private static String BUNDLE_NAME = EstimationUIResources.class.getPackage().getName()+".Resources";	//$NON-NLS-1$

	/**
	 * Each field's name is its key in the bundle, so renaming a field without renaming the key
	 * leaves that field without its text. NLS then fills it with a "missing message" placeholder
	 * instead of failing.
	 */
	public static String estimateAlreadyExists_msg;
	public static String estimation_tab_title;
	public static String estimationProjectClosedError_msg;
	public static String properties_textEditCell_problem_msg;
	/**
	 * Labels for the process estimation page: count, estimated effort, estimating metric and
	 * override effort.
	 */
	public static String processEstimationPage_count;
	public static String processEstimationPage_estimated_effort;
	public static String processEstimationPage_estimating_metric;
	public static String processEstimationPage_override_effort;
	public static String general_section_name;
	public static String detail_section_name;
	public static String general_section_description;
	public static String detail_section_description;
	public static String effort;
	public static String estimating_model;
	public static String estimating_metric;
	public static String estimating_factors;
	/**
	 * Field labels for an estimating parameter. They run parallel to the column_estimating_param_*
	 * headers below.
	 */
	public static String estimating_param_name;
	public static String column_estimating_name;
	public static String estimating_param_presentaion_name;
	public static String estimating_param_count;
	public static String estimating_param_min_effort;
	public static String estimating_param_max_effort;
	public static String estimating_param_most_likely;
	public static String estimating_param_multiplier;
	public static String estimating_param_adjustment;
	public static String estimating_param_metric;
	public static String estimating_param_overriding_effort;
	/**
	 * Column headers for the parameter tables. They are separate from the EstimationConstants
	 * COL_* values, which are property keys and are not localized.
	 */
	public static String column_estimating_param_new_count;
	public static String column_estimating_param_current_count;
	public static String column_estimating_model_name;
	public static String column_estimating_param_name;
	public static String column_estimating_param_count;
	public static String column_estimating_param_min_effort;
	public static String column_estimating_param_max_effort;
	public static String column_estimating_param_most_likely;
	public static String column_estimating_metric;
	public static String column_estimating_param_override;
	/**
	 * Title and message used when number input cannot be accepted.
	 */
	public static String invalid_number_title;
	public static String invalid_number_message;
	public static String estimating_params_dialog_title;
	public static String estimating_param_dialog_header;
	public static String new_estimating_param_dialog_title;
	public static String edit_estimating_param_dialog_title;
	public static String modify_estimates_dialog_title;
	public static String modify_estimates_dialog_header;
	public static String modify_count_dialog_title;
	public static String modify_count_dialog_header;
	public static String add_estimating_params_dialog_title;
	public static String workBreakdownElement_general_section_desc;
	public static String workBreakdownElement_detail_section_desc;
	public static String taskdescriptor_general_section_desc;
	public static String taskdescriptor_detail_section_desc;
	/**
	 * Strings for the new estimating model wizard, covering both of its pages and the error text
	 * for a failed creation.
	 */
	public static String newEstimatingModelWizard_title;
	public static String newEstimatingModelWizardPage_title;
	public static String newEstimatingModelWizardPage_text;
	public static String newEstimatingModelError_msg;
	public static String newEstimatingModelError_reason;
	public static String duplicateModelNameError_msg;
	public static String plugin_text;
	public static String edit_estimating_model_dialog_title;
	public static String rename_estimating_model_dialog_title;
	public static String rename_estimating_model_dialog_header;
	public static String button_rename;
	public static String newEstimatingModelWizardPage2_title;
	public static String newEstimatingModelWizardPage2_text;
	public static String newEstimatingModelWizardPage2_error_msg;
	public static String estimating_param_duplicatename_err_msg;
	public static String estimating_param_duplicatename_title;
	/**
	 * Button captions for add, remove and edit, and for the count, estimate, recalculate and apply
	 * actions.
	 */
	public static String estimating_button_add;
	public static String estimating_button_remove;
	public static String newEstimatingModelError_no_plugins;
	public static String estimating_button_edit;
	public static String modify_count_button;
	public static String modify_estimate_button;
	public static String recalculate_button;
	public static String apply_estimates_button;
	public static String default_estimating_factor_name;
	public static String default_estimating_model_name;
	public static String default_estimating_metric;
	public static String rename_dialog_title;
	public static String rename_dialog_empty_name_err_msg;
	public static String workBreakdownElementWithoutProcess_msg;
	public static String wrapperWithoutProcess_msg;
	/**
	 * Validation messages for estimating factors. Their names cover min below max, max above min,
	 * most likely between min and max, and a missing count.
	 */
	public static String estimating_factor_min_less_than_max_err_msg;
	public static String estimating_factor_max_great_than_min_err_msg;
	public static String estimating_factor_most_likely_between_min_max_err_msg;
	public static String estimating_factor_count_null_err_msg;
	/**
	 * Ten localized metric names, numbered 1 to 10. EstimationConstants defines a separate,
	 * non-localized series numbered 1 to 8.
	 */
	public static String metric_name_1;
	public static String metric_name_2;
	public static String metric_name_3;
	public static String metric_name_4;
	public static String metric_name_5;
	public static String metric_name_6;
	public static String metric_name_7;
	public static String metric_name_8;
	public static String metric_name_9;
	public static String metric_name_10;
	/**
	 * Formula terms that can be combined with metric names.
	 */
	public static String formula_high;
	public static String formula_low;
	public static String formula_count;
	public static String formula_likely;
	public static String formula_adjustment;
	public static String formula_multiplier;
	public static String err_invalid_info_exception_occur;
	public static String err_invalid_dialog_title;
	public static String method_plugin_text;
	public static String current_count;
	public static String refresh_estimates;
	public static String refresh_estimates_dialog_title;
	public static String refresh_estimates_confirm_message;
	public static String default_effort;
	/**
	 * Title and message shown by EditEstimatingModelAction when no method library is open.
	 */
	public static String noOpenLibraryWarning_msg;
	public static String noOpenLibraryWarning_title;	
	

	static {
		// Runs once, on class load, so every field is filled before any code can read it.
		NLS.initializeMessages(BUNDLE_NAME, EstimationUIResources.class);
	}

	/**
	 * msgKey is passed to NLS.bind as the message text itself, not looked up as a key. The single
	 * argument replaces {0}; for example, bind("Model {0} exists", "A") returns "Model A exists".
	 * Wrapping data in a one-element array means an array argument still counts as one value.
	 */
	public static String bind(String msgKey, Object data) {
		return NLS.bind(msgKey,new Object[]{ data });
	}


}
