/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.service.versioning;

/**
 * A release of a tool: its tool version and the library and XML schema versions it writes (the
 * older package's release, so that the version checks of either package read the same tables).
 */
public class EPFVersion extends org.eclipse.epf.common.serviceability.EPFVersion {

	public EPFVersion() {
	}

	/** The strings are OSGi versions ("7.5.1"). */
	public EPFVersion(String toolVersion, String libraryVersion, String xmlSchemaVersion) {
		super(toolVersion, libraryVersion, xmlSchemaVersion);
	}
}
