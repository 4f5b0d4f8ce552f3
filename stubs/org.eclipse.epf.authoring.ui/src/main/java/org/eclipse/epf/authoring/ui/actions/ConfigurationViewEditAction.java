/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.actions;

/**
 * Opens the editor of the element selected in a configuration view.
 */
public class ConfigurationViewEditAction extends LibraryViewEditAction {

	public ConfigurationViewEditAction(String text) {
		super(text);
	}
}
