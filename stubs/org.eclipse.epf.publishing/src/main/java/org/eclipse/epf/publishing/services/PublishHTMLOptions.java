/*
 * Stand-in for the framework's publishing services (org.eclipse.epf.publishing.services), written from this project's callers.
 */
package org.eclipse.epf.publishing.services;

import java.io.File;

/**
 * The options of a publication as a web site: those of every publication, and whether the site is a
 * static one or a Java web application.
 */
public class PublishHTMLOptions extends PublishOptions {

	/** Publish a Java web application instead of a static site. */
	protected boolean publishDynamicWebApp = false;

	/** Include the search servlet in the web application. */
	protected boolean includeServletSearch = false;

	/** The name of the web application (and of its archive). */
	protected String dynamicWebAppName = "";

	/** Whether the navigation is a JavaScript tree (rather than an applet). */
	protected boolean publishJavaScriptTree = true;

	public PublishHTMLOptions() {
		super();
	}

	public boolean isPublishDynamicWebApp() {
		return publishDynamicWebApp;
	}

	public void setPublishDynamicWebApp(boolean publishDynamicWebApp) {
		this.publishDynamicWebApp = publishDynamicWebApp;
	}

	public boolean isIncludeServletSearch() {
		return includeServletSearch;
	}

	public void setIncludeServletSearch(boolean includeServletSearch) {
		this.includeServletSearch = includeServletSearch;
	}

	public String getDynamicWebAppName() {
		return dynamicWebAppName;
	}

	public void setDynamicWebAppName(String dynamicWebAppName) {
		this.dynamicWebAppName = dynamicWebAppName;
	}

	public boolean isPublishJavaScriptTree() {
		return publishJavaScriptTree;
	}

	public void setPublishJavaScriptTree(boolean publishJavaScriptTree) {
		this.publishJavaScriptTree = publishJavaScriptTree;
	}

	/**
	 * The checks of every publication; a static site has no search servlet and a web application
	 * needs a name (the name of the publish folder when none is given).
	 */
	@Override
	public void validate() {
		super.validate();
		if (!publishDynamicWebApp) {
			includeServletSearch = false;
		} else if (dynamicWebAppName == null || dynamicWebAppName.trim().length() == 0) {
			String dir = publishDir == null ? "" : publishDir; //$NON-NLS-1$
			if (dir.endsWith(File.separator)) {
				dir = dir.substring(0, dir.length() - 1);
			}
			dynamicWebAppName = new File(dir).getName();
		}
	}
}
