/*
 * Describes the query-definition metamodel in EMF's generated-package form. Each of the three
 * classes has an integer ID, integer IDs for its features and a feature count. Getters return the
 * EClass, EAttribute or EReference objects, and Literals holds the same objects as constants. Code
 * that looks features up by number relies on these IDs matching the order in which the classes and
 * features are built.
 */
package com.ibm.rmc.reporting.oda.querydef;

import com.ibm.rmc.reporting.oda.querydef.impl.QueryDefPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface QueryDefPackage extends EPackage {

	String eNAME = "querydef";

	String eNS_URI = "http:///www.ibm.com/rmc/oda/1.0.0/querydef.ecore";

	String eNS_PREFIX = "querydef";

	/**
	 * Built by the implementation's init when this interface is first used; the Literals constants
	 * read it, so it must be set before them.
	 */
	QueryDefPackage eINSTANCE = QueryDefPackageImpl.init();

	/**
	 * Class IDs run 0, 1, 2 across the package's three classes.
	 */
	int GROUP_FIELD_DEF = 0;

	/**
	 * Feature IDs restart at 0 for each class, so GROUP_FIELD_DEF__NAME and
	 * METHOD_CONTENT_QUERY_DEF__ELEMENT_GUI_DS share the value 0.
	 */
	int GROUP_FIELD_DEF__NAME = 0;

	int GROUP_FIELD_DEF__REFERENCES = 1;

	/**
	 * Each feature count is the last feature ID plus one: two features, IDs 0 and 1, give 2.
	 */
	int GROUP_FIELD_DEF_FEATURE_COUNT = 2;

	int METHOD_CONTENT_QUERY_DEF = 1;

	int METHOD_CONTENT_QUERY_DEF__ELEMENT_GUI_DS = 0;

	int METHOD_CONTENT_QUERY_DEF__CONTEXT_TYPE = 1;

	int METHOD_CONTENT_QUERY_DEF__SUBTYPE_FEATURES_INCLUDED = 2;

	int METHOD_CONTENT_QUERY_DEF__SELECTED_FEATURES = 3;

	/**
	 * Feature IDs follow this numbering and not the getter order of MethodContentQueryDef: the OCL
	 * expression is 4 and the group field reference is 5.
	 */
	int METHOD_CONTENT_QUERY_DEF__OCL_EXPRESSION = 4;

	int METHOD_CONTENT_QUERY_DEF__GROUP_FIELD_DEF = 5;

	/**
	 * Six features, IDs 0 to 5.
	 */
	int METHOD_CONTENT_QUERY_DEF_FEATURE_COUNT = 6;

	int PROCESS_QUERY_DEF = 2;

	int PROCESS_QUERY_DEF__PROCESS_GUID = 0;

	int PROCESS_QUERY_DEF__PROCESS_DISPLAY_NAME = 1;

	int PROCESS_QUERY_DEF__BREAKDOWN_STRUCTURE_TYPE = 2;

	int PROCESS_QUERY_DEF__SELECTED_COLUMNS = 3;

	int PROCESS_QUERY_DEF__ROLLED_UP = 4;

	/**
	 * Five features, IDs 0 to 4.
	 */
	int PROCESS_QUERY_DEF_FEATURE_COUNT = 5;

	/**
	 * References, SelectedFeatures and SelectedColumns are typed as attributes here;
	 * getMethodContentQueryDef_GroupFieldDef is the only EReference.
	 */
	EClass getGroupFieldDef();

	EAttribute getGroupFieldDef_Name();

	EAttribute getGroupFieldDef_References();

	EClass getMethodContentQueryDef();

	EAttribute getMethodContentQueryDef_ElementGUIDs();

	EAttribute getMethodContentQueryDef_ContextType();

	EAttribute getMethodContentQueryDef_SubtypeFeaturesIncluded();

	EAttribute getMethodContentQueryDef_SelectedFeatures();

	EAttribute getMethodContentQueryDef_OCLExpression();

	EReference getMethodContentQueryDef_GroupFieldDef();

	EClass getProcessQueryDef();

	EAttribute getProcessQueryDef_ProcessGUID();

	EAttribute getProcessQueryDef_ProcessDisplayName();

	EAttribute getProcessQueryDef_BreakdownStructureType();

	EAttribute getProcessQueryDef_SelectedColumns();

	EAttribute getProcessQueryDef_RolledUP();

	QueryDefFactory getQueryDefFactory();

	/**
	 * Each constant is read once from eINSTANCE when Literals is first loaded, so it is the same
	 * object that the matching getter returns.
	 */
	interface Literals {

		EClass GROUP_FIELD_DEF = QueryDefPackage.eINSTANCE.getGroupFieldDef();

		EAttribute GROUP_FIELD_DEF__NAME = QueryDefPackage.eINSTANCE.getGroupFieldDef_Name();

		EAttribute GROUP_FIELD_DEF__REFERENCES = QueryDefPackage.eINSTANCE.getGroupFieldDef_References();

		EClass METHOD_CONTENT_QUERY_DEF = QueryDefPackage.eINSTANCE.getMethodContentQueryDef();

		EAttribute METHOD_CONTENT_QUERY_DEF__ELEMENT_GUI_DS = QueryDefPackage.eINSTANCE.getMethodContentQueryDef_ElementGUIDs();

		EAttribute METHOD_CONTENT_QUERY_DEF__CONTEXT_TYPE = QueryDefPackage.eINSTANCE.getMethodContentQueryDef_ContextType();

		EAttribute METHOD_CONTENT_QUERY_DEF__SUBTYPE_FEATURES_INCLUDED = QueryDefPackage.eINSTANCE.getMethodContentQueryDef_SubtypeFeaturesIncluded();

		EAttribute METHOD_CONTENT_QUERY_DEF__SELECTED_FEATURES = QueryDefPackage.eINSTANCE.getMethodContentQueryDef_SelectedFeatures();

		EAttribute METHOD_CONTENT_QUERY_DEF__OCL_EXPRESSION = QueryDefPackage.eINSTANCE.getMethodContentQueryDef_OCLExpression();

		EReference METHOD_CONTENT_QUERY_DEF__GROUP_FIELD_DEF = QueryDefPackage.eINSTANCE.getMethodContentQueryDef_GroupFieldDef();

		EClass PROCESS_QUERY_DEF = QueryDefPackage.eINSTANCE.getProcessQueryDef();

		EAttribute PROCESS_QUERY_DEF__PROCESS_GUID = QueryDefPackage.eINSTANCE.getProcessQueryDef_ProcessGUID();

		EAttribute PROCESS_QUERY_DEF__PROCESS_DISPLAY_NAME = QueryDefPackage.eINSTANCE.getProcessQueryDef_ProcessDisplayName();

		EAttribute PROCESS_QUERY_DEF__BREAKDOWN_STRUCTURE_TYPE = QueryDefPackage.eINSTANCE.getProcessQueryDef_BreakdownStructureType();

		EAttribute PROCESS_QUERY_DEF__SELECTED_COLUMNS = QueryDefPackage.eINSTANCE.getProcessQueryDef_SelectedColumns();

		EAttribute PROCESS_QUERY_DEF__ROLLED_UP = QueryDefPackage.eINSTANCE.getProcessQueryDef_RolledUP();

	} //end interface Literals

} // end interface QueryDefPackage
