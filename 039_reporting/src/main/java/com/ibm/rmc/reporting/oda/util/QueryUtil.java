/*
 * Supplies the metadata that a reporting data source over the UMA method model needs. It works out
 * which features a type exposes: EMF structural features, opposite features registered with
 * AssociationHelper, and custom fields contributed by extensions. It also works out the name,
 * display name and help text that each feature or column carries. getFeatures and getReferences
 * gather candidates for a type name, optionally adding those of every subtype and, for
 * descriptors, those of the linked content element, then remove a fixed exclusion set.
 * populateDisplayNames matches each BIRT result-set column to a feature by name and fills column
 * hints from the shared description table. All state is static, built lazily on first use and kept
 * for the life of the class; the remaining helpers classify features, map descriptor features back
 * to content features and resolve image URLs in rich text.
 */
package com.ibm.rmc.reporting.oda.util;

import com.ibm.rmc.reporting.ReportingPlugin;
import com.ibm.rmc.reporting.ReportingResources;
import com.ibm.rmc.reporting.customfields.ICustomField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.eclipse.birt.report.model.api.CachedMetaDataHandle;
import org.eclipse.birt.report.model.api.ColumnHintHandle;
import org.eclipse.birt.report.model.api.DataSetHandle;
import org.eclipse.birt.report.model.api.MemberHandle;
import org.eclipse.birt.report.model.api.PropertyHandle;
import org.eclipse.birt.report.model.api.ResultSetColumnHandle;
import org.eclipse.birt.report.model.api.activity.SemanticException;
import org.eclipse.birt.report.model.api.elements.structures.ColumnHint;
import org.eclipse.emf.common.util.UniqueEList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.edit.process.command.BSDropCommand;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.layout.elements.DescriptorLayout;
import org.eclipse.epf.library.layout.elements.TaskDescriptorLayout;
import org.eclipse.epf.library.layout.elements.WorkProductDescriptorLayout;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.eclipse.epf.uma.util.AssociationHelper;
import org.eclipse.epf.uma.util.ContentDescriptionFactory;

/**
 * Every member is static, and each lookup table below is created on its first call and never
 * rebuilt, so later changes to the model packages or to the installed custom fields are not picked
 * up.
 */
public class QueryUtil {
	/**
	 * Options key whose value must be Boolean.TRUE for getFeatures to add the features of every
	 * proper subtype of the context type; any other value, or no entry at all, leaves them out.
	 */
	public static final String OPTION_INCLUDE_SUBTYPE_FEATURES = "INCLUDE_SUBTYPE_FEATURES";
	/**
	 * Options key; when mapped to Boolean.TRUE and the context type is Descriptor or one of its
	 * subtypes, getFeatures also adds features taken from the linked content element and its
	 * description types.
	 */
	public static final String OPTION_INCLUDE_CONTENT_ELEMENT_FEATURES_FOR_DESCRIPTOR = "INCLUDE_CONTENT_ELEMENT_FEATURES_FOR_DESCRIPTOR";

	/**
	 * Options key for a caller-owned Set<Object> that getFeatures fills, as an out parameter, with
	 * the own structural features of each subtype it visits; it is only written to when subtype
	 * features are included.
	 */
	public static final Object OPTION_SUBTYPE_FEATURE_SET = "SUBTYPE_FEATURE_SET";

	/**
	 * Features left out of every feature and reference list; volatile so that the double-checked
	 * locking in getExcludedFeatures publishes a completely filled set.
	 */
	private static volatile Collection<Object> excludedFeatures;
	/**
	 * Keys are mixed: OppositeFeature and EStructuralFeature objects for library features, and
	 * plain String column names for process columns. It is guarded by its synchronized getter
	 * rather than by volatile.
	 */
	private static Map<Object, FeatureDescription> featureToDescriptionMap;
	/**
	 * Classes dropped from type listings and from subtype walks in getReferences; built under its
	 * synchronized getter.
	 */
	private static Collection<EClass> excludedEClasses;

	/**
	 * Descriptor class mapped to the features borrowed from the linked content element; raw
	 * Collection values because they mix layout lists with EMF feature lists.
	 */
	private static volatile Map<EClass, Collection> descriptorTypeToExtraContentElementFeaturesMap;
	private static volatile Set<EStructuralFeature> excludedDescriptorContentFeatures;

	/**
	 * Holds two kinds of entries, opposite features from AssociationHelper and forward
	 * EStructuralFeatures from UmaPackage, because the feature lists built below contain both
	 * kinds and removeAll compares each element against this set.
	 */
	@SuppressWarnings("rawtypes")
	private static Collection getExcludedFeatures() {
		if (excludedFeatures == null) {
			synchronized (QueryUtil.class) {
				if (excludedFeatures == null) {
					// The local set shadows the field and is filled completely before being
					// assigned, so a thread that skips the lock on a non-null field never sees a
					// half-built set.
					Collection<Object> excludedFeatures = new HashSet<Object>();
					excludedFeatures
							.add(AssociationHelper.BreakdownElement_PresentedAfter);
					excludedFeatures
							.add(AssociationHelper.BreakdownElement_PresentedBefore);
					excludedFeatures
							.add(AssociationHelper.MethodPackage_UsingPackages);
					excludedFeatures
							.add(AssociationHelper.MethodElement_UMASematicModelBridges);
					excludedFeatures.add(AssociationHelper.Section_Successors);
					excludedFeatures
							.add(AssociationHelper.WorkBreakdownElement_LinkToSuccessor);
					excludedFeatures
							.add(AssociationHelper.WorkOrder_Successor);

					// The forward features include presentedAfter and presentedBefore, whose
					// opposites are listed above, plus element properties, ordering guides, owned
					// rules and the presentation reference.
					excludedFeatures.add(UmaPackage.eINSTANCE
							.getMethodElement_MethodElementProperty());
					excludedFeatures.add(UmaPackage.eINSTANCE
							.getBreakdownElement_PresentedAfter());
					excludedFeatures.add(UmaPackage.eINSTANCE
							.getBreakdownElement_PresentedBefore());
					excludedFeatures.add(UmaPackage.eINSTANCE
							.getMethodElement_OrderingGuide());
					excludedFeatures.add(UmaPackage.eINSTANCE
							.getMethodElement_OwnedRules());
					excludedFeatures.add(UmaPackage.eINSTANCE
							.getDescribableElement_Presentation());
					QueryUtil.excludedFeatures = excludedFeatures;
				}
			}
		}
		// This reads the volatile field again, not the local built inside the lock, which is out
		// of scope here.
		return excludedFeatures;
	}

	/**
	 * Uses the same double-checked pattern: the map is filled in a local and only then published.
	 * Keys are Descriptor and three descriptor types, and getExtraFeaturesFromContentElement joins
	 * every entry that applies to a given type.
	 */
	private static Map<EClass, Collection> getDescriptorTypeToExtraContentElementFeaturesMap() {
		if (descriptorTypeToExtraContentElementFeaturesMap == null) {
			synchronized (QueryUtil.class) {
				if (descriptorTypeToExtraContentElementFeaturesMap == null) {
					HashMap<EClass, Collection> map = new HashMap<EClass, Collection>();
					// The base Descriptor entry stores the layout's own static collection; it is
					// only read later and never added to.
					map.put(UmaPackage.eINSTANCE.getDescriptor(), DescriptorLayout.extraFeaturesFromContentElement);
					// Copied into a new list so that adding TaskDescription features does not
					// alter TaskDescriptorLayout's shared list.
					ArrayList features = new ArrayList(TaskDescriptorLayout.extraFeaturesFromTask);
					features.addAll(UmaPackage.eINSTANCE.getTaskDescription().getEStructuralFeatures());
					map.put(UmaPackage.eINSTANCE.getTaskDescriptor(), features);
					// Only RoleDescription's own features, not its inherited ones, are used here,
					// stored directly without a copy because nothing is added to them.
					map.put(UmaPackage.eINSTANCE.getRoleDescriptor(), UmaPackage.eINSTANCE.getRoleDescription()
							.getEStructuralFeatures());
					// Work product descriptors collect the layout's extras plus the own features
					// of WorkProductDescription, ArtifactDescription and DeliverableDescription,
					// so artifact and deliverable fields are offered for every work product
					// descriptor.
					features = new ArrayList(WorkProductDescriptorLayout.extraFeaturesFromWorkProduct);
					features.addAll(UmaPackage.eINSTANCE.getWorkProductDescription().getEStructuralFeatures());
					features.addAll(UmaPackage.eINSTANCE.getArtifactDescription().getEStructuralFeatures());
					features.addAll(UmaPackage.eINSTANCE.getDeliverableDescription().getEStructuralFeatures());
					map.put(UmaPackage.eINSTANCE.getWorkProductDescriptor(), features);
					descriptorTypeToExtraContentElementFeaturesMap = map;
				}
			}
		}
		return descriptorTypeToExtraContentElementFeaturesMap;

	}

	/**
	 * Returns every MethodUnit feature, inherited ones included, as a lazily built set; callers
	 * receive the shared instance itself, so any change to it is seen by every later caller.
	 */
	public static Set<EStructuralFeature> getExcludedDescriptorContentFeatures() {
		if (excludedDescriptorContentFeatures == null) {
			synchronized (QueryUtil.class) {
				if (excludedDescriptorContentFeatures == null) {
					excludedDescriptorContentFeatures = new HashSet<EStructuralFeature>(UmaPackage.eINSTANCE
							.getMethodUnit().getEAllStructuralFeatures());
				}
			}
		}
		return excludedDescriptorContentFeatures;
	}

	/**
	 * Joins the entries of every key that is the given type or one of its supertypes. A task
	 * descriptor type matches its own key and, through inheritance, the Descriptor key, so it gets
	 * both lists, in HashMap order. A type outside the keyed hierarchy gets an empty list. Repeats
	 * are kept here and are dropped later by the UniqueEList in getFeatures.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Collection getExtraFeaturesFromContentElement(EClass descriptorType) {
		ArrayList features = new ArrayList();
		for (Iterator<Map.Entry<EClass, Collection>> iter = getDescriptorTypeToExtraContentElementFeaturesMap()
				.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<EClass, Collection> entry = iter.next();
			if (entry.getKey().isSuperTypeOf(descriptorType)) {
				features.addAll(entry.getValue());
			}
		}

		return features;
	}

	/**
	 * Synchronized as a whole; the set holds only WorkOrder, which getAllTypes and getReferences
	 * skip.
	 */
	private static synchronized Collection<EClass> getExcludedEClasses() {
		if (excludedEClasses == null) {
			excludedEClasses = new HashSet<EClass>();
			excludedEClasses.add(UmaPackage.eINSTANCE.getWorkOrder());
		}
		return excludedEClasses;
	}

	/**
	 * Builds, once, the table that supplies report column names, display names and help text.
	 * Opposite features get explicit names here; without an entry, getFeatureName would fall back
	 * to OppositeFeature.getName. A few forward features and all process column strings are added
	 * as well.
	 */
	public static synchronized Map<Object, FeatureDescription> getFeatureToDescriptionMap() {
		if (featureToDescriptionMap == null) {
			// The field is assigned before it is filled; other threads never see a partly filled
			// map only because every read goes through this synchronized method.
			featureToDescriptionMap = new HashMap<Object, FeatureDescription>();

			// association features
			featureToDescriptionMap.put(AssociationHelper.Activity_Disciplines, new FeatureDescription("disciplines",
					ReportingResources.Activity_Disciplines_display_name,
					ReportingResources.Activity_Disciplines_desc));
			featureToDescriptionMap.put(AssociationHelper.Activity_Pratices, new FeatureDescription("practices",
					ReportingResources.practices_display_name, ReportingResources.Activity_Pratices_desc));
			featureToDescriptionMap
					.put(AssociationHelper.CapabilityPattern_ConsumingProcesses, new FeatureDescription(
							"usedAsPatternBy",
							ReportingResources.CapabilityPattern_ConsumingProcesses_display_name,
							ReportingResources.CapabilityPattern_ConsumingProcesses_desc));
			// Shared names such as contentElements and practices reuse one display-name resource,
			// and such entries differ only in their description text.
			featureToDescriptionMap.put(AssociationHelper.Checklist_ContentElements, new FeatureDescription(
					"contentElements", ReportingResources.contentElements_display_name,
					ReportingResources.Checklist_ContentElements_desc));
			featureToDescriptionMap.put(AssociationHelper.Concept_ContentElements, new FeatureDescription(
					"contentElements", ReportingResources.contentElements_display_name,
					ReportingResources.Concept_ContentElements_desc));
			featureToDescriptionMap.put(AssociationHelper.ContentElement_Practices, new FeatureDescription(
					"practices", ReportingResources.practices_display_name,
					ReportingResources.ContentElement_Practices_desc));
			featureToDescriptionMap.put(AssociationHelper.CustomCategory_MethodConfigurations,
					new FeatureDescription("usedAsProcessViewBy",
							ReportingResources.CustomCategory_MethodConfigurations_display_name,
							ReportingResources.CustomCategory_MethodConfigurations_desc));
			featureToDescriptionMap.put(AssociationHelper.DescribableElement_CustomCategories, new FeatureDescription(
					"categorizedBy", ReportingResources.DescribableElement_CustomCategories_display_name,
					ReportingResources.DescribableElement_CustomCategories_desc));
			featureToDescriptionMap.put(AssociationHelper.Discipline_DisciplineGroupings, new FeatureDescription(
					"disciplineGroupings", ReportingResources.Discipline_DisciplineGroupings_display_name,
					ReportingResources.Discipline_DisciplineGroupings_desc));
			featureToDescriptionMap.put(AssociationHelper.Example_ContentElements,
					new FeatureDescription("contentElements", ReportingResources.contentElements_display_name,
							ReportingResources.Example_ContentElements_desc));
			featureToDescriptionMap.put(AssociationHelper.Guideline_Activities, new FeatureDescription("activities",
					ReportingResources.activities_display_name, ReportingResources.Guideline_Activities_desc));
			featureToDescriptionMap.put(AssociationHelper.Guideline_ContentElements, new FeatureDescription(
					"contentElements", ReportingResources.contentElements_display_name,
					ReportingResources.Guideline_ContentElements_desc));
			featureToDescriptionMap.put(
					AssociationHelper.MethodConfiguration_DependentProcesses,
					new FeatureDescription(
							"dependentProcesses",
							ReportingResources.MethodConfiguration_DependentProcesses_display_name,
							ReportingResources.MethodConfiguration_DependentProcesses_desc));
			featureToDescriptionMap.put(
					AssociationHelper.MethodConfiguration_ValidContext_Processes,
					new FeatureDescription(
							"trustingProcesses",
							ReportingResources.MethodConfiguration_ValidContext_Processes_display_name,
							ReportingResources.MethodConfiguration_ValidContext_Processes_desc));
			featureToDescriptionMap.put(AssociationHelper.MethodPackage_MethodConfigurations, new FeatureDescription(
					"methodConfigurations", ReportingResources.MethodPackage_MethodConfigurations_display_name,
					ReportingResources.MethodPackage_MethodConfigurations_desc));
			featureToDescriptionMap.put(AssociationHelper.MethodPlugin_DirectExtensions, new FeatureDescription(
					"directExtensions", ReportingResources.MethodPlugin_DirectExtensions_display_name,
					ReportingResources.MethodPlugin_DirectExtensions_desc));
			featureToDescriptionMap.put(AssociationHelper.MethodPlugin_MethodConfigurations, new FeatureDescription(
					"methodConfigurations", ReportingResources.MethodPlugin_MethodConfigurations_display_name,
					ReportingResources.MethodPlugin_MethodConfigurations_desc));
			featureToDescriptionMap.put(AssociationHelper.Report_WorkProducts, new FeatureDescription("workProducts",
					ReportingResources.Report_WorkProducts_display_name,
					ReportingResources.Report_WorkProducts_desc));
			featureToDescriptionMap.put(AssociationHelper.ReusableAsset_ContentElements, new FeatureDescription(
					"contentElements", ReportingResources.contentElements_display_name,
					ReportingResources.ReusableAsset_ContentElements_desc));
			featureToDescriptionMap.put(AssociationHelper.Roadmap_Activites, new FeatureDescription("activites",
					ReportingResources.activities_display_name, ReportingResources.Roadmap_Activites_desc));
			featureToDescriptionMap.put(AssociationHelper.RoleDescriptor_AdditionalTaskDescriptors,
					new FeatureDescription("additionalTaskDescriptors",
							ReportingResources.RoleDescriptor_AdditionalTaskDescriptors_display_name,
							ReportingResources.RoleDescriptor_AdditionalTaskDescriptors_desc));
			featureToDescriptionMap.put(AssociationHelper.RoleDescriptor_AssistsIn_TaskDescriptors,
					new FeatureDescription("assistedTaskDescriptors",
							ReportingResources.RoleDescriptor_AssistsIn_TaskDescriptors_display_name,
							ReportingResources.RoleDescriptor_AssistsIn_TaskDescriptors_desc));
			featureToDescriptionMap.put(AssociationHelper.RoleDescriptor_PrimaryTaskDescriptors,
					new FeatureDescription("primaryTaskDescriptors",
							ReportingResources.RoleDescriptor_PrimaryTaskDescriptors_display_name,
							ReportingResources.RoleDescriptor_PrimaryTaskDescriptors_desc));
			featureToDescriptionMap.put(AssociationHelper.RoleDescriptor_TeamProfiles, new FeatureDescription(
					"teamProfiles", ReportingResources.RoleDescriptor_TeamProfiles_display_name,
					ReportingResources.RoleDescriptor_TeamProfiles_desc));
			featureToDescriptionMap.put(AssociationHelper.RoleSet_RoleSetGrouppings, new FeatureDescription(
					"roleSetGrouppings", ReportingResources.RoleSet_RoleSetGrouppings_display_name,
					ReportingResources.RoleSet_RoleSetGrouppings_desc));
			featureToDescriptionMap.put(AssociationHelper.Role_Primary_Tasks, new FeatureDescription("primaryTasks",
					ReportingResources.Role_Primary_Tasks_display_name, ReportingResources.Role_Primary_Tasks_desc));
			featureToDescriptionMap.put(AssociationHelper.Role_CompositeRoles, new FeatureDescription("compositeRoles",
					ReportingResources.Role_CompositeRoles_display_name, ReportingResources.Role_CompositeRoles_desc));
			featureToDescriptionMap.put(AssociationHelper.Role_RoleDescriptors, new FeatureDescription(
					"roleDescriptors", ReportingResources.Role_RoleDescriptors_display_name,
					ReportingResources.Role_RoleDescriptors_desc));
			featureToDescriptionMap.put(AssociationHelper.Role_RoleSets, new FeatureDescription("roleSets",
					ReportingResources.Role_RoleSets_display_name, ReportingResources.Role_RoleSets_desc));
			featureToDescriptionMap.put(AssociationHelper.Role_Secondary_Tasks, new FeatureDescription(
					"secondaryTasks", ReportingResources.Role_Secondary_Tasks_display_name,
					ReportingResources.Role_Secondary_Tasks_desc));
			featureToDescriptionMap.put(AssociationHelper.Section_TaskDescriptors, new FeatureDescription(
					"taskDescriptors", ReportingResources.taskDescriptors_display_name,
					ReportingResources.Section_TaskDescriptors_desc));
			featureToDescriptionMap.put(AssociationHelper.SupportingMaterial_Activities, new FeatureDescription(
					"activities", ReportingResources.activities_display_name,
					ReportingResources.SupportingMaterial_Activities_desc));
			featureToDescriptionMap
					.put(AssociationHelper.SupportingMaterial_Communications_DeliveryProcesses, new FeatureDescription(
							"communicatedDeliveryProcesses",
							ReportingResources.SupportingMaterial_Communications_DeliveryProcesses_display_name,
							ReportingResources.SupportingMaterial_Communications_DeliveryProcesses_desc));
			featureToDescriptionMap.put(AssociationHelper.SupportingMaterial_ContentElements, new FeatureDescription(
					"contentElements", ReportingResources.contentElements_display_name,
					ReportingResources.SupportingMaterial_ContentElements_desc));

			featureToDescriptionMap
					.put(AssociationHelper.SupportingMaterial_CopyrightStatement_MethodUnits, new FeatureDescription(
							"methodUnits",
							ReportingResources.SupportingMaterial_CopyrightStatement_MethodUnits_display_name,
							ReportingResources.SupportingMaterial_CopyrightStatement_MethodUnits_desc));
			featureToDescriptionMap
					.put(AssociationHelper.SupportingMaterial_Education_DeliveryProcesses, new FeatureDescription(
							"deliveryProccesses",
							ReportingResources.SupportingMaterial_Education_DeliveryProcesses_display_name,
							ReportingResources.SupportingMaterial_Education_DeliveryProcesses_desc));
			featureToDescriptionMap.put(AssociationHelper.Task_Disciplines, new FeatureDescription("disciplines",
					ReportingResources.Task_Disciplines_display_name, ReportingResources.Task_Disciplines_desc));
			featureToDescriptionMap.put(AssociationHelper.Task_TaskDescriptors, new FeatureDescription(
					"taskDescriptors", ReportingResources.taskDescriptors_display_name,
					ReportingResources.Task_TaskDescriptors_desc));

			featureToDescriptionMap.put(AssociationHelper.Template_WorkProducts, new FeatureDescription("workProducts",
					ReportingResources.workProduct_display_name, ReportingResources.Template_WorkProducts_desc));
			featureToDescriptionMap.put(AssociationHelper.ToolMentor_Tasks, new FeatureDescription("tasks",
					ReportingResources.ToolMentor_Tasks_display_name, ReportingResources.ToolMentor_Tasks_desc));
			featureToDescriptionMap.put(AssociationHelper.ToolMentor_Tool, new FeatureDescription("tool",
					ReportingResources.ToolMentor_Tool_display_name, ReportingResources.ToolMentor_Tool_desc));
			featureToDescriptionMap.put(AssociationHelper.ToolMentor_WorkProducts, new FeatureDescription(
					"workProducts", ReportingResources.workProduct_display_name,
					ReportingResources.ToolMentor_WorkProducts_desc));

			featureToDescriptionMap.put(AssociationHelper.VariabilityElement_ImmediateVarieties, new FeatureDescription(
					"immediateVarieties", ReportingResources.VariabilityElement_ImmediateVarieties_display_name,
					ReportingResources.VariabilityElement_ImmediateVarieties_desc));
			featureToDescriptionMap.put(AssociationHelper.WorkProductDescriptor_DeliverableDescriptors,
					new FeatureDescription("deliveringDescriptors",
							ReportingResources.WorkProductDescriptor_DeliverableDescriptors_display_name,
							ReportingResources.WorkProductDescriptor_DeliverableDescriptors_desc));
			featureToDescriptionMap.put(AssociationHelper.WorkProductDescriptor_ExternalInputTo_TaskDescriptors,
					new FeatureDescription("externalInputTo",
							ReportingResources.WorkProductDescriptor_ExternalInputTo_TaskDescriptors_display_name,
							ReportingResources.WorkProductDescriptor_ExternalInputTo_TaskDescriptors_desc));
			featureToDescriptionMap.put(AssociationHelper.WorkProductDescriptor_MandatoryInputTo_TaskDescriptors,
					new FeatureDescription("mandatoryInputTo",
							ReportingResources.WorkProductDescriptor_MandatoryInputTo_TaskDescriptors_display_name,
							ReportingResources.WorkProductDescriptor_MandatoryInputTo_TaskDescriptors_desc));
			featureToDescriptionMap.put(AssociationHelper.WorkProductDescriptor_OptionalInputTo_TaskDescriptors,
					new FeatureDescription("optionalInputTo",
							ReportingResources.WorkProductDescriptor_OptionalInputTo_TaskDescriptors_display_name,
							ReportingResources.WorkProductDescriptor_OptionalInputTo_TaskDescriptors_desc));

			featureToDescriptionMap.put(AssociationHelper.WorkProductDescriptor_OutputFrom_TaskDescriptors,
					new FeatureDescription("outputFrom",
							ReportingResources.WorkProductDescriptor_OutputFrom_TaskDescriptors_display_name,
							ReportingResources.WorkProductDescriptor_OutputFrom_TaskDescriptors_desc));

			featureToDescriptionMap.put(AssociationHelper.WorkProductDescriptor_ResponsibleRoleDescriptors,
					new FeatureDescription("responsibleRoleDescriptors",
							ReportingResources.WorkProductDescriptor_ResponsibleRoleDescriptors_display_name,
							ReportingResources.WorkProductDescriptor_ResponsibleRoleDescriptors_desc));
			featureToDescriptionMap.put(AssociationHelper.WorkProduct_Deliverables, new FeatureDescription(
					"deliverables", ReportingResources.WorkProduct_Deliverables_display_name,
					ReportingResources.WorkProduct_Deliverables_desc));
			featureToDescriptionMap.put(AssociationHelper.WorkProduct_Domains, new FeatureDescription("domains",
					ReportingResources.WorkProduct_Domains_display_name,
					ReportingResources.WorkProduct_Domains_desc));
			featureToDescriptionMap.put(AssociationHelper.WorkProduct_MandatoryInputTo_Tasks, new FeatureDescription(
					"mandatoryInputTo", ReportingResources.WorkProduct_MandatoryInputTo_Tasks_display_name,
					ReportingResources.WorkProduct_MandatoryInputTo_Tasks_desc));
			featureToDescriptionMap.put(AssociationHelper.WorkProduct_OptionalInputTo_Tasks, new FeatureDescription(
					"optionalInputTo", ReportingResources.WorkProduct_OptionalInputTo_Tasks_display_name,
					ReportingResources.WorkProduct_OptionalInputTo_Tasks_desc));
			featureToDescriptionMap.put(AssociationHelper.WorkProduct_OutputFrom_Tasks, new FeatureDescription(
					"outputFrom", ReportingResources.WorkProduct_OutputFrom_Tasks_display_name,
					ReportingResources.WorkProduct_OutputFrom_Tasks_desc));
			featureToDescriptionMap.put(AssociationHelper.WorkProduct_ResponsibleRoles, new FeatureDescription(
					"responsibleRoles", ReportingResources.WorkProduct_ResponsibleRoles_display_name,
					ReportingResources.WorkProduct_ResponsibleRoles_desc));
			featureToDescriptionMap.put(AssociationHelper.WorkProduct_WorkProductDescriptors, new FeatureDescription(
					"workProductDescriptors", ReportingResources.WorkProduct_WorkProductDescriptors_display_name,
					ReportingResources.WorkProduct_WorkProductDescriptors_desc));
			featureToDescriptionMap.put(AssociationHelper.WorkProduct_WorkProductTypes, new FeatureDescription(
					"workProductTypes", ReportingResources.WorkProduct_WorkProductTypes_display_name,
					ReportingResources.WorkProduct_WorkProductTypes_desc));

			// non association features
			EStructuralFeature feature = UmaPackage.eINSTANCE.getBreakdownElement_SuperActivities();
			// This column name differs from the feature's own EMF name; because getFeature matches
			// columns by getFeatureName, a report must use superActivity for this feature.
			String name = "superActivity";
			String displayName = TngUtil.getFeatureText(feature);
			String description = ReportingResources.BreakdownElement_SuperActivities_desc;
			featureToDescriptionMap.put(feature, new FeatureDescription(name, displayName, description));

			// Forward features keep their EMF name and the label from TngUtil; only the
			// description text comes from ReportingResources.
			feature = UmaPackage.eINSTANCE.getMethodElement_Guid();
			name = feature.getName();
			displayName = TngUtil.getFeatureText(feature);
			description = ReportingResources.MethodElement_Guid_desc;
			featureToDescriptionMap.put(feature, new FeatureDescription(name, displayName, description));

			feature = UmaPackage.eINSTANCE.getDescribableElement_Presentation();
			name = feature.getName();
			displayName = TngUtil.getFeatureText(feature);
			description = ReportingResources.DescribableElement_Presentation_desc;
			featureToDescriptionMap.put(feature, new FeatureDescription(name, displayName, description));

			feature = UmaPackage.eINSTANCE.getContentDescription_Sections();
			name = feature.getName();
			displayName = TngUtil.getFeatureText(feature);
			description = ReportingResources.ContentDescription_Sections_desc;
			featureToDescriptionMap.put(feature, new FeatureDescription(name, displayName, description));

			// columns
			String columnName = UmaPackage.eINSTANCE.getMethodElement_Guid().getName();
			// From here on the keys are Strings, looked up directly by column name for the process
			// data set. The guid column name is taken from the guid feature so that both entries
			// use the same name.
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, TngUtil
					.getFeatureText(UmaPackage.eINSTANCE.getMethodElement_Guid()), ReportingResources.col_guid_desc));
			// Most process columns take their label from ProcessUtil.getColumnDisplayName, keyed
			// by the same column string.
			columnName = "id";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_id_desc));
			columnName = "name";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_name_desc));
			columnName = "presentation_name";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_presentation_name_desc));
			columnName = "prefix";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_prefix_desc));
			columnName = "type";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_type_desc));
			columnName = "is_planned";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_is_planned_desc));
			columnName = "is_repeatable";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_is_repeatable_desc));
			columnName = "has_multiple_occurrences";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_has_multiple_occurrences_desc));
			columnName = "is_ongoing";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_is_ongoing_desc));
			columnName = "is_event_driven";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_is_event_driven_desc));
			columnName = "is_optional";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_is_optional_desc));
			columnName = "entry_state";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_entry_state_desc));
			columnName = "exit_state";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_exit_state_desc));
			columnName = "deliverable";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_deliverable_desc));
			columnName = "model_info";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_model_info_desc));
			columnName = "teams";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_teams_desc));
			// Diagram, depth and path columns take their labels from ReportingResources instead of
			// ProcessUtil.
			columnName = "activity_detail_diagram";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName,
					ReportingResources.col_add_display_name, ReportingResources.col_add_desc));
			columnName = "activity_diagram";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName,
					ReportingResources.QueryUtil_col_ad_display_name, ReportingResources.col_ad_desc));
			columnName = "depth_level";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName,
					ReportingResources.col_deep_level_display_name, ReportingResources.col_deep_level_desc));
			columnName = "process_path";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName,
					ReportingResources.col_process_path_display_name, ReportingResources.col_process_path_desc));
			columnName = "rolled_up_activity_path";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName,
					ReportingResources.col_rolled_up_activity_path_display_name,
					ReportingResources.col_rolled_up_activity_path_desc));
			columnName = "wpd_diagram";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName,
					ReportingResources.col_wpdd_display_name, ReportingResources.col_wpdd_desc));
			columnName = "predecessors";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ProcessUtil
					.getColumnDisplayName(columnName), ReportingResources.col_predecessors_desc));
			
			// HTML variants of the three diagram columns, each with its own label and description
			// resource.
			columnName = "activity_diagram_html";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ReportingResources.col_ad_html_display_name, ReportingResources.col_ad_html_desc));
			columnName = "activity_detail_diagram_html";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ReportingResources.col_add_html_display_name, ReportingResources.col_add_html_desc));
			columnName = "wpd_diagram_html";
			featureToDescriptionMap.put(columnName, new FeatureDescription(columnName, ReportingResources.col_wpd_html_display_name, ReportingResources.col_wpd_html_desc));
		}
		return featureToDescriptionMap;
	}

	/**
	 * Returns the report column name for a feature: the table name if there is an entry, otherwise
	 * the feature's own name according to its kind. For example, the superActivities feature
	 * yields superActivity from the table, while an unmapped EAttribute yields its EMF name. Any
	 * other object, null included, gives the empty string.
	 */
	public static String getFeatureName(Object feature) {
		FeatureDescription desc = getFeatureToDescriptionMap().get(feature);
		if (desc != null) {
			return desc.getName();
		}

		if (feature instanceof EStructuralFeature) {
			return ((EStructuralFeature) feature).getName();
		}
		if (feature instanceof ICustomField) {
			return ((ICustomField) feature).getName();
		}

		if (feature instanceof OppositeFeature) {
			return ((OppositeFeature) feature).getName();
		}

		return ""; //$NON-NLS-1$
	}

	/**
	 * Resolves the label in falling priority: the table display name, then the EMF feature label
	 * from TngUtil, then the custom field's own description, and finally the column name from
	 * getFeatureName.
	 */
	public static String getFeatureDisplayName(Object feature) {
		String name = null;
		FeatureDescription desc = getFeatureToDescriptionMap().get(feature);
		if (null != desc) {
			name = desc.getDisplayName();
		}

		// A table entry whose display name is null does not end the search; the later fallbacks
		// still apply.
		if (null != name) {
			return name;
		}

		if (feature instanceof EStructuralFeature) {
			return TngUtil.getFeatureText(feature);
		}

		// When a custom field has a description, its display name is returned as it is, even if
		// null; only a missing description falls through to getFeatureName.
		if (feature instanceof ICustomField) {
			desc = ((ICustomField) feature).getFeatureDescription();
			if (null != desc) {
				return desc.getDisplayName();
			}
		}

		// Reached by opposite features without a table entry and by unknown objects, which yields
		// their own name or the empty string.
		return getFeatureName(feature);
	}

	/**
	 * Help text comes only from the table or from a custom field's description; plain EMF features
	 * without an entry, and unknown objects, give null.
	 */
	public static String getDescription(Object feature) {
		FeatureDescription desc = getFeatureToDescriptionMap().get(feature);
		if (null != desc) {
			return desc.getDescription();
		}

		if (feature instanceof ICustomField) {
			desc = ((ICustomField) feature).getFeatureDescription();
			if (null != desc) {
				return desc.getDescription();
			}
		}

		return null;
	}

	/**
	 * Adds the custom fields that are many-valued references and that belong to the given type or
	 * to any of its supertypes; getReferences calls it once per visited type.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void collectManyValueCustomReferences(EClass contextType, Collection<Object> references) {
		for (Iterator iter = getAllCustomFields().iterator(); iter.hasNext();) {
			ICustomField customField = (ICustomField) iter.next();
			if (customField.isReference() && customField.isMany()
					&& customField.getOwningEClass().isSuperTypeOf(contextType)) {
				references.add(customField);
			}
		}
	}

	/**
	 * Looks a type up by its UMA classifier name. A null or empty name gives null, as does a name
	 * the package does not define. The name must not denote a data type, because the result is
	 * cast to EClass.
	 */
	public static EClass getEClass(String name) {
		return (EClass) (name != null && name.length() != 0 ? UmaPackage.eINSTANCE.getEClassifier(name) : null);
	}

	/**
	 * Lists the UMA classes a report can query, in package order. A class is kept if it is a
	 * DescribableElement, a MethodUnit that is not a ContentDescription, a Section or a
	 * ContentPackage; everything else, including content descriptions that are not also
	 * describable, is skipped. WorkOrder is removed afterwards.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<EClass> getAllTypes() {
		List<EClass> types = new ArrayList<EClass>();

		for (Iterator iter = UmaPackage.eINSTANCE.getEClassifiers().iterator(); iter.hasNext();) {
			EClassifier type = (EClassifier) iter.next();
			if (type instanceof EClass) {
				EClass eClass = (EClass) type;
				if (!UmaPackage.Literals.DESCRIBABLE_ELEMENT.isSuperTypeOf(eClass)
						&& (UmaPackage.Literals.CONTENT_DESCRIPTION.isSuperTypeOf(eClass) || !UmaPackage.Literals.METHOD_UNIT
								.isSuperTypeOf(eClass))
						&& !UmaPackage.Literals.SECTION.isSuperTypeOf(eClass)
						&& !UmaPackage.Literals.CONTENT_PACKAGE.isSuperTypeOf(eClass)) {
					continue;
				}
				types.add(eClass);
			}
		}
		types.removeAll(getExcludedEClasses());
		return types;
	}

	/**
	 * Adds every many-valued reference of the type, inherited ones included; single-valued
	 * references and all attributes are left out.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void collectManyValueEReferences(EClass contextType, List<Object> references) {
		for (Iterator iter = contextType.getEAllReferences().iterator(); iter.hasNext();) {
			EReference ref = (EReference) iter.next();
			if (ref.isMany()) {
				references.add(ref);
			}
		}
	}

	/**
	 * Gathers the type's opposite features into a scratch list first, because
	 * getOppositeFeaturesFor adds them without filtering, and then passes on only the many-valued
	 * ones.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void collectManyValueOppositeFeatures(EClass contextType, List<Object> references) {
		List<OppositeFeature> features = new ArrayList<OppositeFeature>();
		getOppositeFeaturesFor(contextType, features);
		for (Iterator iter = features.iterator(); iter.hasNext();) {
			OppositeFeature feature = (OppositeFeature) iter.next();
			if (feature.isMany()) {
				references.add(feature);
			}
		}
	}

	/**
	 * Collects the many-valued links a type offers: EMF references, opposite features and custom
	 * reference fields. An unknown name returns the shared immutable empty list, so callers must
	 * not add to the result in that case.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List getReferences(String contextTypeName, boolean includeSubtypeReferences) {
		EClass contextType = getEClass(contextTypeName);
		if (contextType == null) {
			return Collections.EMPTY_LIST;
		}

		// UniqueEList keeps first-seen order and drops repeats, which matters because a subtype's
		// getEAllReferences repeats every reference it inherits from the context type.
		List<Object> references = new UniqueEList();
		collectManyValueEReferences(contextType, references);
		collectManyValueOppositeFeatures(contextType, references);
		collectManyValueCustomReferences(contextType, references);
		// Every proper subtype in the package also contributes, except excluded classes such as
		// WorkOrder, so a reference defined only on a subclass appears for the base type too.
		if (includeSubtypeReferences) {
			for (Iterator iter = UmaPackage.eINSTANCE.getEClassifiers().iterator(); iter.hasNext();) {
				Object c = iter.next();
				if (c instanceof EClass) {
					EClass cls = (EClass) c;
					if (contextType != cls && !getExcludedEClasses().contains(cls)
							&& contextType.isSuperTypeOf(cls)) {
						collectManyValueEReferences(cls, references);
						collectManyValueOppositeFeatures(cls, references);
						collectManyValueCustomReferences(cls, references);
					}
				}
			}
		}
		// Exclusions are removed last because neither the base additions nor the subtype additions
		// are filtered as they are added.
		references.removeAll(getExcludedFeatures());
		return references;
	}

	/**
	 * Lists the features available as columns for a type; options must be non-null. The base list
	 * from getFeaturesFor already has exclusions removed, but the subtype and descriptor additions
	 * below do not, hence the final removeAll.
	 */
	public static List getFeatures(EClass contextType, Map options) {
		// Boolean.TRUE.equals treats a missing entry, or a value that is not a Boolean, as false.
		boolean includeSubtypeFeatures = Boolean.TRUE.equals(options.get(OPTION_INCLUDE_SUBTYPE_FEATURES));
		// A caller-supplied set; when absent, subtype features are still added to the result but
		// are not reported separately.
		@SuppressWarnings("unchecked")
		Set<Object> subtypeFeatures = (Set<Object>) options.get(OPTION_SUBTYPE_FEATURE_SET);

		@SuppressWarnings("unchecked")
		List<Object> features = new UniqueEList(getFeaturesFor(contextType));
		// With the flag on, each proper subclass adds its content description features, its own
		// structural features, its opposite features and its custom fields. Features it inherits
		// already came from the base type or from intermediate subclasses in this package, so only
		// its own features are taken.
		if (includeSubtypeFeatures) {
			for (Iterator<?> iter = UmaPackage.eINSTANCE.getEClassifiers().iterator(); iter.hasNext();) {
				Object c = iter.next();
				if (c instanceof EClass) {
					EClass cls = (EClass) c;
					if (contextType != cls && contextType.isSuperTypeOf(cls)) {
						if (subtypeFeatures != null) {
							// Only own features go into the caller's set, so it lists what is
							// defined on subtypes rather than on the base type.
							subtypeFeatures.addAll(cls.getEStructuralFeatures());
						}
						// The subtype's content description type, when it has one, contributes all
						// of its features, inherited ones included.
						EClass contentDescType = ContentDescriptionFactory.getContentDescriptionType(cls);
						if (contentDescType != null) {
							features.addAll(contentDescType.getEAllStructuralFeatures());
						}

						features.addAll(cls.getEStructuralFeatures());
						// Opposite features and custom fields are appended directly; for a subtype
						// these include the ones already registered for the base type, which the
						// UniqueEList drops.
						getOppositeFeaturesFor(cls, features);
						getCustomFieldsFor(cls, features);
					}
				}
			}

		}

		// Only descriptor types can receive content element features; for any other type the
		// option is ignored.
		boolean includeContentElementFeaturesForDesciptor = UmaPackage.eINSTANCE.getDescriptor().isSuperTypeOf(
				contextType)
				&& Boolean.TRUE.equals(options.get(OPTION_INCLUDE_CONTENT_ELEMENT_FEATURES_FOR_DESCRIPTOR));
		if (includeContentElementFeaturesForDesciptor) {
			Collection extraFeatures = getExtraFeaturesFromContentElement(contextType);
			if (extraFeatures != null) {
				features.addAll(extraFeatures);
			}

		}
		features.removeAll(getExcludedFeatures());
		return features;
	}

	/**
	 * Name-based entry point; an unknown type name returns an immutable empty list without reading
	 * options.
	 */
	public static List getFeatures(String contextTypeName, Map options) {
		EClass contextType = getEClass(contextTypeName);
		if (contextType == null) {
			return Collections.emptyList();
		}

		return getFeatures(contextType, options);
	}

	/**
	 * Appends every opposite feature registered for the type's Java instance class or for any
	 * class or interface it implements, in the registry's iteration order. Nothing is filtered or
	 * de-duplicated here, so the collection passed in decides that.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void getOppositeFeaturesFor(EClass contextType, Collection features) {
		// Called on every use, ahead of reading OppositeFeature.classOppositeFeaturesMap.
		AssociationHelper.init();
		for (Iterator iter = OppositeFeature.classOppositeFeaturesMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			Class cls = (Class) entry.getKey();
			// Matching is by Java assignability, not by EClass inheritance: an entry keyed by an
			// interface matches every type whose instance class implements that interface.
			if (cls.isAssignableFrom(contextType.getInstanceClass())) {
				for (Iterator iterator = ((Collection) entry.getValue()).iterator(); iterator.hasNext();) {
					features.add(iterator.next());
				}
			}
		}
	}

	/**
	 * Custom fields from the extension registry, loaded on first use and then kept for the life of
	 * the class.
	 */
	private static List allCustomFields = null;

	/**
	 * Reads the customFields extensions declared under the reporting plugin's id as ICustomField
	 * instances; once loaded, the list is never reloaded.
	 */
	public static List getAllCustomFields() {
		if (allCustomFields == null) {
			allCustomFields = ExtensionManager.getExtensions(ReportingPlugin.getDefault().getId(),
					"customFields", //$NON-NLS-1$
					ICustomField.class);
		}
		return allCustomFields;
	}

	/**
	 * Builds the base feature list for a single type: all its structural features, inherited ones
	 * included, then its content description type's features, its opposite features and its custom
	 * fields, in that order, with repeats dropped and exclusions removed.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static List getFeaturesFor(EClass contextType) {
		List features = new UniqueEList(contextType.getEAllStructuralFeatures());

		EClass contentDescType = ContentDescriptionFactory.getContentDescriptionType(contextType);
		if (contentDescType != null) {
			features.addAll(contentDescType.getEAllStructuralFeatures());
		}

		getOppositeFeaturesFor(contextType, features);
		getCustomFieldsFor(contextType, features);

		features.removeAll(getExcludedFeatures());
		return features;
	}

	/**
	 * Adds every custom field defined on the type or on one of its supertypes, in the order of the
	 * extension list.
	 */
	@SuppressWarnings({ "rawtypes" })
	public static void getCustomFieldsFor(EClass contextType, Collection features) {
		for (Iterator iter = getAllCustomFields().iterator(); iter.hasNext();) {
			ICustomField customField = (ICustomField) iter.next();
			if (customField.getOwningEClass().isSuperTypeOf(contextType)) {
				features.add(customField);
			}
		}
	}

	/**
	 * Finds the feature behind a library data set column by rebuilding the type's feature list and
	 * returning the first entry whose getFeatureName equals the column name. Other data set types,
	 * and columns that match nothing, give null. columnName must be non-null whenever the list is
	 * non-empty.
	 */
	private static Object getFeature(String columnName, String dataSetType, String contextType, Map options) {

		if ("com.ibm.rmc.reporting.oda.libraryDataSet".equals(dataSetType)) {
			List features = QueryUtil.getFeatures(contextType, options);
			if (!features.isEmpty()) {
				for (Iterator iter = features.iterator(); iter.hasNext();) {
					Object feature = iter.next();
					String name = QueryUtil.getFeatureName(feature);
					// The first match wins: if a type offers several features with the same name,
					// such as contentElements, the one earliest in getFeatures order is returned.
					if (columnName.equals(name)) {
						return feature;
					}

				}
			}
		}

		return null;
	}

	/**
	 * Library columns resolve to a feature first and then to that feature's table entry, so
	 * features without an entry give null. Process columns are looked up by their column string
	 * directly. Any other data set type gives null.
	 */
	private static FeatureDescription getDescription(String columnName, String dataSetType, String contextType,
			Map options) {
		if ("com.ibm.rmc.reporting.oda.libraryDataSet".equals(dataSetType)) {
			return getFeatureToDescriptionMap().get(getFeature(columnName, dataSetType, contextType, options));
		} else if ("com.ibm.rmc.reporting.oda.processDataSet".equals(dataSetType)) {
			return getFeatureToDescriptionMap().get(columnName);
		}

		return null;
	}

	/**
	 * Fallback label for library columns whose feature has no table entry; process columns and
	 * unmatched names give null, because getFeature only handles the library type.
	 */
	private static String getDisplayName(String columnName, String dataSetType, String contextType, Map options) {
		Object feature = getFeature(columnName, dataSetType, contextType, options);
		if (feature != null) {
			return getFeatureDisplayName(feature);
		}

		return null;
	}

	/**
	 * Fills BIRT column hints for every column in the data set's cached result-set metadata, and
	 * does nothing when there is no cached metadata or no result set. Existing hints are matched
	 * by column name and only their blank display name and help text are filled, so values already
	 * set in the report are kept. Columns without a hint get a new one.
	 */
	public static void populateDisplayNames(DataSetHandle dataSetHandle, String dataSetType, String contextType,
			Map options) {
		CachedMetaDataHandle metaDataHandle = dataSetHandle.getCachedMetaDataHandle();
		if (metaDataHandle != null) {
			MemberHandle memberHandle = metaDataHandle.getResultSet();
			if (memberHandle != null) {
				Map<String, ColumnHintHandle> colNameToHintHandleMap = new HashMap<String, ColumnHintHandle>();
				// Handle to the column-hints list property; new hints are appended through it.
				PropertyHandle handle = dataSetHandle.getPropertyHandle(DataSetHandle.COLUMN_HINTS_PROP);
				// Existing hints are indexed by column name before the loop so that each result
				// column can find its hint in one lookup.
				for (Iterator iter = dataSetHandle.columnHintsIterator(); iter.hasNext();) {
					ColumnHintHandle hintHandle = (ColumnHintHandle) iter.next();
					colNameToHintHandleMap.put(hintHandle.getColumnName(), hintHandle);
				}
				for (Iterator iter = memberHandle.iterator(); iter.hasNext();) {
					ResultSetColumnHandle columnHandle = (ResultSetColumnHandle) iter.next();
					FeatureDescription desc = getDescription(columnHandle.getColumnName(), dataSetType, contextType,
							options);
					// A table entry's display name is preferred; otherwise the feature label is
					// used, which only yields a value for library data sets.
					String displayName = desc != null ? desc.getDisplayName() : getDisplayName(
							columnHandle.getColumnName(), dataSetType, contextType, options);
					// A column is touched only if it has a table entry or a non-blank fallback
					// label. For example, a process column named teams has an entry and gets a
					// hint, while an unknown process column has neither and is skipped.
					if (desc != null || !StrUtil.isBlank(displayName)) {
						ColumnHintHandle hintHandle = colNameToHintHandleMap.get(columnHandle.getColumnName());
						if (hintHandle != null) {
							// Each field is checked for blankness separately, so a label set by
							// the user stays even when the help text is filled in.
							if (StrUtil.isBlank(hintHandle.getDisplayName())) {
								hintHandle.setDisplayName(displayName);
							}
							if (desc != null) {
								if (StrUtil.isBlank(hintHandle.getHelpText())) {
									hintHandle.setHelpText(desc.getDescription());
								}
							}

						} else {
							// A new hint carries the column name, the label and, when there is a
							// table entry, its description as help text.
							ColumnHint hint = new ColumnHint();
							hint.setProperty(ColumnHint.COLUMN_NAME_MEMBER, columnHandle.getColumnName());
							hint.setProperty(ColumnHint.DISPLAY_NAME_MEMBER, displayName);
							if (desc != null) {
								hint.setProperty(ColumnHint.HELP_TEXT_MEMBER, desc.getDescription());
							}

							// A rejected hint is logged through the plugin logger, and the loop
							// moves on to the next column.
							try {
								handle.addItem(hint);
							} catch (SemanticException e) {
								ReportingPlugin.getDefault().getLogger().logError(e);
							}
						}

					}

				}

			}
		}

	}

	/**
	 * Only references, opposite features and custom fields can report many values; any other
	 * object, an EAttribute included, gives false.
	 */
	public static boolean isMany(Object feature) {
		if (feature instanceof EReference) {
			return ((EReference) feature).isMany();
		} else if (feature instanceof OppositeFeature) {
			return ((OppositeFeature) feature).isMany();
		} else if (feature instanceof ICustomField) {
			return ((ICustomField) feature).isMany();
		}
		return false;
	}

	/**
	 * Every EReference and every OppositeFeature counts as a reference, custom fields answer
	 * through their own flag, and anything else, null included, is not a reference.
	 */
	public static boolean isReference(Object feature) {
		if (feature instanceof EReference || feature instanceof OppositeFeature) {
			return true;
		} else if (feature instanceof ICustomField) {
			return ((ICustomField) feature).isReference();
		}
		return false;
	}

	/**
	 * Descriptor feature mapped to its content feature, inverted from BSDropCommand.FEATURE_MAP;
	 * volatile for double-checked publication.
	 */
	private static volatile HashMap<EStructuralFeature, EStructuralFeature> descriptorContentFeatureMap;

	/**
	 * Returns the content feature that maps to the given descriptor feature in
	 * BSDropCommand.FEATURE_MAP, or null if the descriptor feature is absent or was filtered out.
	 * The map is built once in a local under the class lock and then published.
	 */
	public static EStructuralFeature getSameContentFeatureFromLinkedElement(EStructuralFeature descriptorFeature) {
		if (descriptorContentFeatureMap == null) {
			synchronized (QueryUtil.class) {
				if (descriptorContentFeatureMap == null) {
					HashMap<EStructuralFeature, EStructuralFeature> descriptorContentFeatureMap = new HashMap<EStructuralFeature, EStructuralFeature>();
					// maps descriptor attributes and references to non-descriptor types back to the content feature
					for (Iterator<Map.Entry<EStructuralFeature, EStructuralFeature>> iterator = BSDropCommand.FEATURE_MAP
							.entrySet().iterator(); iterator.hasNext();) {
						Map.Entry<EStructuralFeature, EStructuralFeature> entry = iterator.next();
						EStructuralFeature descFeature = entry.getValue();
						if (descFeature instanceof EAttribute
								|| (descFeature instanceof EReference && !UmaPackage.eINSTANCE.getDescriptor()
										.isSuperTypeOf(((EReference) descFeature).getEReferenceType()))) {
							// Keys and values are swapped relative to FEATURE_MAP; if two content
							// features share one descriptor feature, the one iterated last is
							// kept.
							descriptorContentFeatureMap.put(descFeature, entry.getKey());
						}
					}
					QueryUtil.descriptorContentFeatureMap = descriptorContentFeatureMap;
				}
			}
		}
		// The field is non-null by this point; a null argument finds no entry and returns null,
		// because no null key is ever stored.
		return descriptorContentFeatureMap.get(descriptorFeature);
	}
	
	/**
	 * Rewrites image references in rich text so that their URLs resolve against the element's
	 * folder. Text of other features is returned unchanged, as is text of elements not held in an
	 * EMF resource, which also writes a line to standard error. e must be a MethodElement, since
	 * the folder lookup casts it.
	 */
	public static String fixText(EObject e, EStructuralFeature feature, String text) {
		Resource resource = e.eResource();
		if (resource == null) {
			System.err.println("Element does not have any resource: " + e);
			return text;
		}
		
		// Rich text means any feature declared on ContentDescription or a subclass of it, plus
		// Section's sectionDescription; in that case text must be non-null, because the matcher is
		// built from it.
		boolean isRichText = UmaPackage.eINSTANCE.getContentDescription().isSuperTypeOf(
				feature.getEContainingClass())
				|| UmaPackage.eINSTANCE.getSection_SectionDescription() == feature;
		
		if (isRichText) {
			StringBuffer sb = new StringBuffer();
			// Uses the standard appendReplacement and appendTail loop: each match of
			// ResourceHelper.p_image_ref is rebuilt from groups 1 and 4 around a resolved URL
			// taken from group 3.
			Matcher m = ResourceHelper.p_image_ref.matcher(text);
			String contentPath = ResourceHelper.getFolderAbsolutePath((MethodElement) e);
			while (m.find()) {
				String url = m.group(3);
				url = ResourceHelper.resolveUrl(url, contentPath, null);
				// When resolveUrl returns null the match is not replaced; the next
				// appendReplacement, or appendTail, copies it over unchanged.
				if (url != null) {
					m.appendReplacement(sb, ResourceHelper.regExpEscape(m.group(1) + url
							+ m.group(4)));
				}
			}
			// appendTail adds everything after the last replaced match, so trailing text and any
			// unresolved references are kept.
			m.appendTail(sb);
			text = sb.toString();			
		}
		return text;
	}
}
