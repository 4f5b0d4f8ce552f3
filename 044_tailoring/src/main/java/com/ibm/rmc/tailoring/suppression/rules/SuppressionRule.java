/*
 * Base for the suppression rules: it holds the engine, returns null from the four parent and child
 * finders and supplies default cascades. The default suppress walks from the element up to its
 * enclosing activity. It returns that activity only when every other child gathered by
 * getActivityChildren is compromised. The default unsuppress returns the enclosing activity when
 * that activity is itself suppressed. getActivityChildren and getParent are helpers for
 * subclasses; getParent pairs an element with the task descriptors that reference it, each with a
 * relation feature id.
 */
package com.ibm.rmc.tailoring.suppression.rules;

import com.ibm.rmc.tailoring.suppression.SuppressionEngine;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.TaskDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.process.WorkProductDescriptorWrapperItemProvider;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.TaskDescriptor;

public abstract class SuppressionRule implements ISuppressionRule {
	protected SuppressionEngine suppressionEngine;

	private Object element;

	SuppressionRule(SuppressionEngine suppressionEngine, Object element) {
		this.suppressionEngine = suppressionEngine;
		this.element = element;
	}

	public Object findParent(Object element) {
		return null;
	}

	public Collection findChildren(Object element) {
		return null;
	}

	public Object findLogicalParent(Object element) {
		return null;
	}

	public Collection findLogicalChildren(Object element) {
		return null;
	}

	public Collection findElementsForUnSuppress(Object element) {
		Collection result = new HashSet();
		Object parent = null;
		// A wrapper climbs its owners through nested wrappers and task descriptors until it
		// reaches an activity or activity wrapper. A plain breakdown element uses its super
		// activity, and any other element leaves parent null.
		if (element instanceof BreakdownElementWrapperItemProvider) {
			parent = ((BreakdownElementWrapperItemProvider) element).getOwner();
			while (!(parent instanceof Activity) && !(parent instanceof ActivityWrapperItemProvider)) {
				if (parent instanceof BreakdownElementWrapperItemProvider) {
					parent = ((BreakdownElementWrapperItemProvider) parent).getOwner();
				} else {
					parent = ((TaskDescriptor) parent).getSuperActivities();
				}
			}
		} else if (element instanceof BreakdownElement) {
			parent = ((BreakdownElement) element).getSuperActivities();
		}
		// For example, a descriptor whose super activity is itself suppressed yields a set holding
		// that activity; otherwise the set is empty.
		if (suppressionEngine.getSuppression().isItselfSuppressed(parent)) {
			result.add(parent);
		}
		return result;
	}

	/**
	 * Collects an activity's direct children plus the relation wrappers under each child task
	 * descriptor. A wrapped task descriptor contributes its own children, while a plain task
	 * descriptor has its content-provider children expanded recursively through addChildren.
	 * Collecting into a set collapses duplicates.
	 */
	protected Collection getActivityChildren(Object parent) {
		Set set = new HashSet();
		Collection childrenCollection;
		if (parent instanceof ActivityWrapperItemProvider) {
			childrenCollection = ((ActivityWrapperItemProvider) parent).getChildren(null);
		} else {
			childrenCollection = Arrays.asList(suppressionEngine.getContenProvider().getChildren(parent));
		}
		set.addAll(childrenCollection);
		for (Iterator iterator = childrenCollection.iterator(); iterator.hasNext();) {
			Object obj = iterator.next();
			if (obj instanceof TaskDescriptorWrapperItemProvider) {
				set.addAll(((TaskDescriptorWrapperItemProvider) obj).getChildren(null));
			} else if (obj instanceof TaskDescriptor) {
				AdapterFactoryContentProvider provider = suppressionEngine.getContenProvider();
				Object[] children = provider.getChildren(obj);
				Collection wrappers = new ArrayList();
				for (int j = 0; j < children.length; j++)
					addChildren(provider, wrappers, (BreakdownElementWrapperItemProvider) children[j]);
				set.addAll(wrappers);
			}
		}
		return set;
	}

	/**
	 * Adds the wrapper and then, depth-first, every descendant that the content provider reports.
	 * Each child must be a BreakdownElementWrapperItemProvider or the cast fails.
	 */
	private void addChildren(AdapterFactoryContentProvider provider, Collection result, BreakdownElementWrapperItemProvider wrapper) {
		result.add(wrapper);
		Object[] children = provider.getChildren(wrapper);
		for (int i = 0; i < children.length; i++)
			addChildren(provider, result, (BreakdownElementWrapperItemProvider) children[i]);
	}

	public Collection findElementsForSuppress(Object element) {
		Collection result = new HashSet();
		Object parent = null;
		Set activityChildrenSet = new HashSet();
		if (element instanceof BreakdownElementWrapperItemProvider) {
			parent = ((BreakdownElementWrapperItemProvider) element).getOwner();
			while (!(parent instanceof Activity) && !(parent instanceof ActivityWrapperItemProvider)) {
				if (parent instanceof BreakdownElementWrapperItemProvider) {
					parent = ((BreakdownElementWrapperItemProvider) parent).getOwner();
				} else {
					parent = ((TaskDescriptor) parent).getSuperActivities();
				}
			}
		} else if (element instanceof BreakdownElement) {
			parent = ((BreakdownElement) element).getSuperActivities();
		}
		activityChildrenSet.addAll(getActivityChildren(parent));
		// The element itself is removed so that only its siblings decide. With no siblings the
		// loop does nothing and the parent is returned.
		activityChildrenSet.remove(element);
		// the parent is added only when all its other children are compromised
		for (Iterator iterator = activityChildrenSet.iterator(); iterator.hasNext();) {
			Object object = iterator.next();
			if (!suppressionEngine.isCompromised(object, true)) {
				return result;
			}
		}
		result.add(parent);
		return result;
	}

	/**
	 * For a wrapper, the owner is climbed past any nested work product descriptor wrappers. It is
	 * then paired with each feature id that TailoringUtil reports for the wrapper. Object arrays
	 * compare by identity, so equal pairs are not merged in the set.
	 */
	protected Set<Object[]> getParent(Object o) {
		Set<Object[]> parentSet = new HashSet<Object[]>();
		if (o instanceof BreakdownElementWrapperItemProvider) {
			BreakdownElementWrapperItemProvider wrapper = ((BreakdownElementWrapperItemProvider) o);
			Object owner = wrapper.getOwner();
			if (wrapper instanceof WorkProductDescriptorWrapperItemProvider) {
				while (owner instanceof WorkProductDescriptorWrapperItemProvider) {
					owner = ((BreakdownElementWrapperItemProvider) owner).getOwner();
				}
			}
			for (Integer i : TailoringUtil.getWrapperFeatureId(wrapper)) {
				int id = i.intValue();
				parentSet.add(new Object[] { owner, id });
			}
			return parentSet;
		}
		if (o instanceof Descriptor) {
			Descriptor descriptor = (Descriptor) o;
			// The descriptor must have a super activity, and only that activity's direct breakdown
			// elements are scanned. One task can therefore give several pairs; for example, a role
			// that is both primary performer and assistant gives two entries.
			Activity activity = descriptor.getSuperActivities();
			// pairs of task descriptor and the feature id of its relation to o
			for (Iterator iterator = activity.getBreakdownElements().iterator(); iterator.hasNext();) {
				Object obj = iterator.next();
				if (obj instanceof TaskDescriptor) {
					TaskDescriptor task = (TaskDescriptor) obj;
					if (task.getPerformedPrimarilyBy() == o) {
						parentSet.add(new Object[] { task, 31 });
					}
					if (task.getAdditionallyPerformedBy().contains(o)) {
						parentSet.add(new Object[] { task, 25 });
					}
					if (task.getAssistedBy().contains(o)) {
						parentSet.add(new Object[] { task, 26 });
					}
					if (task.getMandatoryInput().contains(o)) {
						parentSet.add(new Object[] { task, 28 });
					}
					if (task.getOptionalInput().contains(o)) {
						parentSet.add(new Object[] { task, 29 });
					}
					if (task.getExternalInput().contains(o)) {
						parentSet.add(new Object[] { task, 27 });
					}
					if (task.getOutput().contains(o)) {
						parentSet.add(new Object[] { task, 30 });
					}
				}
			}
			return parentSet;
		} else {
			return parentSet;
		}
	}
}
