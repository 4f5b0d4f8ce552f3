package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMLocalProcess;
import com.ibm.rmc.integration.wbm.model.WBMLocalTask;
import com.ibm.rmc.integration.wbm.model.WBMProcess;
import com.ibm.rmc.integration.wbm.model.WBMProcessCatalog;
import com.ibm.rmc.integration.wbm.model.WBMProcessConnection;
import com.ibm.rmc.integration.wbm.model.WBMProcessDecision;
import com.ibm.rmc.integration.wbm.model.WBMProcessFork;
import com.ibm.rmc.integration.wbm.model.WBMProcessJoin;
import com.ibm.rmc.integration.wbm.model.WBMProcessMerge;
import com.ibm.rmc.integration.wbm.model.WBMStartNode;
import com.ibm.rmc.integration.wbm.model.WBMStopNode;
import com.ibm.rmc.integration.wbm.model.WBMTask;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>WBM Process</b></em>'. <!--
 * end-user-doc -->
 * 
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessImpl#getConnections
 * <em>Connections</em>}</li>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessImpl#getLocalProcesses
 * <em>Local Processes</em>}</li>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessImpl#getLocalTasks
 * <em>Local Tasks</em>}</li>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessImpl#getContainingProcessCatalog
 * <em>Containing Process Catalog</em>}</li>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessImpl#getWorkflowTasks
 * <em>Workflow Tasks</em>}</li>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessImpl#getSubProcesses
 * <em>Sub Processes</em>}</li>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessImpl#getProcessJoins
 * <em>Process Joins</em>}</li>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessImpl#getProcessForks
 * <em>Process Forks</em>}</li>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessImpl#getStartNode
 * <em>Start Node</em>}</li>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessImpl#getStopNode
 * <em>Stop Node</em>}</li>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessImpl#getProcessDecisions
 * <em>Process Decisions</em>}</li>
 * <li>
 * {@link com.ibm.rmc.integration.wbm.model.impl.WBMProcessImpl#getProcessMerges
 * <em>Process Merges</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class WBMProcessImpl extends WBMProcessElementImpl implements WBMProcess {
	/**
	 * The cached value of the '{@link #getConnections() <em>Connections</em>}'
	 * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getConnections()
	 * @generated
	 * @ordered
	 */
	protected EList connections = null;

	/**
	 * The cached value of the '
	 * {@link #getLocalProcesses() <em>Local Processes</em>}' containment
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getLocalProcesses()
	 * @generated
	 * @ordered
	 */
	protected EList localProcesses = null;

	/**
	 * The cached value of the '{@link #getLocalTasks() <em>Local Tasks</em>}'
	 * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getLocalTasks()
	 * @generated
	 * @ordered
	 */
	protected EList localTasks = null;

	/**
	 * The cached value of the '{@link #getWorkflowTasks() <em>Workflow Tasks</em>}'
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getWorkflowTasks()
	 * @generated
	 * @ordered
	 */
	protected EList workflowTasks = null;

	/**
	 * The cached value of the '
	 * {@link #getSubProcesses() <em>Sub Processes</em>}' reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getSubProcesses()
	 * @generated
	 * @ordered
	 */
	protected EList subProcesses = null;

	/**
	 * The cached value of the '{@link #getProcessJoins() <em>Process Joins</em>}'
	 * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getProcessJoins()
	 * @generated
	 * @ordered
	 */
	protected EList processJoins = null;

	/**
	 * The cached value of the '
	 * {@link #getProcessForks() <em>Process Forks</em>}' containment reference
	 * list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getProcessForks()
	 * @generated
	 * @ordered
	 */
	protected EList processForks = null;

	/**
	 * The cached value of the '{@link #getStartNode() <em>Start Node</em>}'
	 * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getStartNode()
	 * @generated
	 * @ordered
	 */
	protected EList startNode = null;

	/**
	 * The cached value of the '{@link #getStopNode() <em>Stop Node</em>}'
	 * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getStopNode()
	 * @generated
	 * @ordered
	 */
	protected EList stopNode = null;

	/**
	 * The cached value of the '
	 * {@link #getProcessDecisions() <em>Process Decisions</em>}' containment
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getProcessDecisions()
	 * @generated
	 * @ordered
	 */
	protected EList processDecisions = null;

	/**
	 * The cached value of the '{@link #getProcessMerges() <em>Process Merges</em>}'
	 * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getProcessMerges()
	 * @generated
	 * @ordered
	 */
	protected EList processMerges = null;

	protected WBMProcessImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_PROCESS;
	}

	public EList getConnections() {
		if (connections == null) {
			connections = new EObjectContainmentWithInverseEList(
					WBMProcessConnection.class, this, 6, 6);
		}
		return connections;
	}

	public EList getLocalProcesses() {
		if (localProcesses == null) {
			localProcesses = new EObjectContainmentWithInverseEList(
					WBMLocalProcess.class, this, 7, 18);
		}
		return localProcesses;
	}

	public EList getLocalTasks() {
		if (localTasks == null) {
			localTasks = new EObjectContainmentWithInverseEList(
					WBMLocalTask.class, this, 8, 13);
		}
		return localTasks;
	}

	public WBMProcessCatalog getContainingProcessCatalog() {
		if (eContainerFeatureID != 9)
			return null;
		return (WBMProcessCatalog) eContainer();
	}

	public NotificationChain basicSetContainingProcessCatalog(
			WBMProcessCatalog newContainingProcessCatalog, NotificationChain msgs) {
		msgs = eBasicSetContainer(
				(InternalEObject) newContainingProcessCatalog, 9, msgs);
		return msgs;
	}

	public void setContainingProcessCatalog(
			WBMProcessCatalog newContainingProcessCatalog) {
		if (newContainingProcessCatalog != eInternalContainer()
				|| (eContainerFeatureID != 9 && newContainingProcessCatalog != null)) {
			if (EcoreUtil.isAncestor(this, newContainingProcessCatalog))
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newContainingProcessCatalog != null)
				msgs = ((InternalEObject) newContainingProcessCatalog)
						.eInverseAdd(this, 7, WBMProcessCatalog.class, msgs);
			msgs = basicSetContainingProcessCatalog(
					newContainingProcessCatalog, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9,
					newContainingProcessCatalog, newContainingProcessCatalog));
	}

	public EList getWorkflowTasks() {
		if (workflowTasks == null) {
			workflowTasks = new EObjectWithInverseResolvingEList.ManyInverse(
					WBMTask.class, this, 10, 7);
		}
		return workflowTasks;
	}

	public EList getSubProcesses() {
		if (subProcesses == null) {
			subProcesses = new EObjectResolvingEList(WBMProcess.class, this,
					11);
		}
		return subProcesses;
	}

	public EList getProcessJoins() {
		if (processJoins == null) {
			processJoins = new EObjectContainmentEList(WBMProcessJoin.class,
					this, 12);
		}
		return processJoins;
	}

	public EList getProcessForks() {
		if (processForks == null) {
			processForks = new EObjectContainmentEList(WBMProcessFork.class,
					this, 13);
		}
		return processForks;
	}

	public EList getStartNode() {
		if (startNode == null) {
			startNode = new EObjectContainmentEList(WBMStartNode.class, this,
					14);
		}
		return startNode;
	}

	public EList getStopNode() {
		if (stopNode == null) {
			stopNode = new EObjectContainmentEList(WBMStopNode.class, this,
					15);
		}
		return stopNode;
	}

	public EList getProcessDecisions() {
		if (processDecisions == null) {
			processDecisions = new EObjectContainmentEList(
					WBMProcessDecision.class, this, 16);
		}
		return processDecisions;
	}

	public EList getProcessMerges() {
		if (processMerges == null) {
			processMerges = new EObjectContainmentEList(WBMProcessMerge.class,
					this, 17);
		}
		return processMerges;
	}

	public NotificationChain eInverseAdd(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 6:
			return ((InternalEList) getConnections()).basicAdd(otherEnd, msgs);
		case 7:
			return ((InternalEList) getLocalProcesses()).basicAdd(otherEnd,
					msgs);
		case 8:
			return ((InternalEList) getLocalTasks()).basicAdd(otherEnd, msgs);
		case 9:
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetContainingProcessCatalog(
					(WBMProcessCatalog) otherEnd, msgs);
		case 10:
			return ((InternalEList) getWorkflowTasks()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 6:
			return ((InternalEList) getConnections()).basicRemove(otherEnd,
					msgs);
		case 7:
			return ((InternalEList) getLocalProcesses()).basicRemove(otherEnd,
					msgs);
		case 8:
			return ((InternalEList) getLocalTasks()).basicRemove(otherEnd, msgs);
		case 9:
			return basicSetContainingProcessCatalog(null, msgs);
		case 10:
			return ((InternalEList) getWorkflowTasks()).basicRemove(otherEnd,
					msgs);
		case 12:
			return ((InternalEList) getProcessJoins()).basicRemove(otherEnd,
					msgs);
		case 13:
			return ((InternalEList) getProcessForks()).basicRemove(otherEnd,
					msgs);
		case 14:
			return ((InternalEList) getStartNode()).basicRemove(otherEnd, msgs);
		case 15:
			return ((InternalEList) getStopNode()).basicRemove(otherEnd, msgs);
		case 16:
			return ((InternalEList) getProcessDecisions()).basicRemove(
					otherEnd, msgs);
		case 17:
			return ((InternalEList) getProcessMerges()).basicRemove(otherEnd,
					msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public NotificationChain eBasicRemoveFromContainerFeature(
			NotificationChain msgs) {
		switch (eContainerFeatureID) {
		case 9:
			return eInternalContainer().eInverseRemove(this, 7,
					WBMProcessCatalog.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 6:
			return getConnections();
		case 7:
			return getLocalProcesses();
		case 8:
			return getLocalTasks();
		case 9:
			return getContainingProcessCatalog();
		case 10:
			return getWorkflowTasks();
		case 11:
			return getSubProcesses();
		case 12:
			return getProcessJoins();
		case 13:
			return getProcessForks();
		case 14:
			return getStartNode();
		case 15:
			return getStopNode();
		case 16:
			return getProcessDecisions();
		case 17:
			return getProcessMerges();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 6:
			getConnections().clear();
			getConnections().addAll((Collection) newValue);
			return;
		case 7:
			getLocalProcesses().clear();
			getLocalProcesses().addAll((Collection) newValue);
			return;
		case 8:
			getLocalTasks().clear();
			getLocalTasks().addAll((Collection) newValue);
			return;
		case 9:
			setContainingProcessCatalog((WBMProcessCatalog) newValue);
			return;
		case 10:
			getWorkflowTasks().clear();
			getWorkflowTasks().addAll((Collection) newValue);
			return;
		case 11:
			getSubProcesses().clear();
			getSubProcesses().addAll((Collection) newValue);
			return;
		case 12:
			getProcessJoins().clear();
			getProcessJoins().addAll((Collection) newValue);
			return;
		case 13:
			getProcessForks().clear();
			getProcessForks().addAll((Collection) newValue);
			return;
		case 14:
			getStartNode().clear();
			getStartNode().addAll((Collection) newValue);
			return;
		case 15:
			getStopNode().clear();
			getStopNode().addAll((Collection) newValue);
			return;
		case 16:
			getProcessDecisions().clear();
			getProcessDecisions().addAll((Collection) newValue);
			return;
		case 17:
			getProcessMerges().clear();
			getProcessMerges().addAll((Collection) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
		case 6:
			getConnections().clear();
			return;
		case 7:
			getLocalProcesses().clear();
			return;
		case 8:
			getLocalTasks().clear();
			return;
		case 9:
			setContainingProcessCatalog((WBMProcessCatalog) null);
			return;
		case 10:
			getWorkflowTasks().clear();
			return;
		case 11:
			getSubProcesses().clear();
			return;
		case 12:
			getProcessJoins().clear();
			return;
		case 13:
			getProcessForks().clear();
			return;
		case 14:
			getStartNode().clear();
			return;
		case 15:
			getStopNode().clear();
			return;
		case 16:
			getProcessDecisions().clear();
			return;
		case 17:
			getProcessMerges().clear();
			return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 6:
			return connections != null && !connections.isEmpty();
		case 7:
			return localProcesses != null && !localProcesses.isEmpty();
		case 8:
			return localTasks != null && !localTasks.isEmpty();
		case 9:
			return getContainingProcessCatalog() != null;
		case 10:
			return workflowTasks != null && !workflowTasks.isEmpty();
		case 11:
			return subProcesses != null && !subProcesses.isEmpty();
		case 12:
			return processJoins != null && !processJoins.isEmpty();
		case 13:
			return processForks != null && !processForks.isEmpty();
		case 14:
			return startNode != null && !startNode.isEmpty();
		case 15:
			return stopNode != null && !stopNode.isEmpty();
		case 16:
			return processDecisions != null && !processDecisions.isEmpty();
		case 17:
			return processMerges != null && !processMerges.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} // WBMProcessImpl
