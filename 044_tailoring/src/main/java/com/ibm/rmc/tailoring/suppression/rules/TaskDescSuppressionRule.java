/*
 * Collects the elements affected when a task descriptor, or a wrapper shown for one, is suppressed
 * or unsuppressed. Both public methods return null for an object already listed in the engine's
 * legacyElements. Otherwise they record the descriptor's task in an engine collection and call
 * findElements. That method marks the object as handled, records its parent breakdown in
 * readyBreakdonws and gathers children through the engine's content provider.
 */
package com.ibm.rmc.tailoring.suppression.rules;

import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.suppression.SuppressionEngine;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.TaskDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;

public class TaskDescSuppressionRule extends SuppressionRule {

	TaskDescSuppressionRule (SuppressionEngine suppressionEngine, Object currObj) {
		super(suppressionEngine , currObj);
	}
 
	protected Collection findElements(Object currObj) {
		// Marking the object first means any later visit to it returns null from either public
		// method, so it is processed once per engine run.
		suppressionEngine.legacyElements.add(currObj);
		Object breakdown;
		// A plain descriptor reaches its parent through getSuperActivities, and a wrapper through
		// its tree owner.
		if (currObj instanceof TaskDescriptor) {
			breakdown = ((TaskDescriptor) currObj).getSuperActivities();
		}
		else {
			breakdown = ((TaskDescriptorWrapperItemProvider) currObj).getOwner();
		}
		suppressionEngine.readyBreakdonws.put(breakdown, currObj);
		Set result = new HashSet();
		TailoringPlugin.getDefault().getPreferenceStore();
		AdapterFactoryContentProvider provider = suppressionEngine.getContenProvider();
		Collection children;
		if (currObj instanceof TaskDescriptor) {
			children = Arrays.asList(provider.getChildren(currObj));
		}
		else {
			// Wrappers list their own children; the null argument is passed straight to
			// getChildren.
			children = ((TaskDescriptorWrapperItemProvider) currObj).getChildren(null);
		}
		
		// Source is content element; return all children
		if (suppressionEngine.getSource() instanceof ContentElement)
			return children;
		
		// collect children only when their wrapper feature id is not empty
		for (Iterator i = children.iterator(); i.hasNext();) {
			// Each child is cast to BreakdownElementWrapperItemProvider, so the content provider
			// must return only wrappers here.
			BreakdownElementWrapperItemProvider wrapper = (BreakdownElementWrapperItemProvider) i.next();
			addChildren(provider, result, wrapper);
		}
		return result;
	}
	
	/**
	 * Depth-first walk. A wrapper whose feature id set is empty is left out itself, but its
	 * descendants are still searched, so only children that stand for a relationship are
	 * collected.
	 */
	private void addChildren(AdapterFactoryContentProvider provider, Collection result, BreakdownElementWrapperItemProvider wrapper) {
		if (!TailoringUtil.getWrapperFeatureId(wrapper).isEmpty())
			result.add(wrapper);
		Object[] children = provider.getChildren(wrapper);
		for (int i = 0; i < children.length; i++) {
			addChildren(provider, result, (BreakdownElementWrapperItemProvider) children[i]);
		}
	}

	@Override
	public Collection findElementsForSuppress(Object currObj) {
		if (suppressionEngine.legacyElements.contains(currObj)) return null;

		final Task task = ((TaskDescriptor) TngUtil.unwrap(currObj)).getTask();
		// On each suppress call that passes the guard, the task is queued without checking its
		// current state.
		suppressionEngine.readyContentElements.add(task);

		return findElements(currObj);
	}

	@Override
	public Collection findElementsForUnSuppress(Object currObj) {
		// Unsuppression applies only to a descriptor that is itself suppressed.
		if (suppressionEngine.legacyElements.contains(currObj) || !suppressionEngine.getSuppression().isItselfSuppressed(currObj)) return null;
		
		final Task task = ((TaskDescriptor) TngUtil.unwrap(currObj)).getTask();
		// The task is handed back for unsuppression only when it is itself suppressed.
		if (suppressionEngine.getSuppression().isItselfSuppressed(task)) 
			suppressionEngine.contentElements.add(task);
		
		return findElements(currObj);
	}
	
}
