/*
 * Sets default values in two separate stores: the two radio choices in TailoringUIPlugin's store
 * and the missing-elements flag in TailoringPlugin's store.
 */
package com.ibm.rmc.tailoring.ui.preferences;

import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceInitializer extends AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {
		IPreferenceStore store = TailoringUIPlugin.getDefault().getPreferenceStore();

		store.setDefault("dndRole", "additionalperformer");
		store.setDefault("dndWorkProduct", "output");
		
		// The variable is reused for the second store; this key must go to the TailoringPlugin
		// store because that is where LoadMethodElementPrePage reads it.
		store = TailoringPlugin.getDefault().getPreferenceStore();
		store.setDefault("missing_content_elements", true);
	}

}
