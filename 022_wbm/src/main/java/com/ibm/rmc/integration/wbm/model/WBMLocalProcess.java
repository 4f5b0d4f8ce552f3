/*
 * Process that also records, with a setter, the WBMProcess containing it.
 */
package com.ibm.rmc.integration.wbm.model;

public interface WBMLocalProcess extends WBMProcess {
	WBMProcess getContainingProcess();

	void setContainingProcess(WBMProcess value);
}
