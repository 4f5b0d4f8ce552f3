/*
 * Builds a Dojo-layout publishing site in the publish directory around the content that the
 * inherited site generator produces. prePublish copies the static resources into pubDir: doc-root
 * files, dojo, the user skin, localized images and search files, and customized files. postPublish
 * then writes index.htm through an XSL transform, writes the app settings both as JavaScript
 * assignments and as JSON, writes the PHP search settings, and copies the tree icons into the
 * applet folder. writePublishedBookmarks turns each view's bookmark tree into a data file, node
 * path tables and an icon CSS file, and injects each node's path list into its page's "var
 * nodeInfo = null;" placeholder. The processIDs and idUrlMap fields are filled while bookmark
 * trees are walked and are read later in the same call, so they accumulate for the life of the
 * instance.
 */
package com.ibm.rmc.publisher.services;

import com.ibm.rmc.publisher.RMCPublisherPlugin;
import com.ibm.rmc.publisher.SearchResource;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.common.xml.XSLTProcessor;
import org.eclipse.epf.library.layout.Bookmark;
import org.eclipse.epf.library.layout.HtmlBuilder;
import org.eclipse.epf.library.layout.LayoutResources;
import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.library.layout.util.XmlHelper;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.publish.layout.LayoutPlugin;
import org.eclipse.epf.publishing.services.AbstractSiteGenerator;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodElement;

public class DojoSiteGenerator extends AbstractSiteGenerator {

	/**
	 * Default index XSL, resolved against the plugin install URL; getHtml uses it only when the
	 * skin has no index.xsl of its own.
	 */
	protected static final String INDEX_XSL_FILE = "layouts/dojoLayout/xsl/index.xsl"; //$NON-NLS-1$

	/**
	 * Appended straight to the skin's content XSL folder path, so it keeps its leading slash.
	 */
	private static final String INDEX_XSL_FILE_SKIN = "/index.xsl"; //$NON-NLS-1$

	private static final String XSL_TREE_NODES = "layouts/dojoLayout/xsl/treeNodes.xsl"; //$NON-NLS-1$

	/**
	 * Template transformed in writePHPSearchSettings into search/SearchSettings.php;
	 * copyDocRootFiles excludes it from the copied PHP files.
	 */
	private static final String PHP_SEARCH_XSL_FILE = "docroot/php_search/SearchSettings.xsl"; //$NON-NLS-1$

	/**
	 * This and the other settings and tree-node paths are joined to pubDir by plain string
	 * concatenation in some places, so pubDir must end with a separator.
	 */
	private static final String PATH_APP_SETTINGS = "theme/appSettings.js"; //$NON-NLS-1$
	
	private static final String PATH_APP_SETTINGS_JSON = "theme/appSettings.json"; //$NON-NLS-1$

	private static final String PATH_TREE_NODES = "theme/treeNodes.js"; //$NON-NLS-1$
	
	private static final String PATH_TREE_NODES_JSON = "theme/treeNodes.json"; //$NON-NLS-1$

	/**
	 * CSS that maps each tree icon class to an image, written at the end of
	 * writePublishedBookmarks.
	 */
	private static final String PATH_TREE_NODES_ICONS = "skin/treeNodesIcons.css"; //$NON-NLS-1$

	/**
	 * Ends with the platform separator so another segment can be appended directly.
	 */
	private static final String NODEICON_PATH = "images" + File.separatorChar; //$NON-NLS-1$

	private static final String CUSTOMIZED_NODEICON_PATH = NODEICON_PATH
			+ "customized" + File.separatorChar; //$NON-NLS-1$

	/**
	 * Target folder both for the client-side search applet files and for the copied tree icons.
	 */
	private static final String APPLET_DIR = "applet"; //$NON-NLS-1$

	/**
	 * This and the next two paths are relative to plugin_url and are turned into file paths with
	 * FileLocator.resolve.
	 */
	private static final String APPLET_SEARCH_PATH = "docroot/applet_search"; //$NON-NLS-1$

	private static final String PHP_SEARCH_PATH = "docroot/php_search"; //$NON-NLS-1$

	private static final String RSS_SERVLET_PATH = "docroot/rss"; //$NON-NLS-1$
	
	private static final String SEARCH_DIR = "search"; //$NON-NLS-1$

	private static final String DEFAULT_BANNER_FILE = "banner.jpg"; //$NON-NLS-1$

	/**
	 * Appended to the skin's widget folder; for skins that lack their script folders, this file is
	 * renamed to .bak before the plugin's copy replaces it.
	 */
	private static final String BACKUP_BANNERWIDGET_PATH = "/widget/templates/BannerWidget.css"; //$NON-NLS-1$

	/**
	 * Joined with EPF_LIBRARY_SCRIPT_PATH to "/layout/scripts/", which LayoutPlugin localizes into
	 * a folder path.
	 */
	private static final String EPF_LIBRARY_LAYOUT_PATH = "/layout"; //$NON-NLS-1$

	private static final String EPF_LIBRARY_SCRIPT_PATH = "/scripts/"; //$NON-NLS-1$

	/**
	 * Read once when the class loads; when true, each generated file's build time is printed to
	 * standard output.
	 */
	protected static boolean profiling = RMCPublisherPlugin.getDefault()
			.isProfiling();

	/**
	 * Skin image folder inside pubDir; the CSS written by writePublishedBookmarks points at it
	 * through the relative url 'images/...'.
	 */
	protected File iconPath;

	protected File customizedIconPath;

	/**
	 * Base URL of the plugin install; every relative resource URL in this class is built on it.
	 */
	private static URL plugin_url = RMCPublisherPlugin.getDefault()
			.getInstallURL();

	/**
	 * Constructor for DojoSiteGenerator.
	 * @param builder
	 */
	public DojoSiteGenerator(HtmlBuilder builder, PublishOptions options) {
		// The options are cast here and in most methods below, so they must be RMCPublishOptions,
		// or a ClassCastException is thrown.
		super(builder, (RMCPublishOptions) options);
		// Both icon folders depend on pubDir, so they are fixed once the superclass constructor
		// has set it.
		iconPath = new File(pubDir, DojoSite.SKIN_PATH + NODEICON_PATH);
		customizedIconPath = new File(pubDir, DojoSite.SKIN_PATH
				+ CUSTOMIZED_NODEICON_PATH);

	}

	public HtmlBuilder getHtmlBuilder() {
		return builder;
	}

	public PublishOptions getPublishOptions() {
		return options;
	}

	/**
	 * Absolute form of the folder set in the constructor; the folder may not exist yet.
	 */
	public String getNodeIconPath() {
		return iconPath.getAbsolutePath();
	}
	
	public String getCustomizedNodeIconPath() {
		return customizedIconPath.getAbsolutePath();
	}	

	/**
	 * Returns a bare file name, not a path; writeAppSettings uses the same name when no banner
	 * image is set.
	 */
	public String getDefaultBannerImageFile() {
		return DEFAULT_BANNER_FILE;
	}

	/**
	 * Runs before content generation, so all layout resources are in pubDir before pages are
	 * written.
	 */
	public void prePublish() throws Exception {
		copyFiles();
	}

	/**
	 * Order matters: copyPBTreeImages copies from the skin folder that copyUserSkinFiles filled
	 * during prePublish, and a failure in writePHPSearchSettings stops the steps after it.
	 */
	public void postPublish() throws Exception {
		writeIndexHtml();	
		writeAppSettings();
		writePHPSearchSettings();
		copyPBTreeImages();
	}

	
	/**
	 * Sets the PHP file settings through "SearchSettings.xsl" and
	 * "SearchResource.properties"
	 */

	protected void writePHPSearchSettings() {
		// PHP settings are only written for a static site with a search index and PHP search
		// selected; in every other case nothing is written.
		if (isSearchEnabled() && (!isPublishDynamicWebApp())) {
			if (isPHPSearch()) {
				try {

					URL url = new URL(plugin_url, PHP_SEARCH_XSL_FILE);
					String xsl_uri = FileLocator.resolve(url).getPath();

					StringWriter sw = new StringWriter();
					// The fixed PHPSearchOption XML is the input, and SearchResource's properties
					// are passed to the transform as parameters; the result collects in the
					// StringWriter.
					XSLTProcessor.transform(xsl_uri, getPHPSearchOptionXml()
							.toXml().toString(), SearchResource.getProperties(),
							sw);
					sw.flush();
					StringBuffer buf = sw.getBuffer();
					if (buf != null) {
						// Lands beside the PHP files that copyDocRootFiles copied into pubDir +
						// "search".
						String phpSettingPath = pubDir + SEARCH_DIR + "/SearchSettings.php";
						FileUtil.writeUTF8File(phpSettingPath, buf.toString());
					}

				} catch (Exception e) {
					// Any failure is rethrown unchecked, which ends postPublish before
					// copyPBTreeImages runs.
					throw new RuntimeException(e);
				}
			}
		}

	}
	
	/**
	 * Copy files to the publish directory.
	 * @throws Exception
	 */
	protected void copyFiles() throws Exception {
		// copy resources related with doc directory
		copyDocRootFiles();

		// copy resources for selecting user skin
		copyUserSkinFiles();

		// copy "images", "dojo" and "search" directories with localized file names
		copyLocalizedFiles();

		// copy resources for customization
		copyCustomizedFiles();

	}

	/**
	 * True when either the skin's app script folder or its content script folder is missing on
	 * disk; it requires non-null skin info, which copyUserSkinFiles checks first.
	 */
	private boolean isOldVersionSkin() {
		return !((RMCPublishOptions) options).getSkinInfo()
				.getAppScriptPath().exists()
				|| !((RMCPublishOptions) options).getSkinInfo()
						.getContentScriptPath().exists();
	}

	/**
	 * Any older .bak is deleted first so the rename is not blocked by an earlier backup; a missing
	 * BannerWidget.css is left alone.
	 */
	private void backupSeveralOldVisionFiles() {
		File bakBannerWidgetFile = new File(
				((RMCPublishOptions) options).getSkinInfo()
						.getAppWidgetPath().getAbsolutePath()
						+ BACKUP_BANNERWIDGET_PATH);
		if (bakBannerWidgetFile.exists()) {
			File file = new File(bakBannerWidgetFile + ".bak"); //$NON-NLS-1$
			if (file.exists()) {
				file.delete();
			}
			bakBannerWidgetFile.renameTo(file);
		}
	}

	/**
	 * Fills an old skin's folders from the plugin install: the whole theme script folder, only the
	 * submenu and bar background gifs into the skin, only BannerWidget.css into the widget folder,
	 * and the whole localized library script folder into the content scripts.
	 */
	private void updateOldVersionSkin() {
		File toDir;
		// The two patterns match files at the top level and in every subfolder.
		String includes = "*.*,**/*.*", excludes = null; //$NON-NLS-1$
		File app_script = new File(RMCPublisherPlugin.getDefault()
				.getInstallPath()
				+ "layouts/dojoLayout/" + DojoSite.THEME_PATH); //$NON-NLS-1$
		toDir = ((RMCPublishOptions) options).getSkinInfo()
				.getAppScriptPath();

		if (!toDir.exists()) {
			toDir = new File(((RMCPublishOptions) options).getSkinInfo()
					.getAppScriptPath().getAbsolutePath());
		}
		LayoutResources.copyDir(app_script, toDir, includes, excludes, true);

		File app_skin = new File(RMCPublisherPlugin.getDefault()
				.getInstallPath()
				+ "layouts/dojoLayout/" + DojoSite.SKIN_PATH); //$NON-NLS-1$
		toDir = ((RMCPublishOptions) options).getSkinInfo()
				.getAppSkinPath();
		if (!toDir.exists()) {
			toDir = new File(((RMCPublishOptions) options).getSkinInfo()
					.getAppSkinPath().getAbsolutePath());
		}
		LayoutResources.copyDir(app_skin, toDir,
				"**/submenu_*.gif,**/soriaBarBg.gif", excludes, true); //$NON-NLS-1$

		File app_widget = new File(RMCPublisherPlugin.getDefault()
				.getInstallPath()
				+ "layouts/dojoLayout/" + DojoSite.WIDGET_PATH); //$NON-NLS-1$
		toDir = ((RMCPublishOptions) options).getSkinInfo()
				.getAppWidgetPath();
		if (!toDir.exists()) {
			toDir = new File(((RMCPublishOptions) options).getSkinInfo()
					.getAppWidgetPath().getAbsolutePath());
		}
		LayoutResources.copyDir(app_widget, toDir,
				"**/BannerWidget.css", excludes, true); //$NON-NLS-1$

		File content_script = null;
		try {
			// Resolves the localized library scripts folder; on IOException it stays null and the
			// final copy is skipped.
			content_script = new File(LayoutPlugin.getDefault()
					.getLocalizedFile(EPF_LIBRARY_LAYOUT_PATH + EPF_LIBRARY_SCRIPT_PATH, true));
		} catch (IOException e) {
			e.printStackTrace();
		}
		toDir = ((RMCPublishOptions) options).getSkinInfo()
				.getContentScriptPath();
		if (!toDir.exists()) {
			toDir = new File(((RMCPublishOptions) options).getSkinInfo()
					.getContentScriptPath().getAbsolutePath());
		}
		if (content_script != null)
			LayoutResources.copyDir(content_script, toDir, includes, excludes,
					true);
	}

	protected void copyUserSkinFiles() throws Exception {
		// Without skin info there is nothing to copy, and later skin calls would have no folders
		// to read.
		if (((RMCPublishOptions) options).getSkinInfo() == null) {
			return;
		}

		// The upgrade runs before the copies below, so pubDir receives the upgraded skin files.
		if (isOldVersionSkin()) {
			backupSeveralOldVisionFiles();
			updateOldVersionSkin();
		}

		File from, toDir;
		String includes = "*.*,**/*.*", excludes = null; //$NON-NLS-1$

		// Each of the five skin folders is copied only if it exists as a directory: skin, widget,
		// content CSS, content scripts (to pubDir/scripts) and app scripts (to the theme folder).
		from = ((RMCPublishOptions) options).getSkinInfo()
				.getAppSkinPath();
		if (from.exists() && from.isDirectory()) {
			toDir = new File(pubDir, DojoSite.SKIN_PATH);
			LayoutResources.copyDir(from, toDir, includes, excludes, true);
		}

		from = ((RMCPublishOptions) options).getSkinInfo()
				.getAppWidgetPath();
		if (from.exists() && from.isDirectory()) {
			toDir = new File(pubDir, DojoSite.WIDGET_PATH);
			LayoutResources.copyDir(from, toDir, includes, excludes, true);
		}

		from = ((RMCPublishOptions) options).getSkinInfo()
				.getContentCssPath();
		if (from.exists() && from.isDirectory()) {
			toDir = new File(pubDir, DojoSite.CSS_PATH);
			LayoutResources.copyDir(from, toDir, includes, excludes, true);
		}

		from = ((RMCPublishOptions) options).getSkinInfo()
				.getContentScriptPath();
		if (from.exists() && from.isDirectory()) {
			toDir = new File(pubDir, "scripts" + File.separatorChar); //$NON-NLS-1$
			LayoutResources.copyDir(from, toDir, includes, excludes, true);
		}
		from = ((RMCPublishOptions) options).getSkinInfo()
				.getAppScriptPath();
		if (from.exists() && from.isDirectory()) {
			toDir = new File(pubDir, DojoSite.THEME_PATH);
			LayoutResources.copyDir(from, toDir, includes, excludes, true);
		}
	}

	/**
	 * Copy files and directories which are located in the "Document Roots"
	 * @throws Exception
	 */
	protected void copyDocRootFiles() throws Exception {
		File src;
		String includes, excludes, srcPath;

		// copy index.css, about.htm, icons and images
		includes = "index.css, about.htm, *.ico, images/**, applet/help.htm"; //$NON-NLS-1$
		src = new File(RMCPublisherPlugin.getDefault().getInstallPath(),
				"docroot/"); //$NON-NLS-1$
		// Overload without the trailing flag, taking string paths.
		LayoutResources.copyDir(src.getAbsolutePath(), pubDir, includes, null);

		// copy "dojo" and "skin" directories.
		String dojoRootPath = DojoSite.getRootPath().getAbsolutePath();
		includes = "*.*, images/**, rmc/**, dojo/**, skin/**"; //$NON-NLS-1$
		excludes = "dojo/src.zip"; //$NON-NLS-1$
		// src.zip is excluded from the plain copy and unzipped into pubDir/dojo instead, so the
		// sources arrive unpacked.
		LayoutResources.copyDir(new File(dojoRootPath), new File(pubDir),
				includes, excludes, true);
		LayoutResources.unzip(new File(dojoRootPath, "dojo/src.zip"), //$NON-NLS-1$
				new File(pubDir, "dojo/")); //$NON-NLS-1$

		// Resolved before the branches because each of the three search branches copies from it.
		srcPath = FileLocator.resolve(new URL(plugin_url, APPLET_SEARCH_PATH))
				.getPath();

		// copy files related with searching
		if (isPublishDynamicWebApp() && isServerSideSearch()) {
			// Dynamic web app with servlet search: top-level search files, search images and the
			// result XSL, but no applet, applet page or localization files.
			includes = "*.*, search/images/**, search/search_result.xsl"; //$NON-NLS-1$
			excludes = "search.htm, SearchApplet.jar,SearchApplet.jnlp, localization/**"; //$NON-NLS-1$
			LayoutResources.copyDir(srcPath, pubDir, includes, excludes);
		} else if (!isPublishDynamicWebApp() && isPHPSearch()) {
			// Static PHP search: the PHP files go into pubDir + "search", except the XSL template,
			// which writePHPSearchSettings turns into SearchSettings.php later.
			String phpSearchPath = FileLocator.resolve(
					new URL(plugin_url, PHP_SEARCH_PATH)).getPath();
			includes = "*.*"; //$NON-NLS-1$
			excludes = "SearchSettings.xsl"; //$NON-NLS-1$
			if (!isRssForPHP()) {
				// The leading comma joins the RSS PHP files onto the exclude list, so they are
				// published only when RSS for PHP is on.
				excludes += ", FeedGenerator.php, RssFeed.php"; //$NON-NLS-1$
			}
			LayoutResources.copyDir(phpSearchPath, pubDir + SEARCH_DIR, includes, excludes);

			// Same file set as the servlet branch, so PHP search also gets the search images and
			// result XSL.
			includes = "*.*, search/images/**, search/search_result.xsl"; //$NON-NLS-1$
			excludes = "search.htm, SearchApplet.jar,SearchApplet.jnlp, localization/**"; //$NON-NLS-1$
			LayoutResources.copyDir(srcPath, pubDir, includes, excludes);
		} else if (!isPublishDynamicWebApp() && isClientSideSearch()) {
			// Static client-side search copies in three passes: applet files into pubDir/applet,
			// the search folder into pubDir, then doc-root images and applet extras; if no branch
			// matches, no search files are copied.
			includes = "*.*"; //$NON-NLS-1$
			excludes = "search.htm, search/**"; //$NON-NLS-1$
			LayoutResources.copyDir(srcPath, pubDir + APPLET_DIR,
					includes, excludes);

			includes = "*.*, search/**"; //$NON-NLS-1$
			excludes = "*.htm, *.jar,SearchApplet.jnlp, localization/**"; //$NON-NLS-1$
			LayoutResources.copyDir(srcPath, pubDir, includes, excludes);

			srcPath = FileLocator.resolve(new URL(plugin_url, "docroot"))
					.getPath();
			includes = "*.*, images/**, applet/images/**, applet/node_empty_page.htm, applet/help.htm"; //$NON-NLS-1$
			excludes = "*.htm, *.ico, ext_help/**, applet_search/**, applet/*.jar, applet/contextruptree.htm, applet/empty.htm, applet/myruptree.htm"; //$NON-NLS-1$
			LayoutResources.copyDir(srcPath, pubDir, includes, excludes);
		}

	}

	/**
	 * Create theme/appSettings.js and theme/appSettings.json files.
	 */
	protected void writeAppSettings() {
		// Two buffers are kept in step, one with JavaScript assignments and one with a JSON
		// object; every JSON entry ends with a comma except bannerHeight, which is written last so
		// the object closes cleanly.
		StringBuffer appSettings = new StringBuffer(1024);
		StringBuffer appSettingsJson = new StringBuffer(1024);
		
		// Fixed configuration options.
		appSettings.append("theApp.settings.enableProfiling=false" + StrUtil.LINE_FEED); //$NON-NLS-1$
		appSettingsJson.append("{" + StrUtil.LINE_FEED);
		appSettingsJson.append("\"enableProfiling\":false," + StrUtil.LINE_FEED); //$NON-NLS-1$
		appSettings.append("theApp.settings.enableBookmark=true" + StrUtil.LINE_FEED); //$NON-NLS-1$
		appSettingsJson.append("\"enableBookmark\":true," + StrUtil.LINE_FEED); //$NON-NLS-1$
		appSettings.append("theApp.settings.autoSyncContentWithView=false" + StrUtil.LINE_FEED); //$NON-NLS-1$
		appSettingsJson.append("\"autoSyncContentWithView\":false," + StrUtil.LINE_FEED); //$NON-NLS-1$
		// Search keys are written only when a search index is generated; showIndex, showGlossary
		// and showBanner are likewise left out when false instead of written as false.
		if (isSearchEnabled()) {
			appSettings.append("theApp.settings.enableSearch=true" + StrUtil.LINE_FEED); //$NON-NLS-1$
			appSettingsJson.append("\"enableSearch\":true," + StrUtil.LINE_FEED); //$NON-NLS-1$
			// The value carries its own quotes, so the fallback stays an unquoted null;
			// client-side search, for example, gives searchServlet=null.
			String webAppName = "null"; //$NON-NLS-1$
			if (!isPublishDynamicWebApp() && isPHPSearch()) {
				webAppName = "\"search/PHPSearch.php\""; //$NON-NLS-1$
			} else if (isPublishDynamicWebApp() && isServerSideSearch()) {
				webAppName = "\"SearchServlet\""; //$NON-NLS-1$
			}
			appSettings.append("theApp.settings.searchServlet=" + webAppName //$NON-NLS-1$
					+ StrUtil.LINE_FEED);
			appSettingsJson.append("\"searchServlet\":" + webAppName + "," //$NON-NLS-1$ //$NON-NLS-2$
					+ StrUtil.LINE_FEED);
		}
		if (isIndexEnabled()) {
			appSettings.append("theApp.settings.showIndex=true" + StrUtil.LINE_FEED); //$NON-NLS-1$
			appSettingsJson.append("\"showIndex\":true," + StrUtil.LINE_FEED); //$NON-NLS-1$
		}
		if (isGlossaryEnabled()) {
			appSettings.append("theApp.settings.showGlossary=true" + StrUtil.LINE_FEED); //$NON-NLS-1$
			appSettingsJson.append("\"showGlossary\":true," + StrUtil.LINE_FEED); //$NON-NLS-1$
		}		
		if (((RMCPublishOptions) options).isPublishBanner()) {
			appSettings.append("theApp.settings.showBanner=true" + StrUtil.LINE_FEED); //$NON-NLS-1$
			appSettingsJson.append("\"showBanner\":true," + StrUtil.LINE_FEED); //$NON-NLS-1$
		}
		// Configuration options taken from the publish options.
		String feedbackURL = options.getFeedbackURL();
		if (feedbackURL != null && feedbackURL.length() > 0) {
			// The replacement string turns each double quote into backslash-quote, so a"b becomes
			// a\"b and the quoted JavaScript and JSON strings stay valid.
			if (feedbackURL.indexOf("\"") >= 0) { //$NON-NLS-1$
				feedbackURL = feedbackURL.replaceAll("\"", "\\\\\"");	 //$NON-NLS-1$ //$NON-NLS-2$
			}

			appSettings.append("theApp.feedbackURL=\"" + feedbackURL + "\"" //$NON-NLS-1$ //$NON-NLS-2$
					+ StrUtil.LINE_FEED);
			appSettingsJson.append("\"feedbackURL\":\"" + feedbackURL + "\"" + "," //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ StrUtil.LINE_FEED);
		} else {
			appSettings.append("theApp.feedbackURL=null" + StrUtil.LINE_FEED); //$NON-NLS-1$
			appSettingsJson.append("\"feedbackURL\":null," + StrUtil.LINE_FEED); //$NON-NLS-1$
		}

		String configurationTitle = options.getTitle();
		if (configurationTitle != null && configurationTitle.length() > 0) {
			// The title gets the same quote escaping, without the indexOf check used for the URL.
			configurationTitle = configurationTitle.replaceAll("\"", "\\\\\""); //$NON-NLS-1$ //$NON-NLS-2$
			appSettings.append("theApp.configurationTitle=\"" //$NON-NLS-1$
					+ configurationTitle + "\"" + StrUtil.LINE_FEED); //$NON-NLS-1$
			appSettingsJson.append("\"configurationTitle\":\"" //$NON-NLS-1$
					+ configurationTitle + "\"" + "," + StrUtil.LINE_FEED); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			appSettings.append("theApp.configurationTitle=null" + StrUtil.LINE_FEED); //$NON-NLS-1$
			appSettingsJson.append("\"configurationTitle\":null," + StrUtil.LINE_FEED); //$NON-NLS-1$
		}
		
		// Only a file name is published, matching the copy into pubDir in copyCustomizedFiles: an
		// existing file /x/myabout.htm becomes myabout.htm, an existing directory falls back to
		// about.htm, and a path that does not exist is kept as given.
		String infoFileName = options.getAboutHTML();
		if (infoFileName != null && infoFileName.length() > 0) {
			File fileName = new File(infoFileName);
			if (fileName.exists()) {
				if (fileName.isDirectory()) {
					infoFileName = "about.htm"; //$NON-NLS-1$
				} else {
					infoFileName = fileName.getName();
				}
			}
		} else {
			infoFileName = "about.htm"; //$NON-NLS-1$
		}
		appSettings.append("theApp.infoFileName=\"" + infoFileName + "\"" //$NON-NLS-1$
				+ StrUtil.LINE_FEED);
		appSettingsJson.append("\"infoFileName\":\"" + infoFileName + "\"" + "," //$NON-NLS-1$ //$NON-NLS-2$
				+ StrUtil.LINE_FEED);

		// Only the name part is used, so /img/top.png becomes top.png; an empty or null option
		// falls back to the default banner.
		String bannerFileName = options.getBannerImage();
		if (bannerFileName != null && bannerFileName.length() > 0) {
			File fileName = new File(bannerFileName);
			appSettings.append("theApp.bannerFileName=\"" //$NON-NLS-1$
					+ fileName.getName() + "\"" + StrUtil.LINE_FEED); //$NON-NLS-1$
			appSettingsJson.append("\"bannerFileName\":\"" + fileName.getName() + "\"" //$NON-NLS-1$ //$NON-NLS-2$
					+ "," + StrUtil.LINE_FEED); //$NON-NLS-1$
		} else {
			// use default banner file
			appSettings.append("theApp.bannerFileName=\"" //$NON-NLS-1$
					+ DEFAULT_BANNER_FILE + "\"" + StrUtil.LINE_FEED); //$NON-NLS-1$
			appSettingsJson.append("\"bannerFileName\":\"" + DEFAULT_BANNER_FILE //$NON-NLS-1$
					+ "\"" + "," + StrUtil.LINE_FEED); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// The height is published as a CSS string; a height of 60 gives bannerHeight="60px".
		appSettings.append("theApp.bannerHeight=\"" //$NON-NLS-1$ 
				+ Integer.toString(options.getBannerImageHeight()) + "px\"" //$NON-NLS-1$ 
				+ StrUtil.LINE_FEED);
		appSettingsJson.append("\"bannerHeight\":\"" //$NON-NLS-1$ 
				+ Integer.toString(options.getBannerImageHeight()) + "px\"" //$NON-NLS-1$ 
				+ StrUtil.LINE_FEED);
		
		// Closes the JSON object; no comma precedes it because bannerHeight was written without
		// one.
		appSettingsJson.append("}");
		FileUtil.writeUTF8File(pubDir + PATH_APP_SETTINGS, appSettings
				.toString());
		FileUtil.writeUTF8File(pubDir + PATH_APP_SETTINGS_JSON, appSettingsJson
				.toString());
	}

	/**
	 * This and the predicates below return false unless the options are RMCPublishOptions and the
	 * flag is set; isServerSideSearch and isPublishDynamicWebApp read the base options with no
	 * type check.
	 */
	protected boolean isSearchEnabled() {
		if (options instanceof RMCPublishOptions
				&& ((RMCPublishOptions) options).generateSearchIndex)
			return true;
		return false;
	}

	protected boolean isGlossaryEnabled() {
		if (options instanceof RMCPublishOptions
				&& options.isPublishGlossary())
			return true;
		return false;
	}	
	
	protected boolean isIndexEnabled() {
		if (options instanceof RMCPublishOptions
				&& options.isPublishIndex())
			return true;
		return false;
	}
	
	protected boolean isClientSideSearch() {
		if (options instanceof RMCPublishOptions
				&& ((RMCPublishOptions) options).isClientSideSearch())
			return true;
		return false;
	}	
	
	
	protected boolean isGenerateEar() {
		if (options instanceof RMCPublishOptions
				&& ((RMCPublishOptions) options).isGenerateEar())
			return true;
		return false;
	}		
	
	protected boolean isServerSideSearch() {
		return options.isIncludeServletSearch();
	}

	protected boolean isPHPSearch() {
		if (options instanceof RMCPublishOptions
				&& ((RMCPublishOptions) options).isPhpSearch())
			return true;
		return false;
	}

	protected String getWebAppName() {
		return options.getDynamicWebAppName();
	}

	protected boolean isPublishDynamicWebApp() {
		return options.isPublishDynamicWebApp();
	}

	protected boolean isRssForPHP() {
		if (options instanceof RMCPublishOptions
				&& ((RMCPublishOptions) options).isRssForPHP())
			return true;
		return false;
	}

	protected boolean isRssForServlet() {
		if (options instanceof RMCPublishOptions
				&& ((RMCPublishOptions) options).isRssForServlet())
			return true;
		return false;
	}

	/**
	 * Copies the about page, the background image and, for servlet search
	 * with RSS, the RSS servlet files.
	 */
	protected void copyCustomizedFiles() throws Exception {
		// Base customized files are copied first; the extras below are added on top of them.
		super.copyCustomizedFiles();

		String aboutHTML = options.getAboutHTML();
		if (aboutHTML != null && aboutHTML.length() > 0) {

			File f = new File(aboutHTML);
			if (f.exists() && f.isFile()) {
				// Copied only if the path is an existing file, keeping its name, which is the name
				// writeAppSettings publishes.
				FileUtil.copyFile(aboutHTML, pubDir);
			}
		}

		if (((RMCPublishOptions) options).backgroundImage != null
				&& ((RMCPublishOptions) options).backgroundImage.length() > 0) {
			// After the copy into pubDir/images the option is replaced by the bare file name, so
			// any later reader of backgroundImage sees the name, not the source path.
			FileUtil.copyFile(((RMCPublishOptions) options).backgroundImage,
					this.pubDir + "images"); //$NON-NLS-1$
			((RMCPublishOptions) options).backgroundImage = FileUtil
					.getFileName(((RMCPublishOptions) options).backgroundImage);
		}

		// RSS servlet files are copied only for a dynamic web app that has both servlet search and
		// RSS for the servlet.
		if ((isPublishDynamicWebApp()) && (isServerSideSearch())
				&& (isRssForServlet())) {
			String phpSearchPath = FileLocator.resolve(
					new URL(plugin_url, RSS_SERVLET_PATH)).getPath();
			String includes = "*.*,**/*.*"; //$NON-NLS-1$
			LayoutResources.copyDir(phpSearchPath, pubDir, includes, null);
		}

	}

	/**
	 * Copy "images", "dojo" and "search" directories with localized file names
	 * 
	 * @throws Exception
	 */
	protected void copyLocalizedFiles() throws Exception {
		// The three localized copies fill the images, dojo and search folders of pubDir from the
		// plugin install.
		RMCPublisherPlugin.getDefault().copyLocalizedFiles(
				"layouts/dojoLayout/images/", new File(pubDir, "images/"), //$NON-NLS-1$ //$NON-NLS-2$
				true, false);
		RMCPublisherPlugin.getDefault().copyLocalizedFiles(
				"layouts/dojoLayout/dojo/", new File(pubDir, "dojo/"), true, //$NON-NLS-1$ //$NON-NLS-2$
				false);
		// search files are localized too
		RMCPublisherPlugin.getDefault().copyLocalizedFiles(
				"docroot/applet_search/search/", new File(pubDir, "search"), //$NON-NLS-1$ //$NON-NLS-2$
				true, false);
	}

	/**
	 * Return the full path of index.htm
	 * 
	 * @return full path of index.htm
	 */
	public String getIndexFilePath() {
		// Plain concatenation, so this relies on pubDir ending with a separator.
		return pubDir + "index.htm"; //$NON-NLS-1$
	}
	
	/**
	 * Prefixes a unique id, so "abc" becomes "view:abc"; the same form labels views and node
	 * paths.
	 */
	private String getViewId(String id) {
		return "view:" + id; //$NON-NLS-1$
	}
	
	private String getViewDataFileName(Bookmark b) {
		// Uses the base naming with a .json extension; the result is placed under the theme
		// folder.
		return super.getViewDataFileName(b, ".json");		 //$NON-NLS-1$
	}

	/**
	 * Returns the XmlElement of PHP search option
	 * 
	 * Sets zendPath to the default "Zend/Search/Lucene.php"
	 * @return xml element of the PHP search option
	 */
	protected XmlElement getPHPSearchOptionXml() {
		// The fixed Zend path is the only input the PHP settings transform gets from this method.
		XmlElement optionXml = new XmlElement("PHPSearchOption").setAttribute("zendPath",
				"Zend/Search/Lucene.php"); //$NON-NLS-1$ //$NON-NLS-2$
		return optionXml;
	}

	/**
	 * Returns the XmlElement of the configuration
	 * 
	 * @return xml element of the configuration
	 */
	protected XmlElement getOptionXml() {
		// Builds the PublishingOption input for the index XSL from the title, banner, search and
		// feedback options.
		XmlElement optionXml = new XmlElement("PublishingOption") //$NON-NLS-1$
				.setAttribute("title", //$NON-NLS-1$
						options.getTitle()).setAttribute(
						"showBanner", //$NON-NLS-1$
						((RMCPublishOptions) options).isPublishBanner() ? "true" //$NON-NLS-1$
								: "false").setAttribute("bannerImage", //$NON-NLS-1$ //$NON-NLS-2$
						options.getBannerImage())
				.setAttribute("enableSearch", //$NON-NLS-1$
						isSearchEnabled() ? "true" : "false") //$NON-NLS-1$ //$NON-NLS-2$
				.setAttribute("feedbackUrl", //$NON-NLS-1$
						options.getFeedbackURL());
		XmlElement tags = optionXml.newChild("metaTags"); //$NON-NLS-1$
		tags.newChild("metaTag").setAttribute("name", "rmc") //$NON-NLS-1$ //$NON-NLS-2$
				.setAttribute("content", "7.0.1"); //$NON-NLS-1$
		// The language comes from the JVM default locale, not from the publish options; an English
		// default gives lang="en".
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		optionXml.setAttribute("lang", lang); //$NON-NLS-1$
		return optionXml;
	}

	/**
	 * Create index.htm file for the configuration
	 * 
	 * @throws Exception
	 */
	protected void writeIndexHtml() throws Exception {
		// If the transform produces no buffer, index.htm is not written.
		XmlElement optionXml = getOptionXml();
		StringBuffer buffer = getHtml(optionXml.toXml(), INDEX_XSL_FILE);
		if (buffer != null) {
			// Save index.htm
			String htmlPath = getIndexFilePath();
			FileUtil.writeUTF8File(htmlPath, buffer.toString());
		}

	}

	/**
	 * Transform the given XML using the skin's index XSL. If the skin has no
	 * index XSL, the given default XSL is used.
	 * 
	 * @param xml
	 *            the content of xml
	 * @param xsl
	 *            the relative path of xsl
	 * @return StringBuffer that contains the transformed result of given xml
	 *         and xsl
	 */
	protected StringBuffer getHtml(StringBuffer xml, String xsl)
			throws Exception {
		// Transform xml to html
		String xsl_uri = ""; //$NON-NLS-1$
		// Requires skin info; it is read here without the null check done in copyUserSkinFiles.
		String layoutXslPath = ((RMCPublishOptions) options).getSkinInfo()
				.getContentXslPath().getAbsolutePath();
		File indexFile_Skin = new File(layoutXslPath + INDEX_XSL_FILE_SKIN);

		// A skin index.xsl overrides whatever xsl argument was passed, so the argument only
		// matters when the skin lacks that file.
		if (indexFile_Skin.exists()) {
			// use the XSL from the skin
			xsl_uri = layoutXslPath + INDEX_XSL_FILE_SKIN;

		} else {
			// use the default XSL from this plug-in
			URL url = new URL(plugin_url, xsl);
			xsl_uri = FileLocator.resolve(url).getPath();
		}

		StringWriter sw = new StringWriter();
		// No parameters are passed, unlike the PHP settings transform.
		XSLTProcessor.transform(xsl_uri, xml.toString(), null, sw);
		sw.flush();
		return sw.getBuffer();
	}

	/**
	 * Write the published bookmarks: one data file per view,
	 * "theme/treeNodes.js" and "theme/treeNodes.json" with the views and tree
	 * node paths, and "skin/treeNodesIcons.css" with the tree icon css
	 * definitions. RSA bookmarks are also published for static sites.
	 * 
	 */
	public void writePublishedBookmarks(List bookmarks, Bookmark defaultView)
			throws Exception {
		// With no default given, the first bookmark is used; an empty list leaves it null, and no
		// view is marked default.
		if (defaultView == null && bookmarks.size() > 0) {
			defaultView = (Bookmark) bookmarks.get(0);
		}
		XmlElement treeNodesXml = new XmlElement("Bookmarks"); //$NON-NLS-1$
		treeNodesXml.newChild("views"); //$NON-NLS-1$
		// Shared by all views, so each icon name gets one id; the TreeMap keeps the CSS rules
		// sorted by icon name.
		Map iconIdMap = new TreeMap();
		// Maps each node's unique id to its path list, across every view, so a node shown in two
		// views collects two paths.
		Map nodePathMap = new TreeMap();

		StringBuffer viewBuffer = new StringBuffer(); 
		StringBuffer bookmarkBuffer = new StringBuffer();
		StringBuffer viewBufferJson = new StringBuffer(); 
		StringBuffer bookmarkBufferJson = new StringBuffer();

		// The JavaScript output is an array assignment, while the JSON output is an object whose
		// first key is treeViews.
		viewBuffer.append("theApp.nav.treeViews = [\r\n"); //$NON-NLS-1$
		viewBufferJson.append("{" + StrUtil.LINE_FEED);
		viewBufferJson.append("\"treeViews\":[\r\n"); //$NON-NLS-1$

		int size = bookmarks.size();
		long startTime = 0;
		for (int i = 0; i < size; i++) {
			if (profiling) {
				startTime = System.currentTimeMillis();
			}

			Bookmark b = (Bookmark) bookmarks.get(i);
			// Escaped before it is placed inside double quotes in both outputs.
			String name = htmlEscape(b.getPresentationName());
			String objectId = b.getUniqueId();
			String id = getViewId(objectId);

			// Separators are changed to '/', so a Windows path such as theme\x.json becomes
			// theme/x.json for the browser.
			String bookmarkFileName = DojoSite.THEME_PATH + getViewDataFileName(b);
			String bookmarkUrl = bookmarkFileName.replace(File.separatorChar,
					'/');

			// The per-view buffers are reused and must be cleared, or each data file would hold
			// every earlier view too.
			bookmarkBuffer.setLength(0);
			bookmarkBufferJson.setLength(0);
			
			// isDefault compares by identity, so only the exact default Bookmark object is
			// flagged.
			viewBuffer.append("{id: \"" + id + "\", objectId: \"" + objectId  //$NON-NLS-1$ //$NON-NLS-2$
					+ "\", label: \"" + name + "\", src: \"" + bookmarkUrl //$NON-NLS-1$ //$NON-NLS-2$
					+ "\", isDefault: " + (defaultView == b ? "true" : "false") //$NON-NLS-1$ //$NON-NLS-2$
					+ "}"); //$NON-NLS-1$
			
			viewBufferJson.append("{\"id\": \"" + id + "\", \"objectId\": \"" + objectId  //$NON-NLS-1$ //$NON-NLS-2$
					+ "\", \"label\": \"" + name + "\", \"src\": \"" + bookmarkUrl //$NON-NLS-1$ //$NON-NLS-2$
					+ "\", \"isDefault\": " + (defaultView == b ? "true" : "false") //$NON-NLS-1$ //$NON-NLS-2$
					+ "}"); //$NON-NLS-1$

			bookmarkBuffer.append("[" + StrUtil.LINE_FEED); //$NON-NLS-1$
			bookmarkBufferJson.append("[" + StrUtil.LINE_FEED); //$NON-NLS-1$
			// Only the JavaScript pass fills the shared nodePathMap; both passes share iconIdMap,
			// so icon ids match between the outputs.
			processNodeIcons(b, iconIdMap, nodePathMap, bookmarkBuffer, false);
			// a map of its own, so the JSON pass does not add every node path a second time
			processNodeIcons(b, iconIdMap, new TreeMap(), bookmarkBufferJson, true);
			bookmarkBuffer.append(StrUtil.LINE_FEED + "]" + StrUtil.LINE_FEED //$NON-NLS-1$
					+ StrUtil.LINE_FEED);
			bookmarkBufferJson.append(StrUtil.LINE_FEED + "]" + StrUtil.LINE_FEED //$NON-NLS-1$
					+ StrUtil.LINE_FEED);
			
			// Commas go only between views, never after the last, so both arrays stay well formed.
			if (i < size - 1) {
				viewBuffer.append("," + StrUtil.LINE_FEED); //$NON-NLS-1$
				viewBufferJson.append("," + StrUtil.LINE_FEED); //$NON-NLS-1$
			}

			String path = new File(pubDir, bookmarkFileName).getAbsolutePath();
			FileUtil.writeUTF8File(path, bookmarkBuffer.toString());
			FileUtil.writeUTF8File(path, bookmarkBufferJson.toString());

			if (profiling) {
				System.out.println("Generated " + path + ": " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ (System.currentTimeMillis() - startTime) + " ms"); //$NON-NLS-1$
			}
		}
		// JSON closes the array with a comma because the treeNodePaths key follows in the same
		// object.
		viewBuffer.append("];"); //$NON-NLS-1$
		viewBufferJson.append("],"); //$NON-NLS-1$
		// The buffers are reused to build the node path tables.
		bookmarkBuffer.setLength(0);
		bookmarkBufferJson.setLength(0);

		if (profiling) {
			startTime = System.currentTimeMillis();
		}

		// write nodePathMap into the tree node nodePaths
		bookmarkBufferJson.append("\"treeNodePaths\":{"); //$NON-NLS-1$
		// For each node id, paths is its List's toString, such as [{view: "view:A", path: ["A",
		// "B"]}].
		for (Iterator it = nodePathMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String id = (String) entry.getKey();
			String paths = entry.getValue().toString();
			String url = (String) idUrlMap.get(id);

			// Quotes the two object keys for JSON, turning {view: "view:A", path: [...]} into
			// {"view": "view:A", "path": [...]}.
			String newPaths  = paths.replace("{view:","{\"view\":");
			String jsonPaths  = newPaths.replace("path:","\"path\":");
			
			// Table entries are written only for ids in processIDs, but every node's page still
			// gets its paths injected below.
			if (processIDs.contains(id)) {
				bookmarkBuffer.append("theApp.nav.treeNodePaths[\"" + id //$NON-NLS-1$
						+ "\"]=" + paths + ";" + StrUtil.LINE_FEED); //$NON-NLS-1$ //$NON-NLS-2$
				bookmarkBufferJson.append("\"" + id //$NON-NLS-1$
						+ "\"" + ":" + jsonPaths + "," + StrUtil.LINE_FEED); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// The url is stripped of query and fragment inside addNodeInfoToFile, and pages that
			// do not exist are skipped.
			addNodeInfoToFile(url, paths);
			addNodeInfoToFile(url, jsonPaths);
		}

		// Removes the trailing comma after the last entry; with no entries the buffer has no
		// comma, and nothing is removed.
		if (bookmarkBufferJson.lastIndexOf(",") != -1) {
			bookmarkBufferJson.replace(bookmarkBufferJson.lastIndexOf(","),
					bookmarkBufferJson.lastIndexOf(",") + 1, "");
		}
		// Closes the treeNodePaths object and the outer object opened before treeViews.
		bookmarkBufferJson.append("}}");

		// generate .js/.json for bookmarks
		StringBuffer xml = new StringBuffer();
		xml.append(XmlHelper.XML_HEADER).append(treeNodesXml.toXml()); //$NON-NLS-1$
		// The JavaScript file is the views array, a blank line, then one treeNodePaths assignment
		// per recorded id.
		String text = viewBuffer.append(
				StrUtil.LINE_FEED + StrUtil.LINE_FEED).toString()
				+ bookmarkBuffer;
		String textJson = viewBufferJson.append(
				StrUtil.LINE_FEED + StrUtil.LINE_FEED).toString()
				+ bookmarkBufferJson;
		String path = new File(pubDir, PATH_TREE_NODES).getAbsolutePath();
		FileUtil.writeUTF8File(path, text);
		String jsonPath= new File(pubDir, PATH_TREE_NODES_JSON).getAbsolutePath();
		FileUtil.writeUTF8File(jsonPath, textJson);

		if (profiling) {
			System.out.println("Generated " + path + ": " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ (System.currentTimeMillis() - startTime) + " ms"); //$NON-NLS-1$
			startTime = System.currentTimeMillis();
		}

		// generate .css for treeNode icons
		StringBuffer iconCssBuffer = new StringBuffer();
		// One rule per icon: id 5 for role.gif gives .TreeIcon5{ background-image:
		// url('images/role.gif'); }, relative to the skin folder where the CSS is written.
		for (Iterator it = iconIdMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String name = (String) entry.getKey();
			String id = (String) entry.getValue();
			iconCssBuffer.append(".TreeIcon").append(id).append( //$NON-NLS-1$
					"{ background-image: url('images/" + name //$NON-NLS-1$
							+ "'); }\r\n"); //$NON-NLS-1$
		}
		path = new File(pubDir, PATH_TREE_NODES_ICONS).getAbsolutePath();
		FileUtil.writeUTF8File(path, iconCssBuffer.toString());

		if (profiling) {
			System.out.println("Generated " + path + ": " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ (System.currentTimeMillis() - startTime) + " ms"); //$NON-NLS-1$
		}

		// publish RSA bookmarks for static sites

		if (!isPublishDynamicWebApp()) {
			if (profiling) {
				startTime = System.currentTimeMillis();
			}

			RSABookmarkPublisher rsaPublisher = new RSABookmarkPublisher();
			rsaPublisher.publishBookmarks(bookmarks, defaultView, pubDir);

			if (profiling) {
				System.out.println("Generated RSA bookmarks: " //$NON-NLS-1$
						+ (System.currentTimeMillis() - startTime) + " ms"); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Group 1 is the whitespace and null between "=" and ";", so the replacement keeps the
	 * declaration and semicolon: var nodeInfo = null; becomes var nodeInfo = [...]; and, because
	 * the match ignores case, NULL also matches.
	 */
	private static final Pattern p_nodeInfo = Pattern.compile(
			"var\\s+nodeInfo\\s*=(\\s*null\\s*);", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$

	private void addNodeInfoToFile(String url, String nodeInfo) {
		try {
			// Query and fragment are cut off, so a/b.htm?x=1#top becomes a/b.htm; because the
			// check is > 0, a url starting with ? or # is kept as is.
			int i = url.indexOf("?"); //$NON-NLS-1$
			if (i > 0) {
				url = url.substring(0, i);
			}
			i = url.indexOf("#"); //$NON-NLS-1$
			if (i > 0) {
				url = url.substring(0, i);
			}

			// Relative to pubDir; a page that is not on disk is skipped without error.
			File f = new File(pubDir, url);
			if (f.exists()) {
				StringBuffer source = FileUtil.readFile(f, "utf-8"); //$NON-NLS-1$

				Matcher m = p_nodeInfo.matcher(source);
				// Only the first placeholder in the page is replaced; a page without one is left
				// unchanged.
				if (m.find()) {
					int start = m.start(1);
					int end = m.end(1);

					StringBuffer newSource = new StringBuffer();
					newSource.append(source.substring(0, start)).append(
							nodeInfo).append(source.substring(end));
					FileUtil.writeUTF8File(f.getAbsolutePath(), newSource
							.toString());
				}
			}
		} catch (Exception ex) {
			// Failures are printed and swallowed, so one unreadable page does not stop the
			// remaining nodes.
			ex.printStackTrace();
		}
	}

	// ids of processes and of top-level activities
	private List processIDs = new ArrayList();

	// contains <id, url> pair for nodePathMap items
	private Map idUrlMap = new HashMap();

	/**
	 * Update the tree node path map with the path of the given bookmark from
	 * the view root, and remember its url. The id of the owner is recorded in
	 * processIDs if the owner is a process, or an activity whose parent
	 * bookmark is missing or not owned by an activity.
	 * 
	 * @param b
	 * @param NodePathMap
	 */
	private void updateTreeNodePathMap(Bookmark b, Map NodePathMap) {

		String id = b.getUniqueId();
		String url = b.getUrl();
		// A later call for the same id overwrites the URL, so the last URL seen wins.
		idUrlMap.put(id, url);
		StringBuffer nodesBuffer;
		Bookmark parent;

		Object owner = b.getOwner();

		// Processes are always recorded; activities only when they have no parent bookmark or
		// their parent is not owned by an activity.
		boolean saveId = (owner instanceof MethodElement)
				&& LibraryUtil.isProcess(((MethodElement) owner));

		if (!saveId && (owner instanceof Activity)) {
			parent = b.getParent();
			saveId = parent == null
					|| !(parent.getOwner() instanceof Activity);
		}

		if (saveId) {
			// Records the owner's guid once; repeats across views are skipped.
			String guid = ((MethodElement) owner).getGuid();
			if (!processIDs.contains(guid)) {
				processIDs.add(guid);
			}
		}

		// The path begins with this node's id and each ancestor is inserted in front, so for A→B→C
		// the result is {view: "view:A", path: ["A", "B", "C"]}; guid ends as the root's id, which
		// names the view.
		parent = b;

		nodesBuffer = new StringBuffer();
		String guid = b.getUniqueId();
		nodesBuffer.append("\"" + guid + "\"]");  //$NON-NLS-1$ //$NON-NLS-2$
		while ((parent = parent.getParent()) != null) {
			guid = parent.getUniqueId();
			nodesBuffer.insert(0, "\"" + guid + "\", "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		nodesBuffer.insert(0,"["); //$NON-NLS-1$
		nodesBuffer.insert(0,"{view: \""
				+ getViewId(guid) + "\", path: "); //$NON-NLS-1$ //$NON-NLS-2$
		nodesBuffer.append("}"); //$NON-NLS-1$

		// A list per id, so a node reached in several views keeps one path per view.
		List nodes = (List) NodePathMap.get(id);
		if (nodes == null) {
			nodes = new ArrayList();
			NodePathMap.put(id, nodes);
		}
		nodes.add(nodesBuffer);
	}

	/**
	 * Escapes a label for a quoted string in the tree data after StrUtil.escape has run.
	 */
	private static String htmlEscape(String str) {
		str = StrUtil.escape(str);

		// CRLF pairs become spaces only when the text contains a newline; a lone newline is left
		// as is.
		if (str.indexOf("\n") >= 0) { //$NON-NLS-1$
			str = str.replaceAll("\r\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The ampersand is replaced first so the &lt; and &gt; added next are not escaped again;
		// for text that StrUtil.escape leaves alone, R&D <x> becomes R&amp;D &lt;x&gt;.
		str = str.replaceAll("&", "&amp;"); //$NON-NLS-1$ //$NON-NLS-2$
		str = str.replaceAll("<", "&lt;"); //$NON-NLS-1$ //$NON-NLS-2$
		str = str.replaceAll(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$

		return str;
	}

	/**
	 * Append the tree node data of the given bookmark and its children to the
	 * buffer. For dojo tree icons, the icon id will be used for tree node icons
	 * 
	 * @param b
	 * @param iconIdMap
	 *            where to find icon id from icon name
	 * @param urlNodeMap
	 * @param bookmarkBuffer
	 */
	private void processNodeIcons(Bookmark b, Map iconIdMap,
			Map urlNodeMap, StringBuffer bookmarkBuffer, boolean json) {
		// The icon id is computed once per icon name through getIconId and cached in the shared
		// map; a node without an icon name gets an empty nodeDocType.
		String iconname = b.getClosedIconName();
		String iconid = ""; //$NON-NLS-1$
		if (iconname != null) {
			iconid = (String) iconIdMap.get(iconname);
			if (iconid == null) {
				iconid = b.getIconId(iconname);
				iconIdMap.put(iconname, iconid);
			}
		}

		// Runs for every node in the recursion, so each node's path and URL are recorded.
		updateTreeNodePathMap(b, urlNodeMap);

		String name = htmlEscape(b.getPresentationName());
		String url = b.getUrl();
		String guid = b.getUniqueId();

		// JSON wants the keys quoted
		String q = json ? "\"" : ""; //$NON-NLS-1$ //$NON-NLS-2$
		// Writes the node as an object whose keys are bare in JavaScript, such as {objectId: "x",
		// ...}, and quoted in JSON, such as {"objectId": "x", ...}.
		bookmarkBuffer.append(StrUtil.LINE_FEED + "{"); //$NON-NLS-1$
		bookmarkBuffer.append(q + "objectId" + q + ": \"" + guid + "\", " + q + "title" + q + ": \"" + name + "\", " + q + "url" + q + ": \"" + url //$NON-NLS-1$ //$NON-NLS-2$
				+ "\", " + q + "nodeDocType" + q + ": \"" + iconid + "\""); //$NON-NLS-1$ //$NON-NLS-2$

		int cnt = b.getChildCount();
		// A leaf gets no children key at all rather than an empty array.
		if (cnt > 0) {
			bookmarkBuffer.append(", " + StrUtil.LINE_FEED) //$NON-NLS-1$
					.append(q + "children" + q + ": [" + StrUtil.LINE_FEED); //$NON-NLS-1$
		}

		for (int i = 0; i < cnt; i++) {
			processNodeIcons((Bookmark) b.getChildAt(i), iconIdMap,
					urlNodeMap, bookmarkBuffer, json);
			// Commas go only between siblings, so the children array stays well formed.
			if (i < cnt - 1) {
				bookmarkBuffer.append(","); //$NON-NLS-1$
			}
		}

		if (cnt > 0) {
			bookmarkBuffer.append("]"); //$NON-NLS-1$
		}
		bookmarkBuffer.append("}"); //$NON-NLS-1$

	}

	
	
	/**
	 * Copies the skin image folder that holds the tree icons into pubDir/applet/images, and does
	 * nothing if that folder is missing.
	 */
	protected void copyPBTreeImages() {
		//	 Copy icons
		String includes =  "*.*,**/*.*", excludes = null; //$NON-NLS-1$
		File from = new File(pubDir, DojoSite.SKIN_PATH + NODEICON_PATH);
		if (from.exists() && from.isDirectory()) {
			File toDir = new File(pubDir, APPLET_DIR + File.separatorChar +  NODEICON_PATH );
			LayoutResources.copyDir(from, toDir, includes, excludes, true);
		}		
	}	
	
	
	public void dispose() {
		super.dispose();
	}	
}
