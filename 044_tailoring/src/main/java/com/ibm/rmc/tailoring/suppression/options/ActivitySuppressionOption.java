/*
 * Activity suppression option holding only the inherited flag word, with no queries.
 */
package com.ibm.rmc.tailoring.suppression.options;

public class ActivitySuppressionOption extends SuppressionOption {

	public ActivitySuppressionOption(int flags) {
		super(flags);
	}

}
