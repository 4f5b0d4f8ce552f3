/*
 * Implements a connection between two process elements in an EMF model, and the connection is held
 * inside a process. The input and output element references are kept in step with the input and
 * output connection point lists on WBMProcessElement. Each of those setters follows the same
 * order: detach this connection from the old element's list, attach it to the new element's list,
 * store the field, and only then dispatch the collected notifications as one chain. Containment in
 * a process uses the object's container slot rather than a field. The reflective eGet, eSet,
 * eUnset and eIsSet switch on feature IDs 6 to 11 and pass any other ID to WBMProcessElementImpl.
 */
package com.ibm.rmc.integration.wbm.model.impl;

import com.ibm.rmc.integration.wbm.model.ModelPackage;
import com.ibm.rmc.integration.wbm.model.WBMElement;
import com.ibm.rmc.integration.wbm.model.WBMProcess;
import com.ibm.rmc.integration.wbm.model.WBMProcessConnection;
import com.ibm.rmc.integration.wbm.model.WBMProcessElement;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/*
 * Feature IDs: 6 containing process, 7 input process element, 8 associated data,
 * 9 input target, 10 output target, 11 output process element.
 * Opposite features on WBMProcessElement: 4 output connection points, 5 input connection points.
 */
public class WBMProcessConnectionImpl extends WBMProcessElementImpl implements
		WBMProcessConnection {

	protected WBMProcessConnectionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WBM_PROCESS_CONNECTION;
	}

	/**
	 * Returns the container only when it holds this connection under feature 6. If another
	 * container feature holds it, the result is null even though eContainer() is not.
	 */
	public WBMProcess getContainingProcess() {
		if (eContainerFeatureID != 6)
			return null;
		return (WBMProcess)eContainer();
	}

	/**
	 * Only rewrites the container slot and queues its notification; the process's own side of the
	 * containment is left to the caller.
	 */
	public NotificationChain basicSetContainingProcess(WBMProcess newContainingProcess, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newContainingProcess, 6, msgs);
		return msgs;
	}

	public void setContainingProcess(WBMProcess newContainingProcess) {
		// The full move runs when the process differs, or when it is the same object but holds
		// this connection under a feature other than 6. Otherwise only a touch notification with
		// equal old and new values is sent.
		if (newContainingProcess != eInternalContainer() || (eContainerFeatureID != 6 && newContainingProcess != null)) {
			// Rejects a process that is this connection or sits inside it, since that would make a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newContainingProcess))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// The old container drops this connection before the new process adds it, so it is
			// never listed in two containers.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newContainingProcess != null)
				msgs = ((InternalEObject)newContainingProcess).eInverseAdd(this, 6, WBMProcess.class, msgs);
			msgs = basicSetContainingProcess(newContainingProcess, msgs);
			// Listeners see the removal, the add and the set only after all three changes are in
			// place.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newContainingProcess, newContainingProcess));
	}

	/**
	 * Non-containment reference paired with the input connection points (feature 5) of the
	 * referenced element.
	 */
	protected WBMProcessElement inputProcessElement = null;
	/**
	 * Resolves a proxy lazily and stores the resolved object in place of the proxy. It sends a
	 * RESOLVE notification if the object changed; basicGetInputProcessElement returns the field
	 * unresolved.
	 */
	public WBMProcessElement getInputProcessElement() {
		if (inputProcessElement != null && inputProcessElement.eIsProxy()) {
			InternalEObject oldInputProcessElement = (InternalEObject)inputProcessElement;
			inputProcessElement = (WBMProcessElement)eResolveProxy(oldInputProcessElement);
			if (inputProcessElement != oldInputProcessElement) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 7, oldInputProcessElement, inputProcessElement));
			}
		}
		return inputProcessElement;
	}
	public WBMProcessElement basicGetInputProcessElement() {
		return inputProcessElement;
	}
	/**
	 * Changes only this side. It is used by the setter, and by eInverseAdd and eInverseRemove when
	 * the element's list has already done its part.
	 */
	public NotificationChain basicSetInputProcessElement(WBMProcessElement newInputProcessElement, NotificationChain msgs) {
		WBMProcessElement oldInputProcessElement = inputProcessElement;
		inputProcessElement = newInputProcessElement;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldInputProcessElement, newInputProcessElement);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}
	/**
	 * Example: moving from element A to element B removes this connection from A's input
	 * connection points, adds it to B's, then sets the field, so A, B and this connection agree.
	 */
	public void setInputProcessElement(WBMProcessElement newInputProcessElement) {
		if (newInputProcessElement != inputProcessElement) {
			NotificationChain msgs = null;
			if (inputProcessElement != null)
				msgs = ((InternalEObject)inputProcessElement).eInverseRemove(this, 5, WBMProcessElement.class, msgs);
			if (newInputProcessElement != null)
				msgs = ((InternalEObject)newInputProcessElement).eInverseAdd(this, 5, WBMProcessElement.class, msgs);
			msgs = basicSetInputProcessElement(newInputProcessElement, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newInputProcessElement, newInputProcessElement));
	}

	/**
	 * One-way reference with no opposite list to update.
	 */
	protected WBMElement associatedData = null;
	public WBMElement getAssociatedData() {
		if (associatedData != null && associatedData.eIsProxy()) {
			InternalEObject oldAssociatedData = (InternalEObject)associatedData;
			associatedData = (WBMElement)eResolveProxy(oldAssociatedData);
			if (associatedData != oldAssociatedData) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 8, oldAssociatedData, associatedData));
			}
		}
		return associatedData;
	}
	public WBMElement basicGetAssociatedData() {
		return associatedData;
	}
	/**
	 * With no opposite bookkeeping, the field is set directly and a SET notification goes out even
	 * if the value is unchanged.
	 */
	public void setAssociatedData(WBMElement newAssociatedData) {
		WBMElement oldAssociatedData = associatedData;
		associatedData = newAssociatedData;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldAssociatedData, associatedData));
	}

	/**
	 * With a null default, an unset target and an explicit null look the same to eIsSet.
	 */
	protected static final String INPUT_TARGET_EDEFAULT = null;
	protected String inputTarget = INPUT_TARGET_EDEFAULT;
	public String getInputTarget() {
		return inputTarget;
	}
	public void setInputTarget(String newInputTarget) {
		String oldInputTarget = inputTarget;
		inputTarget = newInputTarget;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldInputTarget, inputTarget));
	}

	protected static final String OUTPUT_TARGET_EDEFAULT = null;
	protected String outputTarget = OUTPUT_TARGET_EDEFAULT;
	public String getOutputTarget() {
		return outputTarget;
	}
	public void setOutputTarget(String newOutputTarget) {
		String oldOutputTarget = outputTarget;
		outputTarget = newOutputTarget;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldOutputTarget, outputTarget));
	}

	protected WBMProcessElement outputProcessElement = null;
	public WBMProcessElement getOutputProcessElement() {
		if (outputProcessElement != null && outputProcessElement.eIsProxy()) {
			InternalEObject oldOutputProcessElement = (InternalEObject)outputProcessElement;
			outputProcessElement = (WBMProcessElement)eResolveProxy(oldOutputProcessElement);
			if (outputProcessElement != oldOutputProcessElement) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 11, oldOutputProcessElement, outputProcessElement));
			}
		}
		return outputProcessElement;
	}
	public WBMProcessElement basicGetOutputProcessElement() {
		return outputProcessElement;
	}
	public NotificationChain basicSetOutputProcessElement(WBMProcessElement newOutputProcessElement, NotificationChain msgs) {
		WBMProcessElement oldOutputProcessElement = outputProcessElement;
		outputProcessElement = newOutputProcessElement;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 11, oldOutputProcessElement, newOutputProcessElement);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}
	public void setOutputProcessElement(WBMProcessElement newOutputProcessElement) {
		if (newOutputProcessElement != outputProcessElement) {
			NotificationChain msgs = null;
			if (outputProcessElement != null)
				msgs = ((InternalEObject)outputProcessElement).eInverseRemove(this, 4, WBMProcessElement.class, msgs);
			if (newOutputProcessElement != null)
				msgs = ((InternalEObject)newOutputProcessElement).eInverseAdd(this, 4, WBMProcessElement.class, msgs);
			msgs = basicSetOutputProcessElement(newOutputProcessElement, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, newOutputProcessElement, newOutputProcessElement));
	}

	/**
	 * Called by the other end when it adds this connection. For feature 7: if connection C has
	 * input A and B's input connection points list adds C, the list calls C.eInverseAdd(B, 7). C
	 * then removes itself from A's list and points at B.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// The new process has already taken this connection, so only the old container must
			// let go before the slot is reset.
			case 6:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetContainingProcess((WBMProcess)otherEnd, msgs);
			case 7:
				if (inputProcessElement != null)
					msgs = ((InternalEObject)inputProcessElement).eInverseRemove(this, 5, WBMProcessElement.class, msgs);
				return basicSetInputProcessElement((WBMProcessElement)otherEnd, msgs);
			case 11:
				if (outputProcessElement != null)
					msgs = ((InternalEObject)outputProcessElement).eInverseRemove(this, 4, WBMProcessElement.class, msgs);
				return basicSetOutputProcessElement((WBMProcessElement)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * The other end is already removing this connection on its side, so only the local field or
	 * container slot is cleared, with no call back.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 6:
				return basicSetContainingProcess(null, msgs);
			case 7:
				return basicSetInputProcessElement(null, msgs);
			case 11:
				return basicSetOutputProcessElement(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Invoked when this connection leaves its container; for feature 6 the process is asked to
	 * drop it on its own side.
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID) {
			case 6:
				return eInternalContainer().eInverseRemove(this, 6, WBMProcess.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * With resolve false, the three object references return the stored value without resolving
	 * proxies; coreType is only passed on.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 6:
				return getContainingProcess();
			case 7:
				if (resolve) return getInputProcessElement();
				return basicGetInputProcessElement();
			case 8:
				if (resolve) return getAssociatedData();
				return basicGetAssociatedData();
			case 9:
				return getInputTarget();
			case 10:
				return getOutputTarget();
			case 11:
				if (resolve) return getOutputProcessElement();
				return basicGetOutputProcessElement();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue is cast to the feature's type, so a value of the wrong type raises
	 * ClassCastException.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 6:
				setContainingProcess((WBMProcess)newValue);
				return;
			case 7:
				setInputProcessElement((WBMProcessElement)newValue);
				return;
			case 8:
				setAssociatedData((WBMElement)newValue);
				return;
			case 9:
				setInputTarget((String)newValue);
				return;
			case 10:
				setOutputTarget((String)newValue);
				return;
			case 11:
				setOutputProcessElement((WBMProcessElement)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting an object reference goes through its setter with null, so the paired references
	 * also detach from the old element's list.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 6:
				setContainingProcess((WBMProcess)null);
				return;
			case 7:
				setInputProcessElement((WBMProcessElement)null);
				return;
			case 8:
				setAssociatedData((WBMElement)null);
				return;
			case 9:
				setInputTarget(INPUT_TARGET_EDEFAULT);
				return;
			case 10:
				setOutputTarget(OUTPUT_TARGET_EDEFAULT);
				return;
			case 11:
				setOutputProcessElement((WBMProcessElement)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Feature 6 is checked through getContainingProcess, so a container holding this connection
	 * under another feature counts as unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 6:
				return getContainingProcess() != null;
			case 7:
				return inputProcessElement != null;
			case 8:
				return associatedData != null;
			case 9:
				// With a null default this is true for any non-null string, including an empty
				// one.
				return INPUT_TARGET_EDEFAULT == null ? inputTarget != null : !INPUT_TARGET_EDEFAULT.equals(inputTarget);
			case 10:
				return OUTPUT_TARGET_EDEFAULT == null ? outputTarget != null : !OUTPUT_TARGET_EDEFAULT.equals(outputTarget);
			case 11:
				return outputProcessElement != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the superclass text. Otherwise both targets follow, for example "
		// (InputTarget: a, OutputTarget: null)" when only the input target is set to "a".
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (InputTarget: ");
		result.append(inputTarget);
		result.append(", OutputTarget: ");
		result.append(outputTarget);
		result.append(')');
		return result.toString();
	}

}
