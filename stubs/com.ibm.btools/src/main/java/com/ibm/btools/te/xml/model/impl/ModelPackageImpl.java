/*
 * Stand-in for the business modeler's XML model (com.ibm.btools.te.xml.model), which no registry
 * serves. Written from this project's callers (the business-modeler XML import of
 * com.ibm.rmc.integration.wbm); it has only the members they call.
 */
package com.ibm.btools.te.xml.model.impl;

import com.ibm.btools.te.xml.model.*;
import com.ibm.btools.te.xml.model.Process;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * The EMF package of the modeler's XML model (namespace {@link #NS_URI}, prefix "wbim"), built at
 * class load and registered in the global package registry. Every element is qualified and
 * every attribute unqualified, as in the files the export writes; the elements and attributes of
 * that format that no caller reads are kept by the resource as unknown content (see
 * ModelResourceFactoryImpl), so a loaded file saves back whole.
 */
public final class ModelPackageImpl {

	public static final String NS_URI = "http://www.ibm.com/wbim/bomSchema1.0"; //$NON-NLS-1$

	private static final ExtendedMetaData XML = ExtendedMetaData.INSTANCE;

	private static final Map<Class<?>, EClass> classes = new HashMap<Class<?>, EClass>();

	private static EPackage ePackage;

	private ModelPackageImpl() {
	}

	/** Returns the package, building and registering it on the first call. */
	public static synchronized EPackage init() {
		if (ePackage == null) {
			ePackage = EcoreFactory.eINSTANCE.createEPackage();
			ePackage.setName("model"); //$NON-NLS-1$
			ePackage.setNsPrefix("wbim"); //$NON-NLS-1$
			ePackage.setNsURI(NS_URI);
			ePackage.setEFactoryInstance(new ModelFactoryImpl());
			createContents();
			EPackage.Registry.INSTANCE.put(NS_URI, ePackage);
		}
		return ePackage;
	}

	private static void createContents() {
		EDataType string = XMLTypePackage.Literals.STRING;
		EDataType anySimple = XMLTypePackage.Literals.ANY_SIMPLE_TYPE;
		EDataType integer = XMLTypePackage.Literals.INTEGER;
		EClass c;
		c = eClass(DocumentRoot.class);
		ref(c, "model", ModelType.class, false);
		c = eClass(ModelType.class);
		ref(c, "catalogs", CatalogsType.class, false);
		ref(c, "dataModel", DataModel.class, false);
		ref(c, "resourceModel", ResourceModel.class, false);
		ref(c, "processModel", ProcessModel.class, false);
		c = eClass(CatalogsType.class);
		ref(c, "dataCatalogs", Catalogs.class, false);
		ref(c, "resourceCatalogs", Catalogs.class, false);
		ref(c, "processCatalogs", Catalogs.class, false);
		c = eClass(Catalogs.class);
		ref(c, "catalog", Catalog.class, true);
		c = eClass(Catalog.class);
		ref(c, "catalog", Catalog.class, true);
		attribute(c, "id", string);
		attribute(c, "name", string);
		c = eClass(DataModel.class);
		ref(c, "businessItems", BusinessItemsType.class, false);
		c = eClass(BusinessItemsType.class);
		ref(c, "businessItem", TypeDeclaration.class, true);
		c = eClass(TypeDeclaration.class);
		ref(c, "complexDataType", ComplexDataType.class, false);
		attribute(c, "name", string);
		c = eClass(ComplexDataType.class);
		element(c, "documentation");
		attribute(c, "parentTemplate", string);
		c = eClass(ResourceModel.class);
		ref(c, "roles", RolesType.class, false);
		c = eClass(RolesType.class);
		ref(c, "role", Role.class, true);
		c = eClass(Role.class);
		element(c, "documentation");
		attribute(c, "name", string);
		c = eClass(ProcessModel.class);
		ref(c, "processes", ProcessesType.class, false);
		ref(c, "tasks", TasksType.class, false);
		c = eClass(ProcessesType.class);
		ref(c, "process", Process.class, true);
		c = eClass(TasksType.class);
		ref(c, "task", Task.class, true);
		c = eClass(Task.class);
		element(c, "description");
		ref(c, "inputs", Inputs.class, false);
		ref(c, "outputs", Outputs.class, false);
		ref(c, "resources", Resources.class, false);
		attribute(c, "name", string);
		c = eClass(Resources.class);
		ref(c, "roleRequirement", RoleRequirement.class, true);
		c = eClass(RoleRequirement.class);
		attribute(c, "role", string);
		c = eClass(Inputs.class);
		ref(c, "input", Input.class, true);
		c = eClass(Input.class);
		attribute(c, "associatedData", anySimple);
		attribute(c, "minimum", integer);
		attribute(c, "name", string);
		c = eClass(Outputs.class);
		ref(c, "output", Output.class, true);
		c = eClass(Output.class);
		attribute(c, "associatedData", string);
		c = eClass(Process.class);
		element(c, "description");
		ref(c, "flowContent", FlowContentType.class, false);
		attribute(c, "name", string);
		c = eClass(FlowContentType.class);
		ref(c, "startNode", StartNodeType.class, true);
		ref(c, "callToTask", CallToTaskType.class, true);
		ref(c, "callToProcess", CallToProcessType.class, true);
		ref(c, "callToService", CallToServiceType.class, true);
		ref(c, "task", Task.class, true);
		ref(c, "process", Process.class, true);
		ref(c, "join", Join.class, true);
		ref(c, "merge", Merge.class, true);
		ref(c, "fork", Fork.class, true);
		ref(c, "decision", Decision.class, true);
		ref(c, "connection", Connection.class, true);
		ref(c, "stopNode", StopNodeType.class, true);
		c = eClass(StartNodeType.class);
		attribute(c, "name", string);
		c = eClass(StopNodeType.class);
		attribute(c, "name", string);
		c = eClass(CallToTaskType.class);
		attribute(c, "name", string);
		attribute(c, "task", string);
		c = eClass(CallToProcessType.class);
		attribute(c, "name", string);
		attribute(c, "process", string);
		c = eClass(CallToServiceType.class);
		attribute(c, "name", string);
		c = eClass(Merge.class);
		element(c, "description");
		ref(c, "inputBranch", InputBranch.class, true);
		ref(c, "outputBranch", OutputBranch.class, false);
		attribute(c, "name", string);
		c = eClass(Join.class);
		element(c, "description");
		ref(c, "inputBranch", InputBranch.class, true);
		ref(c, "outputBranch", OutputBranch.class, false);
		attribute(c, "name", string);
		c = eClass(Fork.class);
		element(c, "description");
		ref(c, "inputBranch", InputBranch.class, false);
		ref(c, "outputBranch", OutputBranch.class, true);
		attribute(c, "name", string);
		c = eClass(Decision.class);
		element(c, "description");
		ref(c, "inputBranch", InputBranch.class, false);
		ref(c, "outputBranch", OutputBranch.class, true);
		attribute(c, "name", string);
		c = eClass(InputBranch.class);
		ref(c, "input", Input.class, true);
		attribute(c, "name", string);
		c = eClass(OutputBranch.class);
		ref(c, "output", ControlActionOutputRef.class, true);
		attribute(c, "name", string);
		c = eClass(ControlActionOutputRef.class);
		attribute(c, "name", string);
		c = eClass(Connection.class);
		ref(c, "source", SourceType.class, false);
		ref(c, "target", TargetType.class, false);
		attribute(c, "name", string);
		c = eClass(SourceType.class);
		attribute(c, "node", string);
		attribute(c, "contactPoint", string);
		c = eClass(TargetType.class);
		attribute(c, "node", string);
		attribute(c, "contactPoint", string);
		// the document root is the class with the empty XML name; its one element is <wbim:model>
		XML.setName(eClass(DocumentRoot.class), ""); //$NON-NLS-1$
	}

	private static EClass eClass(Class<?> type) {
		EClass c = classes.get(type);
		if (c == null) {
			c = EcoreFactory.eINSTANCE.createEClass();
			c.setName(type.getSimpleName());
			c.setInstanceClass(type);
			ePackage.getEClassifiers().add(c);
			XML.setName(c, type.getSimpleName());
			XML.setContentKind(c, ExtendedMetaData.ELEMENT_ONLY_CONTENT);
			classes.put(type, c);
		}
		return c;
	}

	/** A contained child element, one or many. */
	private static void ref(EClass owner, String name, Class<?> type, boolean many) {
		EReference r = EcoreFactory.eINSTANCE.createEReference();
		r.setName(name);
		r.setEType(eClass(type));
		r.setContainment(true);
		r.setUpperBound(many ? -1 : 1);
		add(owner, r, ExtendedMetaData.ELEMENT_FEATURE);
	}

	/** A child element with text content only, such as &lt;wbim:description&gt;. */
	private static void element(EClass owner, String name) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		a.setEType(XMLTypePackage.Literals.STRING);
		add(owner, a, ExtendedMetaData.ELEMENT_FEATURE);
	}

	private static void attribute(EClass owner, String name, EDataType type) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		a.setEType(type);
		add(owner, a, ExtendedMetaData.ATTRIBUTE_FEATURE);
	}

	private static void add(EClass owner, EStructuralFeature feature, int kind) {
		owner.getEStructuralFeatures().add(feature);
		XML.setName(feature, feature.getName());
		XML.setFeatureKind(feature, kind);
		if (kind == ExtendedMetaData.ELEMENT_FEATURE) {
			XML.setNamespace(feature, NS_URI);
		}
	}
}
