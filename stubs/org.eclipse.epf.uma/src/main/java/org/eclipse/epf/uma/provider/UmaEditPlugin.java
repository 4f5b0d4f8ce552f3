/*
 * Stand-in for the framework's method model edit plug-in, written from this project's callers.
 */
package org.eclipse.epf.uma.provider;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;

/**
 * The resource locator of the model's item providers: strings from plugin.properties
 * (_UI_&lt;Type&gt;_type, _UI_&lt;Type&gt;_&lt;feature&gt;_feature ...) and images from icons/.
 */
public final class UmaEditPlugin extends EMFPlugin {

	public static final UmaEditPlugin INSTANCE = new UmaEditPlugin();

	private static Implementation plugin;

	public UmaEditPlugin() {
		super(new ResourceLocator[] {});
	}

	@Override
	public ResourceLocator getPluginResourceLocator() {
		return plugin;
	}

	public static Implementation getPlugin() {
		return plugin;
	}

	/** The bundle activator. */
	public static class Implementation extends EclipsePlugin {
		public Implementation() {
			super();
			plugin = this;
		}
	}
}
