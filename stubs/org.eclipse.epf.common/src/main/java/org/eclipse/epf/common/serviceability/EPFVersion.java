/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.serviceability;

import org.osgi.framework.Version;

/**
 * A release of a tool: its tool version and the library and XML schema versions it writes.
 */
public class EPFVersion {

	protected Version toolVersion = Version.emptyVersion;

	protected Version libraryVersion = Version.emptyVersion;

	protected Version xmlSchemaVersion = Version.emptyVersion;

	public EPFVersion() {
	}

	/** The strings are OSGi versions ("7.5.1"). */
	public EPFVersion(String toolVersion, String libraryVersion, String xmlSchemaVersion) {
		this.toolVersion = new Version(toolVersion);
		this.libraryVersion = new Version(libraryVersion);
		this.xmlSchemaVersion = new Version(xmlSchemaVersion);
	}

	public Version getToolVersion() {
		return toolVersion;
	}

	public Version getLibraryVersion() {
		return libraryVersion;
	}

	public Version getXMLSchemaVersion() {
		return xmlSchemaVersion;
	}

	/** Compares the tool versions (0 when version checking is off). */
	public int compareToolVersionTo(Version version) {
		return VersionUtil.isVersionCheckingDisabled() ? 0 : getToolVersion().compareTo(version);
	}

	public int compareLibraryVersionTo(Version version) {
		return VersionUtil.isVersionCheckingDisabled() ? 0 : getLibraryVersion().compareTo(version);
	}

	public int compareXMLSchemaVersionTo(Version version) {
		return VersionUtil.isVersionCheckingDisabled() ? 0 : getXMLSchemaVersion().compareTo(version);
	}

	/** "tool,library,schema". */
	@Override
	public String toString() {
		return toolVersion + "," + libraryVersion + "," + xmlSchemaVersion; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (!(object instanceof EPFVersion)) {
			return false;
		}
		EPFVersion other = (EPFVersion) object;
		return toolVersion.equals(other.toolVersion) && libraryVersion.equals(other.libraryVersion)
				&& xmlSchemaVersion.equals(other.xmlSchemaVersion);
	}

	@Override
	public int hashCode() {
		return toolVersion.hashCode() ^ libraryVersion.hashCode() ^ xmlSchemaVersion.hashCode();
	}
}
