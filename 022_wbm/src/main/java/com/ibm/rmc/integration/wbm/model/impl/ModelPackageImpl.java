/*
 * Builds the EMF metadata for the WBM model at run time: one EClass per model type, each with its
 * attributes and references, published as a single package object through init(). init() gets the
 * package object, then calls createPackageContents, which makes every EClass and its still-empty
 * features in a fixed order. It then calls initializePackageContents, which sets the package name
 * and namespace, the supertypes, and each class's and feature's name, type, bounds, containment
 * and opposite end, and finally freezes the result. The feature getters index each class's own
 * feature list by position, so the creation order, the getter indexes and the initialization calls
 * must stay in step. Three boolean flags make init's build, creation and initialization each run
 * at most once.
 */
package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelFactory;
import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItem;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItemTemplate;
import com.ibm.rmc.integration.wbm.model.WBMCatalog;
import com.ibm.rmc.integration.wbm.model.WBMCatalogModel;
import com.ibm.rmc.integration.wbm.model.WBMClassifierCatalog;
import com.ibm.rmc.integration.wbm.model.WBMDataCatalog;
import com.ibm.rmc.integration.wbm.model.WBMDataModel;
import com.ibm.rmc.integration.wbm.model.WBMElement;
import com.ibm.rmc.integration.wbm.model.WBMLocalProcess;
import com.ibm.rmc.integration.wbm.model.WBMLocalTask;
import com.ibm.rmc.integration.wbm.model.WBMModel;
import com.ibm.rmc.integration.wbm.model.WBMOrganizationCatalog;
import com.ibm.rmc.integration.wbm.model.WBMPackage;
import com.ibm.rmc.integration.wbm.model.WBMProcess;
import com.ibm.rmc.integration.wbm.model.WBMProcessBranch;
import com.ibm.rmc.integration.wbm.model.WBMProcessCatalog;
import com.ibm.rmc.integration.wbm.model.WBMProcessConnection;
import com.ibm.rmc.integration.wbm.model.WBMProcessDecision;
import com.ibm.rmc.integration.wbm.model.WBMProcessElement;
import com.ibm.rmc.integration.wbm.model.WBMProcessFork;
import com.ibm.rmc.integration.wbm.model.WBMProcessJoin;
import com.ibm.rmc.integration.wbm.model.WBMProcessMerge;
import com.ibm.rmc.integration.wbm.model.WBMProcessModel;
import com.ibm.rmc.integration.wbm.model.WBMResourceCatalog;
import com.ibm.rmc.integration.wbm.model.WBMResourceModel;
import com.ibm.rmc.integration.wbm.model.WBMRole;
import com.ibm.rmc.integration.wbm.model.WBMRoot;
import com.ibm.rmc.integration.wbm.model.WBMStartNode;
import com.ibm.rmc.integration.wbm.model.WBMStopNode;
import com.ibm.rmc.integration.wbm.model.WBMTask;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Package metadata object for the WBM model; the constructor is private, so callers obtain it only
 * through init().
 */
public class ModelPackageImpl extends EPackageImpl implements ModelPackage
{
  /**
   * Each EClass field stays null until createPackageContents assigns it, so every getter below
   * returns null, or throws on a feature lookup, if called before then.
   */
  private EClass wbmElementEClass = null;

  private EClass wbmPackageEClass = null;

  private EClass wbmModelEClass = null;

  private EClass wbmProcessEClass = null;

  private EClass wbmProcessElementEClass = null;

  private EClass wbmProcessConnectionEClass = null;

  private EClass wbmLocalProcessEClass = null;

  private EClass wbmLocalTaskEClass = null;

  private EClass wbmTaskEClass = null;

  private EClass wbmProcessCatalogEClass = null;

  private EClass wbmCatalogEClass = null;

  private EClass wbmCatalogModelEClass = null;

  private EClass wbmRootEClass = null;

  private EClass wbmResourceModelEClass = null;

  private EClass wbmResourceCatalogEClass = null;

  private EClass wbmRoleEClass = null;

  private EClass wbmProcessModelEClass = null;

  private EClass wbmDataModelEClass = null;

  private EClass wbmDataCatalogEClass = null;

  private EClass wbmBusinessItemEClass = null;

  private EClass wbmBusinessItemTemplateEClass = null;

  private EClass wbmProcessJoinEClass = null;

  private EClass wbmProcessBranchEClass = null;

  private EClass wbmProcessForkEClass = null;

  private EClass wbmStartNodeEClass = null;

  private EClass wbmStopNodeEClass = null;

  private EClass wbmProcessDecisionEClass = null;

  private EClass wbmProcessMergeEClass = null;

  private EClass wbmOrganizationCatalogEClass = null;

  private EClass wbmClassifierCatalogEClass = null;

  /**
   * Passes the namespace URI and ModelFactory.eINSTANCE up to EPackageImpl; getModelFactory later
   * casts that factory back to ModelFactory.
   */
  private ModelPackageImpl()
  {
    super("http:///ecore_model/com/ibm/rmc/integration/wbm/model.ecore", ModelFactory.eINSTANCE);
  }

  /**
   * Static, so it is shared by every call to init() in the class loader, not by one instance.
   */
  private static boolean isInited = false;

  /**
   * Returns the one initialized package: it builds the metadata on the first call and answers
   * every later call from the global EPackage registry.
   */
  public static ModelPackage init()
  {
    // Once isInited is set, a call skips all building and returns whatever the registry holds
    // under the namespace URI; the cast throws if that entry is not a ModelPackage.
    if (isInited)
      return (ModelPackage)EPackage.Registry.INSTANCE
        .getEPackage("http:///ecore_model/com/ibm/rmc/integration/wbm/model.ecore");

    // Reuses a ModelPackageImpl already registered under the namespace URI, and constructs a new
    // one when the entry is missing or belongs to some other class. The registry is read twice
    // when the entry matches.
    ModelPackageImpl theModelPackage = (ModelPackageImpl)(EPackage.Registry.INSTANCE
      .getEPackage("http:///ecore_model/com/ibm/rmc/integration/wbm/model.ecore") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE
      .getEPackage("http:///ecore_model/com/ibm/rmc/integration/wbm/model.ecore")
      : new ModelPackageImpl());

    // Set before any contents are built, so an init() call made while creation or initialization
    // is still running takes the early return above instead of starting a second build.
    isInited = true;

    // Creation must come before initialization, because initializePackageContents reads the EClass
    // fields and the feature lists filled here; reversing the two calls would dereference null
    // fields.
    theModelPackage.createPackageContents();

    theModelPackage.initializePackageContents();

    // Marks the finished metadata as frozen, so it is treated as fixed from here on; nothing after
    // this point should add classes or features.
    theModelPackage.freeze();
    return theModelPackage;
  }

  public EClass getWBMElement()
  {
    return this.wbmElementEClass;
  }

  /**
   * Feature getters take a position in the class's own feature list, not the feature ID. wbmGuid
   * is position 0 because it was the first attribute created for WBMElement.
   */
  public EAttribute getWBMElement_WbmGuid()
  {
    return (EAttribute)this.wbmElementEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getWBMElement_Name()
  {
    return (EAttribute)this.wbmElementEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getWBMElement_RmcGuid()
  {
    return (EAttribute)this.wbmElementEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getWBMElement_Description()
  {
    return (EAttribute)this.wbmElementEClass.getEStructuralFeatures().get(3);
  }

  public EClass getWBMPackage()
  {
    return this.wbmPackageEClass;
  }

  public EClass getWBMModel()
  {
    return this.wbmModelEClass;
  }

  public EClass getWBMProcess()
  {
    return this.wbmProcessEClass;
  }

  /**
   * Position 0 of WBMProcess's own list, whose feature ID is 6. The four WBMElement attributes and
   * the two WBMProcessElement references come first in the full list, so the own features start at
   * 4 + 2 = 6.
   */
  public EReference getWBMProcess_Connections()
  {
    return (EReference)this.wbmProcessEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMProcess_LocalProcesses()
  {
    return (EReference)this.wbmProcessEClass.getEStructuralFeatures().get(1);
  }

  public EReference getWBMProcess_LocalTasks()
  {
    return (EReference)this.wbmProcessEClass.getEStructuralFeatures().get(2);
  }

  public EReference getWBMProcess_ContainingProcessCatalog()
  {
    return (EReference)this.wbmProcessEClass.getEStructuralFeatures().get(3);
  }

  public EReference getWBMProcess_WorkflowTasks()
  {
    return (EReference)this.wbmProcessEClass.getEStructuralFeatures().get(4);
  }

  public EReference getWBMProcess_SubProcesses()
  {
    return (EReference)this.wbmProcessEClass.getEStructuralFeatures().get(5);
  }

  public EReference getWBMProcess_ProcessJoins()
  {
    return (EReference)this.wbmProcessEClass.getEStructuralFeatures().get(6);
  }

  public EReference getWBMProcess_ProcessForks()
  {
    return (EReference)this.wbmProcessEClass.getEStructuralFeatures().get(7);
  }

  public EReference getWBMProcess_StartNode()
  {
    return (EReference)this.wbmProcessEClass.getEStructuralFeatures().get(8);
  }

  public EReference getWBMProcess_StopNode()
  {
    return (EReference)this.wbmProcessEClass.getEStructuralFeatures().get(9);
  }

  public EReference getWBMProcess_ProcessDecisions()
  {
    return (EReference)this.wbmProcessEClass.getEStructuralFeatures().get(10);
  }

  public EReference getWBMProcess_ProcessMerges()
  {
    return (EReference)this.wbmProcessEClass.getEStructuralFeatures().get(11);
  }

  public EClass getWBMProcessElement()
  {
    return this.wbmProcessElementEClass;
  }

  /**
   * The spelling "Ouput" is used as is; it matches the feature name given in
   * initializePackageContents.
   */
  public EReference getWBMProcessElement_OuputConnectionPoints()
  {
    return (EReference)this.wbmProcessElementEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMProcessElement_InputConnectionPoints()
  {
    return (EReference)this.wbmProcessElementEClass.getEStructuralFeatures().get(1);
  }

  public EClass getWBMProcessConnection()
  {
    return this.wbmProcessConnectionEClass;
  }

  public EReference getWBMProcessConnection_ContainingProcess()
  {
    return (EReference)this.wbmProcessConnectionEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMProcessConnection_InputProcessElement()
  {
    return (EReference)this.wbmProcessConnectionEClass.getEStructuralFeatures().get(1);
  }

  public EReference getWBMProcessConnection_AssociatedData()
  {
    return (EReference)this.wbmProcessConnectionEClass.getEStructuralFeatures().get(2);
  }

  /**
   * Attributes and references share one own-feature list, so this attribute sits at position 3,
   * between references, exactly where it was created.
   */
  public EAttribute getWBMProcessConnection_InputTarget()
  {
    return (EAttribute)this.wbmProcessConnectionEClass.getEStructuralFeatures().get(3);
  }

  public EAttribute getWBMProcessConnection_OutputTarget()
  {
    return (EAttribute)this.wbmProcessConnectionEClass.getEStructuralFeatures().get(4);
  }

  public EReference getWBMProcessConnection_OutputProcessElement()
  {
    return (EReference)this.wbmProcessConnectionEClass.getEStructuralFeatures().get(5);
  }

  public EClass getWBMLocalProcess()
  {
    return this.wbmLocalProcessEClass;
  }

  public EReference getWBMLocalProcess_ContainingProcess()
  {
    return (EReference)this.wbmLocalProcessEClass.getEStructuralFeatures().get(0);
  }

  public EClass getWBMLocalTask()
  {
    return this.wbmLocalTaskEClass;
  }

  public EReference getWBMLocalTask_ContainingProcess()
  {
    // Position 0 of WBMLocalTask's own list, although its feature ID is 13, after the 13 features
    // WBMLocalTask inherits through WBMTask.
    return (EReference)this.wbmLocalTaskEClass.getEStructuralFeatures().get(0);
  }

  public EClass getWBMTask()
  {
    return this.wbmTaskEClass;
  }

  public EReference getWBMTask_ContainingCatalog()
  {
    return (EReference)this.wbmTaskEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMTask_ContainingProcesses()
  {
    return (EReference)this.wbmTaskEClass.getEStructuralFeatures().get(1);
  }

  public EReference getWBMTask_PerformedByRoles()
  {
    return (EReference)this.wbmTaskEClass.getEStructuralFeatures().get(2);
  }

  public EReference getWBMTask_OutputBusinessItems()
  {
    return (EReference)this.wbmTaskEClass.getEStructuralFeatures().get(3);
  }

  public EReference getWBMTask_InputBusinessItems()
  {
    return (EReference)this.wbmTaskEClass.getEStructuralFeatures().get(4);
  }

  public EReference getWBMTask_MandatoryInputBusinessItems()
  {
    return (EReference)this.wbmTaskEClass.getEStructuralFeatures().get(5);
  }

  public EReference getWBMTask_PrimaryPerformer()
  {
    return (EReference)this.wbmTaskEClass.getEStructuralFeatures().get(6);
  }

  public EClass getWBMProcessCatalog()
  {
    return this.wbmProcessCatalogEClass;
  }

  public EReference getWBMProcessCatalog_ParentCatalogModel()
  {
    return (EReference)this.wbmProcessCatalogEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMProcessCatalog_WBMProcess()
  {
    return (EReference)this.wbmProcessCatalogEClass.getEStructuralFeatures().get(1);
  }

  public EReference getWBMProcessCatalog_Tasks()
  {
    return (EReference)this.wbmProcessCatalogEClass.getEStructuralFeatures().get(2);
  }

  public EClass getWBMCatalog()
  {
    return this.wbmCatalogEClass;
  }

  public EAttribute getWBMCatalog_Id()
  {
    return (EAttribute)this.wbmCatalogEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMCatalog_ChildCatalogs()
  {
    return (EReference)this.wbmCatalogEClass.getEStructuralFeatures().get(1);
  }

  public EClass getWBMCatalogModel()
  {
    return this.wbmCatalogModelEClass;
  }

  public EReference getWBMCatalogModel_WBMRoot()
  {
    return (EReference)this.wbmCatalogModelEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMCatalogModel_DefaultResourceCatalog()
  {
    return (EReference)this.wbmCatalogModelEClass.getEStructuralFeatures().get(1);
  }

  public EReference getWBMCatalogModel_DefaultDataCatalog()
  {
    return (EReference)this.wbmCatalogModelEClass.getEStructuralFeatures().get(2);
  }

  public EReference getWBMCatalogModel_DefaultProcessCatalog()
  {
    return (EReference)this.wbmCatalogModelEClass.getEStructuralFeatures().get(3);
  }

  public EClass getWBMRoot()
  {
    return this.wbmRootEClass;
  }

  public EReference getWBMRoot_ResourceModel()
  {
    return (EReference)this.wbmRootEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMRoot_ProcessModel()
  {
    return (EReference)this.wbmRootEClass.getEStructuralFeatures().get(1);
  }

  public EReference getWBMRoot_DataModel()
  {
    return (EReference)this.wbmRootEClass.getEStructuralFeatures().get(2);
  }

  public EReference getWBMRoot_CatalogModel()
  {
    return (EReference)this.wbmRootEClass.getEStructuralFeatures().get(3);
  }

  public EClass getWBMResourceModel()
  {
    return this.wbmResourceModelEClass;
  }

  public EReference getWBMResourceModel_DefaultResourceCatalog()
  {
    return (EReference)this.wbmResourceModelEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMResourceModel_WBMRoot()
  {
    return (EReference)this.wbmResourceModelEClass.getEStructuralFeatures().get(1);
  }

  public EClass getWBMResourceCatalog()
  {
    return this.wbmResourceCatalogEClass;
  }

  public EReference getWBMResourceCatalog_ParentCatalogModel()
  {
    return (EReference)this.wbmResourceCatalogEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMResourceCatalog_Roles()
  {
    return (EReference)this.wbmResourceCatalogEClass.getEStructuralFeatures().get(1);
  }

  public EClass getWBMRole()
  {
    return this.wbmRoleEClass;
  }

  public EReference getWBMRole_ContainingCatalog()
  {
    return (EReference)this.wbmRoleEClass.getEStructuralFeatures().get(0);
  }

  public EClass getWBMProcessModel()
  {
    return this.wbmProcessModelEClass;
  }

  public EReference getWBMProcessModel_DefaultProcessCatalog()
  {
    return (EReference)this.wbmProcessModelEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMProcessModel_WBMRoot()
  {
    return (EReference)this.wbmProcessModelEClass.getEStructuralFeatures().get(1);
  }

  public EClass getWBMDataModel()
  {
    return this.wbmDataModelEClass;
  }

  public EReference getWBMDataModel_DefaultDataCatalog()
  {
    return (EReference)this.wbmDataModelEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMDataModel_WBMRoot()
  {
    return (EReference)this.wbmDataModelEClass.getEStructuralFeatures().get(1);
  }

  public EClass getWBMDataCatalog()
  {
    return this.wbmDataCatalogEClass;
  }

  public EReference getWBMDataCatalog_ParentCatalogModel()
  {
    return (EReference)this.wbmDataCatalogEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMDataCatalog_BusinessItems()
  {
    return (EReference)this.wbmDataCatalogEClass.getEStructuralFeatures().get(1);
  }

  public EClass getWBMBusinessItem()
  {
    return this.wbmBusinessItemEClass;
  }

  public EReference getWBMBusinessItem_Template()
  {
    return (EReference)this.wbmBusinessItemEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMBusinessItem_ContainingCatalog()
  {
    return (EReference)this.wbmBusinessItemEClass.getEStructuralFeatures().get(1);
  }

  public EClass getWBMBusinessItemTemplate()
  {
    return this.wbmBusinessItemTemplateEClass;
  }

  public EClass getWBMProcessJoin()
  {
    return this.wbmProcessJoinEClass;
  }

  public EReference getWBMProcessJoin_OutputBranch()
  {
    return (EReference)this.wbmProcessJoinEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMProcessJoin_InputBranches()
  {
    return (EReference)this.wbmProcessJoinEClass.getEStructuralFeatures().get(1);
  }

  public EClass getWBMProcessBranch()
  {
    return this.wbmProcessBranchEClass;
  }

  public EAttribute getWBMProcessBranch_Contents()
  {
    return (EAttribute)this.wbmProcessBranchEClass.getEStructuralFeatures().get(0);
  }

  public EClass getWBMProcessFork()
  {
    return this.wbmProcessForkEClass;
  }

  public EReference getWBMProcessFork_OuputBranch()
  {
    return (EReference)this.wbmProcessForkEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMProcessFork_InputBranch()
  {
    return (EReference)this.wbmProcessForkEClass.getEStructuralFeatures().get(1);
  }

  public EClass getWBMStartNode()
  {
    return this.wbmStartNodeEClass;
  }

  public EClass getWBMStopNode()
  {
    return this.wbmStopNodeEClass;
  }

  public EClass getWBMProcessDecision()
  {
    return this.wbmProcessDecisionEClass;
  }

  public EReference getWBMProcessDecision_InputBranch()
  {
    return (EReference)this.wbmProcessDecisionEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMProcessDecision_OutputBranch()
  {
    return (EReference)this.wbmProcessDecisionEClass.getEStructuralFeatures().get(1);
  }

  public EClass getWBMProcessMerge()
  {
    return this.wbmProcessMergeEClass;
  }

  public EReference getWBMProcessMerge_InputBranch()
  {
    return (EReference)this.wbmProcessMergeEClass.getEStructuralFeatures().get(0);
  }

  public EReference getWBMProcessMerge_OutputBranch()
  {
    return (EReference)this.wbmProcessMergeEClass.getEStructuralFeatures().get(1);
  }

  public EClass getWBMOrganizationCatalog()
  {
    return this.wbmOrganizationCatalogEClass;
  }

  public EClass getWBMClassifierCatalog()
  {
    return this.wbmClassifierCatalogEClass;
  }

  /**
   * Casts whatever factory the constructor installed; this holds only while that factory is a
   * ModelFactory.
   */
  public ModelFactory getModelFactory()
  {
    return (ModelFactory)getEFactoryInstance();
  }

  /**
   * Guards createPackageContents so a repeated call cannot replace the EClass objects that the
   * getters and any existing instances already use.
   */
  private boolean isCreated = false;

  /**
   * Creates every EClass and its empty features in the order the getters index them. Each number
   * is the feature ID within the full inherited list, even though supertypes are only attached
   * later, in initializePackageContents. Adding a feature to a class therefore shifts the IDs of
   * every subclass's own features.
   */
  public void createPackageContents()
  {
    if (this.isCreated)
      return;
    this.isCreated = true;

    // WBMElement has no supertype, so its four attributes take IDs 0 to 3, and each subclass of it
    // numbers its own features from 4.
    this.wbmElementEClass = createEClass(WBM_ELEMENT);
    createEAttribute(this.wbmElementEClass, 0);
    createEAttribute(this.wbmElementEClass, 1);
    createEAttribute(this.wbmElementEClass, 2);
    createEAttribute(this.wbmElementEClass, 3);

    this.wbmPackageEClass = createEClass(WBM_PACKAGE);

    this.wbmModelEClass = createEClass(WBM_MODEL);

    // WBMProcess extends WBMProcessElement, which extends WBMElement: 4 + 2 inherited features, so
    // its twelve references take IDs 6 through 17.
    this.wbmProcessEClass = createEClass(WBM_PROCESS);
    createEReference(this.wbmProcessEClass, 6);
    createEReference(this.wbmProcessEClass, 7);
    createEReference(this.wbmProcessEClass, 8);
    createEReference(this.wbmProcessEClass, 9);
    createEReference(this.wbmProcessEClass, 10);
    createEReference(this.wbmProcessEClass, 11);
    createEReference(this.wbmProcessEClass, 12);
    createEReference(this.wbmProcessEClass, 13);
    createEReference(this.wbmProcessEClass, 14);
    createEReference(this.wbmProcessEClass, 15);
    createEReference(this.wbmProcessEClass, 16);
    createEReference(this.wbmProcessEClass, 17);

    this.wbmProcessElementEClass = createEClass(WBM_PROCESS_ELEMENT);
    // Numbered from 4 because WBMProcessElement inherits only the four WBMElement attributes.
    createEReference(this.wbmProcessElementEClass, 4);
    createEReference(this.wbmProcessElementEClass, 5);

    this.wbmProcessConnectionEClass = createEClass(WBM_PROCESS_CONNECTION);
    // Mixes references and attributes in the same ID sequence; IDs 9 and 10 are the two string
    // attributes that the getters read at positions 3 and 4.
    createEReference(this.wbmProcessConnectionEClass, 6);
    createEReference(this.wbmProcessConnectionEClass, 7);
    createEReference(this.wbmProcessConnectionEClass, 8);
    createEAttribute(this.wbmProcessConnectionEClass, 9);
    createEAttribute(this.wbmProcessConnectionEClass, 10);
    createEReference(this.wbmProcessConnectionEClass, 11);

    this.wbmLocalProcessEClass = createEClass(WBM_LOCAL_PROCESS);
    // 18 = 4 from WBMElement + 2 from WBMProcessElement + 12 from WBMProcess, the features
    // WBMLocalProcess inherits.
    createEReference(this.wbmLocalProcessEClass, 18);

    this.wbmLocalTaskEClass = createEClass(WBM_LOCAL_TASK);
    // 13 = 4 + 2 + 7, the features inherited through WBMTask, so the local task's only own
    // reference takes ID 13.
    createEReference(this.wbmLocalTaskEClass, 13);

    this.wbmTaskEClass = createEClass(WBM_TASK);
    createEReference(this.wbmTaskEClass, 6);
    createEReference(this.wbmTaskEClass, 7);
    createEReference(this.wbmTaskEClass, 8);
    createEReference(this.wbmTaskEClass, 9);
    createEReference(this.wbmTaskEClass, 10);
    createEReference(this.wbmTaskEClass, 11);
    createEReference(this.wbmTaskEClass, 12);

    this.wbmProcessCatalogEClass = createEClass(WBM_PROCESS_CATALOG);
    // Starts at 6 because WBMCatalog adds two features (4 and 5) to the four WBMElement attributes
    // it inherits through WBMPackage.
    createEReference(this.wbmProcessCatalogEClass, 6);
    createEReference(this.wbmProcessCatalogEClass, 7);
    createEReference(this.wbmProcessCatalogEClass, 8);

    this.wbmCatalogEClass = createEClass(WBM_CATALOG);
    // WBMPackage creates no features of its own, so WBMCatalog, like every other WBMPackage
    // subclass, numbers its own features from 4.
    createEAttribute(this.wbmCatalogEClass, 4);
    createEReference(this.wbmCatalogEClass, 5);

    this.wbmCatalogModelEClass = createEClass(WBM_CATALOG_MODEL);
    // WBMModel and WBMPackage add no features, so a catalog model's own references also begin at
    // ID 4.
    createEReference(this.wbmCatalogModelEClass, 4);
    createEReference(this.wbmCatalogModelEClass, 5);
    createEReference(this.wbmCatalogModelEClass, 6);
    createEReference(this.wbmCatalogModelEClass, 7);

    this.wbmRootEClass = createEClass(WBM_ROOT);
    createEReference(this.wbmRootEClass, 4);
    createEReference(this.wbmRootEClass, 5);
    createEReference(this.wbmRootEClass, 6);
    createEReference(this.wbmRootEClass, 7);

    this.wbmResourceModelEClass = createEClass(WBM_RESOURCE_MODEL);
    createEReference(this.wbmResourceModelEClass, 4);
    createEReference(this.wbmResourceModelEClass, 5);

    this.wbmResourceCatalogEClass = createEClass(WBM_RESOURCE_CATALOG);
    createEReference(this.wbmResourceCatalogEClass, 6);
    createEReference(this.wbmResourceCatalogEClass, 7);

    this.wbmRoleEClass = createEClass(WBM_ROLE);
    createEReference(this.wbmRoleEClass, 4);

    this.wbmProcessModelEClass = createEClass(WBM_PROCESS_MODEL);
    createEReference(this.wbmProcessModelEClass, 4);
    createEReference(this.wbmProcessModelEClass, 5);

    this.wbmDataModelEClass = createEClass(WBM_DATA_MODEL);
    createEReference(this.wbmDataModelEClass, 4);
    createEReference(this.wbmDataModelEClass, 5);

    this.wbmDataCatalogEClass = createEClass(WBM_DATA_CATALOG);
    createEReference(this.wbmDataCatalogEClass, 6);
    createEReference(this.wbmDataCatalogEClass, 7);

    this.wbmBusinessItemEClass = createEClass(WBM_BUSINESS_ITEM);
    createEReference(this.wbmBusinessItemEClass, 4);
    createEReference(this.wbmBusinessItemEClass, 5);

    this.wbmBusinessItemTemplateEClass = createEClass(WBM_BUSINESS_ITEM_TEMPLATE);

    this.wbmProcessJoinEClass = createEClass(WBM_PROCESS_JOIN);
    createEReference(this.wbmProcessJoinEClass, 6);
    createEReference(this.wbmProcessJoinEClass, 7);

    this.wbmProcessBranchEClass = createEClass(WBM_PROCESS_BRANCH);
    // A branch inherits six features from WBMProcessElement, so its single attribute takes ID 6.
    createEAttribute(this.wbmProcessBranchEClass, 6);

    this.wbmProcessForkEClass = createEClass(WBM_PROCESS_FORK);
    createEReference(this.wbmProcessForkEClass, 6);
    createEReference(this.wbmProcessForkEClass, 7);

    this.wbmStartNodeEClass = createEClass(WBM_START_NODE);

    this.wbmStopNodeEClass = createEClass(WBM_STOP_NODE);

    this.wbmProcessDecisionEClass = createEClass(WBM_PROCESS_DECISION);
    createEReference(this.wbmProcessDecisionEClass, 6);
    createEReference(this.wbmProcessDecisionEClass, 7);

    this.wbmProcessMergeEClass = createEClass(WBM_PROCESS_MERGE);
    createEReference(this.wbmProcessMergeEClass, 6);
    createEReference(this.wbmProcessMergeEClass, 7);

    this.wbmOrganizationCatalogEClass = createEClass(WBM_ORGANIZATION_CATALOG);

    this.wbmClassifierCatalogEClass = createEClass(WBM_CLASSIFIER_CATALOG);
  }

  /**
   * Guards initializePackageContents, so running it again cannot add each supertype a second time.
   */
  private boolean isInitialized = false;

  /**
   * Fills in the metadata created earlier. It sets the package identity, attaches supertypes, then
   * describes each class and feature, and ends by placing the package in a resource. Each
   * initEReference also names the opposite feature, where there is one, so EMF keeps both ends of
   * that pair in step.
   */
  public void initializePackageContents()
  {
    if (this.isInitialized)
      return;
    this.isInitialized = true;

    // The name, prefix and URI here must agree with the URI passed to the constructor and looked
    // up in init(), or the registry lookups would not find this package.
    setName("model");
    setNsPrefix("ecore_model.com.ibm.rmc.integration.wbm.model");
    setNsURI("http:///ecore_model/com/ibm/rmc/integration/wbm/model.ecore");

    // Attaching supertypes is what turns the hard-coded feature IDs into real inherited lists. For
    // example, WBMProcessCatalog goes through WBMCatalog and WBMPackage up to WBMElement, giving
    // it the 4 + 2 inherited features that put its own IDs at 6.
    this.wbmPackageEClass.getESuperTypes().add(getWBMElement());
    this.wbmModelEClass.getESuperTypes().add(getWBMPackage());
    this.wbmProcessEClass.getESuperTypes().add(getWBMProcessElement());
    this.wbmProcessElementEClass.getESuperTypes().add(getWBMElement());
    this.wbmProcessConnectionEClass.getESuperTypes().add(getWBMProcessElement());
    // A local process is itself a WBMProcess, so it carries all twelve process references as well
    // as its own ContainingProcess.
    this.wbmLocalProcessEClass.getESuperTypes().add(getWBMProcess());
    this.wbmLocalTaskEClass.getESuperTypes().add(getWBMTask());
    this.wbmTaskEClass.getESuperTypes().add(getWBMProcessElement());
    this.wbmProcessCatalogEClass.getESuperTypes().add(getWBMCatalog());
    this.wbmCatalogEClass.getESuperTypes().add(getWBMPackage());
    this.wbmCatalogModelEClass.getESuperTypes().add(getWBMModel());
    this.wbmRootEClass.getESuperTypes().add(getWBMPackage());
    this.wbmResourceModelEClass.getESuperTypes().add(getWBMModel());
    this.wbmResourceCatalogEClass.getESuperTypes().add(getWBMCatalog());
    this.wbmRoleEClass.getESuperTypes().add(getWBMElement());
    this.wbmProcessModelEClass.getESuperTypes().add(getWBMModel());
    this.wbmDataModelEClass.getESuperTypes().add(getWBMModel());
    this.wbmDataCatalogEClass.getESuperTypes().add(getWBMCatalog());
    this.wbmBusinessItemEClass.getESuperTypes().add(getWBMElement());
    // A business item template is itself a business item, so it has a ContainingCatalog and can in
    // turn point at its own Template.
    this.wbmBusinessItemTemplateEClass.getESuperTypes().add(getWBMBusinessItem());
    this.wbmProcessJoinEClass.getESuperTypes().add(getWBMProcessElement());
    this.wbmProcessBranchEClass.getESuperTypes().add(getWBMProcessElement());
    this.wbmProcessForkEClass.getESuperTypes().add(getWBMProcessElement());
    this.wbmStartNodeEClass.getESuperTypes().add(getWBMProcessElement());
    this.wbmStopNodeEClass.getESuperTypes().add(getWBMProcessElement());
    this.wbmProcessDecisionEClass.getESuperTypes().add(getWBMProcessElement());
    this.wbmProcessMergeEClass.getESuperTypes().add(getWBMProcessElement());
    this.wbmOrganizationCatalogEClass.getESuperTypes().add(getWBMCatalog());
    this.wbmClassifierCatalogEClass.getESuperTypes().add(getWBMCatalog());

    // The three flags make each class concrete, not an interface, and backed by the generated Java
    // type passed here; the same flags are used for every class in this package.
    initEClass(this.wbmElementEClass, WBMElement.class, "WBMElement", false, false, true);
    // A required single string with no default value; it is changeable and not an ID. The 1..1
    // bound is reported by EMF validation and does not stop the value from being null in memory.
    initEAttribute(getWBMElement_WbmGuid(), this.ecorePackage.getEString(), "wbmGuid", null, 1, 1,
      WBMElement.class, false, false, true, false, false, true, false, false);
    initEAttribute(getWBMElement_Name(), this.ecorePackage.getEString(), "name", null, 1, 1,
      WBMElement.class, false, false, true, false, false, true, false, false);
    initEAttribute(getWBMElement_RmcGuid(), this.ecorePackage.getEString(), "rmcGuid", null, 1, 1,
      WBMElement.class, false, false, true, false, false, true, false, false);
    initEAttribute(getWBMElement_Description(), this.ecorePackage.getEString(), "description",
      null, 1, 1, WBMElement.class, false, false, true, false, false, true, false, false);

    initEClass(this.wbmPackageEClass, WBMPackage.class, "WBMPackage", false, false, true);

    initEClass(this.wbmModelEClass, WBMModel.class, "WBMModel", false, false, true);

    initEClass(this.wbmProcessEClass, WBMProcess.class, "WBMProcess", false, false, true);
    // A containment list of 0 or more connections, paired with ContainingProcess. Adding a
    // connection here sets its ContainingProcess, and the connection is stored inside its process
    // when saved.
    initEReference(getWBMProcess_Connections(), getWBMProcessConnection(),
      getWBMProcessConnection_ContainingProcess(), "Connections", null, 0, -1, WBMProcess.class,
      false, false, true, true, false, false, false, false, false);
    initEReference(getWBMProcess_LocalProcesses(), getWBMLocalProcess(),
      getWBMLocalProcess_ContainingProcess(), "LocalProcesses", null, 0, -1, WBMProcess.class,
      false, false, true, true, false, false, false, false, false);
    initEReference(getWBMProcess_LocalTasks(), getWBMLocalTask(),
      getWBMLocalTask_ContainingProcess(), "LocalTasks", null, 0, -1, WBMProcess.class, false,
      false, true, true, false, false, false, false, false);
    // The container side of the process catalog's WBMProcess containment: it is not itself
    // containment and does not resolve proxies, and it is set by EMF when the catalog's list
    // changes.
    initEReference(getWBMProcess_ContainingProcessCatalog(), getWBMProcessCatalog(),
      getWBMProcessCatalog_WBMProcess(), "ContainingProcessCatalog", null, 1, 1, WBMProcess.class,
      false, false, true, false, false, false, false, false, false);
    // A many-to-many cross reference paired with WBMTask.ContainingProcesses. Tasks are not owned
    // here; a task's containment comes from the process catalog's Tasks list.
    initEReference(getWBMProcess_WorkflowTasks(), getWBMTask(), getWBMTask_ContainingProcesses(),
      "WorkflowTasks", null, 0, -1, WBMProcess.class, false, false, true, false, true, false,
      true, false, false);
    // A one-way, non-containment list of other processes, with no opposite, so a sub-process
    // cannot see which processes list it.
    initEReference(getWBMProcess_SubProcesses(), getWBMProcess(), null, "SubProcesses", null, 0,
      -1, WBMProcess.class, false, false, true, false, true, false, true, false, false);
    // This reference and the five after it are one-way containment lists, so joins, forks, start
    // and stop nodes, decisions and merges all live inside their process.
    initEReference(getWBMProcess_ProcessJoins(), getWBMProcessJoin(), null, "ProcessJoins", null,
      0, -1, WBMProcess.class, false, false, true, true, false, false, true, false, false);
    initEReference(getWBMProcess_ProcessForks(), getWBMProcessFork(), null, "ProcessForks", null,
      0, -1, WBMProcess.class, false, false, true, true, false, false, true, false, false);
    // The bound is 0..*, so a process may hold any number of start nodes despite the singular
    // name; the same holds for StopNode.
    initEReference(getWBMProcess_StartNode(), getWBMStartNode(), null, "StartNode", null, 0, -1,
      WBMProcess.class, false, false, true, true, false, false, true, false, false);
    initEReference(getWBMProcess_StopNode(), getWBMStopNode(), null, "StopNode", null, 0, -1,
      WBMProcess.class, false, false, true, true, false, false, true, false, false);
    initEReference(getWBMProcess_ProcessDecisions(), getWBMProcessDecision(), null,
      "ProcessDecisions", null, 0, -1, WBMProcess.class, false, false, true, true, false, false,
      true, false, false);
    initEReference(getWBMProcess_ProcessMerges(), getWBMProcessMerge(), null, "ProcessMerges",
      null, 0, -1, WBMProcess.class, false, false, true, true, false, false, true, false, false);

    initEClass(this.wbmProcessElementEClass, WBMProcessElement.class, "WBMProcessElement", false,
      false, true);
    // Both connection-point lists are non-containment and paired with the connection's element
    // ends. Connecting an element to a connection therefore updates both sides, while the
    // connection stays owned by its process.
    initEReference(getWBMProcessElement_OuputConnectionPoints(), getWBMProcessConnection(),
      getWBMProcessConnection_OutputProcessElement(), "OuputConnectionPoints", null, 0, -1,
      WBMProcessElement.class, false, false, true, false, true, false, true, false, false);
    initEReference(getWBMProcessElement_InputConnectionPoints(), getWBMProcessConnection(),
      getWBMProcessConnection_InputProcessElement(), "InputConnectionPoints", null, 0, -1,
      WBMProcessElement.class, false, false, true, false, true, false, true, false, false);

    initEClass(this.wbmProcessConnectionEClass, WBMProcessConnection.class,
      "WBMProcessConnection", false, false, true);
    // Required 1..1 and paired with WBMProcess.Connections; a connection not inside a process
    // fails this bound under validation.
    initEReference(getWBMProcessConnection_ContainingProcess(), getWBMProcess(),
      getWBMProcess_Connections(), "ContainingProcess", null, 1, 1, WBMProcessConnection.class,
      false, false, true, false, false, false, false, false, false);
    initEReference(getWBMProcessConnection_InputProcessElement(), getWBMProcessElement(),
      getWBMProcessElement_InputConnectionPoints(), "InputProcessElement", null, 1, 1,
      WBMProcessConnection.class, false, false, true, false, true, false, true, false, false);
    // An optional one-way reference that can point at an element of any WBM type, because its type
    // is WBMElement.
    initEReference(getWBMProcessConnection_AssociatedData(), getWBMElement(), null,
      "AssociatedData", null, 0, 1, WBMProcessConnection.class, false, false, true, false, true,
      false, true, false, false);
    // This attribute and OutputTarget are required single strings, declared just as the WBMElement
    // attributes are.
    initEAttribute(getWBMProcessConnection_InputTarget(), this.ecorePackage.getEString(),
      "InputTarget", null, 1, 1, WBMProcessConnection.class, false, false, true, false, false,
      true, false, false);
    initEAttribute(getWBMProcessConnection_OutputTarget(), this.ecorePackage.getEString(),
      "OutputTarget", null, 1, 1, WBMProcessConnection.class, false, false, true, false, false,
      true, false, false);
    initEReference(getWBMProcessConnection_OutputProcessElement(), getWBMProcessElement(),
      getWBMProcessElement_OuputConnectionPoints(), "OutputProcessElement", null, 1, 1,
      WBMProcessConnection.class, false, false, true, false, true, false, true, false, false);

    initEClass(this.wbmLocalProcessEClass, WBMLocalProcess.class, "WBMLocalProcess", false, false,
      true);
    initEReference(getWBMLocalProcess_ContainingProcess(), getWBMProcess(),
      getWBMProcess_LocalProcesses(), "ContainingProcess", null, 1, 1, WBMLocalProcess.class,
      false, false, true, false, false, false, false, false, false);

    initEClass(this.wbmLocalTaskEClass, WBMLocalTask.class, "WBMLocalTask", false, false, true);
    initEReference(getWBMLocalTask_ContainingProcess(), getWBMProcess(),
      getWBMProcess_LocalTasks(), "ContainingProcess", null, 1, 1, WBMLocalTask.class, false,
      false, true, false, false, false, false, false, false);

    initEClass(this.wbmTaskEClass, WBMTask.class, "WBMTask", false, false, true);
    // Paired with the process catalog's Tasks containment, so this is the task's owning catalog.
    initEReference(getWBMTask_ContainingCatalog(), getWBMProcessCatalog(),
      getWBMProcessCatalog_Tasks(), "ContainingCatalog", null, 1, 1, WBMTask.class, false, false,
      true, false, false, false, false, false, false);
    initEReference(getWBMTask_ContainingProcesses(), getWBMProcess(),
      getWBMProcess_WorkflowTasks(), "ContainingProcesses", null, 0, -1, WBMTask.class, false,
      false, true, false, true, false, true, false, false);
    // This reference and the three item lists after it are one-way, non-containment lists. Roles
    // live in a resource catalog and business items in a data catalog.
    initEReference(getWBMTask_PerformedByRoles(), getWBMRole(), null, "PerformedByRoles", null, 0,
      -1, WBMTask.class, false, false, true, false, true, false, true, false, false);
    initEReference(getWBMTask_OutputBusinessItems(), getWBMBusinessItem(), null,
      "OutputBusinessItems", null, 0, -1, WBMTask.class, false, false, true, false, true, false,
      true, false, false);
    initEReference(getWBMTask_InputBusinessItems(), getWBMBusinessItem(), null,
      "InputBusinessItems", null, 0, -1, WBMTask.class, false, false, true, false, true, false,
      true, false, false);
    initEReference(getWBMTask_MandatoryInputBusinessItems(), getWBMBusinessItem(), null,
      "MandatoryInputBusinessItems", null, 0, -1, WBMTask.class, false, false, true, false, true,
      false, true, false, false);
    // A separate optional role reference; nothing in this metadata requires the primary performer
    // to also be one of the PerformedByRoles.
    initEReference(getWBMTask_PrimaryPerformer(), getWBMRole(), null, "PrimaryPerformer", null, 0,
      1, WBMTask.class, false, false, true, false, true, false, true, false, false);

    initEClass(this.wbmProcessCatalogEClass, WBMProcessCatalog.class, "WBMProcessCatalog", false,
      false, true);
    initEReference(getWBMProcessCatalog_ParentCatalogModel(), getWBMCatalogModel(),
      getWBMCatalogModel_DefaultProcessCatalog(), "ParentCatalogModel", null, 1, 1,
      WBMProcessCatalog.class, false, false, true, false, false, false, false, false, false);
    // Containment list of processes paired with WBMProcess.ContainingProcessCatalog, so a process
    // catalog owns its processes.
    initEReference(getWBMProcessCatalog_WBMProcess(), getWBMProcess(),
      getWBMProcess_ContainingProcessCatalog(), "WBMProcess", null, 0, -1, WBMProcessCatalog.class,
      false, false, true, true, false, false, false, false, false);
    initEReference(getWBMProcessCatalog_Tasks(), getWBMTask(),
      getWBMTask_ContainingCatalog(), "Tasks", null, 0, -1, WBMProcessCatalog.class, false, false,
      true, true, false, false, false, false, false);

    initEClass(this.wbmCatalogEClass, WBMCatalog.class, "WBMCatalog", false, false, true);
    initEAttribute(getWBMCatalog_Id(), this.ecorePackage.getEString(), "id", null, 1, 1,
      WBMCatalog.class, false, false, true, false, false, true, false, false);
    // One-way containment of any catalog subclass. A nested catalog keeps no typed back reference,
    // so its parent is reachable only through its EMF container.
    initEReference(getWBMCatalog_ChildCatalogs(), getWBMCatalog(), null, "ChildCatalogs", null, 0,
      -1, WBMCatalog.class, false, false, true, true, false, false, true, false, false);

    initEClass(this.wbmCatalogModelEClass, WBMCatalogModel.class, "WBMCatalogModel", false, false,
      true);
    // The back end of WBMRoot.CatalogModel, so setting the root's catalog model also sets this.
    initEReference(getWBMCatalogModel_WBMRoot(), getWBMRoot(), getWBMRoot_CatalogModel(),
      "WBMRoot", null, 1, 1, WBMCatalogModel.class, false, false, true, false, false, false, false,
      false, false);
    // This reference and the next two are 1..1 containment, so the catalog model owns its default
    // resource, data and process catalogs, and each catalog sees it through ParentCatalogModel.
    initEReference(getWBMCatalogModel_DefaultResourceCatalog(), getWBMResourceCatalog(),
      getWBMResourceCatalog_ParentCatalogModel(), "DefaultResourceCatalog", null, 1, 1,
      WBMCatalogModel.class, false, false, true, true, false, false, false, false, false);
    initEReference(getWBMCatalogModel_DefaultDataCatalog(), getWBMDataCatalog(),
      getWBMDataCatalog_ParentCatalogModel(), "DefaultDataCatalog", null, 1, 1,
      WBMCatalogModel.class, false, false, true, true, false, false, false, false, false);
    initEReference(getWBMCatalogModel_DefaultProcessCatalog(), getWBMProcessCatalog(),
      getWBMProcessCatalog_ParentCatalogModel(), "DefaultProcessCatalog", null, 1, 1,
      WBMCatalogModel.class, false, false, true, true, false, false, false, false, false);

    initEClass(this.wbmRootEClass, WBMRoot.class, "WBMRoot", false, false, true);
    // The root owns four models through 1..1 containment references, and each model reaches the
    // root through its opposite WBMRoot reference.
    initEReference(getWBMRoot_ResourceModel(), getWBMResourceModel(),
      getWBMResourceModel_WBMRoot(), "ResourceModel", null, 1, 1, WBMRoot.class, false, false,
      true, true, false, false, false, false, false);
    initEReference(getWBMRoot_ProcessModel(), getWBMProcessModel(),
      getWBMProcessModel_WBMRoot(), "ProcessModel", null, 1, 1, WBMRoot.class, false, false, true,
      true, false, false, false, false, false);
    initEReference(getWBMRoot_DataModel(), getWBMDataModel(), getWBMDataModel_WBMRoot(),
      "DataModel", null, 1, 1, WBMRoot.class, false, false, true, true, false, false, false, false,
      false);
    initEReference(getWBMRoot_CatalogModel(), getWBMCatalogModel(), getWBMCatalogModel_WBMRoot(),
      "CatalogModel", null, 1, 1, WBMRoot.class, false, false, true, true, false, false, false,
      false, false);

    initEClass(this.wbmResourceModelEClass, WBMResourceModel.class, "WBMResourceModel", false,
      false, true);
    // A non-containment reference with no opposite: the resource model only points at a resource
    // catalog owned by the catalog model. The process and data models do the same below.
    initEReference(getWBMResourceModel_DefaultResourceCatalog(), getWBMResourceCatalog(), null,
      "DefaultResourceCatalog", null, 1, 1, WBMResourceModel.class, false, false, true, false,
      true, false, false, false, false);
    initEReference(getWBMResourceModel_WBMRoot(), getWBMRoot(), getWBMRoot_ResourceModel(),
      "WBMRoot", null, 1, 1, WBMResourceModel.class, false, false, true, false, false, false,
      false, false, false);

    initEClass(this.wbmResourceCatalogEClass, WBMResourceCatalog.class, "WBMResourceCatalog",
      false, false, true);
    initEReference(getWBMResourceCatalog_ParentCatalogModel(), getWBMCatalogModel(),
      getWBMCatalogModel_DefaultResourceCatalog(), "ParentCatalogModel", null, 1, 1,
      WBMResourceCatalog.class, false, false, true, false, false, false, false, false, false);
    // Containment list paired with WBMRole.ContainingCatalog, so roles are owned by a resource
    // catalog.
    initEReference(getWBMResourceCatalog_Roles(), getWBMRole(),
      getWBMRole_ContainingCatalog(), "Roles", null, 0, -1, WBMResourceCatalog.class, false, false,
      true, true, false, false, false, false, false);

    initEClass(this.wbmRoleEClass, WBMRole.class, "WBMRole", false, false, true);
    initEReference(getWBMRole_ContainingCatalog(), getWBMResourceCatalog(),
      getWBMResourceCatalog_Roles(), "ContainingCatalog", null, 1, 1, WBMRole.class, false, false,
      true, false, false, false, false, false, false);

    initEClass(this.wbmProcessModelEClass, WBMProcessModel.class, "WBMProcessModel", false, false,
      true);
    initEReference(getWBMProcessModel_DefaultProcessCatalog(), getWBMProcessCatalog(), null,
      "DefaultProcessCatalog", null, 1, 1, WBMProcessModel.class, false, false, true, false, true,
      false, false, false, false);
    initEReference(getWBMProcessModel_WBMRoot(), getWBMRoot(), getWBMRoot_ProcessModel(),
      "WBMRoot", null, 1, 1, WBMProcessModel.class, false, false, true, false, false, false, false,
      false, false);

    initEClass(this.wbmDataModelEClass, WBMDataModel.class, "WBMDataModel", false, false, true);
    initEReference(getWBMDataModel_DefaultDataCatalog(), getWBMDataCatalog(), null,
      "DefaultDataCatalog", null, 1, 1, WBMDataModel.class, false, false, true, false, true, false,
      false, false, false);
    initEReference(getWBMDataModel_WBMRoot(), getWBMRoot(), getWBMRoot_DataModel(), "WBMRoot",
      null, 1, 1, WBMDataModel.class, false, false, true, false, false, false, false, false, false);

    initEClass(this.wbmDataCatalogEClass, WBMDataCatalog.class, "WBMDataCatalog", false, false,
      true);
    initEReference(getWBMDataCatalog_ParentCatalogModel(), getWBMCatalogModel(),
      getWBMCatalogModel_DefaultDataCatalog(), "ParentCatalogModel", null, 1, 1,
      WBMDataCatalog.class, false, false, true, false, false, false, false, false, false);
    // Containment list paired with WBMBusinessItem.ContainingCatalog, so business items are owned
    // by a data catalog.
    initEReference(getWBMDataCatalog_BusinessItems(), getWBMBusinessItem(),
      getWBMBusinessItem_ContainingCatalog(), "BusinessItems", null, 0, -1, WBMDataCatalog.class,
      false, false, true, true, false, false, false, false, false);

    initEClass(this.wbmBusinessItemEClass, WBMBusinessItem.class, "WBMBusinessItem", false, false,
      true);
    // An optional one-way, non-containment link to a template item held elsewhere.
    initEReference(getWBMBusinessItem_Template(), getWBMBusinessItemTemplate(), null, "Template",
      null, 0, 1, WBMBusinessItem.class, false, false, true, false, true, false, true, false,
      false);
    initEReference(getWBMBusinessItem_ContainingCatalog(), getWBMDataCatalog(),
      getWBMDataCatalog_BusinessItems(), "ContainingCatalog", null, 1, 1, WBMBusinessItem.class,
      false, false, true, false, false, false, false, false, false);

    initEClass(this.wbmBusinessItemTemplateEClass, WBMBusinessItemTemplate.class,
      "WBMBusinessItemTemplate", false, false, true);

    initEClass(this.wbmProcessJoinEClass, WBMProcessJoin.class, "WBMProcessJoin", false, false,
      true);
    // Both branch references are containment with no opposite: a join owns one output branch and
    // one or more input branches.
    initEReference(getWBMProcessJoin_OutputBranch(), getWBMProcessBranch(), null, "OutputBranch",
      null, 1, 1, WBMProcessJoin.class, false, false, true, true, false, false, true, false, false);
    initEReference(getWBMProcessJoin_InputBranches(), getWBMProcessBranch(), null, "InputBranches",
      null, 1, -1, WBMProcessJoin.class, false, false, true, true, false, false, true, false, false);

    initEClass(this.wbmProcessBranchEClass, WBMProcessBranch.class, "WBMProcessBranch", false,
      false, true);
    // A many-valued string attribute (0..*), so a branch holds a list of strings rather than a
    // single value.
    initEAttribute(getWBMProcessBranch_Contents(), this.ecorePackage.getEString(), "Contents", null,
      0, -1, WBMProcessBranch.class, false, false, true, false, false, true, false, false);

    initEClass(this.wbmProcessForkEClass, WBMProcessFork.class, "WBMProcessFork", false, false,
      true);
    // The mirror of a join: a fork owns one or more output branches and exactly one input branch.
    initEReference(getWBMProcessFork_OuputBranch(), getWBMProcessBranch(), null, "OuputBranch",
      null, 1, -1, WBMProcessFork.class, false, false, true, true, false, false, true, false, false);
    initEReference(getWBMProcessFork_InputBranch(), getWBMProcessBranch(), null, "InputBranch",
      null, 1, 1, WBMProcessFork.class, false, false, true, true, false, false, true, false, false);

    initEClass(this.wbmStartNodeEClass, WBMStartNode.class, "WBMStartNode", false, false, true);

    initEClass(this.wbmStopNodeEClass, WBMStopNode.class, "WBMStopNode", false, false, true);

    initEClass(this.wbmProcessDecisionEClass, WBMProcessDecision.class, "WBMProcessDecision",
      false, false, true);
    // A decision owns exactly one input branch and any number of output branches, zero included.
    initEReference(getWBMProcessDecision_InputBranch(), getWBMProcessBranch(), null, "InputBranch",
      null, 1, 1, WBMProcessDecision.class, false, false, true, true, false, false, true, false,
      false);
    initEReference(getWBMProcessDecision_OutputBranch(), getWBMProcessBranch(), null,
      "OutputBranch", null, 0, -1, WBMProcessDecision.class, false, false, true, true, false, false,
      true, false, false);

    initEClass(this.wbmProcessMergeEClass, WBMProcessMerge.class, "WBMProcessMerge", false, false,
      true);
    // The mirror of a decision: a merge owns any number of input branches and exactly one output
    // branch.
    initEReference(getWBMProcessMerge_InputBranch(), getWBMProcessBranch(), null, "InputBranch",
      null, 0, -1, WBMProcessMerge.class, false, false, true, true, false, false, true, false,
      false);
    initEReference(getWBMProcessMerge_OutputBranch(), getWBMProcessBranch(), null, "OutputBranch",
      null, 1, 1, WBMProcessMerge.class, false, false, true, true, false, false, true, false, false);

    // This class and WBMClassifierCatalog declare no features, so their instances carry only what
    // they inherit from WBMCatalog.
    initEClass(this.wbmOrganizationCatalogEClass, WBMOrganizationCatalog.class,
      "WBMOrganizationCatalog", false, false, true);

    initEClass(this.wbmClassifierCatalogEClass, WBMClassifierCatalog.class, "WBMClassifierCatalog",
      false, false, true);

    // Places the package in a resource whose URI is the namespace URI, so EMF references to this
    // metadata can be resolved through that URI.
    createResource("http:///ecore_model/com/ibm/rmc/integration/wbm/model.ecore");
  }
}
