/*
 * Runs plugin creation from the PluginCreationOptions given at construction. If canExecute rejects
 * the options, it returns an ERROR status with an empty message; otherwise it runs a
 * PluginRecreationAction for PluginRecreationOptions or a plain PluginCreationAction, and returns
 * that action's status unchanged.
 */
package com.ibm.rmc.library.configuration.internal;

import com.ibm.rmc.library.configuration.IPluginCreationManager;
import com.ibm.rmc.library.configuration.PluginCreationOptions;
import com.ibm.rmc.library.configuration.PluginCreationOptions.PluginRecreationOptions;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class PluginCreationManager implements IPluginCreationManager {

	private PluginCreationOptions options;

	public PluginCreationManager(PluginCreationOptions options) {
		this.options = options;
	}

	@Override
	public IStatus executeCreation() {

		if (!canExecute()) {
			return new Status(IStatus.ERROR,
					"com.ibm.rmc.library", 0, "", null); //$NON-NLS-1$ //$NON-NLS-2$
		}

		PluginCreationAction action = options instanceof PluginRecreationOptions ? new PluginRecreationAction(
				(PluginRecreationOptions) options)
				: new PluginCreationAction(options);

		return action.run();
	}

	private boolean canExecute() {
		if (options == null) {
			return false;
		}
		// A null configuration is accepted only for recreation options, where the action loads
		// stored creation data itself; plain creation needs one.
		if (options.getConfig() == null
				&& !(options instanceof PluginRecreationOptions)) {
			return false;
		}
		
		return true;
	}

}
