/*
 * Handles a work product descriptor shown as a relationship wrapper under a task descriptor. Both
 * public methods first deal with grouping wrappers that have no feature id. They then return null
 * when the engine has already visited the relation or it is already in the target state. For
 * suppression, findElements registers the relation, records the enclosing activity and adds owning
 * task descriptors whose relation kind is switched on in the plugin preferences. An optional pass
 * adds tasks with no other remaining output. Unsuppression records the descriptor, work product,
 * owning task descriptor and task in engine collections.
 */
package com.ibm.rmc.tailoring.suppression.rules;

import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.suppression.SuppressionEngine;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.ComposedBreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.TaskDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.process.WorkProductDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.jface.preference.IPreferenceStore;

public class WorkProductRelSuppressionRule extends SuppressionRule {
	// Input Related WPD under TD
	WorkProductRelSuppressionRule(SuppressionEngine suppressionEngine,
			Object currObj) {
		super(suppressionEngine, currObj);
	}

	/**
	 * find Input related elements
	 * @param currObj
	 * @param result
	 * @return whether a parent was added through an output relationship
	 */
	protected boolean findElements(Object currObj, Collection result) {
		// current object is an input related element, normally a
		// WorkProductDescriptorWrapperItemProvider under
		// TaskDescriptorWrapperItemProvider
		suppressionEngine.addRel((BreakdownElementWrapperItemProvider) currObj);
		// Climbs owners until an activity or activity wrapper appears. A non-wrapper owner on the
		// way is cast to TaskDescriptor and steps to its super activity.
		Object activity = ((BreakdownElementWrapperItemProvider) currObj).getOwner();
		while (!(activity instanceof Activity || activity instanceof ActivityWrapperItemProvider)) {
			if (activity instanceof BreakdownElementWrapperItemProvider) {
				activity = ((BreakdownElementWrapperItemProvider) activity).getOwner();
			} else {
				activity = ((TaskDescriptor) activity).getSuperActivities();
			}
		}
		suppressionEngine.readyBreakdonws.put(activity, currObj);

		IPreferenceStore store = TailoringPlugin.getDefault()
				.getPreferenceStore();

		boolean added = false;
		// Each entry pairs a parent object with the feature id of the relationship that links it
		// to this wrapper.
		Set<Object[]> parentSet = getParent(currObj);
		for (Iterator i = parentSet.iterator(); i.hasNext();) {
			Object[] entry = (Object[]) i.next();

			Object parent = entry[0];
			int id = (Integer) entry[1];
			switch (id) {
			// Only an output match sets added, which lets the caller skip the remaining-output
			// pass. Example: an output relation with wpOutput true adds the task and returns true,
			// but a mandatory input with wpMandatoryInput true adds the task and leaves added
			// false.
			case UmaPackage.TASK_DESCRIPTOR__OUTPUT:
				if (store.getBoolean("wpOutput")) {
					result.add(parent);
					added = true;
				}
				break;
			case UmaPackage.TASK_DESCRIPTOR__EXTERNAL_INPUT:
				if (store
						.getBoolean("wpExternalInput")) {
					result.add(parent);
				}
				break;
			case UmaPackage.TASK_DESCRIPTOR__MANDATORY_INPUT:
				if (store
						.getBoolean("wpMandatoryInput")) {
					result.add(parent);
				}
				break;
			case UmaPackage.TASK_DESCRIPTOR__OPTIONAL_INPUT:
				if (store
						.getBoolean("wpOptionalInput")) {
					result.add(parent);
				}
				break;
			}
		}

		return added;
	}

	@Override
	public Collection findElementsForSuppress(Object currObj) {
		BreakdownElementWrapperItemProvider wrapper = (BreakdownElementWrapperItemProvider) currObj;

		// only add child counterpart (if available)
		if (TailoringUtil.getWrapperFeatureId(wrapper).isEmpty()) {
			if (!(wrapper.getOwner() instanceof BreakdownElementWrapperItemProvider)) {
				ComposedBreakdownElementWrapperItemProvider comp = (ComposedBreakdownElementWrapperItemProvider) wrapper
						.getValue();
				return comp.getValues();
			} else {
				return Collections.EMPTY_LIST;
			}
		}

		// Null ends the walk when this relation was already visited in this run or is already
		// suppressed.
		if (suppressionEngine.hasRel(wrapper)
				|| ((TailoringSuppression) suppressionEngine.getSuppression())
						.isRelationSuppressed(currObj))
			return null;

		// Both the descriptor and its work product are queued for suppression before the owning
		// tasks are looked up.
		suppressionEngine.readyDescriptors.add((Descriptor) TngUtil
				.unwrap(currObj));
		suppressionEngine.readyContentElements
				.add(((WorkProductDescriptor) TngUtil.unwrap(currObj))
						.getWorkProduct());

		Set result = new HashSet();
		boolean added = findElements(currObj, result);

		// Runs only when findElements added no output relation and the onlyRemainingOutput
		// preference is on.
		if (!added
				&& TailoringPlugin
						.getDefault()
						.getPreferenceStore()
						.getBoolean("onlyRemainingOutput")) {
			// add the task only if it has no other output that is still present
			Set<Object[]> set = getParent(currObj);
			for (Iterator<Object[]> i = set.iterator(); i.hasNext();) {
				Object[] entry = i.next();
				Object rel = entry[0];
				boolean addRel = true;
				Collection children;
				// A plain task descriptor gets its children from the engine's content provider,
				// and a task descriptor wrapper from its own getChildren.
				if (rel instanceof TaskDescriptor) {
					children = Arrays.asList(suppressionEngine
							.getContenProvider().getChildren(rel));
				} else {
					children = ((TaskDescriptorWrapperItemProvider) rel)
							.getChildren(null);
				}

				// Scans the task's children for an output work product wrapper that is not
				// compromised. The first one found clears addRel, and the labelled break ends that
				// task's scan, so the task is kept out.
				childLoop:
				for (Iterator it = children.iterator(); it.hasNext();) {
					Object aChild = it.next();
					// get WorkProductDescriptorWrapperItemProvider and check
					// whether it is under tb's present children
					Collection featureSet = TailoringUtil
							.getWrapperFeatureId((BreakdownElementWrapperItemProvider) aChild);
					for (Object fId : featureSet) {

						if (aChild instanceof WorkProductDescriptorWrapperItemProvider
								&& (Integer) fId == UmaPackage.TASK_DESCRIPTOR__OUTPUT) {
							if (!suppressionEngine.isCompromised(aChild, true)) {
								addRel = false;
								break childLoop;
							}
						}

					}

				}
				if (addRel) {
					result.add(rel);
				}

			}
		}

		return result;

	}

	@Override
	public Collection findElementsForUnSuppress(Object currObj) {
		BreakdownElementWrapperItemProvider wrapper = (BreakdownElementWrapperItemProvider) currObj;

		// should only add child element (if available)
		if (TailoringUtil.getWrapperFeatureId(wrapper).isEmpty()) {
			if (!(wrapper.getOwner() instanceof BreakdownElementWrapperItemProvider)) {
				ComposedBreakdownElementWrapperItemProvider comp = (ComposedBreakdownElementWrapperItemProvider) wrapper
						.getValue();
				return comp.getValues();
			} else {
				return Collections.EMPTY_LIST;
			}
		}

		// Proceeds only for a relation that is currently suppressed and not yet visited in this
		// run.
		if (suppressionEngine.hasRel(wrapper)
				|| !((TailoringSuppression) suppressionEngine.getSuppression())
						.isRelationSuppressed(currObj))
			return null;

		WorkProductDescriptor wpdesc = (WorkProductDescriptor) TngUtil
				.unwrap(currObj);
		// The descriptor goes into legacyElements only when it is itself suppressed, which also
		// makes its own rule skip it later.
		if (suppressionEngine.getSuppression().isItselfSuppressed(wpdesc)) {
			suppressionEngine.legacyElements.add(wpdesc);
		}

		// unsuppress the work product, and below the owning task descriptor and its task if suppressed
		WorkProduct wp = wpdesc.getWorkProduct();
		if (suppressionEngine.getSuppression().isItselfSuppressed(wp))
			suppressionEngine.contentElements.add(wp);

		final Set result = new HashSet();

		suppressionEngine.addRel((BreakdownElementWrapperItemProvider) currObj);
		Object owner = ((BreakdownElementWrapperItemProvider) currObj)
				.getOwner();
		// Every owner below the task descriptor must be a wrapper, since each step casts to
		// BreakdownElementWrapperItemProvider.
		while (!(owner instanceof TaskDescriptor)) {
			owner = ((BreakdownElementWrapperItemProvider) owner).getOwner();
		}

		// consider the owning task descriptor as well
		TaskDescriptor td = (TaskDescriptor) owner;
		suppressionEngine.readyBreakdonws.put(td, currObj);

		// if descriptor itself is suppressed, add the task and the descriptor
		if (suppressionEngine.getSuppression().isItselfSuppressed(td)) {
			suppressionEngine.legacyElements.add(td);
			Task t = td.getTask();
			if (suppressionEngine.getSuppression().isItselfSuppressed(t))
				suppressionEngine.contentElements.add(t);
		}

		// Everything this branch unsuppresses has been recorded in engine collections above, so
		// the returned set is empty.
		return result;
	}

}
