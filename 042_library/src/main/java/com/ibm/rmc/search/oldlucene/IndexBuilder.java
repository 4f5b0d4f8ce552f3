package com.ibm.rmc.search.oldlucene;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.demo.html.HTMLParser;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * Builds the search index of a published site: one Lucene document per HTML page under the site's
 * folder, but for the folders in {@link #dirsToSkip}. A document has the fields that the site's
 * search reads: "url" (the site folder's name and the page's path in it), "title", "summary",
 * "uma.type" and "searchicon" (from the page's meta tags of these names) and the searched text,
 * "contents". The index is written to &lt;site&gt;/search/index/, and
 * &lt;site&gt;/search/index.properties gives its "version" and "analyzer".
 */
public class IndexBuilder {

	/** The folder of the site being indexed, ending with a separator; set by the constructor. */
	public static String pDirectory;

	/** Absolute paths of folders whose pages are not indexed. */
	public static final List<String> dirsToSkip = new ArrayList<String>();

	public static final String SEARCH_FOLDER = "search"; //$NON-NLS-1$

	public static final String INDEX_FOLDER = "index"; //$NON-NLS-1$

	public static final String INDEX_JAR = "index.jar"; //$NON-NLS-1$

	public static final String INDEX_PROPERTIES = "index.properties"; //$NON-NLS-1$

	private final File siteDir;

	public IndexBuilder(String pubDir) {
		siteDir = new File(pubDir).getAbsoluteFile();
		pDirectory = siteDir.getPath() + File.separator;
	}

	/**
	 * Indexes the site's pages.
	 * 
	 * @param createJar
	 *            true to pack the index files into &lt;site&gt;/search/index.jar (the form the
	 *            site's search downloads) in place of the folder search/index/
	 * @return the number of pages indexed
	 */
	public int createIndex(boolean createJar) throws IOException, InterruptedException {
		File searchDir = new File(siteDir, SEARCH_FOLDER);
		File indexDir = new File(searchDir, INDEX_FOLDER);
		indexDir.mkdirs();
		StandardAnalyzer analyzer = new StandardAnalyzer(Version.LUCENE_29);
		IndexWriter writer = new IndexWriter(FSDirectory.open(indexDir), analyzer, true,
				IndexWriter.MaxFieldLength.UNLIMITED);
		int count;
		try {
			count = indexFolder(siteDir, writer);
			writer.optimize();
		} finally {
			writer.close();
		}

		Properties props = new Properties();
		props.setProperty("version", Long.toString(System.currentTimeMillis())); //$NON-NLS-1$
		props.setProperty("analyzer", analyzer.getClass().getName()); //$NON-NLS-1$
		OutputStream out = new FileOutputStream(new File(searchDir, INDEX_PROPERTIES));
		try {
			props.store(out, null);
		} finally {
			out.close();
		}

		if (createJar) {
			File[] files = indexDir.listFiles();
			JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(searchDir, INDEX_JAR)));
			try {
				for (File file : files) {
					jar.putNextEntry(new JarEntry(file.getName()));
					FileInputStream in = new FileInputStream(file);
					try {
						in.transferTo(jar);
					} finally {
						in.close();
					}
					jar.closeEntry();
				}
			} finally {
				jar.close();
			}
			for (File file : files) {
				file.delete();
			}
			indexDir.delete();
		}
		return count;
	}

	private int indexFolder(File dir, IndexWriter writer) throws IOException, InterruptedException {
		if (dirsToSkip.contains(dir.getPath())) {
			return 0;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return 0;
		}
		Arrays.sort(files);
		int count = 0;
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				count += indexFolder(file, writer);
			} else if (name.endsWith(".htm") || name.endsWith(".html")) { //$NON-NLS-1$ //$NON-NLS-2$
				InputStreamReader in = new InputStreamReader(new FileInputStream(file), "UTF-8"); //$NON-NLS-1$
				try {
					writer.addDocument(createDocument(file, in));
				} finally {
					in.close();
				}
				count++;
			}
		}
		return count;
	}

	private Document createDocument(File file, InputStreamReader in) throws IOException, InterruptedException {
		String url = siteDir.getName() + '/'
				+ file.getPath().substring(pDirectory.length()).replace(File.separatorChar, '/');
		HTMLParser parser = new HTMLParser(in);
		Document doc = new Document();
		doc.add(new Field("url", url, Field.Store.YES, Field.Index.NO)); //$NON-NLS-1$
		doc.add(new Field("contents", parser.getReader())); //$NON-NLS-1$
		doc.add(new Field("summary", parser.getSummary(), Field.Store.YES, Field.Index.NO)); //$NON-NLS-1$
		doc.add(new Field("title", parser.getTitle(), Field.Store.YES, Field.Index.ANALYZED)); //$NON-NLS-1$
		Properties meta = parser.getMetaTags();
		String type = meta.getProperty("uma.type"); //$NON-NLS-1$
		if (type != null) {
			doc.add(new Field("uma.type", type, Field.Store.YES, Field.Index.NOT_ANALYZED)); //$NON-NLS-1$
		}
		String icon = meta.getProperty("searchicon"); //$NON-NLS-1$
		if (icon != null) {
			doc.add(new Field("searchicon", icon, Field.Store.YES, Field.Index.NO)); //$NON-NLS-1$
		}
		return doc;
	}
}
