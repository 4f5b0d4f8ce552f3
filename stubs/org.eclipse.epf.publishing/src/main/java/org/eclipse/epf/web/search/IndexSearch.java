/*
 * Stand-in for the framework's web search applet support (org.eclipse.epf.web.search), written from this project's callers.
 */
package org.eclipse.epf.web.search;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * Searches the Lucene index of a published site.
 */
public class IndexSearch {

	/** A word with a hyphen inside, outside quotes. */
	private static final Pattern HYPHENATED = Pattern.compile("\"[^\"]*\"|([^\\s\"]+-[^\\s\"]+)"); //$NON-NLS-1$

	private IndexSearch() {
	}

	/**
	 * The query with each hyphenated word put in quotes, so that it is searched as a phrase (the
	 * analyzer splits it at the hyphen): work-product becomes "work-product". Quoted parts are kept
	 * as they are; the result is trimmed.
	 */
	public static String detectHyphenated(String query) {
		if (query == null) {
			return ""; //$NON-NLS-1$
		}
		StringBuffer sb = new StringBuffer();
		Matcher m = HYPHENATED.matcher(query.trim());
		while (m.find()) {
			if (m.group(1) != null) {
				m.appendReplacement(sb, Matcher.quoteReplacement('"' + m.group(1) + '"'));
			} else {
				m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
			}
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * The hits of the query in the given field of the index in the folder indexPath, parsed with
	 * the analyzer of the given class (the standard analyzer when it cannot be made).
	 */
	public static Hits search(String indexPath, String query, String field, String analyzerName)
			throws Exception {
		Analyzer analyzer = createAnalyzer(analyzerName);
		IndexSearcher searcher = new IndexSearcher(FSDirectory.open(new File(indexPath)), true);
		Query q = new QueryParser(Version.LUCENE_29, field, analyzer).parse(query);
		return searcher.search(q);
	}

	static Analyzer createAnalyzer(String analyzerName) {
		if (analyzerName != null && analyzerName.length() > 0
				&& !analyzerName.equals(StandardAnalyzer.class.getName())) {
			try {
				return (Analyzer) Class.forName(analyzerName).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				// fall back to the standard analyzer
			}
		}
		return new StandardAnalyzer(Version.LUCENE_29);
	}
}
