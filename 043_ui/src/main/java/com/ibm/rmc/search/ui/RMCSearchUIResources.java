/*
 * Holds the localized UI strings for the search UI. The static block calls NLS.initializeMessages,
 * which fills each public static String field from the properties bundle named by BUNDLE_NAME by
 * matching keys to field names, so the fields are ready as soon as the class is loaded.
 */
package com.ibm.rmc.search.ui;

import org.eclipse.osgi.util.NLS;

public class RMCSearchUIResources extends NLS {
	/**
	 * Base name of the properties bundle whose keys must match the field names below one for one.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rmc.search.ui.Resources"; //$NON-NLS-1$

	public static String choose_label;

	public static String working_set_label;

	public static String QueryFieldEnum_invalidQuery_errMsg;

	public static String QueryFieldEnum_invalidFieldName_errMsg;

	public static String QueryFieldEnum_invalidType_errMsg;

	// scope dialog component
	public static String scope_entire_library_label;

	public static String scope_selected_plugins_label;

	public static String scope_filtered_library_view_label;

	// LibrarySearchInputView
	public static String LibrarySearchInputView_filter_label;

	public static String LibrarySearchInputView_searchString_label;

	public static String LibrarySearchInputView_filtersBelow;

	public static String LibrarySearchInputView_methodElements;

	public static String LibrarySearchInputView_tagCloud;

	public static String LibrarySearchInputView_clickToRemove;
	
	public static String LibrarySearchInputView_contentAssistInfo;	

	public static String SearchByTagInputFactory_tagLabel;

	// LibrarySearchContentAssistHelper
	public static String LibrarySearchContentAssistHelper_name_desc;
	public static String LibrarySearchContentAssistHelper_type_desc;
	public static String LibrarySearchContentAssistHelper_text_desc;
	public static String LibrarySearchContentAssistHelper_wildcards;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, RMCSearchUIResources.class);
	}

	/**
	 * The class holds only static fields, so the private constructor means no instance is ever
	 * created.
	 */
	private RMCSearchUIResources() {
	}
}
