/*
 * Stand-in for the business modeler's XML model (com.ibm.btools.te.xml.model), which no registry
 * serves. Written from this project's callers (the business-modeler XML import of
 * com.ibm.rmc.integration.wbm); it has only the members they call.
 */
package com.ibm.btools.te.xml.model.impl;

import com.ibm.btools.te.xml.model.*;
import com.ibm.btools.te.xml.model.Process;

import java.math.BigInteger;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Creates the typed objects of the model; their values are held by EMF in the object itself
 * (dynamic settings), and each getter reads the feature of the same name.
 */
public class ModelFactoryImpl extends EFactoryImpl {

	@Override
	public EObject create(EClass eClass) {
		// The stub picks the object class by the EClass name alone, so an EClass from any package
		// whose name matches one of these cases is accepted. A factory generated by EMF instead
		// switches on the classifier ID that its own package assigns, and it builds each object
		// through a separate create method per type.
		switch (eClass.getName()) {
		case "DocumentRoot":
			return new DocumentRootImpl(eClass);
		case "ModelType":
			return new ModelTypeImpl(eClass);
		case "CatalogsType":
			return new CatalogsTypeImpl(eClass);
		case "Catalogs":
			return new CatalogsImpl(eClass);
		case "Catalog":
			return new CatalogImpl(eClass);
		case "DataModel":
			return new DataModelImpl(eClass);
		case "BusinessItemsType":
			return new BusinessItemsTypeImpl(eClass);
		case "TypeDeclaration":
			return new TypeDeclarationImpl(eClass);
		case "ComplexDataType":
			return new ComplexDataTypeImpl(eClass);
		case "ResourceModel":
			return new ResourceModelImpl(eClass);
		case "RolesType":
			return new RolesTypeImpl(eClass);
		case "Role":
			return new RoleImpl(eClass);
		case "ProcessModel":
			return new ProcessModelImpl(eClass);
		case "ProcessesType":
			return new ProcessesTypeImpl(eClass);
		case "TasksType":
			return new TasksTypeImpl(eClass);
		case "Task":
			return new TaskImpl(eClass);
		case "Resources":
			return new ResourcesImpl(eClass);
		case "RoleRequirement":
			return new RoleRequirementImpl(eClass);
		case "Inputs":
			return new InputsImpl(eClass);
		case "Input":
			return new InputImpl(eClass);
		case "Outputs":
			return new OutputsImpl(eClass);
		case "Output":
			return new OutputImpl(eClass);
		case "Process":
			return new ProcessImpl(eClass);
		case "FlowContentType":
			return new FlowContentTypeImpl(eClass);
		case "StartNodeType":
			return new StartNodeTypeImpl(eClass);
		case "StopNodeType":
			return new StopNodeTypeImpl(eClass);
		case "CallToTaskType":
			return new CallToTaskTypeImpl(eClass);
		case "CallToProcessType":
			return new CallToProcessTypeImpl(eClass);
		case "CallToServiceType":
			return new CallToServiceTypeImpl(eClass);
		case "Merge":
			return new MergeImpl(eClass);
		case "Join":
			return new JoinImpl(eClass);
		case "Fork":
			return new ForkImpl(eClass);
		case "Decision":
			return new DecisionImpl(eClass);
		case "InputBranch":
			return new InputBranchImpl(eClass);
		case "OutputBranch":
			return new OutputBranchImpl(eClass);
		case "ControlActionOutputRef":
			return new ControlActionOutputRefImpl(eClass);
		case "Connection":
			return new ConnectionImpl(eClass);
		case "SourceType":
			return new SourceTypeImpl(eClass);
		case "TargetType":
			return new TargetTypeImpl(eClass);
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** Base of the model objects: reads a feature by its name. */
	abstract static class ModelObject extends DynamicEObjectImpl {
		/**
		 * These objects keep no Java fields of their own. Each value lives in EMF's dynamic
		 * settings, laid out by the EClass passed in here, so the getters work only if that EClass
		 * really declares the features they ask for. Implementation classes generated by EMF take
		 * no EClass when built and hold each feature in a field of their own.
		 */
		ModelObject(EClass eClass) {
			super(eClass);
		}

		final Object get(String feature) {
			// The feature is looked up by its exact name on each call. If the EClass has no
			// feature of that name, getEStructuralFeature returns null and the read cannot
			// succeed, whereas a generated getter just returns its field.
			return eGet(eClass().getEStructuralFeature(feature));
		}

		@SuppressWarnings("unchecked")
		final <T> EList<T> list(String feature) {
			// The cast is not checked, so the element type T is only as right as the caller's
			// choice of feature name. A wrong pairing shows up later as a ClassCastException when
			// an element is read, not here.
			return (EList<T>) get(feature);
		}
	}

	static final class DocumentRootImpl extends ModelObject implements DocumentRoot {
		DocumentRootImpl(EClass eClass) {
			super(eClass);
		}

		public ModelType getModel() {
			return (ModelType) get("model");
		}
	}

	static final class ModelTypeImpl extends ModelObject implements ModelType {
		ModelTypeImpl(EClass eClass) {
			super(eClass);
		}

		public CatalogsType getCatalogs() {
			return (CatalogsType) get("catalogs");
		}

		public DataModel getDataModel() {
			return (DataModel) get("dataModel");
		}

		public ResourceModel getResourceModel() {
			return (ResourceModel) get("resourceModel");
		}

		public ProcessModel getProcessModel() {
			return (ProcessModel) get("processModel");
		}
	}

	static final class CatalogsTypeImpl extends ModelObject implements CatalogsType {
		CatalogsTypeImpl(EClass eClass) {
			super(eClass);
		}

		public Catalogs getDataCatalogs() {
			return (Catalogs) get("dataCatalogs");
		}

		public Catalogs getResourceCatalogs() {
			return (Catalogs) get("resourceCatalogs");
		}

		public Catalogs getProcessCatalogs() {
			return (Catalogs) get("processCatalogs");
		}
	}

	static final class CatalogsImpl extends ModelObject implements Catalogs {
		CatalogsImpl(EClass eClass) {
			super(eClass);
		}

		public EList<Catalog> getCatalog() {
			return list("catalog");
		}
	}

	static final class CatalogImpl extends ModelObject implements Catalog {
		CatalogImpl(EClass eClass) {
			super(eClass);
		}

		public EList<Catalog> getCatalog() {
			return list("catalog");
		}

		public String getId() {
			return (String) get("id");
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class DataModelImpl extends ModelObject implements DataModel {
		DataModelImpl(EClass eClass) {
			super(eClass);
		}

		public BusinessItemsType getBusinessItems() {
			return (BusinessItemsType) get("businessItems");
		}
	}

	static final class BusinessItemsTypeImpl extends ModelObject implements BusinessItemsType {
		BusinessItemsTypeImpl(EClass eClass) {
			super(eClass);
		}

		public EList<TypeDeclaration> getBusinessItem() {
			return list("businessItem");
		}
	}

	static final class TypeDeclarationImpl extends ModelObject implements TypeDeclaration {
		TypeDeclarationImpl(EClass eClass) {
			super(eClass);
		}

		public ComplexDataType getComplexDataType() {
			return (ComplexDataType) get("complexDataType");
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class ComplexDataTypeImpl extends ModelObject implements ComplexDataType {
		ComplexDataTypeImpl(EClass eClass) {
			super(eClass);
		}

		public String getDocumentation() {
			return (String) get("documentation");
		}

		public String getParentTemplate() {
			return (String) get("parentTemplate");
		}
	}

	static final class ResourceModelImpl extends ModelObject implements ResourceModel {
		ResourceModelImpl(EClass eClass) {
			super(eClass);
		}

		public RolesType getRoles() {
			return (RolesType) get("roles");
		}
	}

	static final class RolesTypeImpl extends ModelObject implements RolesType {
		RolesTypeImpl(EClass eClass) {
			super(eClass);
		}

		public EList<Role> getRole() {
			return list("role");
		}
	}

	static final class RoleImpl extends ModelObject implements Role {
		RoleImpl(EClass eClass) {
			super(eClass);
		}

		public String getDocumentation() {
			return (String) get("documentation");
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class ProcessModelImpl extends ModelObject implements ProcessModel {
		ProcessModelImpl(EClass eClass) {
			super(eClass);
		}

		public ProcessesType getProcesses() {
			return (ProcessesType) get("processes");
		}

		public TasksType getTasks() {
			return (TasksType) get("tasks");
		}
	}

	static final class ProcessesTypeImpl extends ModelObject implements ProcessesType {
		ProcessesTypeImpl(EClass eClass) {
			super(eClass);
		}

		public EList<Process> getProcess() {
			return list("process");
		}
	}

	static final class TasksTypeImpl extends ModelObject implements TasksType {
		TasksTypeImpl(EClass eClass) {
			super(eClass);
		}

		public EList<Task> getTask() {
			return list("task");
		}
	}

	static final class TaskImpl extends ModelObject implements Task {
		TaskImpl(EClass eClass) {
			super(eClass);
		}

		public String getDescription() {
			return (String) get("description");
		}

		public Inputs getInputs() {
			return (Inputs) get("inputs");
		}

		public Outputs getOutputs() {
			return (Outputs) get("outputs");
		}

		public Resources getResources() {
			return (Resources) get("resources");
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class ResourcesImpl extends ModelObject implements Resources {
		ResourcesImpl(EClass eClass) {
			super(eClass);
		}

		public EList<RoleRequirement> getRoleRequirement() {
			return list("roleRequirement");
		}
	}

	static final class RoleRequirementImpl extends ModelObject implements RoleRequirement {
		RoleRequirementImpl(EClass eClass) {
			super(eClass);
		}

		public String getRole() {
			return (String) get("role");
		}
	}

	static final class InputsImpl extends ModelObject implements Inputs {
		InputsImpl(EClass eClass) {
			super(eClass);
		}

		public EList<Input> getInput() {
			return list("input");
		}
	}

	static final class InputImpl extends ModelObject implements Input {
		InputImpl(EClass eClass) {
			super(eClass);
		}

		/**
		 * Unlike Output.getAssociatedData, this getter returns the value uncast, as Object,
		 * because that is all the Input interface of this stub declares.
		 */
		public Object getAssociatedData() {
			return get("associatedData");
		}

		public BigInteger getMinimum() {
			return (BigInteger) get("minimum");
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class OutputsImpl extends ModelObject implements Outputs {
		OutputsImpl(EClass eClass) {
			super(eClass);
		}

		public EList<Output> getOutput() {
			return list("output");
		}
	}

	static final class OutputImpl extends ModelObject implements Output {
		OutputImpl(EClass eClass) {
			super(eClass);
		}

		public String getAssociatedData() {
			return (String) get("associatedData");
		}
	}

	static final class ProcessImpl extends ModelObject implements Process {
		ProcessImpl(EClass eClass) {
			super(eClass);
		}

		public String getDescription() {
			return (String) get("description");
		}

		public FlowContentType getFlowContent() {
			return (FlowContentType) get("flowContent");
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class FlowContentTypeImpl extends ModelObject implements FlowContentType {
		FlowContentTypeImpl(EClass eClass) {
			super(eClass);
		}

		public EList<StartNodeType> getStartNode() {
			return list("startNode");
		}

		public EList<CallToTaskType> getCallToTask() {
			return list("callToTask");
		}

		public EList<CallToProcessType> getCallToProcess() {
			return list("callToProcess");
		}

		public EList<CallToServiceType> getCallToService() {
			return list("callToService");
		}

		public EList<Task> getTask() {
			return list("task");
		}

		public EList<Process> getProcess() {
			return list("process");
		}

		public EList<Join> getJoin() {
			return list("join");
		}

		public EList<Merge> getMerge() {
			return list("merge");
		}

		public EList<Fork> getFork() {
			return list("fork");
		}

		public EList<Decision> getDecision() {
			return list("decision");
		}

		public EList<Connection> getConnection() {
			return list("connection");
		}

		public EList<StopNodeType> getStopNode() {
			return list("stopNode");
		}
	}

	static final class StartNodeTypeImpl extends ModelObject implements StartNodeType {
		StartNodeTypeImpl(EClass eClass) {
			super(eClass);
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class StopNodeTypeImpl extends ModelObject implements StopNodeType {
		StopNodeTypeImpl(EClass eClass) {
			super(eClass);
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class CallToTaskTypeImpl extends ModelObject implements CallToTaskType {
		CallToTaskTypeImpl(EClass eClass) {
			super(eClass);
		}

		public String getName() {
			return (String) get("name");
		}

		public String getTask() {
			return (String) get("task");
		}
	}

	static final class CallToProcessTypeImpl extends ModelObject implements CallToProcessType {
		CallToProcessTypeImpl(EClass eClass) {
			super(eClass);
		}

		public String getName() {
			return (String) get("name");
		}

		public String getProcess() {
			return (String) get("process");
		}
	}

	static final class CallToServiceTypeImpl extends ModelObject implements CallToServiceType {
		CallToServiceTypeImpl(EClass eClass) {
			super(eClass);
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class MergeImpl extends ModelObject implements Merge {
		MergeImpl(EClass eClass) {
			super(eClass);
		}

		public String getDescription() {
			return (String) get("description");
		}

		public EList<InputBranch> getInputBranch() {
			return list("inputBranch");
		}

		public OutputBranch getOutputBranch() {
			return (OutputBranch) get("outputBranch");
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class JoinImpl extends ModelObject implements Join {
		JoinImpl(EClass eClass) {
			super(eClass);
		}

		public String getDescription() {
			return (String) get("description");
		}

		public EList<InputBranch> getInputBranch() {
			return list("inputBranch");
		}

		public OutputBranch getOutputBranch() {
			return (OutputBranch) get("outputBranch");
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class ForkImpl extends ModelObject implements Fork {
		ForkImpl(EClass eClass) {
			super(eClass);
		}

		public String getDescription() {
			return (String) get("description");
		}

		public InputBranch getInputBranch() {
			return (InputBranch) get("inputBranch");
		}

		public EList<OutputBranch> getOutputBranch() {
			return list("outputBranch");
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class DecisionImpl extends ModelObject implements Decision {
		DecisionImpl(EClass eClass) {
			super(eClass);
		}

		public String getDescription() {
			return (String) get("description");
		}

		public InputBranch getInputBranch() {
			return (InputBranch) get("inputBranch");
		}

		public EList<OutputBranch> getOutputBranch() {
			return list("outputBranch");
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class InputBranchImpl extends ModelObject implements InputBranch {
		InputBranchImpl(EClass eClass) {
			super(eClass);
		}

		public EList<Input> getInput() {
			return list("input");
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class OutputBranchImpl extends ModelObject implements OutputBranch {
		OutputBranchImpl(EClass eClass) {
			super(eClass);
		}

		public EList<ControlActionOutputRef> getOutput() {
			return list("output");
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class ControlActionOutputRefImpl extends ModelObject implements ControlActionOutputRef {
		ControlActionOutputRefImpl(EClass eClass) {
			super(eClass);
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class ConnectionImpl extends ModelObject implements Connection {
		ConnectionImpl(EClass eClass) {
			super(eClass);
		}

		public SourceType getSource() {
			return (SourceType) get("source");
		}

		public TargetType getTarget() {
			return (TargetType) get("target");
		}

		public String getName() {
			return (String) get("name");
		}
	}

	static final class SourceTypeImpl extends ModelObject implements SourceType {
		SourceTypeImpl(EClass eClass) {
			super(eClass);
		}

		public String getNode() {
			return (String) get("node");
		}

		public String getContactPoint() {
			return (String) get("contactPoint");
		}
	}

	static final class TargetTypeImpl extends ModelObject implements TargetType {
		TargetTypeImpl(EClass eClass) {
			super(eClass);
		}

		public String getNode() {
			return (String) get("node");
		}

		public String getContactPoint() {
			return (String) get("contactPoint");
		}
	}
}
