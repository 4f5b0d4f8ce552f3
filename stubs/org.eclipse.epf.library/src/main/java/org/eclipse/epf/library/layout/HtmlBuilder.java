/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout), written from this project's callers.
 */
package org.eclipse.epf.library.layout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Properties;
import java.util.regex.Matcher;

import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.common.xml.XSLTProcessor;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.library.layout.util.XmlHelper;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.library.util.ResourceScanner;
import org.eclipse.epf.uma.MethodElement;

/**
 * Makes the HTML page of an element from its layout's XML: with the style sheet TYPE.xsl (or
 * element.xsl) of the layout XSL folder when there is one, else as a plain page (a title, a
 * section per attribute, a list of links per reference). The page is written to its path under
 * the publish folder; with content scanning on, the files the page's rich text refers to
 * (images, attachments) are copied beside it.
 */
public class HtmlBuilder {

	private final ElementLayoutManager layoutManager;
	private String layoutXslRootPath;
	private final Properties params = new Properties();
	private boolean contentScan;
	private boolean treeBrowser;

	/** A builder for the current configuration's pages shown in the program. */
	public HtmlBuilder() {
		this(new ElementLayoutManager(LibraryService.getInstance().getCurrentMethodConfiguration()));
	}

	public HtmlBuilder(ElementLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public ElementLayoutManager getLayoutManager() {
		return layoutManager;
	}

	public String getPublishDir() {
		return layoutManager.getPublishDir();
	}

	public IContentValidator getValidator() {
		return layoutManager.getValidator();
	}

	public void setLayoutXslRootPath(String path) {
		this.layoutXslRootPath = path;
	}

	public String getLayoutXslRootPath() {
		return layoutXslRootPath;
	}

	/** A parameter passed to the style sheets. */
	public void addParam(String name, String value) {
		if (value == null) {
			params.remove(name);
		} else {
			params.put(name, value);
		}
	}

	public void enableContentScan(boolean enable) {
		contentScan = enable;
	}

	public boolean isContentScanEnabled() {
		return contentScan;
	}

	public void enableTreeBrowser(boolean enable) {
		treeBrowser = enable;
	}

	public boolean isTreeBrowserEnabled() {
		return treeBrowser;
	}

	/**
	 * Makes the page of the element (a tree item is unwrapped first) and returns the page's file
	 * path; null when there is no element.
	 */
	public String generateHtml(Object element) {
		Object e = LibraryUtil.unwrap(element);
		if (!(e instanceof MethodElement)) {
			return null;
		}
		return generateHtml(layoutManager.getLayout((MethodElement) e, true));
	}

	/** Makes the page of the layout's element and returns the page's file path. */
	public String generateHtml(IElementLayout layout) {
		String html = getHtml(layout);
		File file = new File(getPublishDir(), layout.getUrl());
		file.getParentFile().mkdirs();
		try {
			Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8"); //$NON-NLS-1$
			try {
				w.write(html);
			} finally {
				w.close();
			}
		} catch (Exception ex) {
			getValidator().logError("Could not write " + file, ex); //$NON-NLS-1$
			return null;
		}
		if (contentScan) {
			scanContent(layout.getElement(), html, file.getParentFile());
		}
		return file.getAbsolutePath();
	}

	/** The HTML of the layout's element (see the class comment). */
	public String getHtml(IElementLayout layout) {
		XmlElement xml = layout.getXmlElement(true);
		File xsl = findXsl(layout.getType());
		if (xsl != null) {
			try {
				StringWriter out = new StringWriter();
				XSLTProcessor.transform(xsl.getAbsolutePath(), XmlHelper.XML_HEADER + xml.toXml(), params, out);
				return out.toString();
			} catch (Exception ex) {
				getValidator().logError("Could not apply " + xsl, ex); //$NON-NLS-1$
			}
		}
		return toPlainHtml(xml);
	}

	private File findXsl(String type) {
		if (layoutXslRootPath == null) {
			return null;
		}
		File f = new File(layoutXslRootPath, type.toLowerCase() + ".xsl"); //$NON-NLS-1$
		if (f.isFile()) {
			return f;
		}
		f = new File(layoutXslRootPath, "element.xsl"); //$NON-NLS-1$
		return f.isFile() ? f : null;
	}

	/** The plain page of an element's XML. */
	public static String toPlainHtml(XmlElement xml) {
		String back = xml.getAttribute("BackPath"); //$NON-NLS-1$
		back = back == null ? "" : back; //$NON-NLS-1$
		StringBuffer b = new StringBuffer();
		String title = xml.getAttribute("PresentationName"); //$NON-NLS-1$
		b.append("<!DOCTYPE html>\n<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>"); //$NON-NLS-1$
		b.append("<meta name=\"uma.type\" content=\"").append(XMLUtil.escapeAttr(xml.getAttribute("Type"))).append("\"/>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		b.append("<meta name=\"uma.guid\" content=\"").append(XMLUtil.escapeAttr(xml.getAttribute("Guid"))).append("\"/>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		b.append("<title>").append(XMLUtil.escape(title)).append("</title></head>\n<body>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append("<h1 class=\"pageTitle\">").append(XMLUtil.escape(xml.getAttribute("Type"))).append(": ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.append(XMLUtil.escape(title)).append("</h1>\n"); //$NON-NLS-1$
		for (XmlElement c : xml.getChildren()) {
			String name = c.getAttribute("name"); //$NON-NLS-1$
			if ("attribute".equals(c.getName())) { //$NON-NLS-1$
				String v = c.getValue();
				if (v != null && v.length() > 0 && !"guid".equals(name) && !"name".equals(name) //$NON-NLS-1$ //$NON-NLS-2$
						&& !"presentationName".equals(name) && !"true".equals(v) && !"false".equals(v) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						&& !"variabilityType".equals(name)) { //$NON-NLS-1$
					b.append("<h3 class=\"sectionHeading\">").append(XMLUtil.escape(name)).append("</h3>\n<div class=\"sectionContent\">") //$NON-NLS-1$ //$NON-NLS-2$
							.append(v).append("</div>\n"); //$NON-NLS-1$
				}
			} else if (!c.getChildren().isEmpty()) {
				b.append("<h3 class=\"sectionHeading\">").append(XMLUtil.escape(name)).append("</h3>\n<ul>\n"); //$NON-NLS-1$ //$NON-NLS-2$
				for (XmlElement r : c.getChildren()) {
					b.append("<li><a class=\"elementLink\" href=\"").append(XMLUtil.escapeAttr(back + r.getAttribute("Url"))) //$NON-NLS-1$ //$NON-NLS-2$
							.append("\" guid=\"").append(XMLUtil.escapeAttr(r.getAttribute("Guid"))).append("\">") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.append(XMLUtil.escape(r.getAttribute("PresentationName"))).append("</a></li>\n"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				b.append("</ul>\n"); //$NON-NLS-1$
			}
		}
		b.append("</body></html>\n"); //$NON-NLS-1$
		return b.toString();
	}

	/**
	 * Copies the files that the page refers to with relative links from the element's folder in
	 * the library to the page's folder.
	 */
	protected void scanContent(MethodElement element, String html, File pageDir) {
		String from = ResourceHelper.getFolderAbsolutePath(element);
		if (from == null) {
			return;
		}
		for (java.util.regex.Pattern p : new java.util.regex.Pattern[] { ResourceScanner.p_src_ref,
				ResourceScanner.p_href_ref }) {
			Matcher m = p.matcher(html);
			while (m.find()) {
				String url = m.group(1);
				if (url == null || url.length() == 0 || url.startsWith("#") || url.indexOf(':') > 0) { //$NON-NLS-1$
					continue;
				}
				int cut = url.indexOf('#');
				if (cut >= 0) {
					url = url.substring(0, cut);
				}
				cut = url.indexOf('?');
				if (cut >= 0) {
					url = url.substring(0, cut);
				}
				try {
					url = org.eclipse.epf.common.utils.NetUtil.decodeURL(url);
				} catch (java.io.UnsupportedEncodingException e) {
					continue;
				}
				File src = new File(from, url);
				File tgt = new File(pageDir, url);
				if (src.isFile() && !tgt.exists()) {
					tgt.getParentFile().mkdirs();
					FileUtil.copyFile(src, tgt);
				}
			}
		}
	}

}
