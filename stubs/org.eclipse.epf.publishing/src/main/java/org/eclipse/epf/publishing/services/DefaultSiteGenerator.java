/*
 * Stand-in for the framework's publishing services (org.eclipse.epf.publishing.services), written from this project's callers.
 */
package org.eclipse.epf.publishing.services;

import java.io.File;
import java.util.List;

import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.layout.Bookmark;
import org.eclipse.epf.library.layout.HtmlBuilder;
import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.publish.layout.LayoutPlugin;
import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.epf.publishing.util.PublishingUtil;

/**
 * The plain site: the element pages with a navigation frame. Each view is written as an HTML tree
 * (views/&lt;view&gt;.html), the list of views as views/PublishedBookmarks.html, and index.htm
 * (from xsl/index.xsl and the option XML) shows the default view beside the content.
 */
public class DefaultSiteGenerator extends AbstractSiteGenerator {

	protected static final String VIEWS_DIR = "views"; //$NON-NLS-1$

	/** The site-relative path of the default view's page (set by writePublishedBookmarks). */
	protected String defaultViewPath;

	/** The site-relative URL of the first page shown in the content frame. */
	protected String defaultContentUrl;

	public DefaultSiteGenerator(HtmlBuilder builder, PublishHTMLOptions options) {
		super(builder, options);
	}

	public void prePublish() throws Exception {
		copyDocRootFiles();
		copyLocalizedFiles();
		copyCustomizedFiles();
	}

	/** Copies the site's fixed files (style sheet, about page) of the bundle's docroot/. */
	protected void copyDocRootFiles() throws Exception {
		PublishingUIPlugin.getDefault().copyLocalizedFiles("docroot/", new File(pubDir), true, false); //$NON-NLS-1$
	}

	/** Copies the page layout's styles and scripts (for the default locale) into css/ and scripts/. */
	protected void copyLocalizedFiles() throws Exception {
		LayoutPlugin.getDefault().copyLocalizedFiles("layout/css/", new File(pubDir, "css"), true, true); //$NON-NLS-1$ //$NON-NLS-2$
		LayoutPlugin.getDefault().copyLocalizedFiles("layout/scripts/", new File(pubDir, "scripts"), true, true); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The path of the HTML written for a bookmark data file name (views/&lt;name&gt;.html). */
	protected String getBookmarkHtmlPath(String fileName) {
		String name = fileName;
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		File dir = new File(pubDir, VIEWS_DIR);
		dir.mkdirs();
		return new File(dir, name + ".html").getAbsolutePath(); //$NON-NLS-1$
	}

	public void writePublishedBookmarks(List bookmarks, Bookmark defaultView) throws Exception {
		if (defaultView == null && bookmarks.size() > 0) {
			defaultView = (Bookmark) bookmarks.get(0);
		}
		StringBuffer list = new StringBuffer();
		list.append(pageStart(options == null ? "" : options.getTitle())); //$NON-NLS-1$
		list.append("<ul class=\"views\">\n"); //$NON-NLS-1$
		for (Object o : bookmarks) {
			Bookmark b = (Bookmark) o;
			String fileName = getViewDataFileName(b, ".html"); //$NON-NLS-1$
			StringBuffer view = new StringBuffer();
			view.append(pageStart(b.getPresentationName()));
			view.append("<ul class=\"tree\">\n"); //$NON-NLS-1$
			appendNode(view, b);
			view.append("</ul>\n</body>\n</html>\n"); //$NON-NLS-1$
			String path = getBookmarkHtmlPath(fileName);
			FileUtil.writeUTF8File(path, view.toString());
			String rel = VIEWS_DIR + '/' + new File(path).getName();
			list.append("<li><a href=\"").append(new File(path).getName()).append("\">") //$NON-NLS-1$ //$NON-NLS-2$
					.append(escape(b.getPresentationName())).append("</a></li>\n"); //$NON-NLS-1$
			if (b == defaultView) {
				defaultViewPath = rel;
				if (b.getUrl() != null && b.getUrl().length() > 0) {
					defaultContentUrl = b.getUrl();
				}
			}
		}
		list.append("</ul>\n</body>\n</html>\n"); //$NON-NLS-1$
		FileUtil.writeUTF8File(getBookmarkHtmlPath("PublishedBookmarks.xml"), list.toString()); //$NON-NLS-1$
	}

	private void appendNode(StringBuffer sb, Bookmark b) {
		sb.append("<li>"); //$NON-NLS-1$
		String url = b.getUrl();
		if (url != null && url.length() > 0) {
			sb.append("<a href=\"../").append(url).append("\" target=\"content\">") //$NON-NLS-1$ //$NON-NLS-2$
					.append(escape(b.getPresentationName())).append("</a>"); //$NON-NLS-1$
		} else {
			sb.append(escape(b.getPresentationName()));
		}
		int n = b.getChildCount();
		if (n > 0) {
			sb.append("\n<ul>\n"); //$NON-NLS-1$
			for (int i = 0; i < n; i++) {
				appendNode(sb, b.getChildAt(i));
			}
			sb.append("</ul>"); //$NON-NLS-1$
		}
		sb.append("</li>\n"); //$NON-NLS-1$
	}

	private static String pageStart(String title) {
		return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>" + escape(title) //$NON-NLS-1$
				+ "</title>\n<link rel=\"stylesheet\" href=\"../css/default.css\">\n</head>\n<body class=\"navigation\">\n"; //$NON-NLS-1$
	}

	static String escape(String s) {
		if (s == null) {
			return ""; //$NON-NLS-1$
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}

	/**
	 * The options the start page is made from: title, banner, feedback address, the default view's
	 * page and the first content page.
	 */
	protected XmlElement getOptionXml() {
		String banner = options == null ? null : options.getBannerImage();
		if (banner != null && banner.length() > 0) {
			banner = IMAGES_DIR + '/' + new File(banner).getName();
		}
		XmlElement optionXml = new XmlElement("PublishingOption") //$NON-NLS-1$
				.setAttribute("title", options == null ? StrUtil.EMPTY_STRING : nonNull(options.getTitle())) //$NON-NLS-1$
				.setAttribute("bannerImage", nonNull(banner)) //$NON-NLS-1$
				.setAttribute("feedbackUrl", options == null ? StrUtil.EMPTY_STRING : nonNull(options.getFeedbackURL())) //$NON-NLS-1$
				.setAttribute("defaultView", nonNull(defaultViewPath)) //$NON-NLS-1$
				.setAttribute("defaultContent", nonNull(defaultContentUrl)); //$NON-NLS-1$
		return optionXml;
	}

	private static String nonNull(String s) {
		return s == null ? StrUtil.EMPTY_STRING : s;
	}

	/** Writes the start page. */
	public void postPublish() throws Exception {
		writeIndexHtml();
		writeSearchHtml();
	}

	/** Writes index.htm from the option XML with xsl/index.xsl. */
	protected void writeIndexHtml() throws Exception {
		String html = PublishingUtil.getHtml(getOptionXml(), "xsl/index.xsl"); //$NON-NLS-1$
		if (html != null) {
			FileUtil.writeUTF8File(getIndexFilePath(), html);
		}
	}

	/** Writes the search page of a web application with the search servlet (none here). */
	protected void writeSearchHtml() {
	}
}
