/*
 * Stand-in for the framework's import plug-in, written from this project's callers.
 */
package org.eclipse.epf.importing;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of import plug-in (ImportResources.properties beside this class).
 */
public final class ImportResources extends NLS {

	private static final String BUNDLE_NAME = ImportResources.class.getName();

	public static String ConfigurationImportService_handleToolVersion_error;
	public static String ImportNoSynLibToSynLib_Error;
	public static String ImportPluginWizard_confirm_continue;
	public static String ImportSynLibToNoSynLib_Error;
	public static String importPluginsWizard_ERR_Import_plugin;
	public static String importPluginsWizard_title;
	public static String importConfigWizard_title;
	public static String selectImportSourcePage_title;
	public static String selectPluginSource_text;
	public static String selectConfigSource_text;
	public static String dirLabel_text;
	public static String browseButton_text;
	public static String selectPluginsPage_title;
	public static String selectPluginsPage_text;
	public static String selectConfigsPage_title;
	public static String selectConfigsPage_text;
	public static String noLibraryFile_msg;
	public static String noLibraryError_msg;
	public static String lockedPlugins_msg;
	public static String readOnlyFiles_msg;
	public static String importError_msg;
	public static String importSuccess_msg;
	public static String importingTask_name;

	static {
		NLS.initializeMessages(BUNDLE_NAME, ImportResources.class);
	}

	private ImportResources() {
	}

	public static String bind(String message, Object binding) {
		return NLS.bind(message, binding);
	}

	public static String bind(String message, Object[] bindings) {
		return NLS.bind(message, bindings);
	}
}
