/*
 * Builds and registers the Ecore metamodel for estimation data: eleven classes with their
 * attributes, references and supertypes, several of which come from the UMA package. init() is the
 * entry point. It reuses or constructs the package instance, makes sure UMA is loaded, runs
 * createPackageContents and then initializePackageContents, and freezes the result.
 * createPackageContents allocates each EClass and its features by ID, and
 * initializePackageContents then names them, links supertypes and sets types and multiplicities.
 * The feature getters fetch a feature by its position in the owning class's feature list, so they
 * depend on the order of the create calls.
 */
package com.ibm.rmc.ecore.estimation.impl;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimateCollection;
import com.ibm.rmc.ecore.estimation.EstimatingDataCollection;
import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingMetricCollection;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingModelCollection;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimatingParameterOwner;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.ecore.estimation.TaskEstimate;
import com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.epf.uma.UmaPackage;

public class EstimationPackageImpl extends EPackageImpl implements
		EstimationPackage {
	/**
	 * One field per modelled class, each null until createPackageContents fills it; the getters
	 * below return these unchanged, so calling a feature getter before creation dereferences null.
	 */
	private EClass estimateEClass = null;
	private EClass estimateCollectionEClass = null;
	private EClass estimatingDataCollectionEClass = null;
	private EClass estimatingMetricEClass = null;
	private EClass estimatingModelEClass = null;
	private EClass estimatingParameterEClass = null;
	private EClass estimatingParameterOwnerEClass = null;
	private EClass taskEstimateEClass = null;
	private EClass workBreakdownElementEstimateEClass = null;
	private EClass estimatingMetricCollectionEClass = null;
	private EClass estimatingModelCollectionEClass = null;

	/**
	 * Private, so instances come only from init(); the namespace URI given here is the same key
	 * init() uses to look the package up in the global registry, and the factory singleton becomes
	 * this package's factory instance.
	 */
	private EstimationPackageImpl() {
		super("http://www.ibm.com/rmc/estimation/1.0.0/estimation.ecore", EstimationFactory.eINSTANCE);
	}

	/**
	 * Static guard shared by every caller of init(); once true, init() skips building and answers
	 * from the registry.
	 */
	private static boolean isInited = false;

	/**
	 * On the first call it builds and freezes the package; each later call returns whatever the
	 * global package registry holds under the namespace URI, so it relies on the first call having
	 * left this package registered there.
	 */
	public static EstimationPackage init() {
		if (isInited) {
			return (EstimationPackage) EPackage.Registry.INSTANCE
					.getEPackage("http://www.ibm.com/rmc/estimation/1.0.0/estimation.ecore");
		}
		// An EstimationPackageImpl already registered under the URI is reused; any other
		// registered object, or none, leads to a new instance.
		EstimationPackageImpl theEstimationPackage = (EstimationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http://www.ibm.com/rmc/estimation/1.0.0/estimation.ecore") instanceof EstimationPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http://www.ibm.com/rmc/estimation/1.0.0/estimation.ecore")
				: new EstimationPackageImpl());
		// Set before the package is filled, so a re-entrant call to init() during the steps below
		// returns the registered package instead of building a second one.
		isInited = true;

		// Touching the UMA singleton makes that package initialize and register itself, which
		// initializePackageContents depends on when it looks UMA up in the registry.
		UmaPackage.eINSTANCE.eClass();

		// Creation must come first: initializePackageContents reads features through the indexed
		// getters, which work only once the features exist.
		theEstimationPackage.createPackageContents();

		theEstimationPackage.initializePackageContents();

		// Freezing marks the finished metamodel as no longer being built.
		theEstimationPackage.freeze();

		return theEstimationPackage;
	}

	public EClass getEstimate() {
		return estimateEClass;
	}

	/**
	 * Index 0 because effort is the only feature created on this class; indexes in these getters
	 * follow the order of the create calls for the class, not the feature IDs passed to them.
	 */
	public EAttribute getEstimate_Effort() {
		return (EAttribute) estimateEClass.getEStructuralFeatures().get(0);
	}

	public EClass getEstimateCollection() {
		return estimateCollectionEClass;
	}

	public EReference getEstimateCollection_Estimate() {
		return (EReference) estimateCollectionEClass.getEStructuralFeatures()
				.get(0);
	}

	public EClass getEstimatingDataCollection() {
		return estimatingDataCollectionEClass;
	}

	public EReference getEstimatingDataCollection_Subcollection() {
		return (EReference) estimatingDataCollectionEClass
				.getEStructuralFeatures().get(0);
	}

	public EClass getEstimatingMetric() {
		return estimatingMetricEClass;
	}

	public EAttribute getEstimatingMetric_Formula() {
		return (EAttribute) estimatingMetricEClass.getEStructuralFeatures()
				.get(0);
	}

	public EClass getEstimatingModel() {
		return estimatingModelEClass;
	}

	/**
	 * validMetric was created first (ID 21) and defaultMetric second (ID 22), which gives indexes
	 * 0 and 1.
	 */
	public EReference getEstimatingModel_ValidMetric() {
		return (EReference) estimatingModelEClass.getEStructuralFeatures()
				.get(0);
	}

	public EReference getEstimatingModel_DefaultMetric() {
		return (EReference) estimatingModelEClass.getEStructuralFeatures()
				.get(1);
	}

	public EClass getEstimatingParameter() {
		return estimatingParameterEClass;
	}

	/**
	 * Indexes 0 to 8 on the parameter class follow creation order with IDs 11 to 19: seven float
	 * attributes, then the references selectedMetric and sourceModel.
	 */
	public EAttribute getEstimatingParameter_Count() {
		return (EAttribute) estimatingParameterEClass.getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getEstimatingParameter_MinEffort() {
		return (EAttribute) estimatingParameterEClass.getEStructuralFeatures()
				.get(1);
	}

	public EAttribute getEstimatingParameter_MaxEffort() {
		return (EAttribute) estimatingParameterEClass.getEStructuralFeatures()
				.get(2);
	}

	public EAttribute getEstimatingParameter_Multiplier() {
		return (EAttribute) estimatingParameterEClass.getEStructuralFeatures()
				.get(3);
	}

	public EAttribute getEstimatingParameter_Adjustment() {
		return (EAttribute) estimatingParameterEClass.getEStructuralFeatures()
				.get(4);
	}

	public EAttribute getEstimatingParameter_MostLikelyEffort() {
		return (EAttribute) estimatingParameterEClass.getEStructuralFeatures()
				.get(5);
	}

	public EAttribute getEstimatingParameter_OverridingEffort() {
		return (EAttribute) estimatingParameterEClass.getEStructuralFeatures()
				.get(6);
	}

	public EReference getEstimatingParameter_SelectedMetric() {
		return (EReference) estimatingParameterEClass.getEStructuralFeatures()
				.get(7);
	}

	public EReference getEstimatingParameter_SourceModel() {
		return (EReference) estimatingParameterEClass.getEStructuralFeatures()
				.get(8);
	}

	public EClass getEstimatingParameterOwner() {
		return estimatingParameterOwnerEClass;
	}

	public EReference getEstimatingParameterOwner_Parameter() {
		return (EReference) estimatingParameterOwnerEClass
				.getEStructuralFeatures().get(0);
	}

	public EClass getTaskEstimate() {
		return taskEstimateEClass;
	}

	public EReference getTaskEstimate_Task() {
		return (EReference) taskEstimateEClass.getEStructuralFeatures().get(0);
	}

	public EClass getWorkBreakdownElementEstimate() {
		return workBreakdownElementEstimateEClass;
	}

	public EReference getWorkBreakdownElementEstimate_Element() {
		return (EReference) workBreakdownElementEstimateEClass
				.getEStructuralFeatures().get(0);
	}

	/**
	 * Index 1 because elementPath was created after the element reference.
	 */
	public EAttribute getWorkBreakdownElementEstimate_ElementPath() {
		return (EAttribute) workBreakdownElementEstimateEClass
				.getEStructuralFeatures().get(1);
	}

	public EClass getEstimatingMetricCollection() {
		return estimatingMetricCollectionEClass;
	}

	public EReference getEstimatingMetricCollection_Metric() {
		return (EReference) estimatingMetricCollectionEClass
				.getEStructuralFeatures().get(0);
	}

	public EClass getEstimatingModelCollection() {
		return estimatingModelCollectionEClass;
	}

	public EReference getEstimatingModelCollection_Model() {
		return (EReference) estimatingModelCollectionEClass
				.getEStructuralFeatures().get(0);
	}

	/**
	 * The factory was supplied to the constructor, which is why the cast holds.
	 */
	public EstimationFactory getEstimationFactory() {
		return (EstimationFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard so a second call does not allocate duplicate classes and features.
	 */
	private boolean isCreated = false;

	/**
	 * createEClass takes the class ID, and createEAttribute or createEReference takes the feature
	 * ID; those feature IDs are the numbers the Impl classes switch on, for example 13 for the
	 * task reference and 14 for elementPath. Inserting a new create call before existing ones
	 * shifts the list indexes the getters rely on.
	 */
	public void createPackageContents() {
		if (isCreated) {
			return;
		}
		isCreated = true;

		// Class IDs run 0 to 10 in the same order as the fields above.
		estimateEClass = createEClass(0);
		createEAttribute(estimateEClass, 12);

		estimateCollectionEClass = createEClass(1);
		createEReference(estimateCollectionEClass, 13);

		estimatingDataCollectionEClass = createEClass(2);
		createEReference(estimatingDataCollectionEClass, 12);

		estimatingMetricEClass = createEClass(3);
		createEAttribute(estimatingMetricEClass, 20);

		estimatingModelEClass = createEClass(4);
		createEReference(estimatingModelEClass, 21);
		createEReference(estimatingModelEClass, 22);

		estimatingParameterEClass = createEClass(5);
		createEAttribute(estimatingParameterEClass, 11);
		createEAttribute(estimatingParameterEClass, 12);
		createEAttribute(estimatingParameterEClass, 13);
		createEAttribute(estimatingParameterEClass, 14);
		createEAttribute(estimatingParameterEClass, 15);
		createEAttribute(estimatingParameterEClass, 16);
		createEAttribute(estimatingParameterEClass, 17);
		// The references follow the seven attributes, so they land at list positions 7 and 8.
		createEReference(estimatingParameterEClass, 18);
		createEReference(estimatingParameterEClass, 19);

		estimatingParameterOwnerEClass = createEClass(6);
		createEReference(estimatingParameterOwnerEClass, 7);

		taskEstimateEClass = createEClass(7);
		// ID 13 must stay in step with case 13 and the notification feature ID in
		// TaskEstimateImpl.
		createEReference(taskEstimateEClass, 13);

		workBreakdownElementEstimateEClass = createEClass(8);
		// IDs 13 and 14 match the element and elementPath cases in
		// WorkBreakdownElementEstimateImpl.
		createEReference(workBreakdownElementEstimateEClass, 13);
		createEAttribute(workBreakdownElementEstimateEClass, 14);

		estimatingMetricCollectionEClass = createEClass(9);
		createEReference(estimatingMetricCollectionEClass, 13);

		estimatingModelCollectionEClass = createEClass(10);
		createEReference(estimatingModelCollectionEClass, 13);
	}

	/**
	 * A separate guard from isCreated, so re-running initialization does not add supertypes a
	 * second time or re-init features.
	 */
	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized) {
			return;
		}
		isInitialized = true;

		setName("estimation");
		setNsPrefix("com.ibm.rmc.estimation");
		setNsURI("http://www.ibm.com/rmc/estimation/1.0.0/estimation.ecore");
		// UMA is fetched from the registry by its namespace URI; init() has already forced UMA to
		// load, so the lookup finds it.
		UmaPackage theUmaPackage = (UmaPackage) EPackage.Registry.INSTANCE
				.getEPackage("http://www.eclipse.org/epf/uma/1.0.4/uma.ecore");

		// Estimate and EstimatingModel each get two supertypes, one from UMA plus
		// EstimatingParameterOwner, so both inherit the contained parameter list.
		estimateEClass.getESuperTypes().add(
				theUmaPackage.getDescribableElement());
		estimateEClass.getESuperTypes().add(this.getEstimatingParameterOwner());
		estimateCollectionEClass.getESuperTypes().add(
				this.getEstimatingDataCollection());
		estimatingDataCollectionEClass.getESuperTypes().add(
				theUmaPackage.getMethodUnit());
		estimatingMetricEClass.getESuperTypes().add(theUmaPackage.getGuidance());
		estimatingModelEClass.getESuperTypes().add(
				theUmaPackage.getContentElement());
		estimatingModelEClass.getESuperTypes().add(
				this.getEstimatingParameterOwner());
		estimatingParameterEClass.getESuperTypes().add(
				theUmaPackage.getDescribableElement());
		estimatingParameterOwnerEClass.getESuperTypes().add(
				theUmaPackage.getMethodElement());
		// TaskEstimate and WorkBreakdownElementEstimate extend Estimate, matching their Impl
		// classes extending EstimateImpl.
		taskEstimateEClass.getESuperTypes().add(this.getEstimate());
		workBreakdownElementEstimateEClass.getESuperTypes().add(
				this.getEstimate());
		estimatingMetricCollectionEClass.getESuperTypes().add(
				this.getEstimatingDataCollection());
		estimatingModelCollectionEClass.getESuperTypes().add(
				this.getEstimatingDataCollection());

		// The three flags after the name are abstract, interface and generated-class in
		// initEClass, so Estimate is marked abstract.
		initEClass(estimateEClass, Estimate.class, "Estimate", true, false, true);
		// Effort uses the boxed float type with lower bound 0 and no default, so an estimate may
		// carry no effort, held as null.
		initEAttribute(getEstimate_Effort(), ecorePackage.getEFloatObject(),
				"effort", null, 0, 1, Estimate.class, false, false, true,
				false, false, true, false, true);

		initEClass(estimateCollectionEClass, EstimateCollection.class,
				"EstimateCollection", false, false, true);
		// Upper bound -1 means unbounded; the fourth flag after EstimateCollection.class marks the
		// reference as containment, so each estimate has at most one owning collection.
		initEReference(getEstimateCollection_Estimate(), getEstimate(), null,
				"estimate", null, 0, -1, EstimateCollection.class, false,
				false, true, true, true, false, true, false, true);

		initEClass(estimatingDataCollectionEClass,
				EstimatingDataCollection.class, "EstimatingDataCollection",
				false, false, true);
		// Subcollections are contained as well, which gives a tree of collections; unlike the
		// cross-references below, this reference does not resolve proxies.
		initEReference(getEstimatingDataCollection_Subcollection(),
				getEstimatingDataCollection(), null, "subcollection", null, 0,
				-1, EstimatingDataCollection.class, false, false, true, true,
				false, false, true, false, true);

		initEClass(estimatingMetricEClass, EstimatingMetric.class,
				"EstimatingMetric", false, false, true);
		initEAttribute(getEstimatingMetric_Formula(),
				ecorePackage.getEString(), "formula", null, 0, 1,
				EstimatingMetric.class, false, false, true, false, false, true,
				false, true);

		initEClass(estimatingModelEClass, EstimatingModel.class,
				"EstimatingModel", false, false, true);
		// validMetric and defaultMetric are cross-references that are not contained and resolve
		// proxies. defaultMetric has bounds 1..1, so exactly one default is required, while
		// validMetric may list any number.
		initEReference(getEstimatingModel_ValidMetric(),
				getEstimatingMetric(), null, "validMetric", null, 0, -1,
				EstimatingModel.class, false, false, true, false, true, false,
				true, false, true);
		initEReference(getEstimatingModel_DefaultMetric(),
				getEstimatingMetric(), null, "defaultMetric", null, 1, 1,
				EstimatingModel.class, false, false, true, false, true, false,
				true, false, true);

		initEClass(estimatingParameterEClass, EstimatingParameter.class,
				"EstimatingParameter", false, false, true);
		// All seven numeric parameter fields share one shape: optional boxed floats with no
		// default, so null marks a value never given.
		initEAttribute(getEstimatingParameter_Count(),
				ecorePackage.getEFloatObject(), "count", null, 0, 1,
				EstimatingParameter.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getEstimatingParameter_MinEffort(),
				ecorePackage.getEFloatObject(), "minEffort", null, 0, 1,
				EstimatingParameter.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getEstimatingParameter_MaxEffort(),
				ecorePackage.getEFloatObject(), "maxEffort", null, 0, 1,
				EstimatingParameter.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getEstimatingParameter_Multiplier(),
				ecorePackage.getEFloatObject(), "multiplier", null, 0, 1,
				EstimatingParameter.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getEstimatingParameter_Adjustment(),
				ecorePackage.getEFloatObject(), "adjustment", null, 0, 1,
				EstimatingParameter.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getEstimatingParameter_MostLikelyEffort(),
				ecorePackage.getEFloatObject(), "mostLikelyEffort", null, 0, 1,
				EstimatingParameter.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getEstimatingParameter_OverridingEffort(),
				ecorePackage.getEFloatObject(), "overridingEffort", null, 0, 1,
				EstimatingParameter.class, false, false, true, false, false,
				true, false, true);
		// selectedMetric and sourceModel are single-valued, not contained, and resolve proxies on
		// access.
		initEReference(getEstimatingParameter_SelectedMetric(),
				getEstimatingMetric(), null, "selectedMetric", null, 0, 1,
				EstimatingParameter.class, false, false, true, false, true,
				false, true, false, true);
		initEReference(getEstimatingParameter_SourceModel(),
				getEstimatingModel(), null, "sourceModel", null, 0, 1,
				EstimatingParameter.class, false, false, true, false, true,
				false, true, false, true);

		// Marked abstract; subclasses get the contained parameter list defined below.
		initEClass(estimatingParameterOwnerEClass,
				EstimatingParameterOwner.class, "EstimatingParameterOwner",
				true, false, true);
		// Parameters are contained by their owner, so each one belongs to at most one Estimate or
		// EstimatingModel.
		initEReference(getEstimatingParameterOwner_Parameter(),
				getEstimatingParameter(), null, "parameter", null, 0, -1,
				EstimatingParameterOwner.class, false, false, true, true, true,
				false, true, false, true);

		initEClass(taskEstimateEClass, TaskEstimate.class, "TaskEstimate",
				false, false, true);
		// The targets of task and element come from UMA and are referenced, not contained.
		initEReference(getTaskEstimate_Task(), theUmaPackage.getTask(), null,
				"task", null, 0, 1, TaskEstimate.class, false, false, true,
				false, true, false, true, false, true);

		initEClass(workBreakdownElementEstimateEClass,
				WorkBreakdownElementEstimate.class,
				"WorkBreakdownElementEstimate", false, false, true);
		initEReference(getWorkBreakdownElementEstimate_Element(),
				theUmaPackage.getWorkBreakdownElement(), null, "element", null,
				0, 1, WorkBreakdownElementEstimate.class, false, false, true,
				false, true, false, true, false, true);
		initEAttribute(getWorkBreakdownElementEstimate_ElementPath(),
				ecorePackage.getEString(), "elementPath", null, 0, 1,
				WorkBreakdownElementEstimate.class, false, false, true, false,
				false, true, false, true);

		initEClass(estimatingMetricCollectionEClass,
				EstimatingMetricCollection.class,
				"EstimatingMetricCollection", false, false, true);
		// Metric and model collections contain their entries, so a metric is owned by one
		// collection, while models and parameters only refer to it.
		initEReference(getEstimatingMetricCollection_Metric(),
				getEstimatingMetric(), null, "metric", null, 0, -1,
				EstimatingMetricCollection.class, false, false, true, true,
				false, false, true, false, true);

		initEClass(estimatingModelCollectionEClass,
				EstimatingModelCollection.class, "EstimatingModelCollection",
				false, false, true);
		initEReference(getEstimatingModelCollection_Model(),
				getEstimatingModel(), null, "model", null, 0, -1,
				EstimatingModelCollection.class, false, false, true, true,
				false, false, true, false, true);

		// Runs last, once every class and feature is initialized, and gives the package its own
		// resource under the namespace URI.
		createResource("http://www.ibm.com/rmc/estimation/1.0.0/estimation.ecore");
	}

}
