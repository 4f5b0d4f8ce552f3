package com.ibm.rmc.export.jazz;

import java.io.File;

public class PublishedWebSite implements IPublishedWebSite {

	private java.io.File dir;

	/**
	 * Constructs a WebSite object representing the Web site
	 * deployed at the specified absolute path name.
	 * 
	 * @param path an absolute path name
	 */
	public PublishedWebSite(String path) {
		dir = new File(path);
	}

	/**
	 * Checks whether this Web site is valid.
	 * 
	 * @return true if this Web site is valid, false otherwise
	 */
	public boolean isValid() {
		// The site is valid if index.html or index.htm exists in its directory. index.html is
		// checked first.
		File indexHTML = new File(dir, "index.html"); //$NON-NLS-1$
		if (indexHTML.exists()) {
			return true;
		}
		else {
			indexHTML = new File(dir, "index.htm"); //$NON-NLS-1$
			if (indexHTML.exists()) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Checks whether the corresponding directory of this Web site exists.
	 * 
	 * @return true if the corresponding directory of this Web site exists, false otherwise
	 */
	public boolean exists() {
		return dir.exists();
	}

	/**
	 * Returns the absolute path name of this Web site.
	 * 
	 * @return the absolute path name of this Web site
	 */
	public String getAbsolutePath() {
		return dir.getAbsolutePath();
	}

	/**
	 * Returns the URL of the home page of this Web site.
	 * 
	 * @return the URL of the home page of this Web site
	 */
	public String getHomePageURL() {
		// The path is relative to the site directory. It falls back to /index.htm without checking
		// that the file exists.
		File indexHTML = new File(dir, "index.html"); //$NON-NLS-1$
		if (indexHTML.exists()) {
			return "/index.html"; //$NON-NLS-1$
		}
		else {
			return "/index.htm"; //$NON-NLS-1$
		}
	}

}
