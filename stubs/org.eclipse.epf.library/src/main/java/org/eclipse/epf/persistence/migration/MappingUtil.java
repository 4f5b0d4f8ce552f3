/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.migration), written from this project's callers.
 */
package org.eclipse.epf.persistence.migration;

import org.eclipse.epf.common.serviceability.VersionUtil;

/**
 * Tells whether a library file must be converted before it can be opened.
 */
public final class MappingUtil {

	private MappingUtil() {
	}

	/**
	 * Whether the file was written by a tool version older than the oldest one the current model
	 * reads (the version check's result is positive).
	 */
	public static boolean conversionRequired(String libPath, VersionUtil.VersionCheckInfo info) {
		return info != null && info.result > 0;
	}
}
