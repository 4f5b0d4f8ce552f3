package com.ibm.rmc.integration.wbm.model.util;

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

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance hierarchy. It supports the
 * call {@link #doSwitch(EObject) doSwitch(object)} to invoke the <code>caseXXX</code> method for
 * each class of the model, starting with the actual class of the object and proceeding up the
 * inheritance hierarchy until a non-null result is returned, which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.ibm.rmc.integration.wbm.model.ModelPackage
 * @generated
 */
public class ModelSwitch {
	/**
	 * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected static ModelPackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public ModelSwitch() {
		if (modelPackage == null) {
			modelPackage = ModelPackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result;
	 * it yields that result. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result;
	 * it yields that result. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			List eSuperTypes = theEClass.getESuperTypes();
			return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(
				(EClass)eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result;
	 * it yields that result. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case ModelPackage.WBM_ELEMENT: {
				WBMElement wbmElement = (WBMElement)theEObject;
				Object result = caseWBMElement(wbmElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_PACKAGE: {
				WBMPackage wbmPackage = (WBMPackage)theEObject;
				Object result = caseWBMPackage(wbmPackage);
				if (result == null) result = caseWBMElement(wbmPackage);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_MODEL: {
				WBMModel wbmModel = (WBMModel)theEObject;
				Object result = caseWBMModel(wbmModel);
				if (result == null) result = caseWBMPackage(wbmModel);
				if (result == null) result = caseWBMElement(wbmModel);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_PROCESS: {
				WBMProcess wbmProcess = (WBMProcess)theEObject;
				Object result = caseWBMProcess(wbmProcess);
				if (result == null) result = caseWBMProcessElement(wbmProcess);
				if (result == null) result = caseWBMElement(wbmProcess);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_PROCESS_ELEMENT: {
				WBMProcessElement wbmProcessElement = (WBMProcessElement)theEObject;
				Object result = caseWBMProcessElement(wbmProcessElement);
				if (result == null) result = caseWBMElement(wbmProcessElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_PROCESS_CONNECTION: {
				WBMProcessConnection wbmProcessConnection = (WBMProcessConnection)theEObject;
				Object result = caseWBMProcessConnection(wbmProcessConnection);
				if (result == null) result = caseWBMProcessElement(wbmProcessConnection);
				if (result == null) result = caseWBMElement(wbmProcessConnection);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_LOCAL_PROCESS: {
				WBMLocalProcess wbmLocalProcess = (WBMLocalProcess)theEObject;
				Object result = caseWBMLocalProcess(wbmLocalProcess);
				if (result == null) result = caseWBMProcess(wbmLocalProcess);
				if (result == null) result = caseWBMProcessElement(wbmLocalProcess);
				if (result == null) result = caseWBMElement(wbmLocalProcess);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_LOCAL_TASK: {
				WBMLocalTask wbmLocalTask = (WBMLocalTask)theEObject;
				Object result = caseWBMLocalTask(wbmLocalTask);
				if (result == null) result = caseWBMTask(wbmLocalTask);
				if (result == null) result = caseWBMProcessElement(wbmLocalTask);
				if (result == null) result = caseWBMElement(wbmLocalTask);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_TASK: {
				WBMTask wbmTask = (WBMTask)theEObject;
				Object result = caseWBMTask(wbmTask);
				if (result == null) result = caseWBMProcessElement(wbmTask);
				if (result == null) result = caseWBMElement(wbmTask);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_PROCESS_CATALOG: {
				WBMProcessCatalog wbmProcessCatalog = (WBMProcessCatalog)theEObject;
				Object result = caseWBMProcessCatalog(wbmProcessCatalog);
				if (result == null) result = caseWBMCatalog(wbmProcessCatalog);
				if (result == null) result = caseWBMPackage(wbmProcessCatalog);
				if (result == null) result = caseWBMElement(wbmProcessCatalog);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_CATALOG: {
				WBMCatalog wbmCatalog = (WBMCatalog)theEObject;
				Object result = caseWBMCatalog(wbmCatalog);
				if (result == null) result = caseWBMPackage(wbmCatalog);
				if (result == null) result = caseWBMElement(wbmCatalog);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_CATALOG_MODEL: {
				WBMCatalogModel wbmCatalogModel = (WBMCatalogModel)theEObject;
				Object result = caseWBMCatalogModel(wbmCatalogModel);
				if (result == null) result = caseWBMModel(wbmCatalogModel);
				if (result == null) result = caseWBMPackage(wbmCatalogModel);
				if (result == null) result = caseWBMElement(wbmCatalogModel);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_ROOT: {
				WBMRoot wbmRoot = (WBMRoot)theEObject;
				Object result = caseWBMRoot(wbmRoot);
				if (result == null) result = caseWBMPackage(wbmRoot);
				if (result == null) result = caseWBMElement(wbmRoot);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_RESOURCE_MODEL: {
				WBMResourceModel wbmResourceModel = (WBMResourceModel)theEObject;
				Object result = caseWBMResourceModel(wbmResourceModel);
				if (result == null) result = caseWBMModel(wbmResourceModel);
				if (result == null) result = caseWBMPackage(wbmResourceModel);
				if (result == null) result = caseWBMElement(wbmResourceModel);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_RESOURCE_CATALOG: {
				WBMResourceCatalog wbmResourceCatalog = (WBMResourceCatalog)theEObject;
				Object result = caseWBMResourceCatalog(wbmResourceCatalog);
				if (result == null) result = caseWBMCatalog(wbmResourceCatalog);
				if (result == null) result = caseWBMPackage(wbmResourceCatalog);
				if (result == null) result = caseWBMElement(wbmResourceCatalog);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_ROLE: {
				WBMRole wbmRole = (WBMRole)theEObject;
				Object result = caseWBMRole(wbmRole);
				if (result == null) result = caseWBMElement(wbmRole);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_PROCESS_MODEL: {
				WBMProcessModel wbmProcessModel = (WBMProcessModel)theEObject;
				Object result = caseWBMProcessModel(wbmProcessModel);
				if (result == null) result = caseWBMModel(wbmProcessModel);
				if (result == null) result = caseWBMPackage(wbmProcessModel);
				if (result == null) result = caseWBMElement(wbmProcessModel);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_DATA_MODEL: {
				WBMDataModel wbmDataModel = (WBMDataModel)theEObject;
				Object result = caseWBMDataModel(wbmDataModel);
				if (result == null) result = caseWBMModel(wbmDataModel);
				if (result == null) result = caseWBMPackage(wbmDataModel);
				if (result == null) result = caseWBMElement(wbmDataModel);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_DATA_CATALOG: {
				WBMDataCatalog wbmDataCatalog = (WBMDataCatalog)theEObject;
				Object result = caseWBMDataCatalog(wbmDataCatalog);
				if (result == null) result = caseWBMCatalog(wbmDataCatalog);
				if (result == null) result = caseWBMPackage(wbmDataCatalog);
				if (result == null) result = caseWBMElement(wbmDataCatalog);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_BUSINESS_ITEM: {
				WBMBusinessItem wbmBusinessItem = (WBMBusinessItem)theEObject;
				Object result = caseWBMBusinessItem(wbmBusinessItem);
				if (result == null) result = caseWBMElement(wbmBusinessItem);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_BUSINESS_ITEM_TEMPLATE: {
				WBMBusinessItemTemplate wbmBusinessItemTemplate = (WBMBusinessItemTemplate)theEObject;
				Object result = caseWBMBusinessItemTemplate(wbmBusinessItemTemplate);
				if (result == null) result = caseWBMBusinessItem(wbmBusinessItemTemplate);
				if (result == null) result = caseWBMElement(wbmBusinessItemTemplate);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_PROCESS_JOIN: {
				WBMProcessJoin wbmProcessJoin = (WBMProcessJoin)theEObject;
				Object result = caseWBMProcessJoin(wbmProcessJoin);
				if (result == null) result = caseWBMProcessElement(wbmProcessJoin);
				if (result == null) result = caseWBMElement(wbmProcessJoin);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_PROCESS_BRANCH: {
				WBMProcessBranch wbmProcessBranch = (WBMProcessBranch)theEObject;
				Object result = caseWBMProcessBranch(wbmProcessBranch);
				if (result == null) result = caseWBMProcessElement(wbmProcessBranch);
				if (result == null) result = caseWBMElement(wbmProcessBranch);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_PROCESS_FORK: {
				WBMProcessFork wbmProcessFork = (WBMProcessFork)theEObject;
				Object result = caseWBMProcessFork(wbmProcessFork);
				if (result == null) result = caseWBMProcessElement(wbmProcessFork);
				if (result == null) result = caseWBMElement(wbmProcessFork);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_START_NODE: {
				WBMStartNode wbmStartNode = (WBMStartNode)theEObject;
				Object result = caseWBMStartNode(wbmStartNode);
				if (result == null) result = caseWBMProcessElement(wbmStartNode);
				if (result == null) result = caseWBMElement(wbmStartNode);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_STOP_NODE: {
				WBMStopNode wbmStopNode = (WBMStopNode)theEObject;
				Object result = caseWBMStopNode(wbmStopNode);
				if (result == null) result = caseWBMProcessElement(wbmStopNode);
				if (result == null) result = caseWBMElement(wbmStopNode);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_PROCESS_DECISION: {
				WBMProcessDecision wbmProcessDecision = (WBMProcessDecision)theEObject;
				Object result = caseWBMProcessDecision(wbmProcessDecision);
				if (result == null) result = caseWBMProcessElement(wbmProcessDecision);
				if (result == null) result = caseWBMElement(wbmProcessDecision);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_PROCESS_MERGE: {
				WBMProcessMerge wbmProcessMerge = (WBMProcessMerge)theEObject;
				Object result = caseWBMProcessMerge(wbmProcessMerge);
				if (result == null) result = caseWBMProcessElement(wbmProcessMerge);
				if (result == null) result = caseWBMElement(wbmProcessMerge);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_ORGANIZATION_CATALOG: {
				WBMOrganizationCatalog wbmOrganizationCatalog = (WBMOrganizationCatalog)theEObject;
				Object result = caseWBMOrganizationCatalog(wbmOrganizationCatalog);
				if (result == null) result = caseWBMCatalog(wbmOrganizationCatalog);
				if (result == null) result = caseWBMPackage(wbmOrganizationCatalog);
				if (result == null) result = caseWBMElement(wbmOrganizationCatalog);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WBM_CLASSIFIER_CATALOG: {
				WBMClassifierCatalog wbmClassifierCatalog = (WBMClassifierCatalog)theEObject;
				Object result = caseWBMClassifierCatalog(wbmClassifierCatalog);
				if (result == null) result = caseWBMCatalog(wbmClassifierCatalog);
				if (result == null) result = caseWBMPackage(wbmClassifierCatalog);
				if (result == null) result = caseWBMElement(wbmClassifierCatalog);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMElement</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMElement(WBMElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMPackage</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMPackage(WBMPackage object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMModel</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMModel(WBMModel object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMProcess</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMProcess(WBMProcess object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMProcessElement</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMProcessElement(WBMProcessElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMProcessConnection</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMProcessConnection(WBMProcessConnection object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMLocalProcess</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMLocalProcess(WBMLocalProcess object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMLocalTask</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMLocalTask(WBMLocalTask object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMTask</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMTask(WBMTask object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMProcessCatalog</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMProcessCatalog(WBMProcessCatalog object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMCatalog</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMCatalog(WBMCatalog object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMCatalogModel</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMCatalogModel(WBMCatalogModel object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMRoot</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMRoot(WBMRoot object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMResourceModel</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMResourceModel(WBMResourceModel object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMResourceCatalog</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMResourceCatalog(WBMResourceCatalog object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMRole</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMRole(WBMRole object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMProcessModel</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMProcessModel(WBMProcessModel object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMDataModel</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMDataModel(WBMDataModel object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMDataCatalog</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMDataCatalog(WBMDataCatalog object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMBusinessItem</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMBusinessItem(WBMBusinessItem object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMBusinessItemTemplate</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMBusinessItemTemplate(WBMBusinessItemTemplate object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMProcessJoin</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMProcessJoin(WBMProcessJoin object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMProcessBranch</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMProcessBranch(WBMProcessBranch object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMProcessFork</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMProcessFork(WBMProcessFork object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMStartNode</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMStartNode(WBMStartNode object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMStopNode</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMStopNode(WBMStopNode object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMProcessDecision</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMProcessDecision(WBMProcessDecision object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMProcessMerge</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMProcessMerge(WBMProcessMerge object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMOrganizationCatalog</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMOrganizationCatalog(WBMOrganizationCatalog object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WBMClassifierCatalog</em>'. This
	 * implementation returns null; returning a non-null result will terminate the switch.
	 * @generated
	 */
	public Object caseWBMClassifierCatalog(WBMClassifierCatalog object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch, but this is the last case anyway. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object defaultCase(EObject object) {
		return null;
	}

} //ModelSwitch
