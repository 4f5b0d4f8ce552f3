/*
 * Works out what follows an activity, or an activity wrapper, when it is suppressed or
 * unsuppressed. Each lookup records the activity in the engine's legacyElements and maps its
 * parent to it in readyBreakdonws. It then returns the activity's children as gathered by
 * getActivityChildren. An element already in legacyElements yields null, so an activity is
 * expanded at most once.
 */
package com.ibm.rmc.tailoring.suppression.rules;

import com.ibm.rmc.tailoring.suppression.SuppressionEngine;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.uma.Activity;

public class ActivitySuppressionRule extends SuppressionRule {

	public ActivitySuppressionRule(SuppressionEngine suppressionEngine, Object element) {
		super(suppressionEngine, element);
	}

	/**
	 * A plain Activity takes its parent from getSuperActivities. Any other element is cast to
	 * ActivityWrapperItemProvider and uses its owner, so callers must pass one of these two types.
	 */
	protected Collection findElements(Object element) {
		suppressionEngine.legacyElements.add(element);
		Object parent;
		if (element instanceof Activity) {
			parent = ((Activity) element).getSuperActivities();
		} else {
			parent = ((ActivityWrapperItemProvider) element).getOwner();
		}
		suppressionEngine.readyBreakdonws.put(parent, element);
		return getActivityChildren(element);
	}

	@Override
	public Collection findElementsForSuppress(Object element) {
		if (suppressionEngine.legacyElements.contains(element))
			return null;
		Set result = new HashSet<Object>();
		result.addAll(findElements(element));
		return result;
	}

	@Override
	public Collection findElementsForUnSuppress(Object element) {
		if (suppressionEngine.legacyElements.contains(element))
			return null;
		// Unsuppress cascades to the children only when the activity itself is suppressed;
		// otherwise it returns null and records nothing.
		if (suppressionEngine.getSuppression().isItselfSuppressed(element)) {
			Set result = new HashSet<Object>();
			result.addAll(findElements(element));
			return result;
		}
		return null;
	}


}
