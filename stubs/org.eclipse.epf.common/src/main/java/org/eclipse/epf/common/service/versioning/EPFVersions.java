/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.service.versioning;

import java.util.Collection;

import org.osgi.framework.Version;

/**
 * The releases of a tool, oldest first. A tool declares its subclass under the extension point
 * org.eclipse.epf.common.version (see VersionUtil.getVersions); the older package's VersionUtil reads
 * it as one of its own tables.
 */
public abstract class EPFVersions extends org.eclipse.epf.common.serviceability.EPFVersions {

	public abstract EPFVersion getCurrentVersion();

	/** The release with that tool version, or null. */
	public abstract EPFVersion getVersion(String toolVersion);

	/** All releases, oldest first. */
	public abstract Collection<EPFVersion> getAllVersions();

	/** The namespace URI of the tool's files. */
	public abstract String getNsURI();

	/** The oldest release that writes this library version, or null. */
	public EPFVersion getMinToolVersionForLibraryVersion(Version libraryVersion) {
		for (EPFVersion v : getAllVersions()) {
			if (v.getLibraryVersion().compareTo(libraryVersion) == 0) {
				return v;
			}
		}
		return null;
	}

	/** The oldest release that writes the current release's library version. */
	public EPFVersion getMinToolVersionForCurrentLibraryVersion() {
		return getMinToolVersionForLibraryVersion(getCurrentVersion().getLibraryVersion());
	}

	/** The oldest release that writes this XML schema version, or null. */
	public EPFVersion getMinToolVersionForXMLSchemaVersion(Version schemaVersion) {
		for (EPFVersion v : getAllVersions()) {
			if (v.getXMLSchemaVersion().compareTo(schemaVersion) == 0) {
				return v;
			}
		}
		return null;
	}

	public EPFVersion getMinToolVersionForCurrentXMLSchemaVersion() {
		return getMinToolVersionForXMLSchemaVersion(getCurrentVersion().getXMLSchemaVersion());
	}
}
