/*
 * Registers a copy of a resource URL after rewriting it relative to the element that owns it, and
 * can hand the copy to the scanner of a different source plugin when the URL points into that
 * plugin's folder. Each scanner is created by a ResourceScanners owner, which holds the scanner
 * map by plugin name and the file map and target file set that every scanner of that owner reads
 * and writes. When the element is null, the base behavior is used unchanged.
 */
package com.ibm.rmc.library.util;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;

public class ResourceScanner extends org.eclipse.epf.library.util.ResourceScanner {

	/**
	 * Supplies the plugin-name lookup used for redirection and the shared file map and target file
	 * set.
	 */
	private ResourceScanners owner;
	private boolean localDebug = false;

	public ResourceScanner(MethodPlugin srcPlugin, MethodPlugin tgtPlugin,
			ResourceScanners owner) {
		super(srcPlugin, tgtPlugin);
		this.owner = owner;
	}

	@Override
	protected String registerFileCopy(File srcFolder, File tgtFolder, String srcUrl, MethodElement srcElement, MethodElement tgtElement) {
		if( localDebug ) {
			System.out.println("LD> srcFolder: " + srcFolder); //$NON-NLS-1$
			System.out.println("LD> tgtFolder: " + tgtFolder); //$NON-NLS-1$
			System.out.println("LD> srcUrl: " + srcUrl);		         //$NON-NLS-1$
		}

		if( null == srcElement ) {	// keep old behavior
			return registerFileCopy(srcFolder, tgtFolder, srcUrl);
		}

		MethodElement ownerElement = srcElement;
		// A ContentDescription is resolved through its container, so paths come from the element
		// that holds the description; the cast assumes that container is a MethodElement.
		if( ownerElement instanceof ContentDescription ) {
			ownerElement = (MethodElement) srcElement.eContainer();
		}

		String backpath = ResourceHelper.getBackPath(ownerElement);
		String contentPath = ResourceHelper.getElementPath(ownerElement);
		contentPath = contentPath.replace(File.separatorChar, '/');

		ResourceScanner scaner = this;
		String prefix = backpath + contentPath;
		int index = srcUrl.indexOf(prefix);
		// The URL starts with this element's own prefix, so only the part below the element's
		// folder is kept, e.g. prefix "../../A/guidances/" and "../../A/guidances/x.gif" give
		// "x.gif".
		if( index==0 ) {
			srcUrl = srcUrl.substring(prefix.length());
		} else if ( srcUrl.indexOf(backpath) == 0 ) {
			String relativeUrl = srcUrl.substring(backpath.length());
			index = relativeUrl.indexOf("/"); //$NON-NLS-1$
			if( index > 0 ) {
				String actualSrcPlugin = relativeUrl.substring(0, index);
				ResourceScanner actualScaner = getOwner().getScanerMap().get(actualSrcPlugin);
				// Assumes contentPath begins with this scanner's plugin name, which is cut off and
				// replaced by the other plugin's name.
				String actualPrefix = backpath + actualSrcPlugin + contentPath.substring(scaner.getSrcPlugin().getName().length());
				// Redirection happens only when the named plugin has a scanner in the same batch
				// and the URL matches the swapped prefix; otherwise the URL and this scanner are
				// used as they are.
				if( actualScaner != null && srcUrl.startsWith(actualPrefix) ) {
					String absPath = srcFolder.getAbsolutePath() + File.separator;
					String seg = File.separator + scaner.getSrcPlugin().getName() + File.separator;
					int at = absPath.lastIndexOf(seg);
					// Swaps the last occurrence of the plugin folder in the source path, e.g.
					// "/lib/A/guidances/" with seg "/A/" gives at=4, "/lib/" + "BB" +
					// "/guidances/"; if the segment is absent the path is kept.
					String actualSrcFolder = at < 0 ? absPath : absPath.substring(0, at + 1) + actualSrcPlugin + absPath.substring(at + seg.length() - 1);
					srcFolder = new File(actualSrcFolder);
					// Skips this element's prefix with the plugin name swapped. For example,
					// "../../A/guidances/" with "BB" gives "../../BB/guidances/".
					index = actualPrefix.length();
					srcUrl = srcUrl.substring(index);
					scaner = actualScaner;
					if( localDebug ) {
						System.out.println("LD> new srcFolder: " + srcFolder); //$NON-NLS-1$
					}
				}
			}
		}
		// Calls the private overload on the chosen scanner, so the copy is registered by the
		// scanner of the plugin the URL really points into.
		String ret = scaner.registerFileCopy(srcFolder, tgtFolder, srcUrl);

		if( localDebug ) {
			System.out.println("LD> backpath: " + backpath); //$NON-NLS-1$
			System.out.println("LD> contentPath: " + contentPath); //$NON-NLS-1$
			System.out.println("LD> new srcUrl: " + srcUrl);		         //$NON-NLS-1$
			System.out.println("LD> ret: " + ret); //$NON-NLS-1$
			System.out.println(""); //$NON-NLS-1$
		}

		return ret;
	}
	
	/**
	 * Goes straight to the base implementation with null elements, skipping the element-aware
	 * override above.
	 */
	private String registerFileCopy(File srcFolder, File tgtFolder, String srcUrl) {
		return super.registerFileCopy(srcFolder, tgtFolder, srcUrl, null, null);
	}

	private ResourceScanners getOwner() {
		return owner;
	}

	/**
	 * Returns the owner's map, so all scanners of one batch work on a single map instead of each
	 * keeping its own.
	 */
	protected Map<File, File> getFileMap() {
		return getOwner().getFileMap();
	}

	protected Set<File> getTgtFileSet() {
		return getOwner().getTgtFileSet();
	}
	
}
