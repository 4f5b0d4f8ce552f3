/*
 * Extends the default site generator to add a publisher plugin's docroot resources, applet and
 * search files, bookmark output and search settings to a published site. prePublish runs
 * copyFiles, which copies docroot, localized and customized files into pubDir in that order.
 * postPublish runs the base post-publish step and then writes SearchSettings.php. The options
 * inherited from the superclass are cast to RMCPublishOptions, and their flags decide which files
 * are copied and whether bookmarks are written as raw XML for the applet or as HTML. Paths such as
 * pubDir + APPLET_DIR are built by string concatenation, so pubDir is expected to end with a
 * separator.
 */
package com.ibm.rmc.publisher.services;

import com.ibm.rmc.publisher.RMCPublisherPlugin;
import com.ibm.rmc.publisher.SearchResource;

import java.io.File;
import java.io.StringWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.common.xml.XSLTProcessor;
import org.eclipse.epf.library.layout.Bookmark;
import org.eclipse.epf.library.layout.BookmarkList;
import org.eclipse.epf.library.layout.HtmlBuilder;
import org.eclipse.epf.library.layout.LayoutResources;
import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.publishing.services.DefaultSiteGenerator;
import org.eclipse.epf.publishing.services.PublishHTMLOptions;
import org.eclipse.epf.publishing.util.PublishingUtil;

public class RMCDefaultSiteGenerator extends DefaultSiteGenerator {
	private static final String APPLET_DIR = "applet";
	private static final String APPLET_SEARCH = "applet_search";
	private static final String RSS_SERVLET_PATH = "docroot/rss";
	private static final String DEFAULT_BANNER_FILE = "rup_banner.jpg";

	private static final String PHP_SEARCH_PATH = "docroot/php_search";  //$NON-NLS-1$
	private static final String SEARCH_DIR = "search"; //$NON-NLS-1$
	private static final String PHP_SEARCH_XSL_FILE = "docroot/php_search/SearchSettings.xsl"; //$NON-NLS-1$
	/**
	 * Install URL of the plugin, resolved once when the class loads; copyDocRootFiles and getPath
	 * look it up again into local variables of the same name.
	 */
	private static URL plugin_url;

	/**
	 * @param htmlBuilder
	 * @param options
	 */
	public RMCDefaultSiteGenerator(HtmlBuilder htmlBuilder,
			PublishHTMLOptions options) {
		super(htmlBuilder, options);
	}

	static {
		plugin_url = RMCPublisherPlugin.getDefault().getInstallURL();
	}

	public String getDefaultBannerImageFile() {
		return DEFAULT_BANNER_FILE;
	}

	/**
	 * Only copyFiles runs here; no call to the superclass prePublish is made.
	 */
	public void prePublish() throws Exception {
		copyFiles();
	}

	public void postPublish() throws Exception {
		super.postPublish();
		// Runs after the base step and after prePublish has copied the search folder, so the
		// generated SearchSettings.php is written next to the copied PHP search files.
		writePHPSearchSettings();
	}

	protected void copyFiles() throws Exception {
		// Copy docroot dir files
		copyDocRootFiles();

		// Copy localized files
		copyLocalizedFiles();

		copyCustomizedFiles();
	}

	protected void copyDocRootFiles() throws Exception {
		super.copyDocRootFiles();

		URL url;
		
		URL plugin_url = RMCPublisherPlugin.getDefault().getInstallURL();
		url = new URL(plugin_url, "docroot/");
		String fromPath = Platform.resolve(url).getPath();

		// By default only the applet images and two applet pages are copied; applet_search is kept
		// out because its contents are merged into the applet folder below.
		String includes = "*.*, images/**, applet/images/**, applet/node_empty_page.htm, applet/help.htm, ext_help/";
		//doc root need to exclude applet_search 
		String excludes = "applet_search/**";
	
		RMCPublishOptions options = (RMCPublishOptions)super.options;
		if (options == null || options.isIncludeViewCustomization() || options.isGenerateSearchIndex()) {
		 	includes += ", applet/**"; // add applet dir to default includes
		}
		
		LayoutResources.copyDir(new File(fromPath), new File(pubDir),
				includes, excludes, true);
		// The applet_search contents go into pubDir/applet, not into an applet_search folder; a
		// null path from getAppletSearchPath skips the copy.
		if (options == null || options.isGenerateSearchIndex()) {
			fromPath = getAppletSearchPath();
			if(fromPath != null) {
				includes = "*.*, **/";
				LayoutResources.copyDir(fromPath, pubDir + APPLET_DIR, includes, null);
			}
		}
		if (!isPublishDynamicWebApp()) {
			// PHP search files are only copied for static sites. SearchSettings.xsl stays out
			// because writePHPSearchSettings turns it into SearchSettings.php later, and the RSS
			// feed scripts are also left out unless RSS for PHP is on.
			if(isPHPSearch()) {
				String phpSearchPath = FileLocator.resolve(new URL(plugin_url, PHP_SEARCH_PATH)).getPath();
	
				includes = "*.*";
				excludes = "SearchSettings.xsl";
				if (!isRssForPHP()) {
					excludes += ", FeedGenerator.php, RssFeed.php";
				}
				LayoutResources.copyDir(phpSearchPath, pubDir + SEARCH_DIR, includes, excludes);
			}
		}
	}

	@Override
	protected void copyLocalizedFiles() throws Exception {
		super.copyLocalizedFiles();
		RMCPublishOptions options = (RMCPublishOptions)super.options;
		RMCPublisherPlugin.getDefault().copyLocalizedFiles("docroot/",
				new File(pubDir, "/"), false, false);
		RMCPublisherPlugin.getDefault().copyLocalizedFiles("docroot/applet/",
				new File(pubDir, "applet/"), false, false);
		// Same condition as the full applet copy in copyDocRootFiles, so the localized applet,
		// ext_help and localization files go with it.
		if (options == null || options.isIncludeViewCustomization() || options.isGenerateSearchIndex()) {
			RMCPublisherPlugin.getDefault().copyLocalizedFiles(
					 "docroot/applet_search/", new File(pubDir,
							"applet/"), false, false);
			
			RMCPublisherPlugin.getDefault().copyLocalizedFiles(
					"docroot/ext_help/", new File(pubDir,
							"ext_help/"), false, false);
			
			RMCPublisherPlugin.getDefault().copyLocalizedFiles(
					 "docroot/applet/localization/", new File(pubDir,
							"applet/localization/"), true, true);
		}
	}
	
	protected void copyCustomizedFiles() throws Exception {
		super.copyCustomizedFiles();
		// RSS servlet files are copied into the root of pubDir only when a dynamic web app with
		// servlet search and RSS for servlet is published.
		if (isPublishDynamicWebApp() && isServerSideSearch() && isRssForServlet()) {
			String phpSearchPath = FileLocator.resolve(new URL(plugin_url, RSS_SERVLET_PATH)).getPath();

			String includes = "*.*,**/*.*";
			LayoutResources.copyDir(phpSearchPath, pubDir,
					includes, null);
		}
	}	

	protected XmlElement getOptionXml() {
		RMCPublishOptions opt = (RMCPublishOptions) options;
		// For example, view customization on and no dynamic web app gives useApplet "true"; any
		// dynamic web app gives "false".
		boolean useApplet = opt.isIncludeViewCustomization() && !opt.isPublishDynamicWebApp();
		// Applet search is offered only when an index is built and neither servlet search nor PHP
		// search will serve queries.
		boolean allowAppletSearch = opt.isGenerateSearchIndex() && !opt.isIncludeServletSearch() && !isPHPSearch();
		
		XmlElement optionXml = super.getOptionXml();
		optionXml.setAttribute("useApplet",useApplet ? "true" : "false")
				 .setAttribute("allowAppletSearch", allowAppletSearch?"true":"false");
		
		if (!isPublishDynamicWebApp()) {
			if (isPHPSearch()) {
				optionXml.setAttribute("serverSideSearch", "true");
			}
		}
		
		// add current rmc version meta tag
		XmlElement tags = optionXml.newChild("metaTags");		
		// Adds a fixed rmc_version meta tag to the option XML.
		tags.newChild("metaTag").
			setAttribute("name", "rmc_version").
			setAttribute("content", "7.0.1");
		return optionXml;
	}

	/**
	 * Write out the search.html page
	 */
	protected void writeSearchHtml() {
		// A null options object counts as servlet search.
		boolean serverSideSearch = options == null || options.isIncludeServletSearch();
		// && binds tighter than ||, so the page is written for servlet search, or for a static
		// site using PHP search.
		if (serverSideSearch || !isPublishDynamicWebApp() && isPHPSearch()) {
			XmlElement searchXml = new XmlElement("Search");
			if (!isPublishDynamicWebApp()) {
				if(isPHPSearch())
					searchXml.setAttribute("searchURL", SEARCH_DIR + "/PHPSearch.php");
			}
			String buffer = PublishingUtil.getHtml(searchXml,
					"xsl/search.xsl");
			if (buffer != null) {
				String htmlPath = pubDir + File.separatorChar + SEARCH_DIR + File.separatorChar;

				FileUtil.writeUTF8File(htmlPath + "search.html", buffer
						.toString());
			}
		}
	}

	/**
	 * Creates the applet folder under pubDir if it is not there, so saveTo calls have a parent
	 * directory.
	 */
	private String getBookmarkPath() {
		String savePath = pubDir + APPLET_DIR + File.separator;
		File xf = new File(savePath);
		if (! xf.exists()) {
			xf.mkdirs();
		}
		return savePath;
	}
	
	private String makeBookmarkFileName(Bookmark b) {
		// With view customization, the file name comes from the presentation name with special
		// characters removed and spaces turned into underscores, for example "Core View" becomes
		// "Core_View.xml".
		if (((RMCPublishOptions) options).isIncludeViewCustomization()) {
			String bookmarkName = StrUtil.removeSpecialCharacters(b
					.getPresentationName());
			return bookmarkName
					.replace(" ".charAt(0), "_".charAt(0)) + ".xml";
		}
		
		return super.getViewDataFileName(b, ".xml");
	}

	private String writeBookmark(Bookmark b) {
		RMCPublishOptions options = (RMCPublishOptions) super.options;
		String bookmarkFileName = makeBookmarkFileName(b);
		XmlElement xml = b.getXmlElement();
		
		// With options present and view customization off, the bookmark is rendered to HTML;
		// otherwise its XML is saved into the applet folder.
		if (options != null && options.isIncludeViewCustomization() == false) {
			String buffer = PublishingUtil.getHtml(xml, "xsl/bookmark.xsl");
			if (buffer != null) {
				String htmlPath = getBookmarkHtmlPath(bookmarkFileName);
				FileUtil.writeUTF8File(htmlPath, buffer
						.toString());
			}
		} else {
			String savePath = getBookmarkPath() + bookmarkFileName;
			xml.saveTo(savePath);
		}
		// The returned name is the one recorded in the bookmark list, even when HTML was written.
		return bookmarkFileName;
	}

	public void writePublishedBookmarks(List bookmarks, Bookmark defaultView)
			throws Exception {
		BookmarkList list = new BookmarkList();
		// Without a default view the first bookmark is used; an empty list leaves it null and no
		// entry is flagged.
		if ((defaultView == null) && (bookmarks.size() > 0)) {
			defaultView = (Bookmark) bookmarks.get(0);
		}
		for (Iterator it = bookmarks.iterator(); it.hasNext();) {
			Bookmark b = (Bookmark) it.next();
			String fileName = writeBookmark(b);
			// The default entry is found by reference equality, so defaultView must be one of the
			// listed objects.
			list.addBookmark(b.getPresentationName(), fileName,
					defaultView == b);
		}
		XmlElement xml = list.getXmlElement();

		RMCPublishOptions options = (RMCPublishOptions) super.options;
		// Must match the choice in writeBookmark so the list and the bookmarks end up in the same
		// format.
		boolean useApplet = options == null || options.isIncludeViewCustomization();
		
		if (useApplet) {
			String savePath = getBookmarkPath() + "PublishedBookmarks.xml";
			xml.saveTo(savePath);
		} else {
			String buffer = PublishingUtil.getHtml(xml,
					"xsl/PublishedBookmarks.xsl");
			if (buffer != null) {
				String htmlPath = getBookmarkHtmlPath("PublishedBookmarks.xml");
				FileUtil.writeUTF8File(htmlPath, buffer
						.toString());
			}
		}
		// Runs in both modes, after the list has been written.
		RSABookmarkPublisher rsapublisher = new RSABookmarkPublisher();
		rsapublisher.publishBookmarks(bookmarks,defaultView,pubDir);

	}
 
	protected void writePHPSearchSettings() {
		// All three must hold: a search index, a static site and PHP search.
		if(isSearchEnabled() && !isPublishDynamicWebApp() && isPHPSearch()) {
			try {
				URL url = new URL(plugin_url, PHP_SEARCH_XSL_FILE);
				String xsl_uri = FileLocator.resolve(url).getPath();

				StringWriter sw = new StringWriter();
				// The PHPSearchOption XML is transformed with the search resource properties, and
				// the result is collected in memory before being written.
				XSLTProcessor.transform(xsl_uri, getPHPSearchOptionXml().toXml().toString(), SearchResource.getProperties(), sw);
				sw.flush();
				StringBuffer buf = sw.getBuffer();

				if (buf != null) {
					String phpSettingPath = pubDir + SEARCH_DIR + "/SearchSettings.php";
					FileUtil.writeUTF8File(phpSettingPath, buf.toString());
				}

			} catch(Exception e) {
				// Any failure is rethrown unchecked, so postPublish fails instead of leaving the
				// settings file missing without notice.
				throw new RuntimeException(e);
			}
		}
	}

	protected XmlElement getPHPSearchOptionXml() {
		return new XmlElement("PHPSearchOption").
										setAttribute("zendPath", "Zend/Search/Lucene.php");
	}

	/**
	 * Returns null on any error while building or resolving the URL, which callers use to skip a
	 * copy.
	 */
	private String getPath(String folder) {
		try {
			URL plugin_url = RMCPublisherPlugin.getDefault().getInstallURL();
			URL url = new URL(plugin_url, "docroot/" + folder);
			return Platform.resolve(url).getPath();
		} catch (Exception e) {
			return null;
		}		
	}

	private String getAppletPath() {
		return getPath(APPLET_DIR);
	}
	private String getAppletSearchPath() {
		return getPath(APPLET_SEARCH);
	}
	
	
	public void dispose() {
		super.dispose();
	}
	
	/**
	 * Returns false whenever options is not an RMCPublishOptions, null included; the other flag
	 * checks below follow the same rule.
	 */
	protected boolean isSearchEnabled() {
		if (options instanceof RMCPublishOptions) {
			if (((RMCPublishOptions) options).isGenerateSearchIndex()) {
				return true;
			}
		}
		return false;
	}
	
	protected boolean isServerSideSearch() {
		return options.isIncludeServletSearch();
	}

	protected boolean isPHPSearch() {
		if (options instanceof RMCPublishOptions) {
			if (((RMCPublishOptions) options).isPhpSearch()) {
				return true;
			}
		}
		return false;
	}	
	
	protected String getWebAppName() {
		return options.getDynamicWebAppName();
	}
	
	protected boolean isPublishDynamicWebApp() {
		return options.isPublishDynamicWebApp();
	}
	
	protected boolean isRssForPHP() {
		if (options instanceof RMCPublishOptions) {
			if (((RMCPublishOptions) options).isRssForPHP()) {
				return true;
			}
		}
		
		return false;		
	}
	protected boolean isRssForServlet() {
		if (options instanceof RMCPublishOptions) {
			if (((RMCPublishOptions) options).isRssForServlet()) {
				return true;
			}
		}
		
		return false;		
	}
}
