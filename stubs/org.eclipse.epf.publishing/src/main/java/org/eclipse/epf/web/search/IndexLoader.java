/*
 * Stand-in for the framework's web search applet support (org.eclipse.epf.web.search), written from this project's callers.
 */
package org.eclipse.epf.web.search;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Brings the search index of a published site to the user's machine. A site published with a
 * search index holds search/index.jar (the Lucene index files) and search/index.properties
 * (key "version", and "analyzer": the class name of the analyzer the index was built with). The
 * index is unpacked into &lt;index dir&gt;/&lt;site folder&gt;/, where the site folder is the last
 * segment of the site's address; a copy of index.properties there tells whether it is up to date.
 */
public class IndexLoader {

	public static final String INDEX_JAR = "search/index.jar"; //$NON-NLS-1$

	public static final String INDEX_PROPERTIES = "search/index.properties"; //$NON-NLS-1$

	private static final String PROPERTIES_FILE = "index.properties"; //$NON-NLS-1$

	private static String analyzerName;

	private final String docBase;

	private final String indexPath;

	private final String indexFile;

	private final String siteFolderName;

	/**
	 * @param docBase the address of the site's root folder (no trailing slash)
	 * @param indexPath the local folder the indexes go to
	 * @param indexFile the local file the index jar is downloaded to
	 */
	public IndexLoader(String docBase, String indexPath, String indexFile) {
		this.docBase = docBase;
		this.indexPath = indexPath;
		this.indexFile = indexFile;
		String base = docBase.endsWith("/") ? docBase.substring(0, docBase.length() - 1) : docBase; //$NON-NLS-1$
		String name = base.substring(base.lastIndexOf('/') + 1);
		try {
			name = URLDecoder.decode(name, "utf-8"); //$NON-NLS-1$
		} catch (Exception e) {
			// keep the encoded name
		}
		this.siteFolderName = name;
	}

	/** The analyzer class name of the index last checked or downloaded. */
	public static String getAnalyzerName() {
		return analyzerName;
	}

	/**
	 * The site folder name when the local copy of the index has the site's version, else null (the
	 * index must then be downloaded).
	 */
	public String checkIndexVersion() {
		try {
			Properties site = readSiteProperties();
			File local = new File(getUserIndexPath(), PROPERTIES_FILE);
			if (!local.isFile()) {
				return null;
			}
			Properties localProps = new Properties();
			InputStream in = new FileInputStream(local);
			try {
				localProps.load(in);
			} finally {
				in.close();
			}
			String version = site.getProperty("version"); //$NON-NLS-1$
			if (version != null && version.equals(localProps.getProperty("version"))) { //$NON-NLS-1$
				analyzerName = site.getProperty("analyzer"); //$NON-NLS-1$
				return siteFolderName;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Downloads the site's index jar to the index file, unpacks it into the user index folder with
	 * the site's index.properties, and returns the site folder name (null when it failed).
	 */
	public String downloadIndex() {
		try {
			File jar = new File(indexFile);
			if (jar.getParentFile() != null) {
				jar.getParentFile().mkdirs();
			}
			copy(new URL(docBase + '/' + INDEX_JAR).openStream(), new FileOutputStream(jar));
			File dir = new File(getUserIndexPath());
			dir.mkdirs();
			ZipInputStream zin = new ZipInputStream(new FileInputStream(jar));
			try {
				for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry()) {
					File out = new File(dir, e.getName());
					if (e.isDirectory()) {
						out.mkdirs();
					} else {
						out.getParentFile().mkdirs();
						OutputStream os = new FileOutputStream(out);
						try {
							byte[] buf = new byte[8192];
							for (int n = zin.read(buf); n > 0; n = zin.read(buf)) {
								os.write(buf, 0, n);
							}
						} finally {
							os.close();
						}
					}
				}
			} finally {
				zin.close();
			}
			Properties site = readSiteProperties();
			OutputStream os = new FileOutputStream(new File(dir, PROPERTIES_FILE));
			try {
				site.store(os, null);
			} finally {
				os.close();
			}
			analyzerName = site.getProperty("analyzer"); //$NON-NLS-1$
			return siteFolderName;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The local folder of this site's index. */
	public String getUserIndexPath() {
		return new File(indexPath, siteFolderName).getAbsolutePath();
	}

	private Properties readSiteProperties() throws IOException {
		Properties p = new Properties();
		InputStream in = new URL(docBase + '/' + INDEX_PROPERTIES).openStream();
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
