/*
 * Bit flags choosing which related roles and work products of a task descriptor are followed when
 * suppression elements are collected; each query masks one bit of the inherited flag word.
 */
package com.ibm.rmc.tailoring.suppression.options;

public class TaskSuppressionOption extends SuppressionOption {

	/**
	 * Seven distinct powers of two, 1 to 64, so any subset fits in one int; all seven ORed give
	 * 127.
	 */
	public static final int PRIMARY_PERFORMER = 1;

	public static final int ADDITIONAL_PERFORMERS = 2;

	public static final int ASSISTED_BY = 4;

	public static final int MANDATORY_INPUT = 8;

	public static final int OPTIONAL_INPUT = 16;

	public static final int EXTERNAL_INPUT = 32;

	public static final int OUTPUT = 64;

	public TaskSuppressionOption(int flags) {
		super(flags);
	}

	/**
	 * Each query is true when its bit is set; for example, flags 65 make primaryPerformer and
	 * output true.
	 */
	public boolean primaryPerformer() {
		if ((getMeters() & PRIMARY_PERFORMER) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean additionalPerfromers() {
		if ((getMeters() & ADDITIONAL_PERFORMERS) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean assistedBy() {
		if ((getMeters() & ASSISTED_BY) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean mandatoryInput() {
		if ((getMeters() & MANDATORY_INPUT) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean optionalInput() {
		if ((getMeters() & OPTIONAL_INPUT) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean externalInput() {
		if ((getMeters() & EXTERNAL_INPUT) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean output() {
		if ((getMeters() & OUTPUT) > 0) {
			return true;
		} else {
			return false;
		}
	}
}
