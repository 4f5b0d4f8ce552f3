/*
 * Declares one operation that runs plugin creation and reports the outcome as an IStatus.
 */
package com.ibm.rmc.library.configuration;

import org.eclipse.core.runtime.IStatus;

/**
 * Manages plugin creation.
 * 
 */

public interface IPluginCreationManager {

	public IStatus executeCreation();
}
