package com.ibm.rmc.common.service.versioning;

import org.eclipse.epf.common.service.versioning.EPFVersion;
import org.eclipse.epf.common.service.versioning.VersionUtil;
import org.osgi.framework.Version;

/**
 * Extends the EPFVersion Class to include additional version IDs for estimation
 * and HTML, as well as Tool, Library and XML version IDs.
 */
public class RMCVersion extends EPFVersion {
	/**
	 * Defaults to the empty version for instances built with the no-argument constructor.
	 */
	protected Version estimationVersion = Version.emptyVersion;
	protected Version htmlVersion = Version.emptyVersion;

	public RMCVersion() {

	}

	public RMCVersion(String toolVersion, String libraryVersion, String xmlSchemaVersion, String estimationVersion, String htmlVersion) {

		super(toolVersion, libraryVersion, xmlSchemaVersion);
		// Each string is parsed as an OSGi version, so a malformed one throws
		// IllegalArgumentException.
		this.estimationVersion = new Version(estimationVersion);
		this.htmlVersion = new Version(htmlVersion);
	}

	/**
	 * Used to get the version of estimation.
	 * 
	 * @return {@code Version}
	 */
	public Version getEstimationVersion() {
		return estimationVersion;
	}

	/**
	 * Used to get the version of HTML.
	 * 
	 * @return {@code Version}
	 */
	public Version getHTMLVersion() {
		return htmlVersion;
	}

	/**
	 * Used to compare the version of this estimation version to another version. Returns
	 * an integer that is less than zero if this version is earlier
	 * than the supplied versionNumber, zero if the versions match, and an
	 * integer greater than zero if this version is later than the
	 * supplied versionNumber.
	 * 
	 * @param estimationVersion
	 *            A version to compare against the estimation version.
	 * @return int
	 */
	public int compareEstimationVersionTo(Version estimationVersion) {
		// When version checking is disabled, every pair compares as equal, so callers treat any
		// versions as matching.
		if (!VersionUtil.isVersionCheckingDisabled()) {
			return getEstimationVersion().compareTo(estimationVersion);
		} else {
			return 0;
		}
	}

	/**
	 * Used to compare the version of this HTML version to another version. Returns
	 * an integer that is less than zero if this version is earlier
	 * than the supplied versionNumber, zero if the versions match, and an
	 * integer greater than zero if this version is later than the
	 * supplied versionNumber.
	 * 
	 * @param htmlVersion
	 *            A version to compare against the HTML version.
	 * @return int
	 */
	public int compareHTMLVersionTo(Version htmlVersion) {
		if (!VersionUtil.isVersionCheckingDisabled()) {
			return getHTMLVersion().compareTo(htmlVersion);
		} else {
			return 0;
		}
	}

	public String toString() {
		// Appends the estimation and HTML versions to the parent text, comma separated, as in a
		// parent string followed by ",1.0.0,1.0.0".
		return new StringBuilder(String.valueOf(super.toString())).append(',').append(getEstimationVersion().toString()).append(',').append(getHTMLVersion().toString()).toString();
	}

	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}

		if (!(object instanceof RMCVersion)) {
			return false;
		}

		RMCVersion other = (RMCVersion) object;

		if (!super.equals(other)) {
			return false;
		}

		if (!getEstimationVersion().equals(other.getEstimationVersion())) {
			return false;
		}

		if (!getHTMLVersion().equals(other.getHTMLVersion())) {
			return false;
		}

		return true;
	}

	public int hashCode() {
		int result = super.hashCode();
		// Mixes in the same two extra versions that equals compares, so equal objects hash
		// equally.
		result ^= estimationVersion.hashCode();
		result ^= htmlVersion.hashCode();
		return result;
	}
}
