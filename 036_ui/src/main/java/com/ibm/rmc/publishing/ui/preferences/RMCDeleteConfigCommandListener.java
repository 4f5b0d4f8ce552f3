package com.ibm.rmc.publishing.ui.preferences;

import org.eclipse.emf.common.command.Command;
import org.eclipse.epf.publishing.ui.preferences.DeleteConfigCommandListener;

/**
 * RMC implementation of {@link DeleteConfigCommandListener}.
 * 
 */
public class RMCDeleteConfigCommandListener extends
		DeleteConfigCommandListener {

	public void notifyExecuted(Command command) {
		super.notifyExecuted(command);

		// Persist the preferences after the base listener has handled the executed command.
		RMCPublishingUIPreferences.saveAllPreferences();
	}

	/**
	 * Removes the saved publish preferences for the given
	 * configuration.
	 * 
	 * @param configId
	 *            a configuration id
	 */
	protected void removePublishPreferences(String configId) {
		super.removePublishPreferences(configId);
		// Also drop the RMC per-configuration settings, so none of them outlive the deleted
		// configuration.
		RMCPublishingUIPreferences.removeConfigPrefInitialized(configId);
		RMCPublishingUIPreferences.removeIncludeAppletSearch(configId);
		RMCPublishingUIPreferences.removeIncludeViewCustomization(configId);
		RMCPublishingUIPreferences.removePublishBanner(configId);
		RMCPublishingUIPreferences.removeSkinName(configId);
	}
}
