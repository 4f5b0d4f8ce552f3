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

/**
 * RMC default site generator. This default site generator uses applet-based
 * tree and view.
 * 
 */
public class RMCDefaultSiteGenerator extends DefaultSiteGenerator {
	
	private static final String APPLET_DIR = "applet"; //$NON-NLS-1$
	private static final String APPLET_SEARCH = "applet_search"; //$NON-NLS-1$
	private static final String RSS_SERVLET_PATH = "docroot/rss"; //$NON-NLS-1$
	private static final String DEFAULT_BANNER_FILE = "rup_banner.jpg"; //$NON-NLS-1$
	private static final String PHP_SEARCH_PATH = "docroot/php_search"; //$NON-NLS-1$	
	private static final String  SEARCH_DIR = "search";	//$NON-NLS-1$
	private static final String  PHP_SEARCH_XSL_FILE = PHP_SEARCH_PATH + '/' + "SearchSettings.xsl"; //$NON-NLS-1$

	/**
	 * Resolved once when the class loads, so the plugin must already be active by then;
	 * copyDocRootFiles and getPath read the install URL again on their own.
	 */
	private static URL plugin_url = RMCPublisherPlugin.getDefault().getInstallURL();	 
		
	/**
	 * Constructor.
	 * 
	 * @param builder
	 *            the HTML builder
	 * @param options
	 *            the publishing options
	 */
	
	public RMCDefaultSiteGenerator(HtmlBuilder builder,
			PublishHTMLOptions options) {
		super(builder, options);
	}
	
	/**
	 * Returns the default banner image file
	 * 
	 * @return
	 */
	public String getDefaultBannerImageFile() {
		return DEFAULT_BANNER_FILE;
	}

	/**
	 * Before publish method
	 */
	public void prePublish() throws Exception {
		copyFiles();
	}
	
	@Override
	public void postPublish() throws Exception {
		super.postPublish();
		writePHPSearchSettings();
	}
	
	
	/**
	 * copyFiles method
	 * 
	 * @throws Exception
	 */
	protected void copyFiles() throws Exception {

		
		// Docroot files go first; localized and customized files are then copied into the same
		// publish directory.
		copyDocRootFiles();		
		copyLocalizedFiles();
		copyCustomizedFiles();		
	}	
	
	/**
	 * copy the docroot files
	 * 
	 * @throws Exception 
	 */
	@Override
	protected void copyDocRootFiles() throws Exception {
		super.copyDocRootFiles();
		
		URL plugin_url = RMCPublisherPlugin.getDefault().getInstallURL();		
		URL url = new URL(plugin_url, "docroot/");  //$NON-NLS-1$
		String fromPath = Platform.resolve(url).getPath();
				
		// This base set is always copied. applet_search is excluded here because its contents are
		// merged into applet/ further down, not kept under their own name.
		String includes = "*.*, images/**, applet/images/**, applet/node_empty_page.htm, applet/help.htm, ext_help/"; //$NON-NLS-1$
		String excludes ="applet_search/**"; //$NON-NLS-1$
		RMCPublishOptions options = (RMCPublishOptions) super.options;
		
		// Null options take the fullest path. Both branches add the same pattern, since the whole
		// applet folder serves the applet view and the applet search alike.
		if ((options == null) || (options.includeViewCustomization)) {
			includes += ", applet/**"; //$NON-NLS-1$
		} else if (options.generateSearchIndex) {
			includes += ", applet/**"; //$NON-NLS-1$
		}
		
		LayoutResources.copyDir(new File(fromPath), new File(super.pubDir), includes, excludes, true);	
		
		if ((options == null) || (options.generateSearchIndex)) {
			
			// getPath returns null when the folder cannot be resolved, and then this copy is
			// skipped.
			fromPath = getAppletSearchPath();
			if (fromPath != null) {
				includes = "*.*, **/";	//$NON-NLS-1$
				LayoutResources.copyDir(fromPath, super.pubDir + APPLET_DIR, includes, null);
			}			
		}
		
		// PHP search files are copied only for static sites. SearchSettings.xsl stays behind
		// because writePHPSearchSettings turns it into SearchSettings.php. The RSS scripts are
		// left out unless RSS for PHP is on.
		if((!isPublishDynamicWebApp()) && isPHPSearch() ) {
			fromPath = FileLocator.resolve(new URL(plugin_url,	PHP_SEARCH_PATH)).getPath();
			includes = "*.*";  //$NON-NLS-1$
			excludes = "SearchSettings.xsl" ;//$NON-NLS-1$
			if(!isRssForPHP()){
				excludes += ", FeedGenerator.php, RssFeed.php" ; //$NON-NLS-1$
			}
			LayoutResources.copyDir(fromPath, super.pubDir + SEARCH_DIR, includes, excludes);			
		}
	}

	/**
	 * copy the localized files
	 * 
	 * @throws Exception 
	 */
	@Override
	protected void copyLocalizedFiles() throws Exception {
		super.copyLocalizedFiles();
		
		RMCPublishOptions options = (RMCPublishOptions) super.options;

		RMCPublisherPlugin.getDefault().copyLocalizedFiles(
				"docroot/", new File(super.pubDir, "/"), false, false); //$NON-NLS-1$ //$NON-NLS-2$

		RMCPublisherPlugin.getDefault().copyLocalizedFiles(
				"docroot/applet/", new File(super.pubDir, "applet/"), false, false); //$NON-NLS-1$ //$NON-NLS-2$

		if ((options == null) || (options.includeViewCustomization)) {				
			RMCPublisherPlugin.getDefault().copyLocalizedFiles(
					"docroot/applet_search/", new File(super.pubDir, "applet/"), false, false); //$NON-NLS-1$ //$NON-NLS-2$
			RMCPublisherPlugin.getDefault().copyLocalizedFiles(
					"docroot/ext_help/", new File(super.pubDir , "ext_help/"), false, false); //$NON-NLS-1$ //$NON-NLS-2$
			RMCPublisherPlugin.getDefault().copyLocalizedFiles(
					"docroot/applet/localization/", new File(super.pubDir , "applet/localization/"), true, true); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (options.generateSearchIndex) {			
			RMCPublisherPlugin.getDefault().copyLocalizedFiles(
					"docroot/applet_search/", new File(super.pubDir , "applet/"), false, false); //$NON-NLS-1$ //$NON-NLS-2$
			RMCPublisherPlugin.getDefault().copyLocalizedFiles(
					"docroot/ext_help/", new File(super.pubDir, "ext_help/"), false, false); //$NON-NLS-1$ //$NON-NLS-2$
			RMCPublisherPlugin.getDefault().copyLocalizedFiles(
					"docroot/applet/localization/", new File(super.pubDir, "applet/localization/"), true, true); //$NON-NLS-1$ //$NON-NLS-2$
		}

	}
	/**
	 * copy the customized files.
	 */
	@Override
	protected void copyCustomizedFiles() throws Exception {
		super.copyCustomizedFiles();
		// The RSS servlet files go to the root of the publish directory, and only when all three
		// conditions hold.
		if ( isPublishDynamicWebApp() && isServerSideSearch() && isRssForServlet() ){
			String fromPath = FileLocator.resolve(new URL(plugin_url,RSS_SERVLET_PATH )).getPath();
			String includes = "*.*,**/*.*"; //$NON-NLS-1$
			LayoutResources.copyDir(fromPath, pubDir, includes, null);
			
		}

	}	

	/**
	 * Returns the option XML, including applet, search and version settings.
	 * @return the option XML
	 */
	@Override
	protected XmlElement getOptionXml() {
		RMCPublishOptions opt = (RMCPublishOptions) options;
		
		// if include view customization, use Applet
		boolean useApplet = (opt.includeViewCustomization && !opt.isPublishDynamicWebApp());
		
		// applet search only when neither servlet search nor PHP search is used
		boolean allowAppletSearch = (opt.generateSearchIndex  && !opt.isIncludeServletSearch() && !isPHPSearch());
		
		XmlElement optionXml = super.getOptionXml();
		optionXml.setAttribute("useApplet", useApplet ? "true" : "false") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		.setAttribute("allowAppletSearch", allowAppletSearch ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// Marks static PHP search as server-side; this method writes the flag in no other case.
		if( ! isPublishDynamicWebApp() && isPHPSearch() ) {
			optionXml.setAttribute("serverSideSearch", "true");  //$NON-NLS-1$ //$NON-NLS-2$
		}

		//add meta tag for version of RMC
		XmlElement tags = optionXml.newChild("metaTags"); //$NON-NLS-1$
		// Every option XML gets one metaTag carrying a fixed version string.
		tags.newChild("metaTag") //$NON-NLS-1$
		.setAttribute("name", "rmc_version") //$NON-NLS-1$ //$NON-NLS-2$
		.setAttribute("content", "7.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
		
		return optionXml;	
	}
	
	/**
	 * Writes the search html if necessary
	 */
	protected void writeSearchHtml() {
		
		// Null options count as servlet search. For static PHP search the page points at
		// search/PHPSearch.php.
		boolean serverSideSearch = (options == null)
				|| options.isIncludeServletSearch();
		//only create the Search.html file for servlet or PHP search
		if (serverSideSearch || ((!isPublishDynamicWebApp()) && (isPHPSearch()))) {
			XmlElement searchXml = new XmlElement("Search"); //$NON-NLS-1$
			if ((!isPublishDynamicWebApp()) && (isPHPSearch())) {
				
				final String optionalPhpSearch = "PHPSearch.php"; //$NON-NLS-1$
				searchXml.setAttribute("searchURL", SEARCH_DIR + '/' + optionalPhpSearch);  //$NON-NLS-1$
			}
			String buffer = PublishingUtil.getHtml(searchXml, "xsl/search.xsl"); //$NON-NLS-1$
			
			if (buffer != null) {
				String htmlPath = pubDir + File.separatorChar + SEARCH_DIR + File.separatorChar;
				
				
				FileUtil.writeUTF8File(htmlPath + "search.html", buffer //$NON-NLS-1$
						.toString());
			}
		}
	}	
	/*
	 * Returns the full path for the directory where published bookmarks are
	 * saved.
	 */
	private String getBookmarkPath() {
		
		String savePath = super.pubDir + APPLET_DIR + File.separator;
		
		File dir = new File(savePath);
		if (!dir.exists()) {
			dir.mkdirs();				
		}
		return savePath;
	}

	/**
	 * For the applet view the name is built from the presentation name, e.g. "My View" gives
	 * "My_View.xml". Two names that reduce to the same string map to the same file.
	 */
	private String makeBookmarkFileName(Bookmark bookmark) {
		//for old LAF
		if (((RMCPublishOptions)options).isIncludeViewCustomization()) {
			String bookmarkName = StrUtil.removeSpecialCharacters(bookmark
					.getPresentationName());
			return bookmarkName.replace(" ".charAt(0), "_".charAt(0)) + ".xml"; //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			return super.getViewDataFileName(bookmark, ".xml");  //$NON-NLS-1$
		}
	}

	/**
	 * The applet view saves raw XML under applet/; otherwise bookmark.xsl renders HTML to the base
	 * class path. Either way the returned name is what the bookmark list records.
	 */
	private String writeBookmark(Bookmark bookmark) {

		RMCPublishOptions options = (RMCPublishOptions) super.options;
		String bookmarkFileName = makeBookmarkFileName(bookmark);
		
		//if not including view customization, publish read-only view.
		XmlElement xml = bookmark.getXmlElementForOldLAF();
		
		if ((options == null) || (options.includeViewCustomization)) {
		
			String savePath = getBookmarkPath() + bookmarkFileName;
			xml.saveTo(savePath);
		} else {		
			String buffer = PublishingUtil.getHtml(xml, "xsl/bookmark.xsl"); //$NON-NLS-1$
			if (buffer != null) {
				String htmlPath = getBookmarkHtmlPath(bookmarkFileName);				
				FileUtil.writeUTF8File(htmlPath, buffer.toString());
			}
		}

		return bookmarkFileName;
	}

	public void writePublishedBookmarks(List bookmarks, Bookmark defaultView) throws Exception {

		BookmarkList list = new BookmarkList();
		// if no default view, use one of bookmarks or null if bookmarks is empty.
		if (defaultView == null && bookmarks.size() > 0) {
			defaultView = (Bookmark)bookmarks.get(0);
		}
		
		Iterator iterator = bookmarks.iterator();
		while (iterator.hasNext()) {
			Bookmark bookmark = (Bookmark) iterator.next();
			String fileName = writeBookmark(bookmark);
			// This is an identity test, so only the object passed in or picked above is flagged.
			list.addBookmark(bookmark.getPresentationName(), fileName, defaultView == bookmark ? true : false);
		}

		XmlElement xml = list.getXmlElement();
		
		RMCPublishOptions options = (RMCPublishOptions) super.options;
		
		// Same choice as in writeBookmark: XML for the applet view, HTML otherwise.
		boolean useApplet = (options == null) || (options.includeViewCustomization);
		if (useApplet) {
		
			String savePath = getBookmarkPath() + "PublishedBookmarks.xml"; //$NON-NLS-1$
			xml.saveTo(savePath);
		} else {
			String buffer = PublishingUtil.getHtml(xml,"xsl/PublishedBookmarks.xsl"); //$NON-NLS-1$

			if (buffer != null) {			
				String htmlPath = getBookmarkHtmlPath("PublishedBookmarks.xml"); //$NON-NLS-1$	
				FileUtil.writeUTF8File(htmlPath, buffer.toString());
			
			}
		}
		
		// Runs in every view mode, with the default view chosen above.
		RSABookmarkPublisher rsaPublisher = new RSABookmarkPublisher();
		rsaPublisher.publishBookmarks(bookmarks, defaultView, super.pubDir);
		
	}


	
	

	/**
	 * write the PHP search Settings
	 */
	protected void writePHPSearchSettings() {
		
		// Writes only for static PHP search with a search index. A failure aborts the publish.
		if(isSearchEnabled() && ((!isPublishDynamicWebApp()) && (isPHPSearch()))){
			try {
				URL url = new URL(plugin_url, PHP_SEARCH_XSL_FILE);
				String xsl_uri = FileLocator.resolve(url).getPath();

				StringWriter sw = new StringWriter();

				XSLTProcessor.transform(xsl_uri, getPHPSearchOptionXml().toXml().toString(), SearchResource.getProperties(), sw);
				sw.flush();
				StringBuffer buf = sw.getBuffer();

				if( buf != null){
					// Lands in search/, which copyDocRootFiles filled during prePublish under the
					// same PHP conditions.
					String phpSettingPath = super.pubDir + SEARCH_DIR + "/SearchSettings.php" ; //$NON-NLS-1$

					FileUtil.writeUTF8File(phpSettingPath,  buf.toString());		

				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	
	/**
	 * gets the params of SearchSettings.php
	 * 
	 * @return the PHP search option XML
	 */
	
	protected XmlElement getPHPSearchOptionXml() {
		// The only parameter handed to SearchSettings.xsl is the include path of the Zend Lucene
		// script.
		XmlElement optionXml = new XmlElement("PHPSearchOption") //$NON-NLS-1$
				   .setAttribute("zendPath", "Zend/Search/Lucene.php"); //$NON-NLS-1$ //$NON-NLS-2$
		
		return optionXml;
	}	


	/**
	 * Returns the full path for specified sub-directory under DOCROOT
	 * 
	 * @param folder
	 *            the sub-directory
	 * @return full path
	 */
	private String getPath(String folder) {
		// Returns null on any resolution failure; callers must check.
		try {
			URL plugin_url = RMCPublisherPlugin.getDefault().getInstallURL();
			URL url = new URL(plugin_url, "docroot/" + folder); //$NON-NLS-1$
			return Platform.resolve(url).getPath();
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Returns the full path to applet
	 * 
	 * @return full path to applet
	 */
	private String getAppletPath() {
		return getPath(APPLET_DIR);
	}
	
	/**
	 * Returns the full path to applet search
	 * 
	 * @return full path to applet search
	 */
	private String getAppletSearchPath() {
		return getPath(APPLET_SEARCH);
	}

	@Override
	public void dispose() {
		super.dispose();
	}
	/**
	 * return if Search is enabled
	 * @return boolean
	 */
	protected boolean isSearchEnabled() {
		// False for null options and for options that are not RMCPublishOptions.
		if ( (options instanceof RMCPublishOptions) && (((RMCPublishOptions)options).generateSearchIndex )){
			return true;
		}else {
			return false;
		}		
	}
	
	/**
	 * return if Servlet Search is enabled
	 * @return boolean
	 */
	protected boolean isServerSideSearch() {
		// These read options directly, so unlike the instanceof checks above they need non-null
		// options.
		return options.isIncludeServletSearch();
	}
	/**
	 * return if PHP Search is enabled
	 * @return boolean
	 */
	protected boolean isPHPSearch(){
		if ((options instanceof RMCPublishOptions) && (((RMCPublishOptions)options).isPhpSearch())){
			return true;
		}else {

			return false;
		}
	}

	/**
	 * gets the name of WebApp 
	 * @return String WebApplication name
	 */
	protected String getWebAppName() {
		return options.getDynamicWebAppName();
	}

	/**
	 * return if publishing as a dynamic web application
	 * @return boolean
	 */
	protected boolean isPublishDynamicWebApp() {
		return options.isPublishDynamicWebApp();
	}
	
	/**
	 * return if RSS is enabled for PHP search
	 * @return boolean
	 */
	protected boolean isRssForPHP(){
		if ((options instanceof RMCPublishOptions) && (((RMCPublishOptions)options).isRssForPHP())){
			return true;
		}else {

			return false;
		}
	}
	

	/**
	 * return if RSS is enabled for servlet search
	 * @return boolean
	 */
	protected boolean isRssForServlet(){
		if ((options instanceof RMCPublishOptions) && (((RMCPublishOptions)options).isRssForServlet())){
			return true;
		}else {

			return false;
		}
	}
	
	
}
