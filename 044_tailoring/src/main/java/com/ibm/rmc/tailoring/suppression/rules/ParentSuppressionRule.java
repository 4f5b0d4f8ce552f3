/*
 * Adds nothing to SuppressionRule, so it keeps the base parent-based suppress and unsuppress
 * cascades.
 */
package com.ibm.rmc.tailoring.suppression.rules;

import com.ibm.rmc.tailoring.suppression.SuppressionEngine;

public class ParentSuppressionRule extends SuppressionRule {

	public ParentSuppressionRule(SuppressionEngine suppressionEngine, Object element) {
		super(suppressionEngine, element);
	}
}
