package com.ibm.rmc.export.jazz;

/**
 * A published process Web site on disk. Implementations decide what makes it valid and which page
 * is its home page.
 */
public interface IPublishedWebSite {

	/**
	 * Checks whether this Web site is valid.
	 * 
	 * @return true if this Web site is valid, false otherwise
	 */
	public boolean isValid();

	/**
	 * Checks whether the corresponding directory of this Web site exists.
	 * 
	 * @return true if the corresponding directory of this Web site exists, false otherwise
	 */
	public boolean exists();

	/**
	 * Returns the absolute path name of this Web site.
	 * 
	 * @return the absolute path name of this Web site
	 */
	public String getAbsolutePath();

	/**
	 * Returns the URL of the home page of this Web site.
	 * 
	 * @return the URL of the home page of this Web site
	 */
	public String getHomePageURL();

}
