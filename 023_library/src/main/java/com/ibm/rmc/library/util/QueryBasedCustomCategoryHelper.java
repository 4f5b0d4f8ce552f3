package com.ibm.rmc.library.util;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.query.QueryUtil;
import com.ibm.rmc.library.tag.ITagService;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.MethodPlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Query based custom categories: a custom category may keep a query (the XML of a query
 * definition, <code>&lt;query&gt;&lt;where type="OR"&gt;&lt;condition name="type"
 * value="Task"/&gt;...&lt;/where&gt;&lt;/query&gt;</code>) in a property; the elements that satisfy
 * it are added to the category's members when a configuration is realized.
 */
public class QueryBasedCustomCategoryHelper {

	/** The property of a custom category that holds its query. */
	public static final String PROP_QUERY = "cc_query"; //$NON-NLS-1$

	/**
	 * The query of the custom category, or null.
	 */
	public static String getQuery(CustomCategory cc) {
		if (cc == null) {
			return null;
		}
		MethodElementProperty prop = MethodElementPropertyHelper.getProperty(cc, PROP_QUERY);
		return prop == null ? null : prop.getValue();
	}

	/**
	 * Sets the query of the custom category; null or an empty query removes it.
	 */
	public static void setQuery(CustomCategory cc, String query) {
		if (query == null || query.length() == 0) {
			MethodElementPropertyHelper.removeProperty(cc, PROP_QUERY);
		} else {
			MethodElementPropertyHelper.setProperty(cc, PROP_QUERY, query);
		}
	}

	/**
	 * The elements of the given plug-ins that satisfy the query of the custom category; empty when
	 * it has none or the query fails (the failure is logged).
	 */
	public static Collection<?> executeQuery(CustomCategory cc, List<MethodPlugin> plugins, ITagService tagSvc) {
		String query = getQuery(cc);
		if (query == null || query.trim().length() == 0) {
			return new ArrayList<Object>();
		}
		try {
			return executeQuery(new java.io.StringReader(query), null, plugins, -1, false, null, tagSvc, null);
		} catch (Exception e) {
			LibraryActivator.getDefault().getLogger().logError(e);
			return new ArrayList<Object>();
		}
	}

	/**
	 * Runs a query over the given elements and their contents.
	 * 
	 * @param reader
	 *            the query XML; read only when query is null
	 * @param query
	 *            the query element, or null
	 * @param from
	 *            the elements to search
	 * @param maxResults
	 *            the most results to return; 0 or less for no limit
	 * @param resolve
	 *            whether proxies are resolved while searching
	 * @param monitor
	 *            the progress monitor, or null
	 * @param tagSvc
	 *            the tag service for the tag conditions; null for the shared one
	 * @param andCond
	 *            a condition every result must satisfy as well, or null
	 * @return the elements found
	 */
	public static Collection<?> executeQuery(Reader reader, Element query, Collection<? extends MethodElement> from,
			int maxResults, boolean resolve, IProgressMonitor monitor, ITagService tagSvc, EObjectCondition andCond)
			throws Exception {
		if (query == null) {
			if (reader == null) {
				return new ArrayList<Object>();
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(reader));
			query = doc.getDocumentElement();
		}
		EObjectCondition condition = QueryUtil.parse(query);
		if (condition == null) {
			return new ArrayList<Object>();
		}
		if (andCond != null) {
			condition = condition.AND(andCond);
		}
		return QueryHelper.select(condition, from, maxResults, resolve, monitor, tagSvc);
	}
}
