package com.ibm.rmc.common.serviceability;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.common.serviceability.EPFVersion;
import org.eclipse.epf.common.serviceability.EPFVersions;
import org.eclipse.epf.common.serviceability.VersionUtil;
import org.osgi.framework.Version;

/**
 * Represents the known RMC library versions information.
 *  
 */
public class RMCVersions extends EPFVersions {

    /**
     * Registered with "epf" as its base tool each time an RMCVersions is constructed.
     */
    public static final String TOOL_ID = "rmc"; //$NON-NLS-1$

    public static final String nsUri = "http://www.ibm.com/rmc"; //$NON-NLS-1$

    /**
     * Known releases, listed oldest first. getAllVersions keeps this order, and the
     * minimum-version lookups return the first match.
     */
    private static RMCVersion RMC_71 = 
    				new RMCVersion(//
    						"7.1",					 //$NON-NLS-1$
    						"1.0.3.0", 				 //$NON-NLS-1$
    						"1.0.0", 				 //$NON-NLS-1$
    						"1.0.0", 				 //$NON-NLS-1$
    						"1.0.0");				 //$NON-NLS-1$
    
    private static RMCVersion RMC_712 = 
    				new RMCVersion(//
    						"7.1.2",					 //$NON-NLS-1$
    						"1.0.4.0", 				 	 //$NON-NLS-1$
    						"1.0.0", 				 	 //$NON-NLS-1$
    						"1.0.0", 				 	 //$NON-NLS-1$
    						"1.0.0");				 	 //$NON-NLS-1$

    private static RMCVersion RMC_72 = 
				new RMCVersion(//
						"7.2",					 //$NON-NLS-1$
						"1.0.4.1", 				 //$NON-NLS-1$
						"1.0.1", 				 //$NON-NLS-1$
						"1.0.0", 				 //$NON-NLS-1$
						"1.0.0");				 //$NON-NLS-1$
    
    /**
     * This specifies the current RMC version information.
     * Should be manually updated when RMC version changes or
     * schema version changes.
     */
    private static RMCVersion currentVersion = RMC_72;

    /**
     * Registers the RMC tool ID as based on EPF.
     */
    public RMCVersions() {
        // Registration happens per instance, not once per class.
        VersionUtil.addToolID(RMCVersions.TOOL_ID, "epf"); //$NON-NLS-1$
    }

    /**
     * Returns the version info for the current RMC library.
     * 
     * @return The current RMC version info.
     */
    public EPFVersion getCurrentVersion() {
        return currentVersion;
    }

    /**
     * Returns the version info for an RMC library with the specified toolVersion.
     * 
     * @param toolVersion The toolVersion of an RMC library version.
     * @return The version info for an RMC library with the specified toolVersion if found. 
     * Otherwise return null.
     */
    public EPFVersion getVersion(String toolVersion) {
        if (toolVersion != null) {
            // Matching goes through Version, so "7.1" equals a tool version "7.1.0". A null
            // argument returns null without searching.
            for (Iterator iter = getAllVersions().iterator(); iter.hasNext();) {
                EPFVersion ver = (EPFVersion) iter.next();
                // A malformed toolVersion string throws IllegalArgumentException here.
                if (ver.getToolVersion().equals(new Version(toolVersion))) {
                    return ver;
                }
            }
        }
        return null;
    }

    /**
     * Returns all the known RMC Library versions info.
     * 
     * @return Collection of version info for all the RMC releases.
     */
    public Collection<EPFVersion> getAllVersions() {
        // A new list is built on each call, so callers may change it without touching the known
        // releases.
        List<EPFVersion> versions = new ArrayList<EPFVersion>();
        
        versions.add(RMC_71);
        versions.add(RMC_712);
        versions.add(RMC_72);
        
        return versions;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.epf.common.serviceability.EPFVersions#getMinToolVersionForCurrentLibraryVersion()
     */
    public EPFVersion getMinToolVersionForCurrentLibraryVersion() {
    	// Returns whichever minimum tool version is later. On a tie, the estimation one wins, e.g.
    	// library 7.1.2 and estimation 7.1 give 7.1.2.
    	EPFVersion libVersion = super.getMinToolVersionForCurrentLibraryVersion();
    	EPFVersion estVersion = this.getMinToolVersionForCurrentEstimationVersion();
    	
    	int result = libVersion.compareToolVersionTo(estVersion.getToolVersion());
    	
    	if(result > 0) {
    		return libVersion;
    	}
    	
    	return estVersion;
    }
    
    /**
     * Returns the minimum RMC tool version for which this html version can be used. 
     * 
     * @param htmlVersion The html version.
     * @return minimum tool version for which this html version can be used.
     * Otherwise returns null.
     */
    public EPFVersion getMinToolVersionForHTMLVersion(Version htmlVersion) {
        // The first release with an equal HTML version is the oldest one. In the current table
        // every release has HTML 1.0.0, which yields 7.1.
        for (Iterator iter = getAllVersions().iterator(); iter.hasNext();) {
        	// The cast holds because every entry from getAllVersions is an RMCVersion.
        	RMCVersion versionInfo = (RMCVersion) iter.next();
            if (versionInfo.getHTMLVersion().compareTo(htmlVersion) == 0) {
                return versionInfo;
            }
        }
        return null;
    }

    /**
     * Returns the minimum RMC tool version for which the current library's html version can be used.
     * 
     * @return minimum tool version that can use the current library's html version.
     * Otherwise returns null.
     */
    public EPFVersion getMinToolVersionForCurrentHTMLVersion() {
    	// The cast holds because currentVersion is always an RMCVersion.
    	Version htmlVersion = ((RMCVersion)getCurrentVersion()).getHTMLVersion();
        return getMinToolVersionForHTMLVersion(htmlVersion);
    }

    /**
     * Returns the minimum RMC tool version for which this estimation addin version can be used. 
     * 
     * @param estimationVersion The estimation schema version No.
     * @return minimum tool version for which this estimation version can be used.
     * Otherwise returns null.
     */
    public EPFVersion getMinToolVersionForEstimationVersion(Version estimationVersion) {
        // Same oldest-first rule as the HTML lookup. With every estimation version at 1.0.0, this
        // yields 7.1.
        for (Iterator iter = getAllVersions().iterator(); iter.hasNext();) {
        	RMCVersion versionInfo = (RMCVersion) iter.next();
            if (versionInfo.getEstimationVersion().compareTo(estimationVersion) == 0) {
                return versionInfo;
            }
        }
        return null;
    }

    /**
     * Returns the minimum RMC tool version for which the current library's estimation version can be used.
     * 
     * @return minimum tool version that can use the current library's estimation version.
     * Otherwise returns null.
     */
    public EPFVersion getMinToolVersionForCurrentEstimationVersion() {
    	Version estimationVersion = ((RMCVersion)getCurrentVersion()).getEstimationVersion();
        return getMinToolVersionForEstimationVersion(estimationVersion);
    }
    

    /* (non-Javadoc)
     * @see org.eclipse.epf.common.serviceability.EPFVersions#getNsURI()
     */
    public String getNsURI() {
        return nsUri;
    }
}
