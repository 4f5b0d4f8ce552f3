/*
 * Handles a wrapper that shows a role descriptor in a relation to a task descriptor. Suppressing
 * it marks the role descriptor and its role as ready and records the relation. It returns the
 * related task descriptors whose relation preference is enabled or, when none is and
 * onlyRemainingPerformer is on, the tasks left without any uncompromised role wrapper.
 * Unsuppressing a suppressed relation re-registers the suppressed role descriptor, role, owning
 * task descriptor and task in the engine and returns an empty set. A relation already recorded by
 * hasRel returns null in both directions.
 */
package com.ibm.rmc.tailoring.suppression.rules;

import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.suppression.SuppressionEngine;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.ComposedBreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.RoleDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.process.TaskDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.jface.preference.IPreferenceStore;

public class RoleRelSuppressionRule extends SuppressionRule {

	RoleRelSuppressionRule(SuppressionEngine suppressionEngine, Object element) {
		super(suppressionEngine, element);
	}

	/**
	 * Records the relation, climbs the owners up to the enclosing activity and maps that activity
	 * to this wrapper. It then adds each related task whose relation kind has its preference
	 * switched on and reports whether any task was added. For example, a wrapper related to one
	 * task as primary performer is added only if rolePrimaryPerformer is true. Other relation
	 * kinds, such as inputs, hit the default branch and are ignored.
	 */
	protected boolean findElements(Object element, Collection result) {
		suppressionEngine.addRel((BreakdownElementWrapperItemProvider) element);
		Object parent = ((BreakdownElementWrapperItemProvider) element).getOwner();
		// The owner chain must reach an Activity or ActivityWrapperItemProvider through wrappers
		// and task descriptors only, otherwise the TaskDescriptor cast fails.
		while (!(parent instanceof Activity) && !(parent instanceof ActivityWrapperItemProvider)) {
			if (parent instanceof BreakdownElementWrapperItemProvider) {
				parent = ((BreakdownElementWrapperItemProvider) parent).getOwner();
			} else {
				parent = ((TaskDescriptor) parent).getSuperActivities();
			}
		}
		suppressionEngine.readyBreakdonws.put(parent, element);
		IPreferenceStore store = TailoringPlugin.getDefault().getPreferenceStore();
		boolean added = false;
		Set<Object[]> parentSet = getParent(element);
		for (Iterator<Object[]> iterator = parentSet.iterator(); iterator.hasNext();) {
			Object[] entry = iterator.next();
			// entry[1] is the task descriptor feature id of the relation
			switch ((Integer) entry[1]) {
			case UmaPackage.TASK_DESCRIPTOR__ADDITIONALLY_PERFORMED_BY:
				if (store.getBoolean("roleAdditionalPerformer")) {
					result.add(entry[0]);
					added = true;
				}
				break;
			case UmaPackage.TASK_DESCRIPTOR__ASSISTED_BY:
				if (store.getBoolean("roleAssistedBy")) {
					result.add(entry[0]);
					added = true;
				}
				break;
			case UmaPackage.TASK_DESCRIPTOR__PERFORMED_PRIMARILY_BY:
				if (store.getBoolean("rolePrimaryPerformer")) {
					result.add(entry[0]);
					added = true;
				}
				break;
			default:
				break;
			}
		}
		return added;
	}

	@Override
	public Collection findElementsForSuppress(Object element) {
		BreakdownElementWrapperItemProvider wrapper = (BreakdownElementWrapperItemProvider) element;
		// A wrapper with no feature holds a ComposedBreakdownElementWrapperItemProvider, and that
		// composed wrapper's values are returned directly without any of the checks below.
		if (wrapper.getFeature() == null) {
			ComposedBreakdownElementWrapperItemProvider comp = (ComposedBreakdownElementWrapperItemProvider) wrapper.getValue();
			return comp.getValues();
		}
		if (suppressionEngine.hasRel(wrapper)) {
			return null;
		}
		if (((TailoringSuppression) suppressionEngine.getSuppression()).isRelationSuppressed(element)) {
			return null;
		}
		// The unwrapped element must be a RoleDescriptor. Its descriptor and role are queued
		// before the related tasks are looked up, whatever those lookups add.
		suppressionEngine.readyDescriptors.add((Descriptor) TngUtil.unwrap(element));
		suppressionEngine.readyContentElements.add(((RoleDescriptor) TngUtil.unwrap(element)).getRole());
		Set result = new HashSet();
		boolean added = findElements(element, result);
		if (!added) {
			// Fallback used when no relation preference applied. A task is added only if every
			// RoleDescriptorWrapperItemProvider among its children is compromised; for example, a
			// task whose role wrappers are all already compromised is returned.
			if (TailoringPlugin.getDefault().getPreferenceStore().getBoolean("onlyRemainingPerformer")) {
				Set<Object[]> set = getParent(element);
				for (Iterator<Object[]> i = set.iterator(); i.hasNext();) {
					Object parent = i.next()[0];
					{
						boolean add = true;
						Collection children = null;
						if (parent instanceof TaskDescriptor) {
							children = Arrays.asList(suppressionEngine.getContenProvider().getChildren(parent));
						} else {
							children = ((TaskDescriptorWrapperItemProvider) parent).getChildren(null);
						}
						for (Iterator it = children.iterator(); it.hasNext();) {
							Object child = it.next();
							if (child instanceof RoleDescriptorWrapperItemProvider) {
								if (!suppressionEngine.isCompromised(child, true)) {
									add = false;
									break;
								}
							}
						}
						if (add)
							result.add(parent);
					}
				}
			}
		}
		return result;
	}

	@Override
	public Collection findElementsForUnSuppress(Object element) {
		BreakdownElementWrapperItemProvider wrapper = (BreakdownElementWrapperItemProvider) element;
		if (wrapper.getFeature() == null) {
			ComposedBreakdownElementWrapperItemProvider comp = (ComposedBreakdownElementWrapperItemProvider) wrapper.getValue();
			return comp.getValues();
		}
		if (suppressionEngine.hasRel(wrapper)) {
			return null;
		}
		// Only a suppressed relation is restored. Its role descriptor, role, owner and task are
		// each re-registered only if that element is itself suppressed, and the empty result adds
		// no further cascade.
		if (((TailoringSuppression) suppressionEngine.getSuppression()).isRelationSuppressed(element)) {
			RoleDescriptor roledesc = (RoleDescriptor) TngUtil.unwrap(element);
			if (suppressionEngine.getSuppression().isItselfSuppressed(roledesc)) {
				suppressionEngine.legacyElements.add(roledesc);
			}
			Role role = roledesc.getRole();
			if (suppressionEngine.getSuppression().isItselfSuppressed(role)) {
				suppressionEngine.contentElements.add(role);
			}
			Set result = new HashSet();
			suppressionEngine.addRel((BreakdownElementWrapperItemProvider) element);
			Object owner = ((BreakdownElementWrapperItemProvider) element).getOwner();
			suppressionEngine.readyBreakdonws.put(owner, element);
			if (suppressionEngine.getSuppression().isItselfSuppressed(owner)) {
				suppressionEngine.legacyElements.add(owner);
				// The owner is unwrapped and cast to TaskDescriptor, so the owner must be a task
				// descriptor or a wrapper of one.
				Task task = ((TaskDescriptor) TngUtil.unwrap(owner)).getTask();
				if (suppressionEngine.getSuppression().isItselfSuppressed(task)) {
					suppressionEngine.contentElements.add(task);
				}
			}
			return result;
		}
		return null;
	}

}
