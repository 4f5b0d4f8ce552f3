/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.util), written from this project's callers.
 */
package org.eclipse.epf.library.util;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.common.utils.NetUtil;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.ILibraryResourceManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.layout.IContentValidator;
import org.eclipse.epf.persistence.MethodLibraryPersister;
import org.eclipse.epf.persistence.MultiFileSaveUtil;
import org.eclipse.epf.services.IFileBasedLibraryPersister;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Paths and links of elements. An element's page is PLUGIN/FOLDER/NAME,GUID.html below the site
 * (FOLDER: see MultiFileSaveUtil.getElementFolder); its files (images, attachments) are kept in
 * the same folder below the plug-in's folder in the library. Links to elements in rich text are
 * &lt;a class="elementLink" guid="GUID" href="..."&gt;text&lt;/a&gt;.
 */
public final class ResourceHelper {

	public static final String FILE_EXT_HTML = ".html"; //$NON-NLS-1$

	/** A link: group 1 its attributes, group 2 its text. */
	public static final Pattern p_link_ref = Pattern.compile("<a\\s+([^>]*)>(.*?)</a>", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/** An image map area: group 1 its attributes. */
	public static final Pattern p_area_ref = Pattern.compile("<area\\s+([^>]*?)/?>", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/** The start tag of a link: group 1 "&lt;a ", group 2 its attributes, group 3 "&gt;". */
	public static final Pattern p_link_ref_gen = Pattern.compile("(<a\\s+)([^>]*)(>)", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/** The href attribute in a link's attributes: group 1 its value. */
	public static final Pattern p_link_href_picker = Pattern.compile("\\shref\\s*=\\s*\"(.*?)\"", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * An image (or other embedded file): group 1 the tag up to the opening quote of src, group 2
	 * the tag name, group 3 the URL, group 4 the rest of the tag.
	 */
	public static final Pattern p_image_ref = Pattern.compile(
			"(<(img|iframe|embed|input)\\s+[^>]*?src\\s*=\\s*\")([^\"]*)(\"[^>]*>)", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * A link's start tag: group 1 the tag up to the opening quote of href, group 2 the tag name,
	 * group 3 the URL, group 4 the rest of the tag.
	 */
	public static final Pattern p_href_ref = Pattern.compile("(<(a|area)\\s+[^>]*?href\\s*=\\s*\")([^\"]*)(\"[^>]*>)", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/** An attachment written as a link: group 1 its URL, group 2 its text. */
	public static final Pattern p_template_attachment_url = Pattern.compile(
			"<a\\s+[^>]*?href\\s*=\\s*\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL); //$NON-NLS-1$

	private static final Pattern p_attribute = Pattern.compile("([\\w:.-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", //$NON-NLS-1$
			Pattern.DOTALL);

	private static final Pattern p_guid_attr = Pattern.compile("\\sguid\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$

	private static final Pattern p_guid_in_file = Pattern.compile(",(_[^.,/\"\\s]+)\\.html?"); //$NON-NLS-1$

	private ResourceHelper() {
	}

	// ------------------------------------------------------------------ element paths

	/** The folder of the element's page below the site, ending with '/'; null outside plug-ins. */
	public static String getElementPath(MethodElement element) {
		if (element instanceof ContentDescription && element.eContainer() instanceof MethodElement) {
			element = (MethodElement) element.eContainer();
		}
		if (element == null) {
			return null;
		}
		MethodPlugin plugin = UmaUtil.getMethodPlugin(element);
		String folder = MultiFileSaveUtil.getElementFolder(element);
		if (plugin == null || folder == null) {
			return null;
		}
		String path = plugin.getName() + '/';
		if (folder.length() > 0) {
			path += folder + '/';
		}
		return path;
	}

	/** The file name of the element's page: NAME,GUID + ext. */
	public static String getFileName(MethodElement element, String ext) {
		if (element == null) {
			return null;
		}
		if (element instanceof ContentDescription && element.eContainer() instanceof MethodElement) {
			element = (MethodElement) element.eContainer();
		}
		String name = element.getName() == null ? "" : StrUtil.makeValidFileName(element.getName()); //$NON-NLS-1$
		return name + ',' + element.getGuid() + (ext == null ? "" : ext); //$NON-NLS-1$
	}

	/** The path from the element's page folder back to the site root ("../../"). */
	public static String getBackPath(MethodElement element) {
		String path = getElementPath(element);
		StringBuffer back = new StringBuffer();
		if (path != null) {
			for (int i = 0; i < path.length(); i++) {
				if (path.charAt(i) == '/') {
					back.append("../"); //$NON-NLS-1$
				}
			}
		}
		return back.toString();
	}

	/** The URL of the target's page relative to the owner's page. */
	public static String getUrl(MethodElement target, MethodElement owner, String ext) {
		String path = getElementPath(target);
		if (path == null) {
			return null;
		}
		return (owner == null ? "" : getBackPath(owner)) + path + getFileName(target, ext); //$NON-NLS-1$
	}

	/** The absolute path (ending with a separator) of the folder that holds the element's files. */
	public static String getFolderAbsolutePath(MethodElement element) {
		if (element instanceof ContentDescription && element.eContainer() instanceof MethodElement) {
			element = (MethodElement) element.eContainer();
		}
		if (element == null) {
			return null;
		}
		ILibraryPersister p = LibraryServiceUtil.getPersisterFor(findResource(element));
		String path = p instanceof IFileBasedLibraryPersister ? ((IFileBasedLibraryPersister) p)
				.getFolderAbsolutePath(element) : MethodLibraryPersister.INSTANCE.getFolderAbsolutePath(element);
		if (path == null) {
			return null;
		}
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	private static Resource findResource(EObject e) {
		for (EObject o = e; o != null; o = o.eContainer()) {
			if (o.eResource() != null) {
				return o.eResource();
			}
		}
		return null;
	}

	/** The absolute path of the plug-in's folder. */
	public static String getPluginPath(MethodPlugin plugin) {
		File dir = MethodLibraryPersister.getPluginDirectory(plugin);
		return dir == null ? null : dir.getAbsolutePath();
	}

	/** The locator of the element's files in its library. */
	public static ILibraryResourceManager getResourceMgr(MethodElement element) {
		return new ILibraryResourceManager() {
			public String getPhysicalPath(MethodElement e) {
				return getFolderAbsolutePath(e);
			}

			public String getPhysicalPluginPath(MethodElement e) {
				MethodPlugin p = UmaUtil.getMethodPlugin(e);
				return p == null ? null : getPluginPath(p);
			}

			public String getLogicalPath(MethodElement e) {
				return getElementPath(e);
			}
		};
	}

	// ------------------------------------------------------------------ links

	/** The attributes of a link (name to value). */
	public static Map<String, String> getAttributesFromLink(String link) {
		return getAttributesFromLink(p_link_ref, link);
	}

	/** The attributes (name to value) in group 1 of the pattern's match in the text; null if none. */
	public static Map<String, String> getAttributesFromLink(Pattern pattern, String text) {
		if (text == null) {
			return null;
		}
		Matcher m = pattern.matcher(text);
		if (!m.find() || m.groupCount() < 1) {
			return null;
		}
		String attributes = m.group(1);
		Map<String, String> map = new LinkedHashMap<String, String>();
		Matcher a = p_attribute.matcher(attributes == null ? "" : attributes); //$NON-NLS-1$
		while (a.find()) {
			String v = a.group(3) != null ? a.group(3) : a.group(4) != null ? a.group(4) : a.group(5);
			map.put(a.group(1), v);
		}
		return map;
	}

	/** The attributes as name="value" pairs. */
	public static String getAttributesAsString(Map<?, ?> attributes) {
		StringBuffer b = new StringBuffer();
		for (Map.Entry<?, ?> e : attributes.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			if (b.length() > 0) {
				b.append(' ');
			}
			b.append(e.getKey()).append("=\"").append(XMLUtil.escapeAttr(String.valueOf(e.getValue()))).append('"'); //$NON-NLS-1$
		}
		return b.toString();
	}

	/** The tag with its attribute values quoted and escaped (well-formed XML). */
	public static String validateTag(String tag) {
		Matcher m = Pattern.compile("^<(\\w+)\\s*([^>]*?)(/?)>(.*)$", Pattern.DOTALL).matcher(tag); //$NON-NLS-1$
		if (!m.find()) {
			return tag;
		}
		Map<String, String> attrs = new LinkedHashMap<String, String>();
		Matcher a = p_attribute.matcher(m.group(2));
		while (a.find()) {
			String v = a.group(3) != null ? a.group(3) : a.group(4) != null ? a.group(4) : a.group(5);
			attrs.put(a.group(1), unescape(v));
		}
		String attributes = getAttributesAsString(attrs);
		return '<' + m.group(1) + (attributes.length() > 0 ? " " + attributes : "") + m.group(3) + '>' + m.group(4); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String unescape(String v) {
		return v == null ? null : v.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
				.replace("&amp;", "&"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The GUID an element link's text (or URL) names: its guid attribute, or the GUID in the page name. */
	public static String getGuidFromUrl(String url) {
		if (url == null) {
			return null;
		}
		Matcher m = p_guid_attr.matcher(" " + url); //$NON-NLS-1$
		if (m.find()) {
			return m.group(1);
		}
		m = p_guid_in_file.matcher(url);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * The rich text of the owner with its element links pointing at the pages of the elements in
	 * the site (relative to the owner's page); links to elements the validator leaves out become
	 * their text (kept as broken links when the validator shows them).
	 */
	public static String validateRichTextContent(MethodElement owner, String text, IContentValidator validator) {
		if (text == null || text.indexOf('<') < 0) {
			return text;
		}
		Matcher m = p_link_ref.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String attributes = m.group(1);
			String guid = getGuidFromUrl(attributes);
			if (guid == null) {
				m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
				continue;
			}
			MethodElement e = findElement(owner, guid);
			String replacement;
			if (e == null || validator != null && validator.isDiscarded(owner, null, e)) {
				if (validator != null) {
					validator.logMissingReference(owner, e);
				}
				replacement = validator != null && validator.showBrokenLinks() ? "<a class=\"elementLink brokenLink\" guid=\"" //$NON-NLS-1$
						+ guid + "\">" + m.group(2) + "</a>" : m.group(2); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				if (validator != null) {
					validator.addReferencedElement(owner, e);
				}
				Map<String, String> attrs = getAttributesFromLink(m.group());
				if (attrs == null) {
					attrs = new LinkedHashMap<String, String>();
				}
				attrs.put("href", getUrl(e, owner, FILE_EXT_HTML)); //$NON-NLS-1$
				replacement = "<a " + getAttributesAsString(attrs) + ">" + m.group(2) + "</a>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static MethodElement findElement(MethodElement owner, String guid) {
		MethodLibrary lib = UmaUtil.getMethodLibrary(owner);
		ILibraryManager mgr = lib == null ? LibraryService.getInstance().getCurrentLibraryManager() : LibraryService
				.getInstance().getLibraryManager(lib);
		if (mgr != null) {
			return mgr.getMethodElement(guid);
		}
		Resource r = findResource(owner);
		if (r != null && r.getResourceSet() != null) {
			for (Resource res : r.getResourceSet().getResources()) {
				EObject o = res.getEObject(guid);
				if (o instanceof MethodElement) {
					return (MethodElement) o;
				}
			}
		}
		return null;
	}

	/**
	 * The file URL of a relative URL resolved against the content folder, when that file exists
	 * (null otherwise, and for absolute URLs).
	 */
	public static String resolveUrl(String url, String contentPath, String pubDir) {
		String path = getFilePathFromUrl(url, contentPath);
		if (path == null) {
			return null;
		}
		File f = new File(path);
		return f.exists() ? f.toURI().toString() : null;
	}

	/** The file path of a relative URL below the element's folder; null for absolute URLs. */
	public static String getFilePathFromUrl(String url, String elementPath) {
		if (url == null || elementPath == null || url.length() == 0 || url.startsWith("#") //$NON-NLS-1$
				|| url.indexOf(':') > 1 || url.startsWith("/")) { //$NON-NLS-1$
			return null;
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
			return new File(elementPath, NetUtil.decodeURL(url)).getCanonicalPath();
		} catch (Exception e) {
			return new File(elementPath, url).getAbsolutePath();
		}
	}

	/** The text with '\' and '$' escaped for Matcher.appendReplacement. */
	public static String regExpEscape(String text) {
		return Matcher.quoteReplacement(text);
	}
}
