/*
 * Stand-in for the framework's import wizards (org.eclipse.epf.importing.wizards), written from this project's callers.
 */
package org.eclipse.epf.importing.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.importing.ImportResources;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.osgi.util.NLS;

/**
 * The plug-ins of the current library an import would change that are locked (not user
 * changeable) or whose files may not be changed.
 */
public class PluginModifyInfo {

	public List<MethodPlugin> lockedPlugins = new ArrayList<MethodPlugin>();

	public List<MethodPlugin> readOnlyPlugins = new ArrayList<MethodPlugin>();

	/** The message naming the locked plug-ins. */
	public StringBuffer getLockedMessage() {
		return new StringBuffer(NLS.bind(ImportResources.lockedPlugins_msg, names(lockedPlugins)));
	}

	/** The message naming the plug-ins whose files may not be changed. */
	public StringBuffer getReadOnlyMessage() {
		return new StringBuffer(NLS.bind(ImportResources.readOnlyFiles_msg, names(readOnlyPlugins)));
	}

	private static String names(List<MethodPlugin> plugins) {
		StringBuffer sb = new StringBuffer();
		for (MethodPlugin p : plugins) {
			if (sb.length() > 0) {
				sb.append(", "); //$NON-NLS-1$
			}
			sb.append(p.getName());
		}
		return sb.toString();
	}
}
