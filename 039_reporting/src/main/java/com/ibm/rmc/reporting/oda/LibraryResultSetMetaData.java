/*
 * Describes the columns of a library query. It builds the feature list for the query's context
 * type once, moves the features named as group-field references into a group field definition, and
 * keeps only the selected feature names. When a group field exists, it is added as one extra last
 * column. Column indexes are 1-based: index n maps to feature n-1, and any index past the list
 * maps to the group field definition. Names, labels, types and nullability depend on what kind of
 * feature object sits at an index.
 */
package com.ibm.rmc.reporting.oda;

import com.ibm.rmc.reporting.ReportingPlugin;
import com.ibm.rmc.reporting.oda.util.QueryInfo;
import com.ibm.rmc.reporting.oda.util.QueryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

public class LibraryResultSetMetaData implements IResultSetMetaData {

	private static final boolean DEBUG = ReportingPlugin.getDefault().isDebugging();

	/**
	 * The node-icon and shape-icon features are the only ones reported as blob columns.
	 */
	private static final HashSet imageBlobFeatures = new HashSet(
			(Collection) Arrays.asList(new EStructuralFeature[] {
					UmaPackage.Literals.DESCRIBABLE_ELEMENT__NODEICON,
					UmaPackage.Literals.DESCRIBABLE_ELEMENT__SHAPEICON }));

	private EClass contextType;
	private HashMap featureNameToFeatureMap;
	private List features;
	/**
	 * Passed to QueryUtil.getFeatures under OPTION_SUBTYPE_FEATURE_SET, only when subtype features
	 * are included.
	 */
	private Set subtypeFeatures;
	private QueryInfo queryInfo;
	/**
	 * Valid only after getFeatures has run, which getColumnCount ensures.
	 */
	private int columnCount;
	private LibraryQuery query;

	LibraryResultSetMetaData(LibraryQuery query) {
		this.query = query;
		this.contextType = query.getContextType();
		this.queryInfo = query.getQueryInfo();
	}

	boolean hasGroupField() {
		if (queryInfo != null && queryInfo.getGroupFieldName() != null) {
			return true;
		}
		return false;
	}

	QueryInfo getQueryInfo() {
		return queryInfo;
	}

	public int getColumnCount() throws OdaException {
		getFeatures();
		return columnCount;
	}

	/**
	 * Built once and then cached. It dereferences queryInfo, so the query must supply one.
	 */
	List getFeatures() {
		if (this.features == null) {
			Map options = new HashMap();
			if (queryInfo.subtypeFeaturesIncluded()) {
				subtypeFeatures = new HashSet();
				options.put(QueryUtil.OPTION_SUBTYPE_FEATURE_SET, subtypeFeatures);
			}
			options.put("INCLUDE_SUBTYPE_FEATURES", //$NON-NLS-1$
					queryInfo.subtypeFeaturesIncluded());
			options.put(
					"INCLUDE_CONTENT_ELEMENT_FEATURES_FOR_DESCRIPTOR", //$NON-NLS-1$
					query.getConnection().isLinkedElementFeaturesIncludedForDescriptor());
			this.features = QueryUtil.getFeatures(contextType, options);
			boolean hasGroupField = hasGroupField();
			if (hasGroupField) {
				// remove the group by reference fields from the feature list
				ArrayList references = new ArrayList();
				// For each reference name, only the first feature with that name is moved; a name
				// with no match adds nothing. The references keep the order of the names.
				for (int i = 0; i < this.queryInfo.getGroupFieldReferenceNames().length; i++) {
					String refName = queryInfo.getGroupFieldReferenceNames()[i];
					Iterator iter = features.iterator();
					while (iter.hasNext()) {
						Object feature = iter.next();
						if (refName.equals(QueryUtil.getFeatureName(feature))) {
							iter.remove();
							references.add(feature);
							break;
						}
					}
				}
				// Stored on the shared QueryInfo, where the result set reads it for the group
				// column.
				queryInfo.setGroupFieldDef(new QueryInfo.GroupFieldDefinition(
						queryInfo.getGroupFieldName(), references));
			}
			// The selection filter runs after the group references are removed, so a reference
			// moved into the group field never comes back as its own column.
			if (queryInfo.getSelectedFeatureNames() != null
					&& queryInfo.getSelectedFeatureNames().length > 0) {
				HashSet names = new HashSet(Arrays.asList(queryInfo
						.getSelectedFeatureNames()));
				Iterator iter = features.iterator();
				while (iter.hasNext()) {
					Object feature = iter.next();
					if (!names.contains(QueryUtil.getFeatureName(feature))) {
						iter.remove();
					}
				}
			}
			// Example: five features left and a group field gives six columns, and column 6 is the
			// group.
			this.columnCount = (hasGroupField) ? features.size() + 1 : features
					.size();
		}
		return this.features;
	}

	Object getFeature(int index) {
		int i = index - 1;
		// Example with five features: index 5 returns feature 4, and index 6 returns the group
		// field definition.
		if (i < getFeatures().size()) {
			return getFeatures().get(i);
		} else {
			return queryInfo.getGroupFieldDef();
		}
	}

	private String getFeatureName(Object feature) {
		if (feature == queryInfo.getGroupFieldDef()) {
			return queryInfo.getGroupFieldDef().getName();
		}
		String name = QueryUtil.getFeatureName(feature);
		if (name != null) {
			return name;
		} else {
			throw new IllegalArgumentException("Invalid feature: " + feature); //$NON-NLS-1$
		}
	}

	/**
	 * The name map is built once. The group field name is checked first, so it wins over a feature
	 * with the same name. An unknown name gives null, which the result set reads as "".
	 */
	Object getFeature(String columnName) {
		if (featureNameToFeatureMap == null) {
			featureNameToFeatureMap = new HashMap();
			Iterator iter = getFeatures().iterator();
			while (iter.hasNext()) {
				Object feature = iter.next();
				featureNameToFeatureMap.put(getFeatureName(feature), feature);
			}
		}
		if (hasGroupField() && columnName.equals(
				queryInfo.getGroupFieldDef().getName())) {
			return queryInfo.getGroupFieldDef();
		} else {
			return featureNameToFeatureMap.get(columnName);
		}
	}

	public String getColumnName(int index) throws OdaException {
		return getFeatureName(getFeature(index));
	}

	public int getColumnDisplayLength(int index) throws OdaException {
		return -1;
	}

	public String getColumnLabel(int index) throws OdaException {
		Object f = getFeature(index);
		String label = null;
		if (f instanceof EStructuralFeature) {
			EStructuralFeature feature = (EStructuralFeature) f;
			try {
				// If the label lookup throws or returns null, the raw feature name is used
				// instead.
				label = TngUtil.getFeatureText(feature);
			} catch (Exception e) {				
				if (DEBUG) {
					e.printStackTrace();
				}
			}
			return label == null ? feature.getName() : label;
		} else {
			return getFeatureName(f);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnType(int)
	 */
	public int getColumnType(int index) throws OdaException {
		Object feature = getFeature(index);
		// image features are reported as blob columns
		if (imageBlobFeatures.contains(feature)) {
			return 2;
		} else {
			return 0;
		}
	}

	public String getColumnTypeName(int index) throws OdaException {
		Object f = getFeature(index);
		if (f instanceof EStructuralFeature) {
			return ((EStructuralFeature) f).getEType().getName();
		} else if (f instanceof OppositeFeature) {
			// Opposite features are reported by the name of the class that holds their target
			// feature.
			return ((OppositeFeature) f).getTargetFeature().getEContainingClass()
					.getName();
		} else {
			return "String"; //$NON-NLS-1$
		}
	}

	public int getPrecision(int index) throws OdaException {
		return -1;
	}

	public int getScale(int index) throws OdaException {
		return -1;
	}

	public int isNullable(int index) throws OdaException {
		Object feature = getFeature(index);
		// Many-valued columns are always reported as not nullable; single-valued features follow
		// their required flag.
		if (QueryUtil.isMany(feature)) {
			return columnNoNulls;
		} else if (feature instanceof EStructuralFeature) {
			return ((EStructuralFeature) feature).isRequired() ? columnNoNulls
					: columnNullable;
		} else {
			return columnNullable;
		}
	}
}
