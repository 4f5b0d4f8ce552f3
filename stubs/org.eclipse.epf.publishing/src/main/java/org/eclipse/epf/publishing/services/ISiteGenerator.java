/*
 * Stand-in for the framework's publishing services (org.eclipse.epf.publishing.services), written from this project's callers.
 */
package org.eclipse.epf.publishing.services;

import java.util.List;

import org.eclipse.epf.library.layout.Bookmark;
import org.eclipse.epf.library.layout.HtmlBuilder;

/**
 * Makes the site around the element pages of a publication: copies its files before the pages are
 * written, writes the navigation (one bookmark tree per view) and the start page.
 */
public interface ISiteGenerator {

	HtmlBuilder getHtmlBuilder();

	PublishOptions getPublishOptions();

	/** The publish folder, ending with a separator. */
	String getPublishDir();

	/** Before the pages are written (copies the site's files). */
	void prePublish() throws Exception;

	/** Writes the navigation: the views' bookmark trees, defaultView the one shown first. */
	void writePublishedBookmarks(List bookmarks, Bookmark defaultView) throws Exception;

	/** After the pages and navigation are written (writes the start page). */
	void postPublish() throws Exception;

	/** The path of the site's start page. */
	String getIndexFilePath();

	String getDefaultBannerImageFile();

	/** The folder of the tree node icons. */
	String getNodeIconPath();

	void dispose();
}
