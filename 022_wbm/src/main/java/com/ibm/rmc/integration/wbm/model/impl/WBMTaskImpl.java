package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItem;
import com.ibm.rmc.integration.wbm.model.WBMProcess;
import com.ibm.rmc.integration.wbm.model.WBMProcessCatalog;
import com.ibm.rmc.integration.wbm.model.WBMRole;
import com.ibm.rmc.integration.wbm.model.WBMTask;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Task</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rmc.integration.wbm.model.impl.WBMTaskImpl#getContainingCatalog <em>Containing Catalog</em>}</li>
 *   <li>{@link com.ibm.rmc.integration.wbm.model.impl.WBMTaskImpl#getContainingProcesses <em>Containing Processes</em>}</li>
 *   <li>{@link com.ibm.rmc.integration.wbm.model.impl.WBMTaskImpl#getPerformedByRoles <em>Performed By Roles</em>}</li>
 *   <li>{@link com.ibm.rmc.integration.wbm.model.impl.WBMTaskImpl#getOutputBusinessItems <em>Output Business Items</em>}</li>
 *   <li>{@link com.ibm.rmc.integration.wbm.model.impl.WBMTaskImpl#getInputBusinessItems <em>Input Business Items</em>}</li>
 *   <li>{@link com.ibm.rmc.integration.wbm.model.impl.WBMTaskImpl#getMandatoryInputBusinessItems <em>Mandatory Input Business Items</em>}</li>
 *   <li>{@link com.ibm.rmc.integration.wbm.model.impl.WBMTaskImpl#getPrimaryPerformer <em>Primary Performer</em>}</li>
 * </ul>
 * <p>
 * Feature IDs: 6 containing catalog, 7 containing processes, 8 performed by roles, 9 output business items,
 * 10 input business items, 11 mandatory input business items, 12 primary performer.
 * </p>
 *
 * @generated
 */
public class WBMTaskImpl extends WBMProcessElementImpl implements WBMTask {
	/**
	 * The cached value of the '{@link #getContainingProcesses() <em>Containing Processes</em>}' reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getContainingProcesses()
	 * @generated
	 * @ordered
	 */
	protected EList containingProcesses = null;

	/**
	 * The cached value of the '{@link #getPerformedByRoles() <em>Performed By Roles</em>}' reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getPerformedByRoles()
	 * @generated
	 * @ordered
	 */
	protected EList performedByRoles = null;

	/**
	 * The cached value of the '{@link #getOutputBusinessItems() <em>Output Business Items</em>}' reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getOutputBusinessItems()
	 * @generated
	 * @ordered
	 */
	protected EList outputBusinessItems = null;

	/**
	 * The cached value of the '{@link #getInputBusinessItems() <em>Input Business Items</em>}' reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getInputBusinessItems()
	 * @generated
	 * @ordered
	 */
	protected EList inputBusinessItems = null;

	/**
	 * The cached value of the '{@link #getMandatoryInputBusinessItems() <em>Mandatory Input Business Items</em>}' reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getMandatoryInputBusinessItems()
	 * @generated
	 * @ordered
	 */
	protected EList mandatoryInputBusinessItems = null;

	/**
	 * The cached value of the '{@link #getPrimaryPerformer() <em>Primary Performer</em>}' reference. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @see #getPrimaryPerformer()
	 * @generated
	 * @ordered
	 */
	protected WBMRole primaryPerformer = null;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected WBMTaskImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_TASK;
	}

	/**
	 * <!-- begin-user-doc --> Returns the containing catalog, or null if this task is not contained by a catalog.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public WBMProcessCatalog getContainingCatalog() {
		if (eContainerFeatureID != 6)
			return null;
		return (WBMProcessCatalog) eContainer();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetContainingCatalog(
			WBMProcessCatalog newContainingCatalog, NotificationChain msgs) {
		msgs = eBasicSetContainer(
				(InternalEObject) newContainingCatalog,
				6, msgs);
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setContainingCatalog(WBMProcessCatalog newContainingCatalog) {
		if (newContainingCatalog != eInternalContainer()
				|| (eContainerFeatureID != 6 && newContainingCatalog != null)) {
			if (EcoreUtil.isAncestor(this, newContainingCatalog))
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newContainingCatalog != null)
				msgs = ((InternalEObject) newContainingCatalog)
						.eInverseAdd(
								this,
								8,
								WBMProcessCatalog.class, msgs);
			msgs = basicSetContainingCatalog(newContainingCatalog, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					6,
					newContainingCatalog, newContainingCatalog));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public EList getContainingProcesses() {
		if (containingProcesses == null) {
			containingProcesses = new EObjectWithInverseResolvingEList.ManyInverse(
					WBMProcess.class,
					this,
					7,
					10);
		}
		return containingProcesses;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public EList getPerformedByRoles() {
		if (performedByRoles == null) {
			performedByRoles = new EObjectResolvingEList(WBMRole.class, this,
					8);
		}
		return performedByRoles;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public EList getOutputBusinessItems() {
		if (outputBusinessItems == null) {
			outputBusinessItems = new EObjectResolvingEList(
					WBMBusinessItem.class, this,
					9);
		}
		return outputBusinessItems;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public EList getInputBusinessItems() {
		if (inputBusinessItems == null) {
			inputBusinessItems = new EObjectResolvingEList(
					WBMBusinessItem.class, this,
					10);
		}
		return inputBusinessItems;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public EList getMandatoryInputBusinessItems() {
		if (mandatoryInputBusinessItems == null) {
			mandatoryInputBusinessItems = new EObjectResolvingEList(
					WBMBusinessItem.class,
					this,
					11);
		}
		return mandatoryInputBusinessItems;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMRole getPrimaryPerformer() {
		if (primaryPerformer != null && primaryPerformer.eIsProxy()) {
			InternalEObject oldPrimaryPerformer = (InternalEObject) primaryPerformer;
			primaryPerformer = (WBMRole) eResolveProxy(oldPrimaryPerformer);
			if (primaryPerformer != oldPrimaryPerformer) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							12,
							oldPrimaryPerformer, primaryPerformer));
			}
		}
		return primaryPerformer;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public WBMRole basicGetPrimaryPerformer() {
		return primaryPerformer;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setPrimaryPerformer(WBMRole newPrimaryPerformer) {
		WBMRole oldPrimaryPerformer = primaryPerformer;
		primaryPerformer = newPrimaryPerformer;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					12,
					oldPrimaryPerformer, primaryPerformer));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 6:
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetContainingCatalog((WBMProcessCatalog) otherEnd, msgs);
		case 7:
			return ((InternalEList) getContainingProcesses()).basicAdd(
					otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 6:
			return basicSetContainingCatalog(null, msgs);
		case 7:
			return ((InternalEList) getContainingProcesses()).basicRemove(
					otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eBasicRemoveFromContainerFeature(
			NotificationChain msgs) {
		switch (eContainerFeatureID) {
		case 6:
			return eInternalContainer().eInverseRemove(
					this,
					8,
					WBMProcessCatalog.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 6:
			return getContainingCatalog();
		case 7:
			return getContainingProcesses();
		case 8:
			return getPerformedByRoles();
		case 9:
			return getOutputBusinessItems();
		case 10:
			return getInputBusinessItems();
		case 11:
			return getMandatoryInputBusinessItems();
		case 12:
			if (resolve)
				return getPrimaryPerformer();
			return basicGetPrimaryPerformer();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 6:
			setContainingCatalog((WBMProcessCatalog) newValue);
			return;
		case 7:
			getContainingProcesses().clear();
			getContainingProcesses().addAll((Collection) newValue);
			return;
		case 8:
			getPerformedByRoles().clear();
			getPerformedByRoles().addAll((Collection) newValue);
			return;
		case 9:
			getOutputBusinessItems().clear();
			getOutputBusinessItems().addAll((Collection) newValue);
			return;
		case 10:
			getInputBusinessItems().clear();
			getInputBusinessItems().addAll((Collection) newValue);
			return;
		case 11:
			getMandatoryInputBusinessItems().clear();
			getMandatoryInputBusinessItems().addAll((Collection) newValue);
			return;
		case 12:
			setPrimaryPerformer((WBMRole) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
		case 6:
			setContainingCatalog((WBMProcessCatalog) null);
			return;
		case 7:
			getContainingProcesses().clear();
			return;
		case 8:
			getPerformedByRoles().clear();
			return;
		case 9:
			getOutputBusinessItems().clear();
			return;
		case 10:
			getInputBusinessItems().clear();
			return;
		case 11:
			getMandatoryInputBusinessItems().clear();
			return;
		case 12:
			setPrimaryPerformer((WBMRole) null);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 6:
			return getContainingCatalog() != null;
		case 7:
			return containingProcesses != null
					&& !containingProcesses.isEmpty();
		case 8:
			return performedByRoles != null && !performedByRoles.isEmpty();
		case 9:
			return outputBusinessItems != null && !outputBusinessItems.isEmpty();
		case 10:
			return inputBusinessItems != null && !inputBusinessItems.isEmpty();
		case 11:
			return mandatoryInputBusinessItems != null
					&& !mandatoryInputBusinessItems.isEmpty();
		case 12:
			return primaryPerformer != null;
		}
		return super.eIsSet(featureID);
	}

} //WBMTaskImpl
