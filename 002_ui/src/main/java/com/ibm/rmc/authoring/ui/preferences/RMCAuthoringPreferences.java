package com.ibm.rmc.authoring.ui.preferences;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Static accessors for the tag section expanded preference in this plugin's preference store.
 */
public class RMCAuthoringPreferences {
	
	// tag section
	
	public static final String TAGSECTION_EXPANDED_OPTION = "TAGSECTION_EXPANDED_OPTION"; //$NON-NLS-1$
	
	private static final boolean DEFAULT_TAGSECTION_EXPANDED_OPTION = false;
	
	/**
	 * Read when the class loads, so the plugin must already be started before first use.
	 */
	private static IPreferenceStore prefStore = RMCAuthoringUIPlugin.getDefault().getPreferenceStore();	
	
	static {				
		// Registers the default so that getBoolean returns false until a value is set.
		prefStore.setDefault(TAGSECTION_EXPANDED_OPTION, DEFAULT_TAGSECTION_EXPANDED_OPTION);
	}
	
	public static boolean getDefaultTagSectionExpandedOption() {
		return DEFAULT_TAGSECTION_EXPANDED_OPTION;
	}
	
	public static boolean getTagSectionExpandedOption() {
		return prefStore.getBoolean(TAGSECTION_EXPANDED_OPTION);
	}
	
	public static void setTagSectionExpandedOption(boolean value) {
		prefStore.setValue(TAGSECTION_EXPANDED_OPTION, value);
		
	}

}
