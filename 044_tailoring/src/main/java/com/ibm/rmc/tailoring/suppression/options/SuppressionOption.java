package com.ibm.rmc.tailoring.suppression.options;

/**
 * Holds a bit set that can gain bits through meter but never lose them.
 */
public abstract class SuppressionOption {
	
	private int flags;
	
	public SuppressionOption(int flags) {
		this.flags = flags;
	}
	
	/**
	 * Adds the given bits to the option's flags.
	 */
	public void meter(int modifier) {
		this.flags |= modifier;
	}

	public int getMeters() {
		return flags;
	}

}
