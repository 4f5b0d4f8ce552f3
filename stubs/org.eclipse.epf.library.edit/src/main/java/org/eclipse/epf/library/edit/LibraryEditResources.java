/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import org.eclipse.osgi.util.NLS;

/** The messages of the edit layer (LibraryEditResources.properties). */
public final class LibraryEditResources extends NLS {

	private static final String BUNDLE_NAME = LibraryEditResources.class.getPackage().getName()
			+ ".LibraryEditResources"; //$NON-NLS-1$

	public static String UserInteractionHelper_lockedPlugin;
	public static String assists_text;
	public static String duplicateElementNameError_simple_msg;
	public static String duplicateElementNameError_msg;
	public static String emptyElementNameError_msg;
	public static String invalidElementNameError1_msg;
	public static String invalidElementNameError2_msg;
	public static String invalidElementNameError3_msg;
	public static String invalidElementNameError4_msg;
	public static String invalidPluginNameError_msg;
	public static String nameLabel_text;
	public static String savingModifiedFilesTask_name;
	public static String variability_element_circular_loop_error_msg;
	public static String circular_dependency_error_msg;
	public static String readOnlyElementError_msg;
	public static String deleteReferencesError_msg;
	public static String copyOf_prefix;
	public static String addActivities_label;
	public static String dropKind_text;
	public static String copy_text;
	public static String extend_text;
	public static String deepCopy_text;
	public static String localReplacement_label;
	public static String deleteElements_label;
	public static String suppress_command_label;
	public static String reveal_command_label;
	public static String inheritedElement_text;
	public static String processes_text;
	public static String configurations_text;
	public static String content_text;
	public static String coreContent_text;
	public static String customCategories_text;
	public static String disciplines_text;
	public static String domains_text;
	public static String workProductTypes_text;
	public static String roleSets_text;
	public static String tools_text;
	public static String guidances_text;
	public static String roles_text;
	public static String tasks_text;
	public static String workProducts_text;
	public static String categories_text;
	public static String capabilityPatterns_text;
	public static String deliveryProcesses_text;
	public static String uncategorized_text;
	public static String column_id_text;
	public static String column_name_text;
	public static String column_presentationName_text;
	public static String column_prefix_text;
	public static String column_predecessors_text;
	public static String column_type_text;
	public static String column_model_info_text;
	public static String column_team_text;
	public static String column_entryState_text;
	public static String column_exitState_text;
	public static String column_deliverable_text;
	public static String column_isPlanned_text;
	public static String column_isOptional_text;
	public static String column_multipleOccurrences_text;
	public static String column_isRepeatable_text;
	public static String column_isOngoing_text;
	public static String column_isEventDriven_text;

	static {
		NLS.initializeMessages(BUNDLE_NAME, LibraryEditResources.class);
	}

	private LibraryEditResources() {
	}

	/** The message with its {0} filled. */
	public static String bind(String message, Object binding) {
		return NLS.bind(message, binding);
	}
}
