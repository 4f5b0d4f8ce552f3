/*
 * Bit flags choosing which task relationships of a role descriptor are followed, each bit read
 * back by one query on the inherited flag word.
 */
package com.ibm.rmc.tailoring.suppression.options;

public class RoleSuppressionOption extends SuppressionOption {

	/**
	 * Distinct powers of two, so flags combine with OR; 1|4 = 5 follows primary and assisting
	 * tasks.
	 */
	public static final int TASK_AS_PRIMARY_PERFORMER = 1;

	public static final int TASK_AS_ADDITIONAL_PERFORMER = 2;

	public static final int TASK_AS_ASSISTED_BY = 4;

	public RoleSuppressionOption(int flags) {
		super(flags);
	}

	public boolean taskAsPrimaryPerformer() {
		if ((getMeters() & TASK_AS_PRIMARY_PERFORMER) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean taskAsAdditionalPerformer() {
		if ((getMeters() & TASK_AS_ADDITIONAL_PERFORMER) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean taskAsAssistedBy() {
		if ((getMeters() & TASK_AS_ASSISTED_BY) > 0) {
			return true;
		} else {
			return false;
		}
	}

}
