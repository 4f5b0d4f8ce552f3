/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.util), written from this project's callers.
 */
package org.eclipse.epf.library.util;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.NetUtil;
import org.eclipse.epf.library.edit.util.IResourceScanner;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * Finds the files that rich text refers to (src and href attributes) when elements are copied
 * from one plug-in to another, registers them to be copied from the source element's folder to
 * the target element's folder, and copies them (copyFiles).
 */
public class ResourceScanner implements IResourceScanner {

	/** A src attribute: group 1 its URL. */
	public static final Pattern p_src_ref = Pattern.compile("\\ssrc\\s*=\\s*\"([^\"]*)\"", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/** An href attribute: group 1 its URL. */
	public static final Pattern p_href_ref = Pattern.compile("\\shref\\s*=\\s*\"([^\"]*)\"", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private final MethodPlugin srcPlugin;
	private final MethodPlugin tgtPlugin;
	private Map<File, File> fileMap;
	private Set<File> tgtFileSet;

	public ResourceScanner(MethodPlugin srcPlugin, MethodPlugin tgtPlugin) {
		this.srcPlugin = srcPlugin;
		this.tgtPlugin = tgtPlugin;
	}

	public MethodPlugin getSrcPlugin() {
		return srcPlugin;
	}

	public MethodPlugin getTgtPlugin() {
		return tgtPlugin;
	}

	/** Source file to target file, of the files registered. */
	protected Map<File, File> getFileMap() {
		if (fileMap == null) {
			fileMap = new LinkedHashMap<File, File>();
		}
		return fileMap;
	}

	protected Set<File> getTgtFileSet() {
		if (tgtFileSet == null) {
			tgtFileSet = new LinkedHashSet<File>();
		}
		return tgtFileSet;
	}

	/**
	 * The source text of the element's attribute, with each relative file URL registered to be
	 * copied from the source element's folder to the target element's folder.
	 */
	public String scan(MethodElement srcElement, MethodElement tgtElement, String source, EAttribute feature) {
		if (source == null || source.length() == 0) {
			return source;
		}
		File srcFolder = folderOf(srcElement);
		File tgtFolder = folderOf(tgtElement);
		if (srcFolder == null || tgtFolder == null) {
			return source;
		}
		String text = source;
		for (Pattern p : new Pattern[] { p_src_ref, p_href_ref }) {
			Matcher m = p.matcher(text);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				String url = m.group(1);
				String newUrl = registerFileCopy(srcFolder, tgtFolder, url, srcElement, tgtElement);
				String whole = m.group();
				String replacement = newUrl == null ? whole : whole.substring(0, m.start(1) - m.start()) + newUrl
						+ whole.substring(m.end(1) - m.start());
				m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
			}
			m.appendTail(sb);
			text = sb.toString();
		}
		return text;
	}

	private static File folderOf(MethodElement e) {
		if (e instanceof ContentDescription && e.eContainer() instanceof MethodElement) {
			e = (MethodElement) e.eContainer();
		}
		String path = e == null ? null : ResourceHelper.getFolderAbsolutePath(e);
		return path == null ? null : new File(path);
	}

	/** Registers a URL relative to the source plug-in's folder; returns the URL for the target. */
	public String registerFileCopy(String srcUrl) {
		String src = ResourceHelper.getPluginPath(srcPlugin);
		String tgt = ResourceHelper.getPluginPath(tgtPlugin);
		if (src == null || tgt == null) {
			return srcUrl;
		}
		return registerFileCopy(new File(src), new File(tgt), srcUrl, null, null);
	}

	/** Registers a URL of the source element's text; returns the URL for the target element. */
	public String registerFileCopy(String srcUrl, MethodElement srcElement, MethodElement tgtElement) {
		File srcFolder = folderOf(srcElement);
		File tgtFolder = folderOf(tgtElement);
		if (srcFolder == null || tgtFolder == null) {
			return srcUrl;
		}
		return registerFileCopy(srcFolder, tgtFolder, srcUrl, srcElement, tgtElement);
	}

	/**
	 * Registers the file at the relative URL below srcFolder to be copied to the same URL below
	 * tgtFolder, when it exists; returns the URL to use in the target (the same one), or the URL
	 * unchanged when it names no file of the source.
	 */
	protected String registerFileCopy(File srcFolder, File tgtFolder, String srcUrl, MethodElement srcElement,
			MethodElement tgtElement) {
		if (srcUrl == null || srcUrl.length() == 0 || srcUrl.startsWith("#") || srcUrl.indexOf(':') > 1 //$NON-NLS-1$
				|| srcUrl.startsWith("/")) { //$NON-NLS-1$
			return srcUrl;
		}
		String url = srcUrl;
		int cut = url.indexOf('#');
		if (cut >= 0) {
			url = url.substring(0, cut);
		}
		cut = url.indexOf('?');
		if (cut >= 0) {
			url = url.substring(0, cut);
		}
		String decoded;
		try {
			decoded = NetUtil.decodeURL(url);
		} catch (java.io.UnsupportedEncodingException e) {
			return srcUrl;
		}
		File srcFile = new File(srcFolder, decoded);
		if (!srcFile.isFile()) {
			return srcUrl;
		}
		File tgtFile = new File(tgtFolder, decoded);
		getFileMap().put(srcFile, tgtFile);
		getTgtFileSet().add(tgtFile);
		return srcUrl;
	}

	/** Copies the registered files (existing targets are overwritten). */
	public void copyFiles() {
		for (Map.Entry<File, File> e : getFileMap().entrySet()) {
			File tgt = e.getValue();
			if (tgt.getParentFile() != null) {
				tgt.getParentFile().mkdirs();
			}
			FileUtil.copyFile(e.getKey(), tgt);
		}
		getFileMap().clear();
	}
}
