package com.ibm.rmc.reporting.oda.util;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rmc.reporting.ReportingPlugin;
import com.ibm.rmc.reporting.oda.querydef.GroupFieldDef;
import com.ibm.rmc.reporting.oda.querydef.MethodContentQueryDef;
import com.ibm.rmc.reporting.oda.querydef.QueryDefFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.edit.util.model.util.StringResource;

/**
 * Query information
 * 
 */
public class QueryInfo {
	private String elementGUIDs;

	private String contextType;

	private boolean includeSubtypeFeatures;

	private String oclExpression = "";

	/**
	 * Two representations coexist. toString writes only groupFieldDef and selectedFeatures, which
	 * callers set. Parsing fills only groupFieldName, groupFieldReferenceNames and
	 * selectedFeatureNames. So toString on a parsed instance omits the group field and selected
	 * features unless the setters are called.
	 */
	private GroupFieldDefinition groupFieldDef;

	private String groupFieldName;

	private String[] groupFieldReferenceNames;

	private List selectedFeatures;

	private String[] selectedFeatureNames;

	/**
	 * Initializes the query information.
	 * 
	 * @param contextType
	 *            The name of the context type.
	 * @param includeSubtypeFeatures
	 *            true if features of the subtypes are included, false
	 *            otherwise.
	 * @param oclExpression
	 *            The selected OCL expression. Default is empty string.
	 */
	public QueryInfo(String contextType, boolean includeSubtypeFeatures,
			String oclExpression) {
		this.contextType = contextType;
		this.includeSubtypeFeatures = includeSubtypeFeatures;
		this.oclExpression = oclExpression;
	}

	/**
	 * Convert from a query text string to an object.
	 * 
	 * @param queryText
	 *            The query text.
	 */
	public QueryInfo(String queryText) {
		// Same fallback as ProcessQueryInfo: serialized MethodContentQueryDef first, then the
		// older text form. The first IOException is logged if both fail.
		StringResource resource = new StringResource(queryText);
		try {
			resource.load(null);

		} catch (IOException e) {

			try {
				// parse the obsolete queryText string
				parseObsoleteQueryText(queryText);

			} catch (Exception e1) {
				ReportingPlugin.getDefault().getLogger().logError(e);
			}

			return;
		}

		// get the content object from the resource
		MethodContentQueryDef queryDef = (MethodContentQueryDef) resource
				.getContents().get(0);

		elementGUIDs = queryDef.getElementGUIDs();
		contextType = queryDef.getContextType();
		includeSubtypeFeatures = queryDef.isSubtypeFeaturesIncluded();
		GroupFieldDef groupFieldDef = queryDef.getGroupFieldDef();
		// Without a group definition, the group name and reference names stay null.
		if (groupFieldDef != null) {
			groupFieldName = groupFieldDef.getName();
			groupFieldReferenceNames = new String[groupFieldDef.getReferences()
					.size()];
			groupFieldDef.getReferences().toArray(groupFieldReferenceNames);
		}

		selectedFeatureNames = new String[queryDef.getSelectedFeatures().size()];
		queryDef.getSelectedFeatures().toArray(selectedFeatureNames);

		oclExpression = queryDef.getOCLExpression();
	}

	/*
	 * Parse obsolete queryText
	 */
	private void parseObsoleteQueryText(String queryText) {
		// Older form: a first line "contextType,includeSubtypes,group=ref ref,feature feature",
		// followed by the OCL expression. Example: "Task,true,g=a b,name guid\nexpr" gives group g
		// with refs [a, b], features [name, guid] and OCL "expr". Text without a newline sets
		// nothing.
		int index = queryText.indexOf('\n');
		if (index != -1) {
			StringTokenizer tokens = new StringTokenizer(queryText.substring(0,
					index), ",");
			if (tokens.hasMoreTokens()) {
				contextType = tokens.nextToken();
			}

			if (tokens.hasMoreTokens()) {
				includeSubtypeFeatures = new Boolean(tokens.nextToken())
						.booleanValue();
			}

			if (tokens.hasMoreTokens()) {
				String def = tokens.nextToken();
				int equalsIndex = def.indexOf('=');
				// A third token without '=' is consumed but sets no group field, and the next
				// token is still read as features.
				if (equalsIndex != -1) {
					groupFieldName = def.substring(0, equalsIndex);
					StringTokenizer refNames = new StringTokenizer(def
							.substring(equalsIndex + 1), " ");
					List names = new ArrayList();
					while (refNames.hasMoreTokens()) {
						names.add(refNames.nextToken());
					}

					groupFieldReferenceNames = new String[names.size()];
					names.toArray(groupFieldReferenceNames);
				}
			}

			if (tokens.hasMoreTokens()) {
				StringTokenizer names = new StringTokenizer(tokens.nextToken(),
						" ");
				List featureNames = new ArrayList();
				while (names.hasMoreTokens()) {
					featureNames.add(names.nextToken());
				}
				selectedFeatureNames = new String[featureNames.size()];
				featureNames.toArray(selectedFeatureNames);
			}

			oclExpression = (index == queryText.length() - 1) ? ""
					: queryText.substring(index + 1);
		}

	}

	/**
	 * @return the elementGUIDs
	 */
	public String getElementGUIDs() {
		return elementGUIDs;
	}

	/**
	 * @param elementGUIDs
	 */
	public void setElementGUIDs(String elementGUIDs) {
		this.elementGUIDs = elementGUIDs;
	}

	/**
	 * @return the contextTypeName
	 */
	public String getContextType() {
		return contextType;
	}

	/**
	 * @return the includeSubtypeFeatures
	 */
	public boolean subtypeFeaturesIncluded() {
		return includeSubtypeFeatures;
	}

	/**
	 * @return the oclExpression
	 */
	public String getOclExpression() {
		return oclExpression;
	}

	/**
	 * @param oclExpression
	 *            the oclExpression to set
	 */
	public void setOclExpression(String oclExpression) {
		this.oclExpression = oclExpression;
	}

	/**
	 * Get the group field definition
	 * 
	 * @return the group field definition
	 */
	public GroupFieldDefinition getGroupFieldDef() {
		return groupFieldDef;
	}

	/**
	 * Set the group field definition.
	 * 
	 * @param groupFieldDef
	 *            the group field definition
	 */
	public void setGroupFieldDef(GroupFieldDefinition groupFieldDef) {
		this.groupFieldDef = groupFieldDef;
	}

	/**
	 * @return the groupFieldName
	 */
	public String getGroupFieldName() {
		return groupFieldName;
	}

	/**
	 * @return the groupFieldReferenceNames
	 */
	public String[] getGroupFieldReferenceNames() {
		return groupFieldReferenceNames;
	}

	/**
	 * Stringify this object
	 * 
	 * @return the string representation of this object.
	 */
	public String toString() {
		// build a content object
		MethodContentQueryDef queryDef = QueryDefFactory.eINSTANCE
				.createMethodContentQueryDef();
		queryDef.setElementGUIDs(elementGUIDs);
		queryDef.setContextType(contextType);
		queryDef.setSubtypeFeaturesIncluded(includeSubtypeFeatures);
		// A group field is written only with a non-blank name and at least one reference. Each
		// reference is stored as its feature name.
		if (groupFieldDef != null && !StrUtil.isBlank(groupFieldDef.getName())
				&& !groupFieldDef.getReferences().isEmpty()) {
			GroupFieldDef def = QueryDefFactory.eINSTANCE.createGroupFieldDef();
			def.setName(groupFieldDef.getName());
			Iterator iter = groupFieldDef.getReferences().iterator();
			while (iter.hasNext()) {
				def.getReferences().add(QueryUtil.getFeatureName(iter.next()));
			}
			queryDef.setGroupFieldDef(def);
		}

		if (selectedFeatures != null && !selectedFeatures.isEmpty()) {
			Iterator iter = selectedFeatures.iterator();
			while (iter.hasNext()) {
				Object feature = iter.next();
				queryDef.getSelectedFeatures().add(
						QueryUtil.getFeatureName(feature));
			}
		}

		queryDef.setOCLExpression(oclExpression);

		// serialize the content to a text
		StringResource resource = new StringResource(null);
		resource.getContents().add(queryDef);
		try {
			resource.save(null);
		} catch (IOException e) {
			ReportingPlugin.getDefault().getLogger().logError(e);
		}
		return resource.getString();
	}

	/**
	 * Keeps the given reference list itself rather than a copy.
	 */
	public static class GroupFieldDefinition {
		private String name;
		private List references;

		public GroupFieldDefinition(String name, List references) {
			this.name = name;
			this.references = references;
		}

		public String getName() {
			return name;
		}

		public List getReferences() {
			return references;
		}
	}

	/**
	 * Set the selected features.
	 * 
	 * @param selectedFeatures
	 */
	public void setSelectedFeatures(List selectedFeatures) {
		this.selectedFeatures = selectedFeatures;
	}

	public List getSelectedFeatures() {
		return selectedFeatures;
	}

	public String[] getSelectedFeatureNames() {
		return selectedFeatureNames;
	}
}
