/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.editors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.editors;

import org.eclipse.epf.uma.MethodConfiguration;

/**
 * The input of the editor of a method configuration.
 */
public class ConfigurationEditorInput extends MethodElementEditorInput {

	public ConfigurationEditorInput(MethodConfiguration config) {
		super(config);
	}

	public MethodConfiguration getConfiguration() {
		return (MethodConfiguration) getMethodElement();
	}
}
