/*
 * Keeps the table of known releases, each an RMCVersion holding tool, library, XML schema,
 * estimation and HTML versions, and answers lookups against it. getAllVersions builds a new list
 * in release order on every call, and each lookup scans it from oldest to newest, so the first hit
 * is the earliest release; that is what makes the HTML and estimation searches yield a minimum
 * tool version. currentVersion marks the running build, and the current-version lookups search the
 * table for its estimation or HTML version.
 */
package com.ibm.rmc.common.service.versioning;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.common.service.versioning.EPFVersion;
import org.eclipse.epf.common.service.versioning.EPFVersions;
import org.eclipse.epf.common.service.versioning.VersionUtil;
import org.osgi.framework.Version;

public class RMCVersions extends EPFVersions {
	// tool id
	public static final String TOOL_ID = "rmc";

	public static final String nsUri = "http://www.ibm.com/rmc";

	// releases

	private static RMCVersion RMC_71 = new RMCVersion("7.1", "1.0.3.0", "1.0.0", "1.0.0", "1.0.0");
	
	private static RMCVersion RMC_712 = new RMCVersion("7.1.2", "1.0.4.0", "1.0.0", "1.0.0", "1.0.0");

	private static RMCVersion RMC_72 = new RMCVersion("7.2", "1.0.4.1", "1.0.1", "1.0.0", "1.0.0");
	
	private static RMCVersion RMC_75 = new RMCVersion("7.5", "1.0.5.0", "1.0.2", "1.0.0", "1.0.0");
		
	private static RMCVersion RMC_751 = new RMCVersion("7.5.1", "1.0.6.0", "1.0.2", "1.0.0", "1.0.0");

	
	/**
	 * The running build's release; the current estimation and HTML lookups read their versions
	 * from this entry.
	 */
	private static RMCVersion currentVersion = RMC_751;
	
	public RMCVersions() {
		// Registers this tool's ID with VersionUtil, paired with "epf", each time an instance is
		// built.
		VersionUtil.addToolID(TOOL_ID, "epf");
	}

	public EPFVersion getCurrentVersion() {
		return currentVersion;
	}

	public EPFVersion getVersion(String toolVersion) {
		if (toolVersion != null) {
			for (Iterator<EPFVersion> iter = getAllVersions().iterator(); iter.hasNext();) {
				EPFVersion ver = iter.next();
				// Compares parsed OSGi Versions, so "7.5" matches the 7.5 entry as 7.5.0; a
				// malformed string makes the Version constructor throw IllegalArgumentException.
				if (ver.getToolVersion().equals(new Version(toolVersion))) {
					return ver;
				}
			}
		}
		return null;
	}

	public Collection<EPFVersion> getAllVersions() {
		// Oldest first: the scans below depend on this order to return the earliest matching
		// release.
		List<EPFVersion> versions = new ArrayList<>();

		versions.add(RMC_71);
		
		versions.add(RMC_712);

		versions.add(RMC_72);
		
		versions.add(RMC_75);

		versions.add(RMC_751);

		
		return versions;
	}

	/**
	 * Get the RMC minimum tool version required to work with the current build's library version.
	 * 
	 * Besides the minimum tool version for the library version computed by the super method,
	 * the minimum tool version for the current estimation version is checked as well, and
	 * the higher of the two is returned.
	 * 
	 * @return EPFVersion 
	 * @see org.eclipse.epf.common.service.versioning.EPFVersions#getMinToolVersionForCurrentLibraryVersion()
	 */
	public EPFVersion getMinToolVersionForCurrentLibraryVersion() {
	    EPFVersion libVersion = super.getMinToolVersionForCurrentLibraryVersion();
	    EPFVersion estVersion = getMinToolVersionForCurrentEstimationVersion();
	    
	    // Example: every estimation version is 1.0.0, so estVersion is RMC_71 (7.1); if libVersion
	    // is 7.5, result is above zero and 7.5 is returned, while on a tie estVersion is returned.
	    int result = libVersion.compareToolVersionTo(estVersion.getToolVersion());
	    
	    // We will use version from either estVersion or libVersion whichever is higher
	    if (result > 0) {
	        return libVersion;
	    }
	    else {
	        return estVersion;
	    }
	}
	
	public EPFVersion getMinToolVersionForHTMLVersion(Version htmlVersion) {
		for (Iterator<EPFVersion> iter = getAllVersions().iterator(); iter.hasNext();) {

			// The cast holds because every table entry is an RMCVersion; an exact match is
			// required, and null means no release carries that version.
			RMCVersion versionInfo = (RMCVersion) iter.next();
			if (versionInfo.getHTMLVersion().compareTo(htmlVersion) == 0) {
				return versionInfo;
			}
		}
		return null;
	}

	public EPFVersion getMinToolVersionForCurrentHTMLVersion() {
		Version htmlVersion = ((RMCVersion) getCurrentVersion()).getHTMLVersion();
		return getMinToolVersionForHTMLVersion(htmlVersion);
	}

	public EPFVersion getMinToolVersionForEstimationVersion(Version estimationVersion) {
		for (Iterator<EPFVersion> iter = getAllVersions().iterator(); iter.hasNext();) {

			RMCVersion versionInfo = (RMCVersion) iter.next();
			if (versionInfo.getEstimationVersion().compareTo(estimationVersion) == 0) {
				return versionInfo;
			}
		}
		return null;
	}

	public EPFVersion getMinToolVersionForCurrentEstimationVersion() {
		Version estimationVersion = ((RMCVersion) getCurrentVersion()).getEstimationVersion();
		return getMinToolVersionForEstimationVersion(estimationVersion);
	}
	
	public String getNsURI() {
		return nsUri;
	}

}
