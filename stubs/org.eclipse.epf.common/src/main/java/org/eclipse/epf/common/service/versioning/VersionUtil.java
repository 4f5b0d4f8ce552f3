/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.service.versioning;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * The version tables of the tools. A tool declares its EPFVersions subclass under the extension
 * point org.eclipse.epf.common.version (element "version", attributes "toolID" and "class").
 * Version checks are off when the system property epf.versionCheck.disabled is "true".
 */
public final class VersionUtil {

	public static final String VERSION_CHECK_DISABLED_PROPERTY = "epf.versionCheck.disabled"; //$NON-NLS-1$

	private static final String EXTENSION_POINT = "org.eclipse.epf.common.version"; //$NON-NLS-1$

	private static final Map<String, String> toolIDs = new LinkedHashMap<String, String>();

	private static final Map<String, EPFVersions> versionsMap = new HashMap<String, EPFVersions>();

	private VersionUtil() {
	}

	public static boolean isVersionCheckingDisabled() {
		return Boolean.getBoolean(VERSION_CHECK_DISABLED_PROPERTY);
	}

	/** Records a tool id and the id of the tool it builds on ("rmc" on "epf"). */
	public static synchronized void addToolID(String toolID, String baseToolID) {
		toolIDs.put(toolID, baseToolID);
	}

	/** The version table that a plug-in declares for the tool id, or null. */
	public static synchronized EPFVersions getVersions(String toolID) {
		EPFVersions versions = versionsMap.get(toolID);
		if (versions == null) {
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			if (registry == null) {
				return null;
			}
			for (IConfigurationElement e : registry.getConfigurationElementsFor(EXTENSION_POINT)) {
				if (toolID.equals(e.getAttribute("toolID"))) { //$NON-NLS-1$
					try {
						versions = (EPFVersions) e.createExecutableExtension("class"); //$NON-NLS-1$
						versionsMap.put(toolID, versions);
						break;
					} catch (CoreException ex) {
						Platform.getLog(VersionUtil.class).log(ex.getStatus());
					}
				}
			}
		}
		return versions;
	}
}
