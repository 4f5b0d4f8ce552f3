/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.providers package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.providers;

public abstract class ConfigurationLabelProvider extends org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider {
	public ConfigurationLabelProvider(org.eclipse.emf.common.notify.AdapterFactory f) { super(f); }
}
