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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides an adapter <code>createXXX</code> method for each
 * class of the model. <!-- end-user-doc -->
 * 
 * @see com.ibm.rmc.integration.wbm.model.ModelPackage
 * @generated
 */
public class ModelAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static ModelPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ModelAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = ModelPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object. <!-- begin-user-doc --> This implementation returns
	 * <code>true</code> if the object is either the model's package or is an instance object of the model. <!-- end-user-doc -->
	 * 
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject) object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch the delegates to the <code>createXXX</code> methods. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected ModelSwitch modelSwitch = new ModelSwitch() {
		public Object caseWBMElement(WBMElement object) {
			return createWBMElementAdapter();
		}

		public Object caseWBMPackage(WBMPackage object) {
			return createWBMPackageAdapter();
		}

		public Object caseWBMModel(WBMModel object) {
			return createWBMModelAdapter();
		}

		public Object caseWBMProcess(WBMProcess object) {
			return createWBMProcessAdapter();
		}

		public Object caseWBMProcessElement(WBMProcessElement object) {
			return createWBMProcessElementAdapter();
		}

		public Object caseWBMProcessConnection(WBMProcessConnection object) {
			return createWBMProcessConnectionAdapter();
		}

		public Object caseWBMLocalProcess(WBMLocalProcess object) {
			return createWBMLocalProcessAdapter();
		}

		public Object caseWBMLocalTask(WBMLocalTask object) {
			return createWBMLocalTaskAdapter();
		}

		public Object caseWBMTask(WBMTask object) {
			return createWBMTaskAdapter();
		}

		public Object caseWBMProcessCatalog(WBMProcessCatalog object) {
			return createWBMProcessCatalogAdapter();
		}

		public Object caseWBMCatalog(WBMCatalog object) {
			return createWBMCatalogAdapter();
		}

		public Object caseWBMCatalogModel(WBMCatalogModel object) {
			return createWBMCatalogModelAdapter();
		}

		public Object caseWBMRoot(WBMRoot object) {
			return createWBMRootAdapter();
		}

		public Object caseWBMResourceModel(WBMResourceModel object) {
			return createWBMResourceModelAdapter();
		}

		public Object caseWBMResourceCatalog(WBMResourceCatalog object) {
			return createWBMResourceCatalogAdapter();
		}

		public Object caseWBMRole(WBMRole object) {
			return createWBMRoleAdapter();
		}

		public Object caseWBMProcessModel(WBMProcessModel object) {
			return createWBMProcessModelAdapter();
		}

		public Object caseWBMDataModel(WBMDataModel object) {
			return createWBMDataModelAdapter();
		}

		public Object caseWBMDataCatalog(WBMDataCatalog object) {
			return createWBMDataCatalogAdapter();
		}

		public Object caseWBMBusinessItem(WBMBusinessItem object) {
			return createWBMBusinessItemAdapter();
		}

		public Object caseWBMBusinessItemTemplate(WBMBusinessItemTemplate object) {
			return createWBMBusinessItemTemplateAdapter();
		}

		public Object caseWBMProcessJoin(WBMProcessJoin object) {
			return createWBMProcessJoinAdapter();
		}

		public Object caseWBMProcessBranch(WBMProcessBranch object) {
			return createWBMProcessBranchAdapter();
		}

		public Object caseWBMProcessFork(WBMProcessFork object) {
			return createWBMProcessForkAdapter();
		}

		public Object caseWBMStartNode(WBMStartNode object) {
			return createWBMStartNodeAdapter();
		}

		public Object caseWBMStopNode(WBMStopNode object) {
			return createWBMStopNodeAdapter();
		}

		public Object caseWBMProcessDecision(WBMProcessDecision object) {
			return createWBMProcessDecisionAdapter();
		}

		public Object caseWBMProcessMerge(WBMProcessMerge object) {
			return createWBMProcessMergeAdapter();
		}

		public Object caseWBMOrganizationCatalog(WBMOrganizationCatalog object) {
			return createWBMOrganizationCatalogAdapter();
		}

		public Object caseWBMClassifierCatalog(WBMClassifierCatalog object) {
			return createWBMClassifierCatalogAdapter();
		}

		public Object defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the <code>target</code>. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param target
	 *            the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	public Adapter createAdapter(Notifier target) {
		return (Adapter) modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMElement <em>Element</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMElement
	 * @generated
	 */
	public Adapter createWBMElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMPackage <em>Package</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMPackage
	 * @generated
	 */
	public Adapter createWBMPackageAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMModel <em>Model</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMModel
	 * @generated
	 */
	public Adapter createWBMModelAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMProcess <em>Process</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMProcess
	 * @generated
	 */
	public Adapter createWBMProcessAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMProcessElement <em>Process Element</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMProcessElement
	 * @generated
	 */
	public Adapter createWBMProcessElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMProcessConnection <em>Process Connection</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMProcessConnection
	 * @generated
	 */
	public Adapter createWBMProcessConnectionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMLocalProcess <em>Local Process</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMLocalProcess
	 * @generated
	 */
	public Adapter createWBMLocalProcessAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMLocalTask <em>Local Task</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMLocalTask
	 * @generated
	 */
	public Adapter createWBMLocalTaskAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMTask <em>Task</em>}'. <!--
	 * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case
	 * when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMTask
	 * @generated
	 */
	public Adapter createWBMTaskAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMProcessCatalog <em>Process Catalog</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMProcessCatalog
	 * @generated
	 */
	public Adapter createWBMProcessCatalogAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMCatalog <em>Catalog</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMCatalog
	 * @generated
	 */
	public Adapter createWBMCatalogAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMCatalogModel <em>Catalog Model</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMCatalogModel
	 * @generated
	 */
	public Adapter createWBMCatalogModelAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMRoot <em>Root</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMRoot
	 * @generated
	 */
	public Adapter createWBMRootAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMResourceModel <em>Resource Model</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMResourceModel
	 * @generated
	 */
	public Adapter createWBMResourceModelAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMResourceCatalog <em>Resource Catalog</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMResourceCatalog
	 * @generated
	 */
	public Adapter createWBMResourceCatalogAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMRole <em>Role</em>}'. <!--
	 * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case
	 * when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMRole
	 * @generated
	 */
	public Adapter createWBMRoleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMProcessModel <em>Process Model</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMProcessModel
	 * @generated
	 */
	public Adapter createWBMProcessModelAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMDataModel <em>Data Model</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMDataModel
	 * @generated
	 */
	public Adapter createWBMDataModelAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMDataCatalog <em>Data Catalog</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMDataCatalog
	 * @generated
	 */
	public Adapter createWBMDataCatalogAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMBusinessItem <em>Business Item</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMBusinessItem
	 * @generated
	 */
	public Adapter createWBMBusinessItemAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMBusinessItemTemplate <em>Business Item Template</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMBusinessItemTemplate
	 * @generated
	 */
	public Adapter createWBMBusinessItemTemplateAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMProcessJoin <em>Process Join</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMProcessJoin
	 * @generated
	 */
	public Adapter createWBMProcessJoinAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMProcessBranch <em>Process Branch</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMProcessBranch
	 * @generated
	 */
	public Adapter createWBMProcessBranchAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMProcessFork <em>Process Fork</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMProcessFork
	 * @generated
	 */
	public Adapter createWBMProcessForkAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMStartNode <em>Start Node</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMStartNode
	 * @generated
	 */
	public Adapter createWBMStartNodeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMStopNode <em>Stop Node</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMStopNode
	 * @generated
	 */
	public Adapter createWBMStopNodeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMProcessDecision <em>Process Decision</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMProcessDecision
	 * @generated
	 */
	public Adapter createWBMProcessDecisionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMProcessMerge <em>Process Merge</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMProcessMerge
	 * @generated
	 */
	public Adapter createWBMProcessMergeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMOrganizationCatalog <em>Organization Catalog</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMOrganizationCatalog
	 * @generated
	 */
	public Adapter createWBMOrganizationCatalogAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rmc.integration.wbm.model.WBMClassifierCatalog <em>Classifier Catalog</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rmc.integration.wbm.model.WBMClassifierCatalog
	 * @generated
	 */
	public Adapter createWBMClassifierCatalogAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case. <!-- begin-user-doc --> This default implementation returns null. <!--
	 * end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //ModelAdapterFactory
