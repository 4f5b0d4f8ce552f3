/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.epf.uma.*;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ecore.IModelObject;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

/**
 * The opposite features of the method model (the reverse of references that are held one way
 * only) and helpers that read them.
 */
public final class AssociationHelper {

	public static final OppositeFeature Activity_Disciplines = new OppositeFeature(Activity.class, "Activity_Disciplines", //$NON-NLS-1$
			UmaPackage.Literals.DISCIPLINE__REFERENCE_WORKFLOWS, true);
	public static final OppositeFeature Activity_Pratices = new OppositeFeature(Activity.class, "Activity_Pratices", //$NON-NLS-1$
			UmaPackage.Literals.PRACTICE__ACTIVITY_REFERENCES, true);
	public static final OppositeFeature BreakdownElement_PresentedAfter = new OppositeFeature(BreakdownElement.class, "BreakdownElement_PresentedAfter", //$NON-NLS-1$
			UmaPackage.Literals.BREAKDOWN_ELEMENT__PRESENTED_AFTER, true);
	public static final OppositeFeature BreakdownElement_PresentedBefore = new OppositeFeature(BreakdownElement.class, "BreakdownElement_PresentedBefore", //$NON-NLS-1$
			UmaPackage.Literals.BREAKDOWN_ELEMENT__PRESENTED_BEFORE, true);
	public static final OppositeFeature CapabilityPattern_ConsumingProcesses = new OppositeFeature(CapabilityPattern.class, "CapabilityPattern_ConsumingProcesses", //$NON-NLS-1$
			UmaPackage.Literals.PROCESS__INCLUDES_PATTERNS, true);
	public static final OppositeFeature Checklist_ContentElements = new OppositeFeature(Checklist.class, "Checklist_ContentElements", //$NON-NLS-1$
			UmaPackage.Literals.CONTENT_ELEMENT__CHECKLISTS, true);
	public static final OppositeFeature Concept_ContentElements = new OppositeFeature(Concept.class, "Concept_ContentElements", //$NON-NLS-1$
			UmaPackage.Literals.CONTENT_ELEMENT__CONCEPTS_AND_PAPERS, true);
	public static final OppositeFeature ContentElement_Practices = new OppositeFeature(ContentElement.class, "ContentElement_Practices", //$NON-NLS-1$
			UmaPackage.Literals.PRACTICE__CONTENT_REFERENCES, true);
	public static final OppositeFeature CustomCategory_MethodConfigurations = new OppositeFeature(CustomCategory.class, "CustomCategory_MethodConfigurations", //$NON-NLS-1$
			UmaPackage.Literals.METHOD_CONFIGURATION__PROCESS_VIEWS, true);
	public static final OppositeFeature DescribableElement_CustomCategories = new OppositeFeature(DescribableElement.class, "DescribableElement_CustomCategories", //$NON-NLS-1$
			UmaPackage.Literals.CUSTOM_CATEGORY__CATEGORIZED_ELEMENTS, true);
	public static final OppositeFeature Discipline_DisciplineGroupings = new OppositeFeature(Discipline.class, "Discipline_DisciplineGroupings", //$NON-NLS-1$
			UmaPackage.Literals.DISCIPLINE_GROUPING__DISCIPLINES, true);
	public static final OppositeFeature Example_ContentElements = new OppositeFeature(Example.class, "Example_ContentElements", //$NON-NLS-1$
			UmaPackage.Literals.CONTENT_ELEMENT__EXAMPLES, true);
	public static final OppositeFeature FulFills_FullFillableElements = new OppositeFeature(FulfillableElement.class, "FulFills_FullFillableElements", //$NON-NLS-1$
			UmaPackage.Literals.FULFILLABLE_ELEMENT__FULFILLS, true);
	public static final OppositeFeature Guideline_Activities = new OppositeFeature(Guideline.class, "Guideline_Activities", //$NON-NLS-1$
			UmaPackage.Literals.ACTIVITY__GUIDELINES, true);
	public static final OppositeFeature Guideline_ContentElements = new OppositeFeature(Guideline.class, "Guideline_ContentElements", //$NON-NLS-1$
			UmaPackage.Literals.CONTENT_ELEMENT__GUIDELINES, true);
	public static final OppositeFeature MethodConfiguration_DependentProcesses = new OppositeFeature(MethodConfiguration.class, "MethodConfiguration_DependentProcesses", //$NON-NLS-1$
			UmaPackage.Literals.PROCESS__DEFAULT_CONTEXT, true);
	public static final OppositeFeature MethodConfiguration_ValidContext_Processes = new OppositeFeature(MethodConfiguration.class, "MethodConfiguration_ValidContext_Processes", //$NON-NLS-1$
			UmaPackage.Literals.PROCESS__VALID_CONTEXT, true);
	public static final OppositeFeature MethodElement_UMASematicModelBridges = new OppositeFeature(MethodElement.class, "MethodElement_UMASematicModelBridges", //$NON-NLS-1$
			UmaPackage.Literals.UMA_SEMANTIC_MODEL_BRIDGE__ELEMENT, true);
	public static final OppositeFeature MethodPackage_MethodConfigurations = new OppositeFeature(MethodPackage.class, "MethodPackage_MethodConfigurations", //$NON-NLS-1$
			UmaPackage.Literals.METHOD_CONFIGURATION__METHOD_PACKAGE_SELECTION, true);
	public static final OppositeFeature MethodPackage_UsingPackages = new OppositeFeature(MethodPackage.class, "MethodPackage_UsingPackages", //$NON-NLS-1$
			UmaPackage.Literals.METHOD_PACKAGE__REUSED_PACKAGES, true);
	public static final OppositeFeature MethodPlugin_DirectExtensions = new OppositeFeature(MethodPlugin.class, "MethodPlugin_DirectExtensions", //$NON-NLS-1$
			UmaPackage.Literals.METHOD_PLUGIN__BASES, true);
	public static final OppositeFeature MethodPlugin_MethodConfigurations = new OppositeFeature(MethodPlugin.class, "MethodPlugin_MethodConfigurations", //$NON-NLS-1$
			UmaPackage.Literals.METHOD_CONFIGURATION__METHOD_PLUGIN_SELECTION, true);
	public static final OppositeFeature Report_WorkProducts = new OppositeFeature(Report.class, "Report_WorkProducts", //$NON-NLS-1$
			UmaPackage.Literals.WORK_PRODUCT__REPORTS, true);
	public static final OppositeFeature ReusableAsset_ContentElements = new OppositeFeature(ReusableAsset.class, "ReusableAsset_ContentElements", //$NON-NLS-1$
			UmaPackage.Literals.CONTENT_ELEMENT__ASSETS, true);
	public static final OppositeFeature Roadmap_Activites = new OppositeFeature(Roadmap.class, "Roadmap_Activites", //$NON-NLS-1$
			UmaPackage.Literals.ACTIVITY__ROADMAPS, true);
	public static final OppositeFeature RoleDescriptor_AdditionalTaskDescriptors = new OppositeFeature(RoleDescriptor.class, "RoleDescriptor_AdditionalTaskDescriptors", //$NON-NLS-1$
			UmaPackage.Literals.TASK_DESCRIPTOR__ADDITIONALLY_PERFORMED_BY, true);
	public static final OppositeFeature RoleDescriptor_AssistsIn_TaskDescriptors = new OppositeFeature(RoleDescriptor.class, "RoleDescriptor_AssistsIn_TaskDescriptors", //$NON-NLS-1$
			UmaPackage.Literals.TASK_DESCRIPTOR__ASSISTED_BY, true);
	public static final OppositeFeature RoleDescriptor_PrimaryTaskDescriptors = new OppositeFeature(RoleDescriptor.class, "RoleDescriptor_PrimaryTaskDescriptors", //$NON-NLS-1$
			UmaPackage.Literals.TASK_DESCRIPTOR__PERFORMED_PRIMARILY_BY, true);
	public static final OppositeFeature RoleDescriptor_TeamProfiles = new OppositeFeature(RoleDescriptor.class, "RoleDescriptor_TeamProfiles", //$NON-NLS-1$
			UmaPackage.Literals.TEAM_PROFILE__TEAM_ROLES, true);
	public static final OppositeFeature RoleSet_RoleSetGrouppings = new OppositeFeature(RoleSet.class, "RoleSet_RoleSetGrouppings", //$NON-NLS-1$
			UmaPackage.Literals.ROLE_SET_GROUPING__ROLE_SETS, true);
	public static final OppositeFeature Role_CompositeRoles = new OppositeFeature(Role.class, "Role_CompositeRoles", //$NON-NLS-1$
			UmaPackage.Literals.COMPOSITE_ROLE__AGGREGATED_ROLES, true);
	public static final OppositeFeature Role_Primary_Tasks = new OppositeFeature(Role.class, "Role_Primary_Tasks", //$NON-NLS-1$
			UmaPackage.Literals.TASK__PERFORMED_BY, true);
	public static final OppositeFeature Role_RoleDescriptors = new OppositeFeature(Role.class, "Role_RoleDescriptors", //$NON-NLS-1$
			UmaPackage.Literals.ROLE_DESCRIPTOR__ROLE, true);
	public static final OppositeFeature Role_RoleSets = new OppositeFeature(Role.class, "Role_RoleSets", //$NON-NLS-1$
			UmaPackage.Literals.ROLE_SET__ROLES, true);
	public static final OppositeFeature Role_Secondary_Tasks = new OppositeFeature(Role.class, "Role_Secondary_Tasks", //$NON-NLS-1$
			UmaPackage.Literals.TASK__ADDITIONALLY_PERFORMED_BY, true);
	public static final OppositeFeature Section_Successors = new OppositeFeature(Section.class, "Section_Successors", //$NON-NLS-1$
			UmaPackage.Literals.SECTION__PREDECESSOR, true);
	public static final OppositeFeature Section_TaskDescriptors = new OppositeFeature(Section.class, "Section_TaskDescriptors", //$NON-NLS-1$
			UmaPackage.Literals.TASK_DESCRIPTOR__SELECTED_STEPS, true);
	public static final OppositeFeature SupportingMaterial_Activities = new OppositeFeature(SupportingMaterial.class, "SupportingMaterial_Activities", //$NON-NLS-1$
			UmaPackage.Literals.ACTIVITY__SUPPORTING_MATERIALS, true);
	public static final OppositeFeature SupportingMaterial_Communications_DeliveryProcesses = new OppositeFeature(SupportingMaterial.class, "SupportingMaterial_Communications_DeliveryProcesses", //$NON-NLS-1$
			UmaPackage.Literals.DELIVERY_PROCESS__COMMUNICATIONS_MATERIALS, true);
	public static final OppositeFeature SupportingMaterial_ContentElements = new OppositeFeature(SupportingMaterial.class, "SupportingMaterial_ContentElements", //$NON-NLS-1$
			UmaPackage.Literals.CONTENT_ELEMENT__SUPPORTING_MATERIALS, true);
	public static final OppositeFeature SupportingMaterial_CopyrightStatement_MethodUnits = new OppositeFeature(SupportingMaterial.class, "SupportingMaterial_CopyrightStatement_MethodUnits", //$NON-NLS-1$
			UmaPackage.Literals.METHOD_UNIT__COPYRIGHT_STATEMENT, true);
	public static final OppositeFeature SupportingMaterial_Education_DeliveryProcesses = new OppositeFeature(SupportingMaterial.class, "SupportingMaterial_Education_DeliveryProcesses", //$NON-NLS-1$
			UmaPackage.Literals.DELIVERY_PROCESS__EDUCATION_MATERIALS, true);
	public static final OppositeFeature Task_Disciplines = new OppositeFeature(Task.class, "Task_Disciplines", //$NON-NLS-1$
			UmaPackage.Literals.DISCIPLINE__TASKS, true);
	public static final OppositeFeature Task_TaskDescriptors = new OppositeFeature(Task.class, "Task_TaskDescriptors", //$NON-NLS-1$
			UmaPackage.Literals.TASK_DESCRIPTOR__TASK, true);
	public static final OppositeFeature Template_WorkProducts = new OppositeFeature(Template.class, "Template_WorkProducts", //$NON-NLS-1$
			UmaPackage.Literals.WORK_PRODUCT__TEMPLATES, true);
	public static final OppositeFeature ToolMentor_Tasks = new OppositeFeature(ToolMentor.class, "ToolMentor_Tasks", //$NON-NLS-1$
			UmaPackage.Literals.TASK__TOOL_MENTORS, true);
	public static final OppositeFeature ToolMentor_Tool = new OppositeFeature(ToolMentor.class, "ToolMentor_Tool", //$NON-NLS-1$
			UmaPackage.Literals.TOOL__TOOL_MENTORS, true);
	public static final OppositeFeature ToolMentor_WorkProducts = new OppositeFeature(ToolMentor.class, "ToolMentor_WorkProducts", //$NON-NLS-1$
			UmaPackage.Literals.WORK_PRODUCT__TOOL_MENTORS, true);
	public static final OppositeFeature VariabilityElement_ImmediateVarieties = new OppositeFeature(VariabilityElement.class, "VariabilityElement_ImmediateVarieties", //$NON-NLS-1$
			UmaPackage.Literals.VARIABILITY_ELEMENT__VARIABILITY_BASED_ON_ELEMENT, true);
	public static final OppositeFeature WorkBreakdownElement_LinkToSuccessor = new OppositeFeature(WorkBreakdownElement.class, "WorkBreakdownElement_LinkToSuccessor", //$NON-NLS-1$
			UmaPackage.Literals.WORK_ORDER__PRED, true);
	public static final OppositeFeature WorkOrder_Successor = new OppositeFeature(WorkOrder.class, "WorkOrder_Successor", //$NON-NLS-1$
			UmaPackage.Literals.WORK_BREAKDOWN_ELEMENT__LINK_TO_PREDECESSOR, false);
	public static final OppositeFeature WorkProductDescriptor_DeliverableDescriptors = new OppositeFeature(WorkProductDescriptor.class, "WorkProductDescriptor_DeliverableDescriptors", //$NON-NLS-1$
			UmaPackage.Literals.WORK_PRODUCT_DESCRIPTOR__DELIVERABLE_PARTS, true);
	public static final OppositeFeature WorkProductDescriptor_ExternalInputTo_TaskDescriptors = new OppositeFeature(WorkProductDescriptor.class, "WorkProductDescriptor_ExternalInputTo_TaskDescriptors", //$NON-NLS-1$
			UmaPackage.Literals.TASK_DESCRIPTOR__EXTERNAL_INPUT, true);
	public static final OppositeFeature WorkProductDescriptor_MandatoryInputTo_TaskDescriptors = new OppositeFeature(WorkProductDescriptor.class, "WorkProductDescriptor_MandatoryInputTo_TaskDescriptors", //$NON-NLS-1$
			UmaPackage.Literals.TASK_DESCRIPTOR__MANDATORY_INPUT, true);
	public static final OppositeFeature WorkProductDescriptor_OptionalInputTo_TaskDescriptors = new OppositeFeature(WorkProductDescriptor.class, "WorkProductDescriptor_OptionalInputTo_TaskDescriptors", //$NON-NLS-1$
			UmaPackage.Literals.TASK_DESCRIPTOR__OPTIONAL_INPUT, true);
	public static final OppositeFeature WorkProductDescriptor_OutputFrom_TaskDescriptors = new OppositeFeature(WorkProductDescriptor.class, "WorkProductDescriptor_OutputFrom_TaskDescriptors", //$NON-NLS-1$
			UmaPackage.Literals.TASK_DESCRIPTOR__OUTPUT, true);
	public static final OppositeFeature WorkProductDescriptor_ResponsibleRoleDescriptors = new OppositeFeature(WorkProductDescriptor.class, "WorkProductDescriptor_ResponsibleRoleDescriptors", //$NON-NLS-1$
			UmaPackage.Literals.ROLE_DESCRIPTOR__RESPONSIBLE_FOR, true);
	public static final OppositeFeature WorkProduct_Deliverables = new OppositeFeature(WorkProduct.class, "WorkProduct_Deliverables", //$NON-NLS-1$
			UmaPackage.Literals.DELIVERABLE__DELIVERED_WORK_PRODUCTS, true);
	public static final OppositeFeature WorkProduct_Domains = new OppositeFeature(WorkProduct.class, "WorkProduct_Domains", //$NON-NLS-1$
			UmaPackage.Literals.DOMAIN__WORK_PRODUCTS, true);
	public static final OppositeFeature WorkProduct_MandatoryInputTo_Tasks = new OppositeFeature(WorkProduct.class, "WorkProduct_MandatoryInputTo_Tasks", //$NON-NLS-1$
			UmaPackage.Literals.TASK__MANDATORY_INPUT, true);
	public static final OppositeFeature WorkProduct_OptionalInputTo_Tasks = new OppositeFeature(WorkProduct.class, "WorkProduct_OptionalInputTo_Tasks", //$NON-NLS-1$
			UmaPackage.Literals.TASK__OPTIONAL_INPUT, true);
	public static final OppositeFeature WorkProduct_OutputFrom_Tasks = new OppositeFeature(WorkProduct.class, "WorkProduct_OutputFrom_Tasks", //$NON-NLS-1$
			UmaPackage.Literals.TASK__OUTPUT, true);
	public static final OppositeFeature WorkProduct_ResponsibleRoles = new OppositeFeature(WorkProduct.class, "WorkProduct_ResponsibleRoles", //$NON-NLS-1$
			UmaPackage.Literals.ROLE__RESPONSIBLE_FOR, true);
	public static final OppositeFeature WorkProduct_WorkProductDescriptors = new OppositeFeature(WorkProduct.class, "WorkProduct_WorkProductDescriptors", //$NON-NLS-1$
			UmaPackage.Literals.WORK_PRODUCT_DESCRIPTOR__WORK_PRODUCT, true);
	public static final OppositeFeature WorkProduct_WorkProductTypes = new OppositeFeature(WorkProduct.class, "WorkProduct_WorkProductTypes", //$NON-NLS-1$
			UmaPackage.Literals.WORK_PRODUCT_TYPE__WORK_PRODUCTS, true);

	private static final OppositeFeature[] ALL = { Activity_Disciplines, Activity_Pratices, BreakdownElement_PresentedAfter, BreakdownElement_PresentedBefore, CapabilityPattern_ConsumingProcesses, Checklist_ContentElements, Concept_ContentElements, ContentElement_Practices, CustomCategory_MethodConfigurations, DescribableElement_CustomCategories, Discipline_DisciplineGroupings, Example_ContentElements, FulFills_FullFillableElements, Guideline_Activities, Guideline_ContentElements, MethodConfiguration_DependentProcesses, MethodConfiguration_ValidContext_Processes, MethodElement_UMASematicModelBridges, MethodPackage_MethodConfigurations, MethodPackage_UsingPackages, MethodPlugin_DirectExtensions, MethodPlugin_MethodConfigurations, Report_WorkProducts, ReusableAsset_ContentElements, Roadmap_Activites, RoleDescriptor_AdditionalTaskDescriptors, RoleDescriptor_AssistsIn_TaskDescriptors, RoleDescriptor_PrimaryTaskDescriptors, RoleDescriptor_TeamProfiles, RoleSet_RoleSetGrouppings, Role_CompositeRoles, Role_Primary_Tasks, Role_RoleDescriptors, Role_RoleSets, Role_Secondary_Tasks, Section_Successors, Section_TaskDescriptors, SupportingMaterial_Activities, SupportingMaterial_Communications_DeliveryProcesses, SupportingMaterial_ContentElements, SupportingMaterial_CopyrightStatement_MethodUnits, SupportingMaterial_Education_DeliveryProcesses, Task_Disciplines, Task_TaskDescriptors, Template_WorkProducts, ToolMentor_Tasks, ToolMentor_Tool, ToolMentor_WorkProducts, VariabilityElement_ImmediateVarieties, WorkBreakdownElement_LinkToSuccessor, WorkOrder_Successor, WorkProductDescriptor_DeliverableDescriptors, WorkProductDescriptor_ExternalInputTo_TaskDescriptors, WorkProductDescriptor_MandatoryInputTo_TaskDescriptors, WorkProductDescriptor_OptionalInputTo_TaskDescriptors, WorkProductDescriptor_OutputFrom_TaskDescriptors, WorkProductDescriptor_ResponsibleRoleDescriptors, WorkProduct_Deliverables, WorkProduct_Domains, WorkProduct_MandatoryInputTo_Tasks, WorkProduct_OptionalInputTo_Tasks, WorkProduct_OutputFrom_Tasks, WorkProduct_ResponsibleRoles, WorkProduct_WorkProductDescriptors, WorkProduct_WorkProductTypes };

	static {
		init();
	}

	private AssociationHelper() {
	}

	/**
	 * Registers the opposite features of the model (see OppositeFeature.classOppositeFeaturesMap).
	 */
	public static void init() {
		for (OppositeFeature f : ALL) {
			OppositeFeature.registerOppositeFeature(f);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> list(Object element, OppositeFeature feature) {
		return (List<T>) ((IModelObject) element).getOppositeFeatureValue(feature);
	}

	public static List<VariabilityElement> getImmediateVarieties(VariabilityElement e) {
		return list(e, VariabilityElement_ImmediateVarieties);
	}

	public static List<CustomCategory> getCustomCategories(DescribableElement e) {
		return list(e, DescribableElement_CustomCategories);
	}

	public static List<DisciplineGrouping> getDisciplineGroups(Discipline discipline) {
		return list(discipline, Discipline_DisciplineGroupings);
	}

	public static List<TaskDescriptor> getPrimaryTaskDescriptors(RoleDescriptor roleDesc) {
		return list(roleDesc, RoleDescriptor_PrimaryTaskDescriptors);
	}

	public static List<TaskDescriptor> getAdditionalTaskDescriptors(RoleDescriptor roleDesc) {
		return list(roleDesc, RoleDescriptor_AdditionalTaskDescriptors);
	}

	public static List<TaskDescriptor> getAssistedTaskDescriptors(RoleDescriptor roleDesc) {
		return list(roleDesc, RoleDescriptor_AssistsIn_TaskDescriptors);
	}

	public static List<TaskDescriptor> getOutputFrom(WorkProductDescriptor wpd) {
		return list(wpd, WorkProductDescriptor_OutputFrom_TaskDescriptors);
	}

	public static List<TaskDescriptor> getMandatoryInputTo(WorkProductDescriptor wpd) {
		return list(wpd, WorkProductDescriptor_MandatoryInputTo_TaskDescriptors);
	}

	public static List<TaskDescriptor> getOptionalInputTo(WorkProductDescriptor wpd) {
		return list(wpd, WorkProductDescriptor_OptionalInputTo_TaskDescriptors);
	}

	public static List<TaskDescriptor> getExternalInputTo(WorkProductDescriptor wpd) {
		return list(wpd, WorkProductDescriptor_ExternalInputTo_TaskDescriptors);
	}

	public static List<RoleDescriptor> getResponsibleRoleDescriptors(WorkProductDescriptor wpd) {
		return list(wpd, WorkProductDescriptor_ResponsibleRoleDescriptors);
	}

	/**
	 * The given elements with, for the variability elements among them, their bases
	 * (variabilityBasedOnElement, transitively) and/or their varieties (the elements based on them,
	 * transitively).
	 */
	public static Set<MethodElement> getVariabilityElements(Set<MethodElement> elements, boolean includeBases,
			boolean includeVarieties) {
		Set<MethodElement> result = new LinkedHashSet<MethodElement>(elements);
		List<MethodElement> todo = new ArrayList<MethodElement>(elements);
		while (!todo.isEmpty()) {
			MethodElement e = todo.remove(todo.size() - 1);
			if (!(e instanceof VariabilityElement)) {
				continue;
			}
			Collection<MethodElement> next = new ArrayList<MethodElement>();
			if (includeBases && ((VariabilityElement) e).getVariabilityBasedOnElement() != null) {
				next.add(((VariabilityElement) e).getVariabilityBasedOnElement());
			}
			if (includeVarieties) {
				next.addAll(getImmediateVarieties((VariabilityElement) e));
			}
			for (MethodElement n : next) {
				if (result.add(n)) {
					todo.add(n);
				}
			}
		}
		return result;
	}
}
