package com.ibm.rmc.search.oldlucene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The search index of a published site: pages indexed with the fields the site's search reads,
 * skipped folders left out, the index packed into search/index.jar.
 */
public class IndexBuilderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void page(File file, String type, String title, String body) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("<html><head><meta name=\"uma.type\" content=\"" + type + "\">"
				+ "<title>" + title + "</title></head><body><p>" + body + "</p></body></html>")
				.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void pagesAreIndexedAndPackedIntoTheIndexJar() throws Exception {
		File site = tmp.newFolder("mysite");
		page(new File(site, "roles/analyst.html"), "Role", "Analyst", "The analyst gathers requirements.");
		page(new File(site, "tasks/design.htm"), "Task", "Design the solution", "Design the system; no requirements here.");
		page(new File(site, "dojo/readme.html"), "Other", "Dojo", "Framework requirements.");

		IndexBuilder builder = new IndexBuilder(site.getPath());
		IndexBuilder.dirsToSkip.add(IndexBuilder.pDirectory + "dojo");
		assertEquals(2, builder.createIndex(true));

		File search = new File(site, "search");
		assertFalse(new File(search, "index").exists());
		Properties props = new Properties();
		props.load(new FileInputStream(new File(search, "index.properties")));
		assertEquals(StandardAnalyzer.class.getName(), props.getProperty("analyzer"));
		assertTrue(props.getProperty("version").length() > 0);

		// the jar holds the index files at its root
		File unpacked = tmp.newFolder("unpacked");
		JarInputStream jar = new JarInputStream(new FileInputStream(new File(search, "index.jar")));
		for (JarEntry e = jar.getNextJarEntry(); e != null; e = jar.getNextJarEntry()) {
			FileOutputStream out = new FileOutputStream(new File(unpacked, e.getName()));
			jar.transferTo(out);
			out.close();
		}
		jar.close();

		IndexSearcher searcher = new IndexSearcher(FSDirectory.open(unpacked), true);
		ScoreDoc[] hits = searcher.search(new QueryParser(Version.LUCENE_29, "contents",
				new StandardAnalyzer(Version.LUCENE_29)).parse("requirements"), 10).scoreDocs;
		assertEquals(2, hits.length);
		hits = searcher.search(new QueryParser(Version.LUCENE_29, "contents",
				new StandardAnalyzer(Version.LUCENE_29)).parse("gathers"), 10).scoreDocs;
		assertEquals(1, hits.length);
		Document doc = searcher.doc(hits[0].doc);
		assertEquals("mysite/roles/analyst.html", doc.get("url"));
		assertEquals("Analyst", doc.get("title"));
		assertEquals("role", doc.get("uma.type")); // the parser lowers meta values
		assertTrue(doc.get("summary").contains("The analyst gathers requirements."));
		searcher.close();
	}
}
