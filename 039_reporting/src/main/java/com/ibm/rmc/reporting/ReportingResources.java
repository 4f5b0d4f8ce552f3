/*
 * Holds the localized strings of the reporting plug-in as public static String fields that Eclipse
 * NLS fills from the Resources properties bundle when the class is first initialized. Each field
 * is matched to the bundle key with exactly the same name, so the field list and the properties
 * file must be kept in step. Callers read the fields directly. For example, the custom field
 * classes pass a _display_name field and a _desc field to FeatureDescription as the label and
 * description of their column.
 */
package com.ibm.rmc.reporting;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS lets initializeMessages find and assign these fields by reflection, so they must
 * stay static, non-final and of type String.
 */
public class ReportingResources extends NLS {
	/**
	 * Base name of the properties bundle in dotted form; NLS resolves it to Resources.properties
	 * in the com/ibm/rmc/reporting package, or to a locale variant of that file that fits the
	 * current locale better.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rmc.reporting.Resources";//$NON-NLS-1$

	/**
	 * Private so no instance is ever made; every value is reached through the static fields.
	 */
	private ReportingResources() {
	}

	// basic information
	public static String col_guid_desc;
	/**
	 * Field names equal their bundle keys character for character. A field whose key is renamed or
	 * removed is not left null; NLS fills it with a missing-message placeholder instead.
	 */
	public static String col_presentation_name_desc;
	public static String col_name_desc;
	public static String col_prefix_desc;
	public static String col_type_desc;
	public static String col_process_path_desc;
	/**
	 * A _display_name field and a _desc field with the same stem are two separate keys, and either
	 * can exist without the other. For example, col_process_path has both, while col_prefix has
	 * only a description.
	 */
	public static String col_process_path_display_name;
	public static String col_id_desc;

	// reuseable asset
	public static String ReusableAsset_ContentElements_desc;

	// capability pattern
	public static String CapabilityPattern_ConsumingProcesses_desc;
	public static String CapabilityPattern_ConsumingProcesses_display_name;

	// content element
	public static String ContentElement_Practices_desc;

	// get content elements
	public static String SupportingMaterial_ContentElements_desc;
	/**
	 * Names such as Roadmap_Activites_desc must be spelled the same way in the properties file, so
	 * any change of spelling has to be made on both sides at once.
	 */
	public static String Roadmap_Activites_desc;
	public static String Guideline_ContentElements_desc;
	public static String Example_ContentElements_desc;

	// get elements referenced by this element
	public static String SupportingMaterial_Activities_desc;
	/**
	 * A three-part name such as SupportingMaterial_Communications_DeliveryProcesses is still one
	 * flat key; NLS reads no structure into the underscores.
	 */
	public static String SupportingMaterial_Communications_DeliveryProcesses_desc;
	public static String SupportingMaterial_Communications_DeliveryProcesses_display_name;
	public static String SupportingMaterial_Education_DeliveryProcesses_desc;
	public static String SupportingMaterial_Education_DeliveryProcesses_display_name;
	public static String SupportingMaterial_CopyrightStatement_MethodUnits_desc;
	public static String SupportingMaterial_CopyrightStatement_MethodUnits_display_name;

	// get elements that reference this element
	public static String Guideline_Activities_desc;

	public static String ContentDescription_Sections_desc;

	public static String Activity_Pratices_desc;

	// get activities
	public static String BreakdownElement_SuperActivities_desc;

	// get activity disciplines
	public static String Activity_Disciplines_desc;
	public static String Activity_Disciplines_display_name;
	
	public static String Section_TaskDescriptors_desc;

	// get work product
	public static String WorkProductDescriptor_ResponsibleRoleDescriptors_desc;
	public static String WorkProductDescriptor_ResponsibleRoleDescriptors_display_name;
	public static String WorkProductDescriptor_OutputFrom_TaskDescriptors_desc;
	public static String WorkProductDescriptor_OutputFrom_TaskDescriptors_display_name;
	public static String WorkProductDescriptor_MandatoryInputTo_TaskDescriptors_desc;
	public static String WorkProductDescriptor_MandatoryInputTo_TaskDescriptors_display_name;
	public static String WorkProductDescriptor_OptionalInputTo_TaskDescriptors_desc;
	public static String WorkProductDescriptor_OptionalInputTo_TaskDescriptors_display_name;
	public static String WorkProductDescriptor_ExternalInputTo_TaskDescriptors_desc;
	public static String WorkProductDescriptor_ExternalInputTo_TaskDescriptors_display_name;
	public static String WorkProductDescriptor_DeliverableDescriptors_desc;
	public static String WorkProductDescriptor_DeliverableDescriptors_display_name;
	
	// role
	public static String Role_Primary_Tasks_desc;
	public static String Role_Primary_Tasks_display_name;
	public static String Role_Secondary_Tasks_desc;
	public static String Role_Secondary_Tasks_display_name;
	public static String Role_CompositeRoles_desc;
	public static String Role_CompositeRoles_display_name;
	public static String Role_RoleDescriptors_desc;
	public static String Role_RoleDescriptors_display_name;
	public static String Role_RoleSets_desc;
	public static String Role_RoleSets_display_name;
	
	public static String RoleSet_RoleSetGrouppings_desc;
	public static String RoleSet_RoleSetGrouppings_display_name;

	// work product
	public static String WorkProduct_WorkProductDescriptors_desc;
	public static String WorkProduct_WorkProductDescriptors_display_name;
	public static String WorkProduct_ResponsibleRoles_desc;
	public static String WorkProduct_ResponsibleRoles_display_name;
	public static String WorkProduct_OutputFrom_Tasks_desc;
	public static String WorkProduct_OutputFrom_Tasks_display_name;
	public static String WorkProduct_MandatoryInputTo_Tasks_desc;
	public static String WorkProduct_MandatoryInputTo_Tasks_display_name;
	public static String WorkProduct_OptionalInputTo_Tasks_desc;
	public static String WorkProduct_OptionalInputTo_Tasks_display_name;

	// get task descriptors
	public static String RoleDescriptor_PrimaryTaskDescriptors_desc;
	public static String RoleDescriptor_PrimaryTaskDescriptors_display_name;
	public static String RoleDescriptor_AssistsIn_TaskDescriptors_desc;
	public static String RoleDescriptor_AssistsIn_TaskDescriptors_display_name;
	public static String RoleDescriptor_AdditionalTaskDescriptors_desc;
	public static String RoleDescriptor_AdditionalTaskDescriptors_display_name;
	public static String RoleDescriptor_TeamProfiles_desc;
	public static String RoleDescriptor_TeamProfiles_display_name;
	public static String taskDescriptors_display_name;
	public static String workProduct_display_name;

	// task
	public static String Task_TaskDescriptors_desc;
	public static String Task_Disciplines_desc;
	public static String Task_Disciplines_display_name;

	public static String WorkProduct_WorkProductTypes_desc;
	public static String WorkProduct_WorkProductTypes_display_name;
	public static String WorkProduct_Deliverables_desc;
	public static String WorkProduct_Deliverables_display_name;
	public static String WorkProduct_Domains_desc;
	public static String WorkProduct_Domains_display_name;
	public static String Report_WorkProducts_desc;
	public static String Report_WorkProducts_display_name;

	// tool
	public static String ToolMentor_Tasks_desc;
	public static String ToolMentor_Tasks_display_name;
	public static String ToolMentor_WorkProducts_desc;
	public static String ToolMentor_Tool_desc;
	public static String ToolMentor_Tool_display_name;

	// Checklist
	public static String Checklist_ContentElements_desc;

	// Template
	public static String Template_WorkProducts_desc;

	// Concept
	public static String Concept_ContentElements_desc;

	// messages
	public static String invalid_path;
	/**
	 * These messages carry no _desc or _display_name suffix. If any of their texts holds
	 * placeholders such as {0}, the caller has to fill them, for instance with NLS.bind, because
	 * this class only stores the raw text.
	 */
	public static String invalid_config;
	public static String noOpenLibrary_msg;
	public static String invalidProcessGUID;

	// discipline
	public static String Discipline_DisciplineGroupings_desc;
	public static String Discipline_DisciplineGroupings_display_name;

	public static String MethodConfiguration_ValidContext_Processes_desc;
	public static String MethodConfiguration_ValidContext_Processes_display_name;
	public static String MethodPlugin_DirectExtensions_desc;
	public static String MethodPlugin_DirectExtensions_display_name;

	public static String DescribableElement_Presentation_desc;
	public static String DescribableElement_CustomCategories_desc;
	public static String DescribableElement_CustomCategories_display_name;
	public static String CustomCategory_MethodConfigurations_desc;
	public static String CustomCategory_MethodConfigurations_display_name;
	public static String MethodConfiguration_DependentProcesses_desc;
	public static String MethodConfiguration_DependentProcesses_display_name;
	public static String MethodPackage_MethodConfigurations_desc;
	public static String MethodPackage_MethodConfigurations_display_name;
	public static String MethodPlugin_MethodConfigurations_desc;
	public static String MethodPlugin_MethodConfigurations_display_name;

	/**
	 * Generic display names not tied to one element type; they load the same way as the
	 * type-specific pairs.
	 */
	public static String QueryUtil_col_ad_display_name;
	public static String contentElements_display_name;
	public static String practices_display_name;
	public static String activities_display_name;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ReportingResources.class);
	}

	/**
	 * Fields declared after the static block are still filled, because they have no initializer of
	 * their own. Giving one of them an initializer, even = null, would run after
	 * initializeMessages in textual order and overwrite the loaded text.
	 */
	public static String custom_field_container_desc;

	/**
	 * The custom_field_* pairs are read by the custom field classes in createFeatureDescription.
	 * For example, Container passes custom_field_container_display_name and then
	 * custom_field_container_desc, and DescriptorLinkedElement uses the linked_element pair.
	 */
	public static String custom_field_container_display_name;

	public static String custom_field_container_type_desc;

	public static String custom_field_container_type_display_name;

	public static String custom_field_hasAD_desc;

	public static String custom_field_hasAD_display_name;

	public static String custom_field_location_desc;

	public static String custom_field_location_display_name;

	public static String custom_field_method_plugin_desc;

	public static String custom_field_method_plugin_display_name;

	public static String custom_field_type_desc;

	public static String custom_field_type_display_name;

	public static String custom_field_linked_element_desc;

	public static String custom_field_linked_element_display_name;

	/**
	 * From here on, most col_* entries have only a _desc. A matching _display_name exists just for
	 * col_add, col_add_html, col_deep_level, col_ad_html, col_wpdd, col_wpd_html,
	 * col_rolled_up_activity_path and col_predecessors.
	 */
	public static String col_entry_state_desc;

	public static String col_exit_state_desc;

	public static String col_add_desc;

	public static String col_add_display_name;

	public static String col_add_html_desc;

	public static String col_add_html_display_name;

	public static String col_model_info_desc;

	public static String col_deep_level_desc;

	public static String col_deep_level_display_name;

	public static String col_ad_desc;

	public static String col_ad_html_desc;

	public static String col_ad_html_display_name;

	public static String col_wpdd_desc;

	public static String col_wpdd_display_name;

	public static String col_wpd_html_desc;

	public static String col_wpd_html_display_name;

	public static String col_is_optional_desc;

	public static String col_is_event_driven_desc;

	public static String col_is_repeatable_desc;

	public static String col_has_multiple_occurrences_desc;

	public static String col_is_ongoing_desc;

	public static String col_is_planned_desc;

	public static String col_deliverable_desc;

	public static String col_teams_desc;

	public static String col_rolled_up_activity_path_desc;

	public static String col_rolled_up_activity_path_display_name;

	/**
	 * The display name of col_predecessors is declared before its description; field order does
	 * not affect loading, only the names do.
	 */
	public static String col_predecessors_display_name;

	public static String col_predecessors_desc;

	/**
	 * MethodElement_Guid_desc and the VariabilityElement pair follow the Type_Feature naming of
	 * the upper part of the class rather than the col_ prefix.
	 */
	public static String MethodElement_Guid_desc;

	public static String VariabilityElement_ImmediateVarieties_desc;

	public static String VariabilityElement_ImmediateVarieties_display_name;

}
