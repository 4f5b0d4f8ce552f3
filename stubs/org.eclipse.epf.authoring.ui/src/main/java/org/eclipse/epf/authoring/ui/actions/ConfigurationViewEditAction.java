/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.actions;

public abstract class ConfigurationViewEditAction extends org.eclipse.ui.actions.BaseSelectionListenerAction {
	public ConfigurationViewEditAction(String t) { super(t); }
}
