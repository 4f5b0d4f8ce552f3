package com.ibm.rmc.integration.wbm.model;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the WBM integration model: a class for each model
 * type, with accessors for its features. The contents are built by
 * {@link com.ibm.rmc.integration.wbm.model.impl.ModelPackageImpl}. <!-- end-user-doc -->
 * @see com.ibm.rmc.integration.wbm.model.ModelFactory
 * @generated
 */
public interface ModelPackage extends EPackage {
	/**
	 * The package name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "model"; //$NON-NLS-1$

	/**
	 * The package namespace URI. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///ecore_model/com/ibm/rmc/integration/wbm/model.ecore"; //$NON-NLS-1$

	/**
	 * The package namespace name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "ecore_model.com.ibm.rmc.integration.wbm.model"; //$NON-NLS-1$

	/**
	 * The singleton instance of the package. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	ModelPackage eINSTANCE = com.ibm.rmc.integration.wbm.model.impl.ModelPackageImpl.init();

	/** The meta object id for the '{@link WBMElement}' class. @generated */
	int WBM_ELEMENT = 0;

	/** The meta object id for the '{@link WBMPackage}' class. @generated */
	int WBM_PACKAGE = 1;

	/** The meta object id for the '{@link WBMModel}' class. @generated */
	int WBM_MODEL = 2;

	/** The meta object id for the '{@link WBMProcess}' class. @generated */
	int WBM_PROCESS = 3;

	/** The meta object id for the '{@link WBMProcessElement}' class. @generated */
	int WBM_PROCESS_ELEMENT = 4;

	/** The meta object id for the '{@link WBMProcessConnection}' class. @generated */
	int WBM_PROCESS_CONNECTION = 5;

	/** The meta object id for the '{@link WBMLocalProcess}' class. @generated */
	int WBM_LOCAL_PROCESS = 6;

	/** The meta object id for the '{@link WBMLocalTask}' class. @generated */
	int WBM_LOCAL_TASK = 7;

	/** The meta object id for the '{@link WBMTask}' class. @generated */
	int WBM_TASK = 8;

	/** The meta object id for the '{@link WBMProcessCatalog}' class. @generated */
	int WBM_PROCESS_CATALOG = 9;

	/** The meta object id for the '{@link WBMCatalog}' class. @generated */
	int WBM_CATALOG = 10;

	/** The meta object id for the '{@link WBMCatalogModel}' class. @generated */
	int WBM_CATALOG_MODEL = 11;

	/** The meta object id for the '{@link WBMRoot}' class. @generated */
	int WBM_ROOT = 12;

	/** The meta object id for the '{@link WBMResourceModel}' class. @generated */
	int WBM_RESOURCE_MODEL = 13;

	/** The meta object id for the '{@link WBMResourceCatalog}' class. @generated */
	int WBM_RESOURCE_CATALOG = 14;

	/** The meta object id for the '{@link WBMRole}' class. @generated */
	int WBM_ROLE = 15;

	/** The meta object id for the '{@link WBMProcessModel}' class. @generated */
	int WBM_PROCESS_MODEL = 16;

	/** The meta object id for the '{@link WBMDataModel}' class. @generated */
	int WBM_DATA_MODEL = 17;

	/** The meta object id for the '{@link WBMDataCatalog}' class. @generated */
	int WBM_DATA_CATALOG = 18;

	/** The meta object id for the '{@link WBMBusinessItem}' class. @generated */
	int WBM_BUSINESS_ITEM = 19;

	/** The meta object id for the '{@link WBMBusinessItemTemplate}' class. @generated */
	int WBM_BUSINESS_ITEM_TEMPLATE = 20;

	/** The meta object id for the '{@link WBMProcessJoin}' class. @generated */
	int WBM_PROCESS_JOIN = 21;

	/** The meta object id for the '{@link WBMProcessBranch}' class. @generated */
	int WBM_PROCESS_BRANCH = 22;

	/** The meta object id for the '{@link WBMProcessFork}' class. @generated */
	int WBM_PROCESS_FORK = 23;

	/** The meta object id for the '{@link WBMStartNode}' class. @generated */
	int WBM_START_NODE = 24;

	/** The meta object id for the '{@link WBMStopNode}' class. @generated */
	int WBM_STOP_NODE = 25;

	/** The meta object id for the '{@link WBMProcessDecision}' class. @generated */
	int WBM_PROCESS_DECISION = 26;

	/** The meta object id for the '{@link WBMProcessMerge}' class. @generated */
	int WBM_PROCESS_MERGE = 27;

	/** The meta object id for the '{@link WBMOrganizationCatalog}' class. @generated */
	int WBM_ORGANIZATION_CATALOG = 28;

	/** The meta object id for the '{@link WBMClassifierCatalog}' class. @generated */
	int WBM_CLASSIFIER_CATALOG = 29;

	/** Returns the meta object for class '{@link WBMElement}'. @generated */
	EClass getWBMElement();

	/** Returns the meta object for the '<em>WbmGuid</em>' feature of '{@link WBMElement}'. @generated */
	EAttribute getWBMElement_WbmGuid();

	/** Returns the meta object for the '<em>Name</em>' feature of '{@link WBMElement}'. @generated */
	EAttribute getWBMElement_Name();

	/** Returns the meta object for the '<em>RmcGuid</em>' feature of '{@link WBMElement}'. @generated */
	EAttribute getWBMElement_RmcGuid();

	/** Returns the meta object for the '<em>Description</em>' feature of '{@link WBMElement}'. @generated */
	EAttribute getWBMElement_Description();

	/** Returns the meta object for class '{@link WBMPackage}'. @generated */
	EClass getWBMPackage();

	/** Returns the meta object for class '{@link WBMModel}'. @generated */
	EClass getWBMModel();

	/** Returns the meta object for class '{@link WBMProcess}'. @generated */
	EClass getWBMProcess();

	/** Returns the meta object for the '<em>Connections</em>' feature of '{@link WBMProcess}'. @generated */
	EReference getWBMProcess_Connections();

	/** Returns the meta object for the '<em>LocalProcesses</em>' feature of '{@link WBMProcess}'. @generated */
	EReference getWBMProcess_LocalProcesses();

	/** Returns the meta object for the '<em>LocalTasks</em>' feature of '{@link WBMProcess}'. @generated */
	EReference getWBMProcess_LocalTasks();

	/** Returns the meta object for the '<em>ContainingProcessCatalog</em>' feature of '{@link WBMProcess}'. @generated */
	EReference getWBMProcess_ContainingProcessCatalog();

	/** Returns the meta object for the '<em>WorkflowTasks</em>' feature of '{@link WBMProcess}'. @generated */
	EReference getWBMProcess_WorkflowTasks();

	/** Returns the meta object for the '<em>SubProcesses</em>' feature of '{@link WBMProcess}'. @generated */
	EReference getWBMProcess_SubProcesses();

	/** Returns the meta object for the '<em>ProcessJoins</em>' feature of '{@link WBMProcess}'. @generated */
	EReference getWBMProcess_ProcessJoins();

	/** Returns the meta object for the '<em>ProcessForks</em>' feature of '{@link WBMProcess}'. @generated */
	EReference getWBMProcess_ProcessForks();

	/** Returns the meta object for the '<em>StartNode</em>' feature of '{@link WBMProcess}'. @generated */
	EReference getWBMProcess_StartNode();

	/** Returns the meta object for the '<em>StopNode</em>' feature of '{@link WBMProcess}'. @generated */
	EReference getWBMProcess_StopNode();

	/** Returns the meta object for the '<em>ProcessDecisions</em>' feature of '{@link WBMProcess}'. @generated */
	EReference getWBMProcess_ProcessDecisions();

	/** Returns the meta object for the '<em>ProcessMerges</em>' feature of '{@link WBMProcess}'. @generated */
	EReference getWBMProcess_ProcessMerges();

	/** Returns the meta object for class '{@link WBMProcessElement}'. @generated */
	EClass getWBMProcessElement();

	/** Returns the meta object for the '<em>OuputConnectionPoints</em>' feature of '{@link WBMProcessElement}'. @generated */
	EReference getWBMProcessElement_OuputConnectionPoints();

	/** Returns the meta object for the '<em>InputConnectionPoints</em>' feature of '{@link WBMProcessElement}'. @generated */
	EReference getWBMProcessElement_InputConnectionPoints();

	/** Returns the meta object for class '{@link WBMProcessConnection}'. @generated */
	EClass getWBMProcessConnection();

	/** Returns the meta object for the '<em>ContainingProcess</em>' feature of '{@link WBMProcessConnection}'. @generated */
	EReference getWBMProcessConnection_ContainingProcess();

	/** Returns the meta object for the '<em>InputProcessElement</em>' feature of '{@link WBMProcessConnection}'. @generated */
	EReference getWBMProcessConnection_InputProcessElement();

	/** Returns the meta object for the '<em>AssociatedData</em>' feature of '{@link WBMProcessConnection}'. @generated */
	EReference getWBMProcessConnection_AssociatedData();

	/** Returns the meta object for the '<em>InputTarget</em>' feature of '{@link WBMProcessConnection}'. @generated */
	EAttribute getWBMProcessConnection_InputTarget();

	/** Returns the meta object for the '<em>OutputTarget</em>' feature of '{@link WBMProcessConnection}'. @generated */
	EAttribute getWBMProcessConnection_OutputTarget();

	/** Returns the meta object for the '<em>OutputProcessElement</em>' feature of '{@link WBMProcessConnection}'. @generated */
	EReference getWBMProcessConnection_OutputProcessElement();

	/** Returns the meta object for class '{@link WBMLocalProcess}'. @generated */
	EClass getWBMLocalProcess();

	/** Returns the meta object for the '<em>ContainingProcess</em>' feature of '{@link WBMLocalProcess}'. @generated */
	EReference getWBMLocalProcess_ContainingProcess();

	/** Returns the meta object for class '{@link WBMLocalTask}'. @generated */
	EClass getWBMLocalTask();

	/** Returns the meta object for the '<em>ContainingProcess</em>' feature of '{@link WBMLocalTask}'. @generated */
	EReference getWBMLocalTask_ContainingProcess();

	/** Returns the meta object for class '{@link WBMTask}'. @generated */
	EClass getWBMTask();

	/** Returns the meta object for the '<em>ContainingCatalog</em>' feature of '{@link WBMTask}'. @generated */
	EReference getWBMTask_ContainingCatalog();

	/** Returns the meta object for the '<em>ContainingProcesses</em>' feature of '{@link WBMTask}'. @generated */
	EReference getWBMTask_ContainingProcesses();

	/** Returns the meta object for the '<em>PerformedByRoles</em>' feature of '{@link WBMTask}'. @generated */
	EReference getWBMTask_PerformedByRoles();

	/** Returns the meta object for the '<em>OutputBusinessItems</em>' feature of '{@link WBMTask}'. @generated */
	EReference getWBMTask_OutputBusinessItems();

	/** Returns the meta object for the '<em>InputBusinessItems</em>' feature of '{@link WBMTask}'. @generated */
	EReference getWBMTask_InputBusinessItems();

	/** Returns the meta object for the '<em>MandatoryInputBusinessItems</em>' feature of '{@link WBMTask}'. @generated */
	EReference getWBMTask_MandatoryInputBusinessItems();

	/** Returns the meta object for the '<em>PrimaryPerformer</em>' feature of '{@link WBMTask}'. @generated */
	EReference getWBMTask_PrimaryPerformer();

	/** Returns the meta object for class '{@link WBMProcessCatalog}'. @generated */
	EClass getWBMProcessCatalog();

	/** Returns the meta object for the '<em>ParentCatalogModel</em>' feature of '{@link WBMProcessCatalog}'. @generated */
	EReference getWBMProcessCatalog_ParentCatalogModel();

	/** Returns the meta object for the '<em>WBMProcess</em>' feature of '{@link WBMProcessCatalog}'. @generated */
	EReference getWBMProcessCatalog_WBMProcess();

	/** Returns the meta object for the '<em>Tasks</em>' feature of '{@link WBMProcessCatalog}'. @generated */
	EReference getWBMProcessCatalog_Tasks();

	/** Returns the meta object for class '{@link WBMCatalog}'. @generated */
	EClass getWBMCatalog();

	/** Returns the meta object for the '<em>Id</em>' feature of '{@link WBMCatalog}'. @generated */
	EAttribute getWBMCatalog_Id();

	/** Returns the meta object for the '<em>ChildCatalogs</em>' feature of '{@link WBMCatalog}'. @generated */
	EReference getWBMCatalog_ChildCatalogs();

	/** Returns the meta object for class '{@link WBMCatalogModel}'. @generated */
	EClass getWBMCatalogModel();

	/** Returns the meta object for the '<em>WBMRoot</em>' feature of '{@link WBMCatalogModel}'. @generated */
	EReference getWBMCatalogModel_WBMRoot();

	/** Returns the meta object for the '<em>DefaultResourceCatalog</em>' feature of '{@link WBMCatalogModel}'. @generated */
	EReference getWBMCatalogModel_DefaultResourceCatalog();

	/** Returns the meta object for the '<em>DefaultDataCatalog</em>' feature of '{@link WBMCatalogModel}'. @generated */
	EReference getWBMCatalogModel_DefaultDataCatalog();

	/** Returns the meta object for the '<em>DefaultProcessCatalog</em>' feature of '{@link WBMCatalogModel}'. @generated */
	EReference getWBMCatalogModel_DefaultProcessCatalog();

	/** Returns the meta object for class '{@link WBMRoot}'. @generated */
	EClass getWBMRoot();

	/** Returns the meta object for the '<em>ResourceModel</em>' feature of '{@link WBMRoot}'. @generated */
	EReference getWBMRoot_ResourceModel();

	/** Returns the meta object for the '<em>ProcessModel</em>' feature of '{@link WBMRoot}'. @generated */
	EReference getWBMRoot_ProcessModel();

	/** Returns the meta object for the '<em>DataModel</em>' feature of '{@link WBMRoot}'. @generated */
	EReference getWBMRoot_DataModel();

	/** Returns the meta object for the '<em>CatalogModel</em>' feature of '{@link WBMRoot}'. @generated */
	EReference getWBMRoot_CatalogModel();

	/** Returns the meta object for class '{@link WBMResourceModel}'. @generated */
	EClass getWBMResourceModel();

	/** Returns the meta object for the '<em>DefaultResourceCatalog</em>' feature of '{@link WBMResourceModel}'. @generated */
	EReference getWBMResourceModel_DefaultResourceCatalog();

	/** Returns the meta object for the '<em>WBMRoot</em>' feature of '{@link WBMResourceModel}'. @generated */
	EReference getWBMResourceModel_WBMRoot();

	/** Returns the meta object for class '{@link WBMResourceCatalog}'. @generated */
	EClass getWBMResourceCatalog();

	/** Returns the meta object for the '<em>ParentCatalogModel</em>' feature of '{@link WBMResourceCatalog}'. @generated */
	EReference getWBMResourceCatalog_ParentCatalogModel();

	/** Returns the meta object for the '<em>Roles</em>' feature of '{@link WBMResourceCatalog}'. @generated */
	EReference getWBMResourceCatalog_Roles();

	/** Returns the meta object for class '{@link WBMRole}'. @generated */
	EClass getWBMRole();

	/** Returns the meta object for the '<em>ContainingCatalog</em>' feature of '{@link WBMRole}'. @generated */
	EReference getWBMRole_ContainingCatalog();

	/** Returns the meta object for class '{@link WBMProcessModel}'. @generated */
	EClass getWBMProcessModel();

	/** Returns the meta object for the '<em>DefaultProcessCatalog</em>' feature of '{@link WBMProcessModel}'. @generated */
	EReference getWBMProcessModel_DefaultProcessCatalog();

	/** Returns the meta object for the '<em>WBMRoot</em>' feature of '{@link WBMProcessModel}'. @generated */
	EReference getWBMProcessModel_WBMRoot();

	/** Returns the meta object for class '{@link WBMDataModel}'. @generated */
	EClass getWBMDataModel();

	/** Returns the meta object for the '<em>DefaultDataCatalog</em>' feature of '{@link WBMDataModel}'. @generated */
	EReference getWBMDataModel_DefaultDataCatalog();

	/** Returns the meta object for the '<em>WBMRoot</em>' feature of '{@link WBMDataModel}'. @generated */
	EReference getWBMDataModel_WBMRoot();

	/** Returns the meta object for class '{@link WBMDataCatalog}'. @generated */
	EClass getWBMDataCatalog();

	/** Returns the meta object for the '<em>ParentCatalogModel</em>' feature of '{@link WBMDataCatalog}'. @generated */
	EReference getWBMDataCatalog_ParentCatalogModel();

	/** Returns the meta object for the '<em>BusinessItems</em>' feature of '{@link WBMDataCatalog}'. @generated */
	EReference getWBMDataCatalog_BusinessItems();

	/** Returns the meta object for class '{@link WBMBusinessItem}'. @generated */
	EClass getWBMBusinessItem();

	/** Returns the meta object for the '<em>Template</em>' feature of '{@link WBMBusinessItem}'. @generated */
	EReference getWBMBusinessItem_Template();

	/** Returns the meta object for the '<em>ContainingCatalog</em>' feature of '{@link WBMBusinessItem}'. @generated */
	EReference getWBMBusinessItem_ContainingCatalog();

	/** Returns the meta object for class '{@link WBMBusinessItemTemplate}'. @generated */
	EClass getWBMBusinessItemTemplate();

	/** Returns the meta object for class '{@link WBMProcessJoin}'. @generated */
	EClass getWBMProcessJoin();

	/** Returns the meta object for the '<em>OutputBranch</em>' feature of '{@link WBMProcessJoin}'. @generated */
	EReference getWBMProcessJoin_OutputBranch();

	/** Returns the meta object for the '<em>InputBranches</em>' feature of '{@link WBMProcessJoin}'. @generated */
	EReference getWBMProcessJoin_InputBranches();

	/** Returns the meta object for class '{@link WBMProcessBranch}'. @generated */
	EClass getWBMProcessBranch();

	/** Returns the meta object for the '<em>Contents</em>' feature of '{@link WBMProcessBranch}'. @generated */
	EAttribute getWBMProcessBranch_Contents();

	/** Returns the meta object for class '{@link WBMProcessFork}'. @generated */
	EClass getWBMProcessFork();

	/** Returns the meta object for the '<em>OuputBranch</em>' feature of '{@link WBMProcessFork}'. @generated */
	EReference getWBMProcessFork_OuputBranch();

	/** Returns the meta object for the '<em>InputBranch</em>' feature of '{@link WBMProcessFork}'. @generated */
	EReference getWBMProcessFork_InputBranch();

	/** Returns the meta object for class '{@link WBMStartNode}'. @generated */
	EClass getWBMStartNode();

	/** Returns the meta object for class '{@link WBMStopNode}'. @generated */
	EClass getWBMStopNode();

	/** Returns the meta object for class '{@link WBMProcessDecision}'. @generated */
	EClass getWBMProcessDecision();

	/** Returns the meta object for the '<em>InputBranch</em>' feature of '{@link WBMProcessDecision}'. @generated */
	EReference getWBMProcessDecision_InputBranch();

	/** Returns the meta object for the '<em>OutputBranch</em>' feature of '{@link WBMProcessDecision}'. @generated */
	EReference getWBMProcessDecision_OutputBranch();

	/** Returns the meta object for class '{@link WBMProcessMerge}'. @generated */
	EClass getWBMProcessMerge();

	/** Returns the meta object for the '<em>InputBranch</em>' feature of '{@link WBMProcessMerge}'. @generated */
	EReference getWBMProcessMerge_InputBranch();

	/** Returns the meta object for the '<em>OutputBranch</em>' feature of '{@link WBMProcessMerge}'. @generated */
	EReference getWBMProcessMerge_OutputBranch();

	/** Returns the meta object for class '{@link WBMOrganizationCatalog}'. @generated */
	EClass getWBMOrganizationCatalog();

	/** Returns the meta object for class '{@link WBMClassifierCatalog}'. @generated */
	EClass getWBMClassifierCatalog();

	/**
	 * Returns the factory that creates the instances of the model. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	ModelFactory getModelFactory();

	/**
	 * <!-- begin-user-doc --> Defines literals for the meta objects that represent each class and
	 * each feature of each class. <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/** The meta object literal for the '{@link WBMElement}' class. @generated */
		EClass WBM_ELEMENT = eINSTANCE.getWBMElement();

		/** The meta object literal for the '<em><b>WbmGuid</b></em>' feature. @generated */
		EAttribute WBM_ELEMENT__WBM_GUID = eINSTANCE.getWBMElement_WbmGuid();

		/** The meta object literal for the '<em><b>Name</b></em>' feature. @generated */
		EAttribute WBM_ELEMENT__NAME = eINSTANCE.getWBMElement_Name();

		/** The meta object literal for the '<em><b>RmcGuid</b></em>' feature. @generated */
		EAttribute WBM_ELEMENT__RMC_GUID = eINSTANCE.getWBMElement_RmcGuid();

		/** The meta object literal for the '<em><b>Description</b></em>' feature. @generated */
		EAttribute WBM_ELEMENT__DESCRIPTION = eINSTANCE.getWBMElement_Description();

		/** The meta object literal for the '{@link WBMPackage}' class. @generated */
		EClass WBM_PACKAGE = eINSTANCE.getWBMPackage();

		/** The meta object literal for the '{@link WBMModel}' class. @generated */
		EClass WBM_MODEL = eINSTANCE.getWBMModel();

		/** The meta object literal for the '{@link WBMProcess}' class. @generated */
		EClass WBM_PROCESS = eINSTANCE.getWBMProcess();

		/** The meta object literal for the '<em><b>Connections</b></em>' feature. @generated */
		EReference WBM_PROCESS__CONNECTIONS = eINSTANCE.getWBMProcess_Connections();

		/** The meta object literal for the '<em><b>LocalProcesses</b></em>' feature. @generated */
		EReference WBM_PROCESS__LOCAL_PROCESSES = eINSTANCE.getWBMProcess_LocalProcesses();

		/** The meta object literal for the '<em><b>LocalTasks</b></em>' feature. @generated */
		EReference WBM_PROCESS__LOCAL_TASKS = eINSTANCE.getWBMProcess_LocalTasks();

		/** The meta object literal for the '<em><b>ContainingProcessCatalog</b></em>' feature. @generated */
		EReference WBM_PROCESS__CONTAINING_PROCESS_CATALOG = eINSTANCE.getWBMProcess_ContainingProcessCatalog();

		/** The meta object literal for the '<em><b>WorkflowTasks</b></em>' feature. @generated */
		EReference WBM_PROCESS__WORKFLOW_TASKS = eINSTANCE.getWBMProcess_WorkflowTasks();

		/** The meta object literal for the '<em><b>SubProcesses</b></em>' feature. @generated */
		EReference WBM_PROCESS__SUB_PROCESSES = eINSTANCE.getWBMProcess_SubProcesses();

		/** The meta object literal for the '<em><b>ProcessJoins</b></em>' feature. @generated */
		EReference WBM_PROCESS__PROCESS_JOINS = eINSTANCE.getWBMProcess_ProcessJoins();

		/** The meta object literal for the '<em><b>ProcessForks</b></em>' feature. @generated */
		EReference WBM_PROCESS__PROCESS_FORKS = eINSTANCE.getWBMProcess_ProcessForks();

		/** The meta object literal for the '<em><b>StartNode</b></em>' feature. @generated */
		EReference WBM_PROCESS__START_NODE = eINSTANCE.getWBMProcess_StartNode();

		/** The meta object literal for the '<em><b>StopNode</b></em>' feature. @generated */
		EReference WBM_PROCESS__STOP_NODE = eINSTANCE.getWBMProcess_StopNode();

		/** The meta object literal for the '<em><b>ProcessDecisions</b></em>' feature. @generated */
		EReference WBM_PROCESS__PROCESS_DECISIONS = eINSTANCE.getWBMProcess_ProcessDecisions();

		/** The meta object literal for the '<em><b>ProcessMerges</b></em>' feature. @generated */
		EReference WBM_PROCESS__PROCESS_MERGES = eINSTANCE.getWBMProcess_ProcessMerges();

		/** The meta object literal for the '{@link WBMProcessElement}' class. @generated */
		EClass WBM_PROCESS_ELEMENT = eINSTANCE.getWBMProcessElement();

		/** The meta object literal for the '<em><b>OuputConnectionPoints</b></em>' feature. @generated */
		EReference WBM_PROCESS_ELEMENT__OUPUT_CONNECTION_POINTS = eINSTANCE.getWBMProcessElement_OuputConnectionPoints();

		/** The meta object literal for the '<em><b>InputConnectionPoints</b></em>' feature. @generated */
		EReference WBM_PROCESS_ELEMENT__INPUT_CONNECTION_POINTS = eINSTANCE.getWBMProcessElement_InputConnectionPoints();

		/** The meta object literal for the '{@link WBMProcessConnection}' class. @generated */
		EClass WBM_PROCESS_CONNECTION = eINSTANCE.getWBMProcessConnection();

		/** The meta object literal for the '<em><b>ContainingProcess</b></em>' feature. @generated */
		EReference WBM_PROCESS_CONNECTION__CONTAINING_PROCESS = eINSTANCE.getWBMProcessConnection_ContainingProcess();

		/** The meta object literal for the '<em><b>InputProcessElement</b></em>' feature. @generated */
		EReference WBM_PROCESS_CONNECTION__INPUT_PROCESS_ELEMENT = eINSTANCE.getWBMProcessConnection_InputProcessElement();

		/** The meta object literal for the '<em><b>AssociatedData</b></em>' feature. @generated */
		EReference WBM_PROCESS_CONNECTION__ASSOCIATED_DATA = eINSTANCE.getWBMProcessConnection_AssociatedData();

		/** The meta object literal for the '<em><b>InputTarget</b></em>' feature. @generated */
		EAttribute WBM_PROCESS_CONNECTION__INPUT_TARGET = eINSTANCE.getWBMProcessConnection_InputTarget();

		/** The meta object literal for the '<em><b>OutputTarget</b></em>' feature. @generated */
		EAttribute WBM_PROCESS_CONNECTION__OUTPUT_TARGET = eINSTANCE.getWBMProcessConnection_OutputTarget();

		/** The meta object literal for the '<em><b>OutputProcessElement</b></em>' feature. @generated */
		EReference WBM_PROCESS_CONNECTION__OUTPUT_PROCESS_ELEMENT = eINSTANCE.getWBMProcessConnection_OutputProcessElement();

		/** The meta object literal for the '{@link WBMLocalProcess}' class. @generated */
		EClass WBM_LOCAL_PROCESS = eINSTANCE.getWBMLocalProcess();

		/** The meta object literal for the '<em><b>ContainingProcess</b></em>' feature. @generated */
		EReference WBM_LOCAL_PROCESS__CONTAINING_PROCESS = eINSTANCE.getWBMLocalProcess_ContainingProcess();

		/** The meta object literal for the '{@link WBMLocalTask}' class. @generated */
		EClass WBM_LOCAL_TASK = eINSTANCE.getWBMLocalTask();

		/** The meta object literal for the '<em><b>ContainingProcess</b></em>' feature. @generated */
		EReference WBM_LOCAL_TASK__CONTAINING_PROCESS = eINSTANCE.getWBMLocalTask_ContainingProcess();

		/** The meta object literal for the '{@link WBMTask}' class. @generated */
		EClass WBM_TASK = eINSTANCE.getWBMTask();

		/** The meta object literal for the '<em><b>ContainingCatalog</b></em>' feature. @generated */
		EReference WBM_TASK__CONTAINING_CATALOG = eINSTANCE.getWBMTask_ContainingCatalog();

		/** The meta object literal for the '<em><b>ContainingProcesses</b></em>' feature. @generated */
		EReference WBM_TASK__CONTAINING_PROCESSES = eINSTANCE.getWBMTask_ContainingProcesses();

		/** The meta object literal for the '<em><b>PerformedByRoles</b></em>' feature. @generated */
		EReference WBM_TASK__PERFORMED_BY_ROLES = eINSTANCE.getWBMTask_PerformedByRoles();

		/** The meta object literal for the '<em><b>OutputBusinessItems</b></em>' feature. @generated */
		EReference WBM_TASK__OUTPUT_BUSINESS_ITEMS = eINSTANCE.getWBMTask_OutputBusinessItems();

		/** The meta object literal for the '<em><b>InputBusinessItems</b></em>' feature. @generated */
		EReference WBM_TASK__INPUT_BUSINESS_ITEMS = eINSTANCE.getWBMTask_InputBusinessItems();

		/** The meta object literal for the '<em><b>MandatoryInputBusinessItems</b></em>' feature. @generated */
		EReference WBM_TASK__MANDATORY_INPUT_BUSINESS_ITEMS = eINSTANCE.getWBMTask_MandatoryInputBusinessItems();

		/** The meta object literal for the '<em><b>PrimaryPerformer</b></em>' feature. @generated */
		EReference WBM_TASK__PRIMARY_PERFORMER = eINSTANCE.getWBMTask_PrimaryPerformer();

		/** The meta object literal for the '{@link WBMProcessCatalog}' class. @generated */
		EClass WBM_PROCESS_CATALOG = eINSTANCE.getWBMProcessCatalog();

		/** The meta object literal for the '<em><b>ParentCatalogModel</b></em>' feature. @generated */
		EReference WBM_PROCESS_CATALOG__PARENT_CATALOG_MODEL = eINSTANCE.getWBMProcessCatalog_ParentCatalogModel();

		/** The meta object literal for the '<em><b>WBMProcess</b></em>' feature. @generated */
		EReference WBM_PROCESS_CATALOG__WBM_PROCESS = eINSTANCE.getWBMProcessCatalog_WBMProcess();

		/** The meta object literal for the '<em><b>Tasks</b></em>' feature. @generated */
		EReference WBM_PROCESS_CATALOG__TASKS = eINSTANCE.getWBMProcessCatalog_Tasks();

		/** The meta object literal for the '{@link WBMCatalog}' class. @generated */
		EClass WBM_CATALOG = eINSTANCE.getWBMCatalog();

		/** The meta object literal for the '<em><b>Id</b></em>' feature. @generated */
		EAttribute WBM_CATALOG__ID = eINSTANCE.getWBMCatalog_Id();

		/** The meta object literal for the '<em><b>ChildCatalogs</b></em>' feature. @generated */
		EReference WBM_CATALOG__CHILD_CATALOGS = eINSTANCE.getWBMCatalog_ChildCatalogs();

		/** The meta object literal for the '{@link WBMCatalogModel}' class. @generated */
		EClass WBM_CATALOG_MODEL = eINSTANCE.getWBMCatalogModel();

		/** The meta object literal for the '<em><b>WBMRoot</b></em>' feature. @generated */
		EReference WBM_CATALOG_MODEL__WBM_ROOT = eINSTANCE.getWBMCatalogModel_WBMRoot();

		/** The meta object literal for the '<em><b>DefaultResourceCatalog</b></em>' feature. @generated */
		EReference WBM_CATALOG_MODEL__DEFAULT_RESOURCE_CATALOG = eINSTANCE.getWBMCatalogModel_DefaultResourceCatalog();

		/** The meta object literal for the '<em><b>DefaultDataCatalog</b></em>' feature. @generated */
		EReference WBM_CATALOG_MODEL__DEFAULT_DATA_CATALOG = eINSTANCE.getWBMCatalogModel_DefaultDataCatalog();

		/** The meta object literal for the '<em><b>DefaultProcessCatalog</b></em>' feature. @generated */
		EReference WBM_CATALOG_MODEL__DEFAULT_PROCESS_CATALOG = eINSTANCE.getWBMCatalogModel_DefaultProcessCatalog();

		/** The meta object literal for the '{@link WBMRoot}' class. @generated */
		EClass WBM_ROOT = eINSTANCE.getWBMRoot();

		/** The meta object literal for the '<em><b>ResourceModel</b></em>' feature. @generated */
		EReference WBM_ROOT__RESOURCE_MODEL = eINSTANCE.getWBMRoot_ResourceModel();

		/** The meta object literal for the '<em><b>ProcessModel</b></em>' feature. @generated */
		EReference WBM_ROOT__PROCESS_MODEL = eINSTANCE.getWBMRoot_ProcessModel();

		/** The meta object literal for the '<em><b>DataModel</b></em>' feature. @generated */
		EReference WBM_ROOT__DATA_MODEL = eINSTANCE.getWBMRoot_DataModel();

		/** The meta object literal for the '<em><b>CatalogModel</b></em>' feature. @generated */
		EReference WBM_ROOT__CATALOG_MODEL = eINSTANCE.getWBMRoot_CatalogModel();

		/** The meta object literal for the '{@link WBMResourceModel}' class. @generated */
		EClass WBM_RESOURCE_MODEL = eINSTANCE.getWBMResourceModel();

		/** The meta object literal for the '<em><b>DefaultResourceCatalog</b></em>' feature. @generated */
		EReference WBM_RESOURCE_MODEL__DEFAULT_RESOURCE_CATALOG = eINSTANCE.getWBMResourceModel_DefaultResourceCatalog();

		/** The meta object literal for the '<em><b>WBMRoot</b></em>' feature. @generated */
		EReference WBM_RESOURCE_MODEL__WBM_ROOT = eINSTANCE.getWBMResourceModel_WBMRoot();

		/** The meta object literal for the '{@link WBMResourceCatalog}' class. @generated */
		EClass WBM_RESOURCE_CATALOG = eINSTANCE.getWBMResourceCatalog();

		/** The meta object literal for the '<em><b>ParentCatalogModel</b></em>' feature. @generated */
		EReference WBM_RESOURCE_CATALOG__PARENT_CATALOG_MODEL = eINSTANCE.getWBMResourceCatalog_ParentCatalogModel();

		/** The meta object literal for the '<em><b>Roles</b></em>' feature. @generated */
		EReference WBM_RESOURCE_CATALOG__ROLES = eINSTANCE.getWBMResourceCatalog_Roles();

		/** The meta object literal for the '{@link WBMRole}' class. @generated */
		EClass WBM_ROLE = eINSTANCE.getWBMRole();

		/** The meta object literal for the '<em><b>ContainingCatalog</b></em>' feature. @generated */
		EReference WBM_ROLE__CONTAINING_CATALOG = eINSTANCE.getWBMRole_ContainingCatalog();

		/** The meta object literal for the '{@link WBMProcessModel}' class. @generated */
		EClass WBM_PROCESS_MODEL = eINSTANCE.getWBMProcessModel();

		/** The meta object literal for the '<em><b>DefaultProcessCatalog</b></em>' feature. @generated */
		EReference WBM_PROCESS_MODEL__DEFAULT_PROCESS_CATALOG = eINSTANCE.getWBMProcessModel_DefaultProcessCatalog();

		/** The meta object literal for the '<em><b>WBMRoot</b></em>' feature. @generated */
		EReference WBM_PROCESS_MODEL__WBM_ROOT = eINSTANCE.getWBMProcessModel_WBMRoot();

		/** The meta object literal for the '{@link WBMDataModel}' class. @generated */
		EClass WBM_DATA_MODEL = eINSTANCE.getWBMDataModel();

		/** The meta object literal for the '<em><b>DefaultDataCatalog</b></em>' feature. @generated */
		EReference WBM_DATA_MODEL__DEFAULT_DATA_CATALOG = eINSTANCE.getWBMDataModel_DefaultDataCatalog();

		/** The meta object literal for the '<em><b>WBMRoot</b></em>' feature. @generated */
		EReference WBM_DATA_MODEL__WBM_ROOT = eINSTANCE.getWBMDataModel_WBMRoot();

		/** The meta object literal for the '{@link WBMDataCatalog}' class. @generated */
		EClass WBM_DATA_CATALOG = eINSTANCE.getWBMDataCatalog();

		/** The meta object literal for the '<em><b>ParentCatalogModel</b></em>' feature. @generated */
		EReference WBM_DATA_CATALOG__PARENT_CATALOG_MODEL = eINSTANCE.getWBMDataCatalog_ParentCatalogModel();

		/** The meta object literal for the '<em><b>BusinessItems</b></em>' feature. @generated */
		EReference WBM_DATA_CATALOG__BUSINESS_ITEMS = eINSTANCE.getWBMDataCatalog_BusinessItems();

		/** The meta object literal for the '{@link WBMBusinessItem}' class. @generated */
		EClass WBM_BUSINESS_ITEM = eINSTANCE.getWBMBusinessItem();

		/** The meta object literal for the '<em><b>Template</b></em>' feature. @generated */
		EReference WBM_BUSINESS_ITEM__TEMPLATE = eINSTANCE.getWBMBusinessItem_Template();

		/** The meta object literal for the '<em><b>ContainingCatalog</b></em>' feature. @generated */
		EReference WBM_BUSINESS_ITEM__CONTAINING_CATALOG = eINSTANCE.getWBMBusinessItem_ContainingCatalog();

		/** The meta object literal for the '{@link WBMBusinessItemTemplate}' class. @generated */
		EClass WBM_BUSINESS_ITEM_TEMPLATE = eINSTANCE.getWBMBusinessItemTemplate();

		/** The meta object literal for the '{@link WBMProcessJoin}' class. @generated */
		EClass WBM_PROCESS_JOIN = eINSTANCE.getWBMProcessJoin();

		/** The meta object literal for the '<em><b>OutputBranch</b></em>' feature. @generated */
		EReference WBM_PROCESS_JOIN__OUTPUT_BRANCH = eINSTANCE.getWBMProcessJoin_OutputBranch();

		/** The meta object literal for the '<em><b>InputBranches</b></em>' feature. @generated */
		EReference WBM_PROCESS_JOIN__INPUT_BRANCHES = eINSTANCE.getWBMProcessJoin_InputBranches();

		/** The meta object literal for the '{@link WBMProcessBranch}' class. @generated */
		EClass WBM_PROCESS_BRANCH = eINSTANCE.getWBMProcessBranch();

		/** The meta object literal for the '<em><b>Contents</b></em>' feature. @generated */
		EAttribute WBM_PROCESS_BRANCH__CONTENTS = eINSTANCE.getWBMProcessBranch_Contents();

		/** The meta object literal for the '{@link WBMProcessFork}' class. @generated */
		EClass WBM_PROCESS_FORK = eINSTANCE.getWBMProcessFork();

		/** The meta object literal for the '<em><b>OuputBranch</b></em>' feature. @generated */
		EReference WBM_PROCESS_FORK__OUPUT_BRANCH = eINSTANCE.getWBMProcessFork_OuputBranch();

		/** The meta object literal for the '<em><b>InputBranch</b></em>' feature. @generated */
		EReference WBM_PROCESS_FORK__INPUT_BRANCH = eINSTANCE.getWBMProcessFork_InputBranch();

		/** The meta object literal for the '{@link WBMStartNode}' class. @generated */
		EClass WBM_START_NODE = eINSTANCE.getWBMStartNode();

		/** The meta object literal for the '{@link WBMStopNode}' class. @generated */
		EClass WBM_STOP_NODE = eINSTANCE.getWBMStopNode();

		/** The meta object literal for the '{@link WBMProcessDecision}' class. @generated */
		EClass WBM_PROCESS_DECISION = eINSTANCE.getWBMProcessDecision();

		/** The meta object literal for the '<em><b>InputBranch</b></em>' feature. @generated */
		EReference WBM_PROCESS_DECISION__INPUT_BRANCH = eINSTANCE.getWBMProcessDecision_InputBranch();

		/** The meta object literal for the '<em><b>OutputBranch</b></em>' feature. @generated */
		EReference WBM_PROCESS_DECISION__OUTPUT_BRANCH = eINSTANCE.getWBMProcessDecision_OutputBranch();

		/** The meta object literal for the '{@link WBMProcessMerge}' class. @generated */
		EClass WBM_PROCESS_MERGE = eINSTANCE.getWBMProcessMerge();

		/** The meta object literal for the '<em><b>InputBranch</b></em>' feature. @generated */
		EReference WBM_PROCESS_MERGE__INPUT_BRANCH = eINSTANCE.getWBMProcessMerge_InputBranch();

		/** The meta object literal for the '<em><b>OutputBranch</b></em>' feature. @generated */
		EReference WBM_PROCESS_MERGE__OUTPUT_BRANCH = eINSTANCE.getWBMProcessMerge_OutputBranch();

		/** The meta object literal for the '{@link WBMOrganizationCatalog}' class. @generated */
		EClass WBM_ORGANIZATION_CATALOG = eINSTANCE.getWBMOrganizationCatalog();

		/** The meta object literal for the '{@link WBMClassifierCatalog}' class. @generated */
		EClass WBM_CLASSIFIER_CATALOG = eINSTANCE.getWBMClassifierCatalog();
	}

} //ModelPackage
