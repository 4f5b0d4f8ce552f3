/*
 * Extends the EPF search operation in two ways. executeWithLucene builds a Lucene BooleanQuery
 * from the search input and turns each hit into a library element for the collector, while execute
 * wraps the caller's collector in a tag filter when the input carries additional input.
 * getSearchableMethodPlugins narrows the searched plugins to those held by a MethodSearchScope2
 * scope. Matches always end in an ISearchResultCollector, either the caller's or the nested
 * SearchResultCollector, which tests each match against a tag Condition before passing it on.
 */
package com.ibm.rmc.search.ui.extensions;

import com.ibm.rmc.library.query.conditions.WildcardTagCondition;
import com.ibm.rmc.search.library.IndexBuilder;
import com.ibm.rmc.search.library.MethodElementDocumentBuilder;
import com.ibm.rmc.search.ui.Activator;

import java.util.Collection;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.TermQuery;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.query.conditions.Condition;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.persistence.util.PersistenceUtil;
import org.eclipse.epf.search.ui.internal.ISearchResultCollector;
import org.eclipse.epf.search.ui.internal.MethodSearchInput;
import org.eclipse.epf.search.ui.internal.MethodSearchScope;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;

public class MethodSearchOperation extends
		org.eclipse.epf.search.ui.internal.MethodSearchOperation {

	/**
	 * Read once when the class loads; it controls only whether caught exceptions are printed.
	 */
	private static final boolean DEBUG = Activator.getDefault().isDebugging();

	public void executeWithLucene(MethodSearchInput searchInput,
			ISearchResultCollector result, IProgressMonitor monitor) {
		try {
			Analyzer analyzer = new StandardAnalyzer();
			// Every clause added to this top-level query is MUST, so a hit has to satisfy each
			// name, text and type part that is present; a blank input adds no clause.
			BooleanQuery query = new BooleanQuery();
			String namePattern = searchInput.getNamePattern();
			if (!StrUtil.isBlank(namePattern)) {
				Query nameQuery = new QueryParser("name", analyzer).parse(namePattern);
				Query presentationNameQuery = new QueryParser("display_name", analyzer).parse(namePattern);
				// The name pattern counts as matched if it hits either the name field or the
				// display_name field, hence two SHOULD clauses inside one required group.
				BooleanQuery q = new BooleanQuery();
				q.add(nameQuery, BooleanClause.Occur.SHOULD);
				q.add(presentationNameQuery, BooleanClause.Occur.SHOULD);
				query.add(q, BooleanClause.Occur.MUST);
			}
			
			String searchStr = searchInput.getSearchString();
			if (!StrUtil.isBlank(searchStr)) {
				query.add(new QueryParser("contents", analyzer).parse(searchStr), BooleanClause.Occur.MUST);
			}
			
			Collection<EClass> selectedTypes = searchInput.getSearchScope().getSelectedTypes();
			if (!selectedTypes.isEmpty()) {
				// Types are matched on the all_types field by qualified type name. With several
				// types, any one of them suffices: two selected classes give a group of two SHOULD
				// term queries, and that group as a whole is required.
				Query subQuery;
				if (selectedTypes.size() > 1) {
					// more than one types
					BooleanQuery q = new BooleanQuery();					
					for (EClass eClass : selectedTypes) {					
						q.add(new TermQuery(new Term("all_types", MethodElementDocumentBuilder.getQualifiedTypeName(eClass))), BooleanClause.Occur.SHOULD);						
					}
					subQuery = q;
				} else {
					// single type
					subQuery = new TermQuery(new Term("all_types", MethodElementDocumentBuilder.getQualifiedTypeName(selectedTypes.iterator().next())));
				}
				query.add(subQuery, BooleanClause.Occur.MUST);
			}
			
			ILibraryManager libMgr = LibraryService.getInstance().getCurrentLibraryManager();
			// The reader is opened on IndexBuilder's current index directory, and the finally
			// block below closes it even if the search or element loading fails.
			IndexReader reader = IndexReader.open(IndexBuilder
					.getCurrentIndexDirectory());
			try {
				Searcher searcher = new IndexSearcher(reader);
				
				Hits hits = searcher.search(query);
				int len = hits.length();
	
				for (int i = 0; i < len; i++) {
					Document doc = hits.doc(i);
					String guid = doc.get("guid");
					String name = doc.get("name");
					String presentationName = doc.get("display_name");
					String type = doc.get("type");
					String types = doc.get("all_types");
					System.out.println((i + 1) + ". " + name + " ("
							+ type + ")");
					System.out.println("  Presentation Name: " + presentationName);
					System.out.println("  GUID: " + guid);
					System.out.println("  Types: " + types);
					
					// Each hit is resolved to a live element, first by GUID from the library
					// manager. Failing that, the resource at the stored relative path under the
					// library location is loaded and the GUID is looked up in it as the fragment.
					MethodElement e = libMgr.getMethodElement(guid);
					if (e==null) {
						String relativePath = doc.get("path");
						URI uri = URI.createFileURI(libMgr.getMethodLibraryLocation() + '/' + relativePath).appendFragment(guid);
						Resource resource = libMgr.getEditingDomain().getResourceSet().getResource(uri, true);
						EObject o = resource.getEObject(guid);
						if (o instanceof MethodElement) {
							PersistenceUtil.resolveContainer(resource);
							e = (MethodElement) o;
						}
					}
					// Hits whose element cannot be found either way are dropped without notice.
					if (e!=null) {
						result.accept(e);
					}
				}
			} finally {
				if (reader!=null) {
					try {
						reader.close();
					} catch (Exception e) {
						// ignore
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a ParseException from the user's pattern, ends the search and
			// is shown in an error dialog with the exception message.
			if (DEBUG) {
				e.printStackTrace();
			}
			Activator.getDefault().getMsgDialog().displayError(null, e.getMessage(), e);
		}
	}

	/**
	 * Returns the plugins held by a MethodSearchScope2 scope; when the scope is another kind or
	 * holds null, it falls back to the superclass's choice.
	 */
	protected Collection<MethodPlugin> getSearchableMethodPlugins() {
		Collection<MethodPlugin> plugins = null;
		MethodSearchScope searchScope = searchInput.getSearchScope();
		if (searchScope instanceof MethodSearchScope2) {
			plugins = ((MethodSearchScope2) searchScope).getMethodPlugins();
		}
		return plugins != null ? plugins
				: super.getSearchableMethodPlugins();
	}

	/**
	 * The collector is wrapped only when the input has additional input such as a tag string;
	 * otherwise results go straight to the caller's collector.
	 */
	public void execute(MethodSearchInput searchInput,
			final ISearchResultCollector result, IProgressMonitor monitor) {

		ISearchResultCollector resultCollector = result;
		if (!searchInput.getAdditionalInput().isEmpty()) {
			resultCollector = new SearchResultCollector(searchInput,
					result);
		}
		super.execute(searchInput, resultCollector, monitor);
	}

	// class that post-filter the result based on tag cloud input
	private class SearchResultCollector implements ISearchResultCollector {

		private ISearchResultCollector delegate;

		/**
		 * AND of one WildcardTagCondition per usable tag, or null when there is no tag to filter
		 * by.
		 */
		private Condition tagCondition;

		/**
		 * Set when the tags arrive as a List; it keeps plugins and packages in the results even
		 * when no tag condition was built.
		 */
		private boolean quickSearch = false;

		@SuppressWarnings("unchecked")
		public SearchResultCollector(MethodSearchInput searchInput, ISearchResultCollector resultCollector) {
			delegate = resultCollector;
			Object tagInput = searchInput.getAdditionalInput().get("tagString"); //$NON-NLS-1$
			// A List gives one condition per tag, joined with AND, so the tags [a*, b] both have
			// to be satisfied. Empty strings are skipped, so a list holding only empty strings
			// leaves tagCondition null.
			if (tagInput instanceof List) {
				quickSearch = true;
				List<String> tags = (List<String>) tagInput;
				for (String tag : tags) {
					if (tag.length() > 0) {
						Condition cond = new WildcardTagCondition(tag);
						tagCondition = (tagCondition == null) ? cond : tagCondition
								.AND(cond);
					}
				}

			} else if (tagInput instanceof String) {
				// A single string is used as one wildcard pattern, unless it is blank or just "*",
				// which are treated as no tag filter at all.
				String pattern = (String) tagInput;
				if (!StrUtil.isBlank(pattern) && !pattern.trim().equals("*")) { //$NON-NLS-1$
					tagCondition = new WildcardTagCondition(pattern);
				}
			}
		}

		public void accept(Object match) {
			// With a tag condition, only matches that satisfy it pass on; without one, plugins and
			// packages are dropped unless the tags came as a list.
			if (tagCondition != null) {
				if (!tagCondition.isSatisfied(match)) {
					return;
				}
			} else if (!quickSearch && ((match instanceof MethodPlugin) || (match instanceof MethodPackage))) {
				return;
			}
			delegate.accept(match);
		}
	}
}
