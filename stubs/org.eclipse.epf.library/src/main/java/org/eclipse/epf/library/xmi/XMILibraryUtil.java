/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.library.xmi), written from this project's callers.
 */
package org.eclipse.epf.library.xmi;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.epf.common.serviceability.VersionUtil;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.osgi.util.NLS;

/**
 * Checks of XMI library files.
 */
public final class XMILibraryUtil {

	private XMILibraryUtil() {
	}

	/**
	 * OK unless the file was written by a newer tool version than this one reads (the version
	 * check's result is negative).
	 */
	public static IStatus checkVersion(File file, VersionUtil.VersionCheckInfo info) {
		if (info != null && info.result < 0 && !VersionUtil.isVersionCheckingDisabled()) {
			return new Status(IStatus.ERROR, LibraryPlugin.PLUGIN_ID, NLS.bind(
					"{0} was written by version {1} of {2}; this program reads files of version {3} or older.", //$NON-NLS-1$
					new Object[] { file, info.toolVersion, info.toolID, info.currentMinToolVersion }));
		}
		return Status.OK_STATUS;
	}
}
