/*
 * Describes the estimation metamodel to the Eclipse Modeling Framework. It gives each class an
 * integer ID and each feature an integer ID, and its accessors return the EClass, EAttribute and
 * EReference objects for those classes and features, plus the factory for new instances. The
 * singleton eINSTANCE is built by EstimationPackageImpl.init() when this interface is initialized.
 * Every entry in the nested Literals and OppositeFeatures interfaces reads from that singleton, so
 * using either one forces the package to be built first. TaskEstimate and
 * WorkBreakdownElementEstimate reuse ESTIMATE's feature IDs and put their own IDs after
 * ESTIMATE_FEATURE_COUNT.
 */
package com.ibm.rmc.ecore.estimation;

import com.ibm.rmc.ecore.estimation.impl.EstimationPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

/**
 * Extends EPackage, so EMF's registry and reflective code can handle this metamodel like any other
 * package. Callers reach it through eINSTANCE rather than by building an implementation
 * themselves.
 */
public interface EstimationPackage
		extends
			EPackage {
	public static final String eNAME = "estimation";

	/**
	 * Namespace URI that EMF's package registry and serialized resources use to identify this
	 * metamodel. If it changes, documents saved under the old URI no longer match this package.
	 */
	public static final String eNS_URI = "http://www.ibm.com/rmc/estimation/1.0.0/estimation.ecore";

	/**
	 * Namespace prefix written for this package's elements when a model is serialized as XML.
	 */
	public static final String eNS_PREFIX = "com.ibm.rmc.estimation";

	/**
	 * Set once, when the interface's fields are initialized. Every accessor call and every
	 * constant in the nested interfaces below goes through this instance.
	 */
	public static final EstimationPackage eINSTANCE = EstimationPackageImpl
			.init();

	/**
	 * Classifier IDs give each class's position within the package. They are not declared in
	 * numeric order: ESTIMATE_COLLECTION is 1 but comes after ESTIMATING_DATA_COLLECTION, which is
	 * 2. Search by value, not by placement. These ints are compile-time constants, which Java
	 * inlines into the classes that use them, so changing a value requires recompiling those
	 * classes.
	 */
	public static final int ESTIMATE = 0;

	/**
	 * Feature IDs 0 to 3 and 5 to 6 have the same names and values in every class of this package.
	 * No constant is declared for index 4, yet ESTIMATE_FEATURE_COUNT still counts that slot:
	 * indices 0 through 12 make thirteen.
	 */
	public static final int ESTIMATE__NAME = 0;

	public static final int ESTIMATE__GUID = 1;

	public static final int ESTIMATE__BRIEF_DESCRIPTION = 2;

	public static final int ESTIMATE__OWNED_RULES = 3;

	public static final int ESTIMATE__SUPPRESSED = 5;

	public static final int ESTIMATE__ORDERING_GUIDE = 6;

	/**
	 * Indices 7 to 10 carry the same names and values in ESTIMATE, ESTIMATING_METRIC,
	 * ESTIMATING_MODEL and ESTIMATING_PARAMETER.
	 */
	public static final int ESTIMATE__PRESENTATION_NAME = 7;

	public static final int ESTIMATE__PRESENTATION = 8;

	public static final int ESTIMATE__SHAPEICON = 9;

	public static final int ESTIMATE__NODEICON = 10;

	/**
	 * PARAMETER at 11 and EFFORT at 12 are the last of ESTIMATE's features. Only EFFORT has an
	 * accessor, getEstimate_Effort, and a Literals entry; PARAMETER has an ID only.
	 */
	public static final int ESTIMATE__PARAMETER = 11;

	public static final int ESTIMATE__EFFORT = 12;

	/**
	 * TASK_ESTIMATE and WORK_BREAKDOWN_ELEMENT_ESTIMATE number their own features upward from this
	 * count. Raising it therefore shifts their IDs as well.
	 */
	public static final int ESTIMATE_FEATURE_COUNT = 13;

	/**
	 * Classifier ID 2. Indices 7 to 11 hold descriptive values, and 12 holds the subcollection
	 * reference. That reference is the only feature here with an accessor and a Literals entry.
	 */
	public static final int ESTIMATING_DATA_COLLECTION = 2;

	public static final int ESTIMATING_DATA_COLLECTION__NAME = 0;

	public static final int ESTIMATING_DATA_COLLECTION__GUID = 1;

	public static final int ESTIMATING_DATA_COLLECTION__BRIEF_DESCRIPTION = 2;

	public static final int ESTIMATING_DATA_COLLECTION__OWNED_RULES = 3;

	public static final int ESTIMATING_DATA_COLLECTION__SUPPRESSED = 5;

	public static final int ESTIMATING_DATA_COLLECTION__ORDERING_GUIDE = 6;

	public static final int ESTIMATING_DATA_COLLECTION__AUTHORS = 7;

	public static final int ESTIMATING_DATA_COLLECTION__CHANGE_DATE = 8;

	public static final int ESTIMATING_DATA_COLLECTION__CHANGE_DESCRIPTION = 9;

	public static final int ESTIMATING_DATA_COLLECTION__VERSION = 10;

	public static final int ESTIMATING_DATA_COLLECTION__COPYRIGHT_STATEMENT = 11;

	public static final int ESTIMATING_DATA_COLLECTION__SUBCOLLECTION = 12;

	public static final int ESTIMATING_DATA_COLLECTION_FEATURE_COUNT = 13;

	/**
	 * Classifier ID 1. IDs 0 to 12 repeat ESTIMATING_DATA_COLLECTION's names and values exactly.
	 * ESTIMATE at 13 is the only feature added, which brings the count to 14.
	 */
	public static final int ESTIMATE_COLLECTION = 1;

	public static final int ESTIMATE_COLLECTION__NAME = 0;

	public static final int ESTIMATE_COLLECTION__GUID = 1;

	public static final int ESTIMATE_COLLECTION__BRIEF_DESCRIPTION = 2;

	public static final int ESTIMATE_COLLECTION__OWNED_RULES = 3;

	public static final int ESTIMATE_COLLECTION__SUPPRESSED = 5;

	public static final int ESTIMATE_COLLECTION__ORDERING_GUIDE = 6;

	public static final int ESTIMATE_COLLECTION__AUTHORS = 7;

	public static final int ESTIMATE_COLLECTION__CHANGE_DATE = 8;

	public static final int ESTIMATE_COLLECTION__CHANGE_DESCRIPTION = 9;

	public static final int ESTIMATE_COLLECTION__VERSION = 10;

	public static final int ESTIMATE_COLLECTION__COPYRIGHT_STATEMENT = 11;

	public static final int ESTIMATE_COLLECTION__SUBCOLLECTION = 12;

	public static final int ESTIMATE_COLLECTION__ESTIMATE = 13;

	public static final int ESTIMATE_COLLECTION_FEATURE_COUNT = 14;

	/**
	 * Classifier ID 3. IDs 0 to 18 match ESTIMATING_MODEL one for one. No constant names index 19,
	 * so FORMULA sits at 20 and the count is 21.
	 */
	public static final int ESTIMATING_METRIC = 3;

	public static final int ESTIMATING_METRIC__NAME = 0;

	public static final int ESTIMATING_METRIC__GUID = 1;

	public static final int ESTIMATING_METRIC__BRIEF_DESCRIPTION = 2;

	public static final int ESTIMATING_METRIC__OWNED_RULES = 3;

	public static final int ESTIMATING_METRIC__SUPPRESSED = 5;

	public static final int ESTIMATING_METRIC__ORDERING_GUIDE = 6;

	public static final int ESTIMATING_METRIC__PRESENTATION_NAME = 7;

	public static final int ESTIMATING_METRIC__PRESENTATION = 8;

	public static final int ESTIMATING_METRIC__SHAPEICON = 9;

	public static final int ESTIMATING_METRIC__NODEICON = 10;

	public static final int ESTIMATING_METRIC__VARIABILITY_TYPE = 11;

	public static final int ESTIMATING_METRIC__VARIABILITY_BASED_ON_ELEMENT = 12;

	public static final int ESTIMATING_METRIC__SUPPORTING_MATERIALS = 13;

	public static final int ESTIMATING_METRIC__CONCEPTS_AND_PAPERS = 14;

	public static final int ESTIMATING_METRIC__CHECKLISTS = 15;

	public static final int ESTIMATING_METRIC__GUIDELINES = 16;

	public static final int ESTIMATING_METRIC__EXAMPLES = 17;

	public static final int ESTIMATING_METRIC__ASSETS = 18;

	/**
	 * FORMULA is the only metric feature with its own accessor and Literals entry; the features
	 * below it have IDs only.
	 */
	public static final int ESTIMATING_METRIC__FORMULA = 20;

	public static final int ESTIMATING_METRIC_FEATURE_COUNT = 21;

	/**
	 * Classifier ID 4. After the layout it shares with ESTIMATING_METRIC and the unnamed index 19,
	 * it adds PARAMETER at 20, VALID_METRIC at 21 and DEFAULT_METRIC at 22, for a count of 23.
	 */
	public static final int ESTIMATING_MODEL = 4;

	public static final int ESTIMATING_MODEL__NAME = 0;

	public static final int ESTIMATING_MODEL__GUID = 1;

	public static final int ESTIMATING_MODEL__BRIEF_DESCRIPTION = 2;

	public static final int ESTIMATING_MODEL__OWNED_RULES = 3;

	public static final int ESTIMATING_MODEL__SUPPRESSED = 5;

	public static final int ESTIMATING_MODEL__ORDERING_GUIDE = 6;

	public static final int ESTIMATING_MODEL__PRESENTATION_NAME = 7;

	public static final int ESTIMATING_MODEL__PRESENTATION = 8;

	public static final int ESTIMATING_MODEL__SHAPEICON = 9;

	public static final int ESTIMATING_MODEL__NODEICON = 10;

	public static final int ESTIMATING_MODEL__VARIABILITY_TYPE = 11;

	public static final int ESTIMATING_MODEL__VARIABILITY_BASED_ON_ELEMENT = 12;

	public static final int ESTIMATING_MODEL__SUPPORTING_MATERIALS = 13;

	public static final int ESTIMATING_MODEL__CONCEPTS_AND_PAPERS = 14;

	public static final int ESTIMATING_MODEL__CHECKLISTS = 15;

	public static final int ESTIMATING_MODEL__GUIDELINES = 16;

	public static final int ESTIMATING_MODEL__EXAMPLES = 17;

	public static final int ESTIMATING_MODEL__ASSETS = 18;

	/**
	 * Only VALID_METRIC and DEFAULT_METRIC have accessors below. PARAMETER at 20 is declared as an
	 * ID alone.
	 */
	public static final int ESTIMATING_MODEL__PARAMETER = 20;

	public static final int ESTIMATING_MODEL__VALID_METRIC = 21;

	public static final int ESTIMATING_MODEL__DEFAULT_METRIC = 22;

	public static final int ESTIMATING_MODEL_FEATURE_COUNT = 23;

	/**
	 * Classifier ID 5. Its own features run from COUNT at 11 to SOURCE_MODEL at 19: nine features,
	 * each with an accessor and a Literals entry, for a count of 20.
	 */
	public static final int ESTIMATING_PARAMETER = 5;

	public static final int ESTIMATING_PARAMETER__NAME = 0;

	public static final int ESTIMATING_PARAMETER__GUID = 1;

	public static final int ESTIMATING_PARAMETER__BRIEF_DESCRIPTION = 2;

	public static final int ESTIMATING_PARAMETER__OWNED_RULES = 3;

	public static final int ESTIMATING_PARAMETER__SUPPRESSED = 5;

	public static final int ESTIMATING_PARAMETER__ORDERING_GUIDE = 6;

	public static final int ESTIMATING_PARAMETER__PRESENTATION_NAME = 7;

	public static final int ESTIMATING_PARAMETER__PRESENTATION = 8;

	public static final int ESTIMATING_PARAMETER__SHAPEICON = 9;

	public static final int ESTIMATING_PARAMETER__NODEICON = 10;

	/**
	 * COUNT through OVERRIDING_EFFORT (11 to 17) are attributes. SELECTED_METRIC and SOURCE_MODEL
	 * (18 and 19) are references, as the return types of their accessors show.
	 */
	public static final int ESTIMATING_PARAMETER__COUNT = 11;

	public static final int ESTIMATING_PARAMETER__MIN_EFFORT = 12;

	public static final int ESTIMATING_PARAMETER__MAX_EFFORT = 13;

	public static final int ESTIMATING_PARAMETER__MULTIPLIER = 14;

	public static final int ESTIMATING_PARAMETER__ADJUSTMENT = 15;

	public static final int ESTIMATING_PARAMETER__MOST_LIKELY_EFFORT = 16;

	public static final int ESTIMATING_PARAMETER__OVERRIDING_EFFORT = 17;

	public static final int ESTIMATING_PARAMETER__SELECTED_METRIC = 18;

	public static final int ESTIMATING_PARAMETER__SOURCE_MODEL = 19;

	public static final int ESTIMATING_PARAMETER_FEATURE_COUNT = 20;

	/**
	 * Classifier ID 6. After the shared 0 to 6 layout it adds only PARAMETER, at 7, for a count of
	 * 8. The same name is 11 in ESTIMATE and 20 in ESTIMATING_MODEL, so a feature ID depends on
	 * the class it is used with, not just on the name.
	 */
	public static final int ESTIMATING_PARAMETER_OWNER = 6;

	public static final int ESTIMATING_PARAMETER_OWNER__NAME = 0;

	public static final int ESTIMATING_PARAMETER_OWNER__GUID = 1;

	public static final int ESTIMATING_PARAMETER_OWNER__BRIEF_DESCRIPTION = 2;

	public static final int ESTIMATING_PARAMETER_OWNER__OWNED_RULES = 3;

	public static final int ESTIMATING_PARAMETER_OWNER__SUPPRESSED = 5;

	public static final int ESTIMATING_PARAMETER_OWNER__ORDERING_GUIDE = 6;

	public static final int ESTIMATING_PARAMETER_OWNER__PARAMETER = 7;

	public static final int ESTIMATING_PARAMETER_OWNER_FEATURE_COUNT = 8;

	/**
	 * Classifier ID 7. Each inherited ID is defined by referring to the ESTIMATE constant rather
	 * than written as a literal, so renumbering ESTIMATE carries over here without edits.
	 */
	public static final int TASK_ESTIMATE = 7;

	public static final int TASK_ESTIMATE__NAME = ESTIMATE__NAME;

	public static final int TASK_ESTIMATE__GUID = ESTIMATE__GUID;

	public static final int TASK_ESTIMATE__BRIEF_DESCRIPTION = ESTIMATE__BRIEF_DESCRIPTION;

	public static final int TASK_ESTIMATE__OWNED_RULES = ESTIMATE__OWNED_RULES;

	public static final int TASK_ESTIMATE__SUPPRESSED = ESTIMATE__SUPPRESSED;

	public static final int TASK_ESTIMATE__ORDERING_GUIDE = ESTIMATE__ORDERING_GUIDE;

	public static final int TASK_ESTIMATE__PRESENTATION_NAME = ESTIMATE__PRESENTATION_NAME;

	public static final int TASK_ESTIMATE__PRESENTATION = ESTIMATE__PRESENTATION;

	public static final int TASK_ESTIMATE__SHAPEICON = ESTIMATE__SHAPEICON;

	public static final int TASK_ESTIMATE__NODEICON = ESTIMATE__NODEICON;

	public static final int TASK_ESTIMATE__PARAMETER = ESTIMATE__PARAMETER;

	public static final int TASK_ESTIMATE__EFFORT = ESTIMATE__EFFORT;

	/**
	 * TASK is the first feature after ESTIMATE's: 13 + 0 = 13, and the count below is 13 + 1 = 14.
	 */
	public static final int TASK_ESTIMATE__TASK = ESTIMATE_FEATURE_COUNT + 0;

	public static final int TASK_ESTIMATE_FEATURE_COUNT = ESTIMATE_FEATURE_COUNT + 1;

	/**
	 * Classifier ID 8, laid out like TASK_ESTIMATE: ESTIMATE's IDs first, then its own.
	 */
	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE = 8;

	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE__NAME = ESTIMATE__NAME;

	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE__GUID = ESTIMATE__GUID;

	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE__BRIEF_DESCRIPTION = ESTIMATE__BRIEF_DESCRIPTION;

	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE__OWNED_RULES = ESTIMATE__OWNED_RULES;

	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE__SUPPRESSED = ESTIMATE__SUPPRESSED;

	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE__ORDERING_GUIDE = ESTIMATE__ORDERING_GUIDE;

	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE__PRESENTATION_NAME = ESTIMATE__PRESENTATION_NAME;

	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE__PRESENTATION = ESTIMATE__PRESENTATION;

	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE__SHAPEICON = ESTIMATE__SHAPEICON;

	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE__NODEICON = ESTIMATE__NODEICON;

	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE__PARAMETER = ESTIMATE__PARAMETER;

	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE__EFFORT = ESTIMATE__EFFORT;

	/**
	 * ELEMENT is 13 + 0 = 13 and ELEMENT_PATH is 13 + 1 = 14, so the count is 13 + 2 = 15. Going
	 * by their accessors, ELEMENT is a reference and ELEMENT_PATH is an attribute.
	 */
	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE__ELEMENT = ESTIMATE_FEATURE_COUNT + 0;

	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE__ELEMENT_PATH = ESTIMATE_FEATURE_COUNT + 1;

	public static final int WORK_BREAKDOWN_ELEMENT_ESTIMATE_FEATURE_COUNT = ESTIMATE_FEATURE_COUNT + 2;

	/**
	 * Classifier ID 9. It uses ESTIMATING_DATA_COLLECTION's 0 to 12 layout and appends METRIC at
	 * 13, for a count of 14.
	 */
	public static final int ESTIMATING_METRIC_COLLECTION = 9;

	public static final int ESTIMATING_METRIC_COLLECTION__NAME = 0;

	public static final int ESTIMATING_METRIC_COLLECTION__GUID = 1;

	public static final int ESTIMATING_METRIC_COLLECTION__BRIEF_DESCRIPTION = 2;

	public static final int ESTIMATING_METRIC_COLLECTION__OWNED_RULES = 3;

	public static final int ESTIMATING_METRIC_COLLECTION__SUPPRESSED = 5;

	public static final int ESTIMATING_METRIC_COLLECTION__ORDERING_GUIDE = 6;

	public static final int ESTIMATING_METRIC_COLLECTION__AUTHORS = 7;

	public static final int ESTIMATING_METRIC_COLLECTION__CHANGE_DATE = 8;

	public static final int ESTIMATING_METRIC_COLLECTION__CHANGE_DESCRIPTION = 9;

	public static final int ESTIMATING_METRIC_COLLECTION__VERSION = 10;

	public static final int ESTIMATING_METRIC_COLLECTION__COPYRIGHT_STATEMENT = 11;

	public static final int ESTIMATING_METRIC_COLLECTION__SUBCOLLECTION = 12;

	public static final int ESTIMATING_METRIC_COLLECTION__METRIC = 13;

	public static final int ESTIMATING_METRIC_COLLECTION_FEATURE_COUNT = 14;

	/**
	 * Classifier ID 10, the highest in this package. MODEL is appended at 13 after the shared
	 * collection layout, for a count of 14.
	 */
	public static final int ESTIMATING_MODEL_COLLECTION = 10;

	public static final int ESTIMATING_MODEL_COLLECTION__NAME = 0;

	public static final int ESTIMATING_MODEL_COLLECTION__GUID = 1;

	public static final int ESTIMATING_MODEL_COLLECTION__BRIEF_DESCRIPTION = 2;

	public static final int ESTIMATING_MODEL_COLLECTION__OWNED_RULES = 3;

	public static final int ESTIMATING_MODEL_COLLECTION__SUPPRESSED = 5;

	public static final int ESTIMATING_MODEL_COLLECTION__ORDERING_GUIDE = 6;

	public static final int ESTIMATING_MODEL_COLLECTION__AUTHORS = 7;

	public static final int ESTIMATING_MODEL_COLLECTION__CHANGE_DATE = 8;

	public static final int ESTIMATING_MODEL_COLLECTION__CHANGE_DESCRIPTION = 9;

	public static final int ESTIMATING_MODEL_COLLECTION__VERSION = 10;

	public static final int ESTIMATING_MODEL_COLLECTION__COPYRIGHT_STATEMENT = 11;

	public static final int ESTIMATING_MODEL_COLLECTION__SUBCOLLECTION = 12;

	public static final int ESTIMATING_MODEL_COLLECTION__MODEL = 13;

	public static final int ESTIMATING_MODEL_COLLECTION_FEATURE_COUNT = 14;

	/**
	 * Each accessor returns the metadata object for one class or one feature of the model that
	 * eINSTANCE built. The pattern getClass_Feature corresponds to the constant CLASS__FEATURE,
	 * and Literals holds one entry for each accessor here.
	 */
	public EClass getEstimate();

	public EAttribute getEstimate_Effort();

	public EClass getEstimateCollection();

	public EReference getEstimateCollection_Estimate();

	public EClass getEstimatingDataCollection();

	public EReference getEstimatingDataCollection_Subcollection();

	public EClass getEstimatingMetric();

	public EAttribute getEstimatingMetric_Formula();

	public EClass getEstimatingModel();

	public EReference getEstimatingModel_ValidMetric();

	public EReference getEstimatingModel_DefaultMetric();

	public EClass getEstimatingParameter();

	public EAttribute getEstimatingParameter_Count();

	public EAttribute getEstimatingParameter_MinEffort();

	public EAttribute getEstimatingParameter_MaxEffort();

	public EAttribute getEstimatingParameter_Multiplier();

	public EAttribute getEstimatingParameter_Adjustment();

	public EAttribute getEstimatingParameter_MostLikelyEffort();

	public EAttribute getEstimatingParameter_OverridingEffort();

	public EReference getEstimatingParameter_SelectedMetric();

	public EReference getEstimatingParameter_SourceModel();

	public EClass getEstimatingParameterOwner();

	public EReference getEstimatingParameterOwner_Parameter();

	public EClass getTaskEstimate();

	public EReference getTaskEstimate_Task();

	public EClass getWorkBreakdownElementEstimate();

	public EReference getWorkBreakdownElementEstimate_Element();

	public EAttribute getWorkBreakdownElementEstimate_ElementPath();

	public EClass getEstimatingMetricCollection();

	public EReference getEstimatingMetricCollection_Metric();

	public EClass getEstimatingModelCollection();

	public EReference getEstimatingModelCollection_Model();

	/**
	 * Returns the factory used to create instances of this package's classes.
	 */
	public EstimationFactory getEstimationFactory();

	/**
	 * Each field is filled by calling the matching accessor on eINSTANCE when Literals is first
	 * used, so eINSTANCE must already be built. Unlike the int IDs, these are runtime values and
	 * are not inlined into callers.
	 */
	public interface Literals {
		public static final EClass ESTIMATE = eINSTANCE.getEstimate();

		public static final EAttribute ESTIMATE__EFFORT = eINSTANCE.getEstimate_Effort();

		public static final EClass ESTIMATE_COLLECTION = eINSTANCE.getEstimateCollection();

		public static final EReference ESTIMATE_COLLECTION__ESTIMATE = eINSTANCE.getEstimateCollection_Estimate();

		public static final EClass ESTIMATING_DATA_COLLECTION = eINSTANCE.getEstimatingDataCollection();

		public static final EReference ESTIMATING_DATA_COLLECTION__SUBCOLLECTION = eINSTANCE.getEstimatingDataCollection_Subcollection();

		public static final EClass ESTIMATING_METRIC = eINSTANCE.getEstimatingMetric();

		public static final EAttribute ESTIMATING_METRIC__FORMULA = eINSTANCE.getEstimatingMetric_Formula();

		public static final EClass ESTIMATING_MODEL = eINSTANCE.getEstimatingModel();

		public static final EReference ESTIMATING_MODEL__VALID_METRIC = eINSTANCE.getEstimatingModel_ValidMetric();

		public static final EReference ESTIMATING_MODEL__DEFAULT_METRIC = eINSTANCE.getEstimatingModel_DefaultMetric();

		public static final EClass ESTIMATING_PARAMETER = eINSTANCE.getEstimatingParameter();

		public static final EAttribute ESTIMATING_PARAMETER__COUNT = eINSTANCE.getEstimatingParameter_Count();

		public static final EAttribute ESTIMATING_PARAMETER__MIN_EFFORT = eINSTANCE.getEstimatingParameter_MinEffort();

		public static final EAttribute ESTIMATING_PARAMETER__MAX_EFFORT = eINSTANCE.getEstimatingParameter_MaxEffort();

		public static final EAttribute ESTIMATING_PARAMETER__MULTIPLIER = eINSTANCE.getEstimatingParameter_Multiplier();

		public static final EAttribute ESTIMATING_PARAMETER__ADJUSTMENT = eINSTANCE.getEstimatingParameter_Adjustment();

		public static final EAttribute ESTIMATING_PARAMETER__MOST_LIKELY_EFFORT = eINSTANCE.getEstimatingParameter_MostLikelyEffort();

		public static final EAttribute ESTIMATING_PARAMETER__OVERRIDING_EFFORT = eINSTANCE.getEstimatingParameter_OverridingEffort();

		public static final EReference ESTIMATING_PARAMETER__SELECTED_METRIC = eINSTANCE.getEstimatingParameter_SelectedMetric();

		public static final EReference ESTIMATING_PARAMETER__SOURCE_MODEL = eINSTANCE.getEstimatingParameter_SourceModel();

		public static final EClass ESTIMATING_PARAMETER_OWNER = eINSTANCE.getEstimatingParameterOwner();

		public static final EReference ESTIMATING_PARAMETER_OWNER__PARAMETER = eINSTANCE.getEstimatingParameterOwner_Parameter();

		public static final EClass TASK_ESTIMATE = eINSTANCE.getTaskEstimate();

		public static final EReference TASK_ESTIMATE__TASK = eINSTANCE.getTaskEstimate_Task();

		public static final EClass WORK_BREAKDOWN_ELEMENT_ESTIMATE = eINSTANCE.getWorkBreakdownElementEstimate();

		public static final EReference WORK_BREAKDOWN_ELEMENT_ESTIMATE__ELEMENT = eINSTANCE.getWorkBreakdownElementEstimate_Element();

		public static final EAttribute WORK_BREAKDOWN_ELEMENT_ESTIMATE__ELEMENT_PATH = eINSTANCE.getWorkBreakdownElementEstimate_ElementPath();

		public static final EClass ESTIMATING_METRIC_COLLECTION = eINSTANCE.getEstimatingMetricCollection();

		public static final EReference ESTIMATING_METRIC_COLLECTION__METRIC = eINSTANCE.getEstimatingMetricCollection_Metric();

		public static final EClass ESTIMATING_MODEL_COLLECTION = eINSTANCE.getEstimatingModelCollection();

		public static final EReference ESTIMATING_MODEL_COLLECTION__MODEL = eINSTANCE.getEstimatingModelCollection_Model();

	}

	/**
	 * Each entry describes a reference as seen from its target. Task_Estimate pairs the Task class
	 * with TaskEstimate's task reference, and WorkBreakdownElement_Estimate pairs
	 * WorkBreakdownElement with WorkBreakdownElementEstimate's element reference. Both read the
	 * reference from eINSTANCE, so they also require the package to be initialized.
	 */
	public interface OppositeFeatures {
		public static final OppositeFeature Task_Estimate = new OppositeFeature(
				Task.class,
				"Task_Estimate",
				eINSTANCE.getTaskEstimate_Task(), false);

		/**
		 * The name string matches the field name, and the trailing argument is false in both
		 * entries.
		 */
		public static final OppositeFeature WorkBreakdownElement_Estimate = new OppositeFeature(
				WorkBreakdownElement.class,
				"WorkBreakdownElement_Estimate",
				eINSTANCE.getWorkBreakdownElementEstimate_Element(), false);

	}

}
