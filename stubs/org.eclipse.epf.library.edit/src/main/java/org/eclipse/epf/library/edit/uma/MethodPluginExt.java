/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.uma;

import org.eclipse.epf.uma.MethodPlugin;

/** The extension object of a method plug-in. */
public class MethodPluginExt extends MethodElementExt {

	public MethodPluginExt(MethodPlugin plugin) {
		super(plugin);
	}

	public MethodPlugin getPlugin() {
		return (MethodPlugin) getElement();
	}
}
