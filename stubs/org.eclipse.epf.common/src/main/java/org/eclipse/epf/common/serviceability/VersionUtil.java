/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.serviceability;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.osgi.framework.Version;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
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
						Object o = e.createExecutableExtension("class"); //$NON-NLS-1$
						if (o instanceof EPFVersions) {
							versions = (EPFVersions) o;
							versionsMap.put(toolID, versions);
							break;
						}
					} catch (CoreException ex) {
						Platform.getLog(VersionUtil.class).log(ex.getStatus());
					}
				}
			}
		}
		return versions;
	}

	/** The outcome of a library version check. */
	public static class VersionCheckInfo {

		/** The tool that wrote the file. */
		public String toolID;

		/** The tool version the file was written by. */
		public String toolVersion;

		/** The oldest tool version that writes the current library version. */
		public String currentMinToolVersion;

		/**
		 * Below 0: the file is newer than this tool reads; 0: same; above 0: the file is older.
		 */
		public int result;

		public VersionCheckInfo(String toolID, String toolVersion, String currentMinToolVersion, int result) {
			this.toolID = toolID;
			this.toolVersion = toolVersion;
			this.currentMinToolVersion = currentMinToolVersion;
			this.result = result;
		}
	}

	/**
	 * Reads the tool version a library file was written by (the attribute &lt;toolID&gt;:version of
	 * its root element, for a declared tool) and compares it with the current release; null when
	 * the file carries no version of a declared tool or cannot be read.
	 */
	public static VersionCheckInfo checkLibraryVersion(File file) {
		Element root;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(false);
			root = f.newDocumentBuilder().parse(file).getDocumentElement();
		} catch (Exception e) {
			return null;
		}
		NamedNodeMap attrs = root.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			String name = a.getNodeName();
			if (!name.endsWith(":version") || name.startsWith("xmi:")) { //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			}
			String toolID = name.substring(0, name.indexOf(':'));
			EPFVersions versions = getVersions(toolID);
			if (versions == null) {
				continue;
			}
			EPFVersion min = versions.getMinToolVersionForCurrentLibraryVersion();
			Version fileVersion = new Version(a.getNodeValue().trim());
			int result = min == null ? 0 : min.compareToolVersionTo(fileVersion);
			return new VersionCheckInfo(toolID, a.getNodeValue().trim(), min == null ? null : min.getToolVersion()
					.toString(), result);
		}
		return null;
	}
}
