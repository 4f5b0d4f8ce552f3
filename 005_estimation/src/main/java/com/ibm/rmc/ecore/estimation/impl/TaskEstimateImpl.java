/*
 * Stores an estimate for a single UMA task as one non-contained reference with feature ID 13, on
 * top of what EstimateImpl holds. The reflective eGet, eSet, eUnset and eIsSet handle ID 13 here
 * and pass every other ID to EstimateImpl.
 */
package com.ibm.rmc.ecore.estimation.impl;

import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.ecore.estimation.TaskEstimate;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.epf.uma.Task;

public class TaskEstimateImpl extends EstimateImpl implements TaskEstimate {
	private static final long serialVersionUID = 1L;

	protected Task task = null;

	protected TaskEstimateImpl() {
		super();
		reassignDefaultValues();
	}

	@Override
	protected EClass eStaticClass() {
		return EstimationPackage.Literals.TASK_ESTIMATE;
	}

	/**
	 * Resolves a proxy lazily: the resolved object replaces the field, and a RESOLVE notification
	 * goes out only when resolution gave a different object and a listener needs it.
	 */
	public Task getTask() {
		if (task != null && task.eIsProxy()) {
			InternalEObject oldTask = (InternalEObject) task;
			task = (Task) eResolveProxy(oldTask);
			if (task != oldTask && eNotificationRequired()) {
				eNotify(new ENotificationImpl(this, Notification.RESOLVE,
						13, oldTask, task));
			}
		}
		return task;
	}

	public Task basicGetTask() {
		return task;
	}

	/**
	 * No equality check: when notification is required, a SET notification is sent even if the new
	 * task is the old one.
	 */
	public void setTask(Task newTask) {
		Task oldTask = task;
		task = newTask;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					13, oldTask, task));
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 13:
			// With resolve false the raw field is returned, which may still be an unresolved
			// proxy.
			if (resolve) {
				return getTask();
			}
			return basicGetTask();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 13:
			setTask((Task) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 13:
			setTask((Task) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// The overridden-default check runs first, and when it yields a feature its answer
		// replaces the null test below.
		EStructuralFeature feature = this
				.getFeatureWithOverridenDefaultValue(featureID);
		if (feature != null) {
			return isFeatureWithOverridenDefaultValueSet(feature);
		}

		switch (featureID) {
		case 13:
			return task != null;
		}
		return super.eIsSet(featureID);
	}

}
