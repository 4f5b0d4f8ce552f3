/*
 * Runs report queries against a method library: prepare parses the query text into a QueryInfo and
 * resolves an optional context type by name from the UMA package, and executeQuery builds the
 * result that LibraryResultSet wraps. When an element GUID list has been set through either
 * setString overload, the result is just those elements. Otherwise an EMF SELECT walks the library
 * tree, filtered by the OCL expression or the context type. prepare must run before executeQuery
 * and before setString, since a GUID list given earlier is dropped. Non-GUID results are cached in
 * a static map shared by all instances until clearCache is called.
 */
package com.ibm.rmc.reporting.oda;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rmc.reporting.oda.util.LibraryPool;
import com.ibm.rmc.reporting.oda.util.QueryInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.datatools.connectivity.oda.IParameterMetaData;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.impl.SimpleQuery;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;
import org.eclipse.emf.query.conditions.eobjects.EObjectTypeRelationCondition;
import org.eclipse.emf.query.conditions.eobjects.TypeRelation;
import org.eclipse.emf.query.internal.statements.QueryResultSet;
import org.eclipse.emf.query.ocl.conditions.OCLConstraintCondition;
import org.eclipse.emf.query.statements.FROM;
import org.eclipse.emf.query.statements.IQueryResult;
import org.eclipse.emf.query.statements.IteratorKind;
import org.eclipse.emf.query.statements.SELECT;
import org.eclipse.emf.query.statements.WHERE;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

/**
 * The simple query implementation.
 */
public class LibraryQuery extends SimpleQuery {

	/**
	 * Filter handed to the WHERE clause; it is only assigned when there is an OCL expression or a
	 * context type.
	 */
	private EObjectCondition condition;

	private LibraryConnection connection;
	private EClass contextType;
	private LibraryResultSetMetaData metaData;

	private QueryInfo queryInfo;
	private LibraryQueryParameterMetaData paramMetaData;
	private IFeatureValueGetter featureValueGetter;
	private String queryText;

	/**
	 * Keyed first by configuration GUID, then by the raw query text; queries run without a
	 * configuration are never cached.
	 */
	private static Map<String, Map<String, IQueryResult>> caches = new HashMap<String, Map<String, IQueryResult>>();

	LibraryQuery(LibraryConnection connection) {
		super();
		this.connection = connection;
	}

	EClass getContextType() {
		return contextType;
	}

	QueryInfo getQueryInfo() {
		return queryInfo;
	}

	IFeatureValueGetter getFeatureValueGetter() {
		return featureValueGetter;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IQuery#prepare(java.lang.String )
	 */
	public void prepare(String queryText) throws OdaException {
		try {
			this.queryText = queryText;
			queryInfo = new QueryInfo(queryText);

			String contextTypeName = queryInfo.getContextType();

			// A null or empty name leaves the context type null, which means no type filtering; a
			// failed lookup cast throws a RuntimeException that the catch below rethrows as
			// OdaException.
			contextType = (EClass) (contextTypeName == null || contextTypeName
					.length() == 0 ? null : UmaPackage.eINSTANCE
					.getEClassifier(contextTypeName));

		} catch (RuntimeException e) {
			throw new OdaException(e);
		}
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IQuery#executeQuery()
	 */
	public IResultSet executeQuery() throws OdaException {
		if (!connection.isOpen())
			throw new OdaException("Query is not associated with any library"); //$NON-NLS-1$
		if (queryInfo == null)
			throw new OdaException("Query is not prepared yet"); //$NON-NLS-1$

		MethodConfiguration config = connection.getMethodConfiguration();
		// With a configuration, feature values are read through it; otherwise the shared simple
		// getter is used.
		featureValueGetter = config != null ? new ConfigurationFeatureValueGetter(
				config)
				: SimpleFeatureValueGetter.INSTANCE;
		MethodLibrary lib = connection.getMethodLibrary();
		// An explicit GUID list overrides the OCL and type search and bypasses the cache entirely.
		if (queryInfo.getElementGUIDs() != null) {
			ILibraryResourceSet resourceSet = (ILibraryResourceSet) lib
					.eResource().getResourceSet();
			LinkedHashSet<Object> elements = new LinkedHashSet<Object>();
			// GUIDs are split on whitespace; only found elements that are instances of the context
			// type, when one is set, are kept, in the given order, without duplicates.
			StringTokenizer GUIDs = new StringTokenizer(queryInfo.getElementGUIDs());
			while (GUIDs.hasMoreTokens()) {
				Object o = resourceSet.getEObject(GUIDs.nextToken());
				if (o != null && (contextType == null || contextType.isInstance(o)))
					elements.add(o);
			}
			// An empty selection is reported as the shared empty set rather than the empty
			// LinkedHashSet.
			IQueryResult result = new QueryResultSet(elements
					.isEmpty() ? Collections.EMPTY_SET
					: elements);
			return new LibraryResultSet(this, result);
		}

		Map<String, IQueryResult> cache = null;
		if (config != null) {
			cache = caches.get(config.getGuid());
		}

		// A cache hit returns the stored result for this exact query text, so later library
		// changes are not seen until clearCache runs.
		if (cache != null) {
			IQueryResult res = cache.get(queryText);
			if (res != null) {
				return new LibraryResultSet(this, res);
			}
		}

		// Called for its side effect of creating metaData, whose feature list is read next.
		getMetaData();
		List oppositeFeatures = new ArrayList();
		for (Iterator iter = metaData.getFeatures().iterator(); iter.hasNext();) {
			Object f = iter.next();
			if (f instanceof OppositeFeature)
				oppositeFeatures.add(f);
		}
		// Opposite features used as result columns are passed to the library pool before the
		// select runs.
		LibraryPool.loadOppositeFeatures(lib, oppositeFeatures);
		String oclCondition = queryInfo.getOclExpression();
		// A non-empty OCL expression takes precedence; with no OCL, the type condition also
		// matches subtypes of the context type.
		if (oclCondition == null || oclCondition.length() == 0) {
			if (contextType != null)
				condition = new EObjectTypeRelationCondition(contextType,
						TypeRelation.SAMETYPE_OR_SUBTYPE_LITERAL);
		} else {
			condition = new OCLConstraintCondition(oclCondition,
					contextType);
		}

		// Iterates hierarchically from the single root library, reading features through the
		// chosen value getter.
		SELECT stmt = new SELECT(new FROM((Collection) Collections
				.singletonList(lib), null,
				IteratorKind.HIERARCHICAL_LITERAL, featureValueGetter),
				new WHERE(condition));
		IQueryResult result = stmt.execute();

		// The per-configuration cache map is created on the first uncached query for that
		// configuration.
		if (config != null && cache == null) {
			cache = new HashMap<String, IQueryResult>();
			caches.put(config.getGuid(), cache);
		}
		if (cache != null) {
			cache.put(queryText, result);
		}
		return new LibraryResultSet(this, result);
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IQuery#getMetaData()
	 */
	public IResultSetMetaData getMetaData() throws OdaException {
			// Created lazily once and reused, so the same instance serves every later execution.
			if (metaData == null)
				metaData = new LibraryResultSetMetaData(this);
			return metaData;
	}

	/**
	 * Returns the shared parameter metadata of library queries.
	 */
	public IParameterMetaData getParameterMetaData() throws OdaException {
		// All queries share the singleton, which has no OCL parameter positions and so reports
		// only the GUID list parameter.
		return getLibraryQueryParameterMetaData();
	}

	private LibraryQueryParameterMetaData getLibraryQueryParameterMetaData() {
		return LibraryQueryParameterMetaData.INSTANCE;
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IQuery#setString(int,
	 * java.lang.String)
	 */
	public void setString(int parameterId, String value) throws OdaException {
		// Index 1 is the element GUID list; if the query is not prepared yet, the value is
		// silently ignored.
		if (parameterId == 1) {
            if ( queryInfo != null )
            	queryInfo.setElementGUIDs(value);
			return;
		}
		super.setString(parameterId, value);
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IQuery#setString(java.lang. String, java.lang.String)
	 */
	public void setString(String parameterName, String value)
			throws OdaException {
		if (LibraryQueryParameterMetaData.PARAM_ELEMENT_GUID_LIST
				.equals(parameterName))
        {
            if ( queryInfo != null )
                queryInfo.setElementGUIDs(value);
			return;
        }
		// Any other name goes to the superclass.
		super.setString(parameterName, value);
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IQuery#close()
	 */
	public void close() throws OdaException {
		// no-op

	}

	public LibraryConnection getConnection() {
		return connection;
	}

	/**
	 * Empties the caches of every configuration at once, affecting all LibraryQuery instances.
	 */
	public static void clearCache() {
        caches.clear();
	}
}
