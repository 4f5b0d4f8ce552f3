/*
 * Stores four closure switches as bit flags in a single int index: linked elements, backward
 * fulfills, backward variability and backward categorized. The no-argument constructor applies the
 * defaults, leaving only the categorized bit set (index 8). The int constructor and setIndex(int)
 * take the raw bits as given.
 */
package com.ibm.rmc.library.configuration;

public class ClosureOptions {
	
	private static int f_linkedElements = 0x1;
	private static int b_fulfills = 0x2;
	private static int b_variability = 0x4;
	private static int b_catergorized = 0x8;
	
	/**
	 * For example, 9 (0x1 | 0x8) turns on linked elements and backward categorized.
	 */
	private int index = 0;
	
	public ClosureOptions() {
		setDefaultValues();
	}
	
	public ClosureOptions(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	private void setDefaultValues() {
	
		setIncludeLinkedElements(false);
		setIncludeBackwardFulfills(false);
		setIncludeBackwardVarability(false);
		setIncludeBackwardCategorized(true);		
	}

	/*
	 * boolean attributes corresponding to the options
	 */
	
	public boolean includeLinkedElements() {
		// All flags are low positive bits, so a masked value greater than zero means the bit is
		// set.
		if ((index & f_linkedElements) > 0) {
			return true;
		}
		else {			
			return false;
		}
	}
	
	public boolean includeBackwardFulfills() {
		if ((index & b_fulfills) > 0) {
			return true;
		}
		else {			
			return false;
		}		
	}
	
	public boolean includeBackwardVarability() {
		if ((index & b_variability) > 0) {
			return true;
		}
		else {			
			return false;
		}		
	}
	
	public boolean includeBackwardCategorized() {
		if ((index & b_catergorized) > 0) {
			return true;
		}
		else {			
			return false;
		}		
	}

	public void setIncludeLinkedElements(boolean b) {
		setIndex(f_linkedElements, b);
	}
	
	public void setIncludeBackwardFulfills(boolean b) {
		setIndex(b_fulfills, b);
	}
	
	public void setIncludeBackwardVarability(boolean b) {
		setIndex(b_variability, b);
	}
	
	public void setIncludeBackwardCategorized(boolean b) {
		setIndex(b_catergorized, b);
	}
	
	/**
	 * When the bit already has the wanted value, the method returns early. XOR clears the bit only
	 * because that early return guarantees the bit is set at that point; for example, clearing 0x8
	 * from 9 gives 1.
	 */
	private void setIndex(int maskBit, boolean value) {
		boolean oldValue = ((index & maskBit) > 0);
		
		if (oldValue == value) {
			return;
		}
		else if (value) {
			index = index | maskBit;
		}
		else {
			index = index ^ maskBit;
		}	
	}

	public void debugDump() {
		System.out.println(toDebugString());
	}
	
	public String toDebugString() {
		String str = "LD> Closure options: " + index;
		str += "\nLD> linkedElements:     " + includeLinkedElements();
		str += "\nLD> backwardFulfills:  " + includeBackwardFulfills();
		str += "\nLD> backwardVarability: " + includeBackwardVarability();
		str += "\nLD> backwardCatergorized: " + includeBackwardCategorized();

		return str;
	}
}
