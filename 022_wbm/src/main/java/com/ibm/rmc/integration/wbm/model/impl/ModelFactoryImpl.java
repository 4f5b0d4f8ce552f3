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

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>. <!--
 * end-user-doc -->
 * @generated
 */
public class ModelFactoryImpl extends EFactoryImpl implements ModelFactory {

    /**
     * Creates the default factory implementation. <!-- begin-user-doc --> <!--
     * end-user-doc --> 
     * @generated
     */
    public static ModelFactory init() {
        try {
            ModelFactory theModelFactory = (ModelFactory) EPackage.Registry.INSTANCE
                    .getEFactory("http:///ecore_model/com/ibm/rmc/integration/wbm/model.ecore");
            if (theModelFactory != null) {
                return theModelFactory;
            }
        } catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new ModelFactoryImpl();
    }

    /**
     * Creates an instance of the factory. <!-- begin-user-doc --> <!--
     * end-user-doc --> 
     * @generated
     */
    public ModelFactoryImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
        case ModelPackage.WBM_ELEMENT:
            return createWBMElement();
        case ModelPackage.WBM_PACKAGE:
            return createWBMPackage();
        case ModelPackage.WBM_MODEL:
            return createWBMModel();
        case ModelPackage.WBM_PROCESS:
            return createWBMProcess();
        case ModelPackage.WBM_PROCESS_ELEMENT:
            return createWBMProcessElement();
        case ModelPackage.WBM_PROCESS_CONNECTION:
            return createWBMProcessConnection();
        case ModelPackage.WBM_LOCAL_PROCESS:
            return createWBMLocalProcess();
        case ModelPackage.WBM_LOCAL_TASK:
            return createWBMLocalTask();
        case ModelPackage.WBM_TASK:
            return createWBMTask();
        case ModelPackage.WBM_PROCESS_CATALOG:
            return createWBMProcessCatalog();
        case ModelPackage.WBM_CATALOG:
            return createWBMCatalog();
        case ModelPackage.WBM_CATALOG_MODEL:
            return createWBMCatalogModel();
        case ModelPackage.WBM_ROOT:
            return createWBMRoot();
        case ModelPackage.WBM_RESOURCE_MODEL:
            return createWBMResourceModel();
        case ModelPackage.WBM_RESOURCE_CATALOG:
            return createWBMResourceCatalog();
        case ModelPackage.WBM_ROLE:
            return createWBMRole();
        case ModelPackage.WBM_PROCESS_MODEL:
            return createWBMProcessModel();
        case ModelPackage.WBM_DATA_MODEL:
            return createWBMDataModel();
        case ModelPackage.WBM_DATA_CATALOG:
            return createWBMDataCatalog();
        case ModelPackage.WBM_BUSINESS_ITEM:
            return createWBMBusinessItem();
        case ModelPackage.WBM_BUSINESS_ITEM_TEMPLATE:
            return createWBMBusinessItemTemplate();
        case ModelPackage.WBM_PROCESS_JOIN:
            return createWBMProcessJoin();
        case ModelPackage.WBM_PROCESS_BRANCH:
            return createWBMProcessBranch();
        case ModelPackage.WBM_PROCESS_FORK:
            return createWBMProcessFork();
        case ModelPackage.WBM_START_NODE:
            return createWBMStartNode();
        case ModelPackage.WBM_STOP_NODE:
            return createWBMStopNode();
        case ModelPackage.WBM_PROCESS_DECISION:
            return createWBMProcessDecision();
        case ModelPackage.WBM_PROCESS_MERGE:
            return createWBMProcessMerge();
        case ModelPackage.WBM_ORGANIZATION_CATALOG:
            return createWBMOrganizationCatalog();
        case ModelPackage.WBM_CLASSIFIER_CATALOG:
            return createWBMClassifierCatalog();
        default:
            throw new IllegalArgumentException("The class '"
                    + eClass.getName() + "' is not a valid classifier");
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMElement createWBMElement() {
        WBMElementImpl wbmElement = new WBMElementImpl();
        return wbmElement;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMPackage createWBMPackage() {
        WBMPackageImpl wbmPackage = new WBMPackageImpl();
        return wbmPackage;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMModel createWBMModel() {
        WBMModelImpl wbmModel = new WBMModelImpl();
        return wbmModel;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMProcess createWBMProcess() {
        WBMProcessImpl wbmProcess = new WBMProcessImpl();
        return wbmProcess;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMProcessElement createWBMProcessElement() {
        WBMProcessElementImpl wbmProcessElement = new WBMProcessElementImpl();
        return wbmProcessElement;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMProcessConnection createWBMProcessConnection() {
        WBMProcessConnectionImpl wbmProcessConnection = new WBMProcessConnectionImpl();
        return wbmProcessConnection;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMLocalProcess createWBMLocalProcess() {
        WBMLocalProcessImpl wbmLocalProcess = new WBMLocalProcessImpl();
        return wbmLocalProcess;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMLocalTask createWBMLocalTask() {
        WBMLocalTaskImpl wbmLocalTask = new WBMLocalTaskImpl();
        return wbmLocalTask;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMTask createWBMTask() {
        WBMTaskImpl wbmTask = new WBMTaskImpl();
        return wbmTask;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMProcessCatalog createWBMProcessCatalog() {
        WBMProcessCatalogImpl wbmProcessCatalog = new WBMProcessCatalogImpl();
        return wbmProcessCatalog;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMCatalog createWBMCatalog() {
        WBMCatalogImpl wbmCatalog = new WBMCatalogImpl();
        return wbmCatalog;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMCatalogModel createWBMCatalogModel() {
        WBMCatalogModelImpl wbmCatalogModel = new WBMCatalogModelImpl();
        return wbmCatalogModel;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMRoot createWBMRoot() {
        WBMRootImpl wbmRoot = new WBMRootImpl();
        return wbmRoot;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMResourceModel createWBMResourceModel() {
        WBMResourceModelImpl wbmResourceModel = new WBMResourceModelImpl();
        return wbmResourceModel;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMResourceCatalog createWBMResourceCatalog() {
        WBMResourceCatalogImpl wbmResourceCatalog = new WBMResourceCatalogImpl();
        return wbmResourceCatalog;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMRole createWBMRole() {
        WBMRoleImpl wbmRole = new WBMRoleImpl();
        return wbmRole;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMProcessModel createWBMProcessModel() {
        WBMProcessModelImpl wbmProcessModel = new WBMProcessModelImpl();
        return wbmProcessModel;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMDataModel createWBMDataModel() {
        WBMDataModelImpl wbmDataModel = new WBMDataModelImpl();
        return wbmDataModel;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMDataCatalog createWBMDataCatalog() {
        WBMDataCatalogImpl wbmDataCatalog = new WBMDataCatalogImpl();
        return wbmDataCatalog;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMBusinessItem createWBMBusinessItem() {
        WBMBusinessItemImpl wbmBusinessItem = new WBMBusinessItemImpl();
        return wbmBusinessItem;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMBusinessItemTemplate createWBMBusinessItemTemplate() {
        WBMBusinessItemTemplateImpl wbmBusinessItemTemplate = new WBMBusinessItemTemplateImpl();
        return wbmBusinessItemTemplate;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMProcessJoin createWBMProcessJoin() {
        WBMProcessJoinImpl wbmProcessJoin = new WBMProcessJoinImpl();
        return wbmProcessJoin;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMProcessBranch createWBMProcessBranch() {
        WBMProcessBranchImpl wbmProcessBranch = new WBMProcessBranchImpl();
        return wbmProcessBranch;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMProcessFork createWBMProcessFork() {
        WBMProcessForkImpl wbmProcessFork = new WBMProcessForkImpl();
        return wbmProcessFork;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMStartNode createWBMStartNode() {
        WBMStartNodeImpl wbmStartNode = new WBMStartNodeImpl();
        return wbmStartNode;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMStopNode createWBMStopNode() {
        WBMStopNodeImpl wbmStopNode = new WBMStopNodeImpl();
        return wbmStopNode;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMProcessDecision createWBMProcessDecision() {
        WBMProcessDecisionImpl wbmProcessDecision = new WBMProcessDecisionImpl();
        return wbmProcessDecision;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMProcessMerge createWBMProcessMerge() {
        WBMProcessMergeImpl wbmProcessMerge = new WBMProcessMergeImpl();
        return wbmProcessMerge;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMOrganizationCatalog createWBMOrganizationCatalog() {
        WBMOrganizationCatalogImpl wbmOrganizationCatalog = new WBMOrganizationCatalogImpl();
        return wbmOrganizationCatalog;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public WBMClassifierCatalog createWBMClassifierCatalog() {
        WBMClassifierCatalogImpl wbmClassifierCatalog = new WBMClassifierCatalogImpl();
        return wbmClassifierCatalog;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public ModelPackage getModelPackage() {
        return (ModelPackage) getEPackage();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public static ModelPackage getPackage() {
        return ModelPackage.eINSTANCE;
    }

} //ModelFactoryImpl
