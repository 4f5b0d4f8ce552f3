/*
 * Task that also records, with a setter, the WBMProcess containing it.
 */
package com.ibm.rmc.integration.wbm.model;

public interface WBMLocalTask extends WBMTask {
	WBMProcess getContainingProcess();

	void setContainingProcess(WBMProcess value);
}
