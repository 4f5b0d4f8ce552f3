package com.ibm.rmc.common.serviceability;

import org.eclipse.epf.common.serviceability.EPFVersion;
import org.eclipse.epf.common.serviceability.VersionUtil;
import org.osgi.framework.Version;

public class RMCVersion extends EPFVersion {
	
	/**
	 * Both addon versions start as the empty version, so the no-argument constructor still yields
	 * non-null values.
	 */
	protected Version estimationVersion = Version.emptyVersion;
	protected Version htmlVersion = Version.emptyVersion;
	
	public RMCVersion() {
		// nothing to do
	}
	
    /**
     * Constructs a versionInfo for an rmc library.
     * 
     * @param epfVersionNo The RMC version.
     * @param schemaVersionNo The RMC schema version.
     * @param modelSchemaVersionNo The model schema version.
     * @param estimationVersionNo The estimation addon version.
     * @param htmlVersionNo The html addon version.
     */	
	public RMCVersion(String epfVersionNo, String schemaVersionNo, String modelSchemaVersionNo, String estimationVersionNo, String htmlVersionNo) {
		super(epfVersionNo, schemaVersionNo, modelSchemaVersionNo);
		// Each string is parsed as an OSGi version, so a malformed one throws
		// IllegalArgumentException.
		estimationVersion = new Version(estimationVersionNo);
		htmlVersion = new Version(htmlVersionNo);
	}
	
	/**
	 * @return the estimationVersion
	 */
	public Version getEstimationVersion() {
		return estimationVersion;
	}

	/**
	 * @return the htmlVersion
	 */
	public Version getHTMLVersion() {
		return htmlVersion;
	}
	
	/**
     * Compares an estimation version no. with this library's estimation version.
     * 
     * @param versionNo The estimation version no.
     * @return int The result of comparison.
     *             <p>Possible values are: <code>-1</code> if this estimation
     *             version is less than the specified versionNo; <code>0</code> if
     *             this estimation version is equal to the specified versionNo;
     *             <code>1</code> if this estimation version is greater than the
     *             specified versionNo.</p>
     */
	public int compareEstimationVersionTo(Version versionNo) {
		// When version checking is disabled, every version counts as equal, so callers never see a
		// mismatch.
		if (!VersionUtil.isVersionCheckingDisabled()) {
			return getEstimationVersion().compareTo(versionNo);
		}
		
		return 0;
	}
	
	/**
     * Compares an HTML version no. with this library's HTML version.
     * 
     * @param versionNo The HTML version no.
     * @return int The result of comparison.
     *             <p>Possible values are: <code>-1</code> if this HTML
     *             version is less than the specified versionNo; <code>0</code> if
     *             this HTML version is equal to the specified versionNo;
     *             <code>1</code> if this HTML version is greater than the
     *             specified versionNo.</p>
     */
	public int compareHTMLVersionTo(Version versionNo) {
		// Same rule as the estimation comparison: disabled checking always reports equal.
		if (!VersionUtil.isVersionCheckingDisabled()) {
			return getHTMLVersion().compareTo(versionNo);
		}
		
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Appends the estimation and then the HTML version to the base text, e.g. ",1.0.0,1.0.0"
		// for both at 1.0.0.
		return new StringBuilder(super.toString())
							  .append(",") //$NON-NLS-1$
							  .append(this.getEstimationVersion().toString())
							  .append(",") //$NON-NLS-1$
							  .append(this.getHTMLVersion().toString())
							  .toString();
	}
	
	/**
     * Determines if the specified object is equal to this <code>Version</code>.
     * 
     * @return <code>true</code> if the specified object is a
     *         <code>Version</code> and is equal to this <code>Version</code>;
     *         <code>false</code> otherwise.
     */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		// Uses instanceof, so an instance of a subclass can also compare equal.
		if (!(obj instanceof RMCVersion)) {
			return false;
		}

		RMCVersion versionInfo = (RMCVersion)obj;
		
		// All three parts must match. hashCode combines the same three parts, so equal objects
		// hash alike.
		if(super.equals(versionInfo) &&
		   getEstimationVersion().equals(versionInfo.getEstimationVersion()) &&
		   getHTMLVersion().equals(versionInfo.getHTMLVersion())) {
			return true;
		}
		
		return false;
	}
	
	/* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
	public int hashCode() {
		int hash = super.hashCode();
		// XOR folds in both addon versions on top of the base hash.
		hash ^= estimationVersion.hashCode();		
		hash ^= htmlVersion.hashCode();
		return hash;
	}
}
