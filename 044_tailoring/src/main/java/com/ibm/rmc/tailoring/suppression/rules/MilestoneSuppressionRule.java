/*
 * Milestones cascade to nothing: both suppress and unsuppress only record the milestone in the
 * engine's legacyElements and return null. The constructor is package-private, so only code in
 * this package builds the rule.
 */
package com.ibm.rmc.tailoring.suppression.rules;

import com.ibm.rmc.tailoring.suppression.SuppressionEngine;

import java.util.Collection;

public class MilestoneSuppressionRule extends SuppressionRule {
	MilestoneSuppressionRule(SuppressionEngine suppressionEngine, Object element) {
		super(suppressionEngine, element);
	}

	@Override
	public Collection findElementsForSuppress(Object element) {
		suppressionEngine.legacyElements.add(element);
		return null;
	}

	@Override
	public Collection findElementsForUnSuppress(Object element) {
		suppressionEngine.legacyElements.add(element);
		return null;
	}
}
