/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout), written from this project's callers.
 */
package org.eclipse.epf.library.layout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.epf.common.utils.FileUtil;

/**
 * File helpers of the layouts: copying folders with Ant-style include and exclude patterns
 * ("**", "*.js", "images/**", separated by commas), unzipping, default icon paths.
 */
public final class LayoutResources {

	private LayoutResources() {
	}

	public static void copyDir(String fromDir, String toDir, String includes, String excludes) {
		copyDir(new File(fromDir), new File(toDir), includes, excludes, true);
	}

	public static void copyDir(File fromDir, File toDir, String includes, String excludes) {
		copyDir(fromDir, toDir, includes, excludes, true);
	}

	/**
	 * Copies the files under fromDir whose paths (relative, '/' separated) match an include
	 * pattern and no exclude pattern to the same paths under toDir; existing files are kept unless
	 * overwrite is true or they are older.
	 */
	public static void copyDir(File fromDir, File toDir, String includes, String excludes, boolean overwrite) {
		if (fromDir == null || !fromDir.isDirectory()) {
			return;
		}
		List<Pattern> inc = toPatterns(includes == null ? "**" : includes); //$NON-NLS-1$
		List<Pattern> exc = toPatterns(excludes);
		copy(fromDir, toDir, "", inc, exc, overwrite); //$NON-NLS-1$
	}

	private static void copy(File dir, File toDir, String rel, List<Pattern> inc, List<Pattern> exc, boolean overwrite) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String path = rel.length() == 0 ? f.getName() : rel + '/' + f.getName();
			if (f.isDirectory()) {
				if (!matches(exc, path) && !matches(exc, path + '/')) {
					copy(f, toDir, path, inc, exc, overwrite);
				}
			} else if (matches(inc, path) && !matches(exc, path)) {
				File target = new File(toDir, path);
				if (overwrite || !target.exists() || target.lastModified() < f.lastModified()) {
					target.getParentFile().mkdirs();
					FileUtil.copyFile(f, target);
				}
			}
		}
	}

	private static boolean matches(List<Pattern> patterns, String path) {
		for (Pattern p : patterns) {
			if (p.matcher(path).matches()) {
				return true;
			}
		}
		return false;
	}

	/** The regular expressions of comma separated Ant-style patterns. */
	static List<Pattern> toPatterns(String patterns) {
		List<Pattern> result = new ArrayList<Pattern>();
		if (patterns == null) {
			return result;
		}
		for (String p : patterns.split("[,;]")) { //$NON-NLS-1$
			p = p.trim().replace('\\', '/');
			if (p.length() == 0) {
				continue;
			}
			if (p.endsWith("/")) { //$NON-NLS-1$
				p = p + "**"; //$NON-NLS-1$
			}
			StringBuffer re = new StringBuffer();
			for (int i = 0; i < p.length(); i++) {
				char c = p.charAt(i);
				if (c == '*' && i + 1 < p.length() && p.charAt(i + 1) == '*') {
					i++;
					if (i + 1 < p.length() && p.charAt(i + 1) == '/') {
						i++;
						re.append("(?:.*/)?"); //$NON-NLS-1$
					} else {
						re.append(".*"); //$NON-NLS-1$
					}
				} else if (c == '*') {
					re.append("[^/]*"); //$NON-NLS-1$
				} else if (c == '?') {
					re.append("[^/]"); //$NON-NLS-1$
				} else {
					re.append(Pattern.quote(String.valueOf(c)));
				}
			}
			result.add(Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE));
		}
		return result;
	}

	/** Extracts the zip file into the folder. */
	public static void unzip(File zipFile, File toDir) {
		try {
			ZipFile zip = new ZipFile(zipFile);
			try {
				for (java.util.Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
					ZipEntry entry = e.nextElement();
					File target = new File(toDir, entry.getName());
					if (!target.getCanonicalPath().startsWith(toDir.getCanonicalPath())) {
						continue;
					}
					if (entry.isDirectory()) {
						target.mkdirs();
						continue;
					}
					target.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(entry);
					OutputStream out = new FileOutputStream(target);
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
						out.close();
					}
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			org.eclipse.epf.library.LibraryPlugin.log(e);
		}
	}

	/** The path, relative to the layout folder, of the default shape icon of an element type. */
	public static String getDefaultShapeiconUrl(String type) {
		return "images/shapeicons/" + type + ".gif"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The path, relative to the layout folder, of the default node icon of an element type. */
	public static String getDefaultNodeiconUrl(String type) {
		return "images/" + type + ".gif"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
