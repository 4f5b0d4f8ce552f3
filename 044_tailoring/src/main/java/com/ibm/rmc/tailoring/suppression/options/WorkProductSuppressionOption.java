/*
 * Bit flags choosing which task relationships of a work product descriptor are followed, each read
 * back by one masking query.
 */
package com.ibm.rmc.tailoring.suppression.options;

public class WorkProductSuppressionOption extends SuppressionOption {

	/**
	 * Powers of two 1 to 8; flags 3 follow tasks that output the product or take it as mandatory
	 * input.
	 */
	public static final int TASK_AS_OUTPUT = 1;

	public static final int TASK_AS_MANDATORY_INPUT = 2;

	public static final int TASK_AS_OPTIONAL_INPUT = 4;

	public static final int TASK_AS_EXTERNAL_INPUT = 8;

	public WorkProductSuppressionOption(int flags) {
		super(flags);
	}

	public boolean taskAsOutput() {
		if ((getMeters() & TASK_AS_OUTPUT) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean taskAsMandatoryInput() {
		if ((getMeters() & TASK_AS_MANDATORY_INPUT) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean taskAsOptionalInput() {
		if ((getMeters() & TASK_AS_OPTIONAL_INPUT) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean taskAsExternalInput() {
		if ((getMeters() & TASK_AS_EXTERNAL_INPUT) > 0) {
			return true;
		} else {
			return false;
		}
	}
}
