/*
 * Process element linking an input and an output process element within its containing process.
 * Each end also has a string target, and the connection can carry one associated WBMElement as its
 * data.
 */
package com.ibm.rmc.integration.wbm.model;

public interface WBMProcessConnection extends WBMProcessElement {

	public WBMProcess getContainingProcess();

	public void setContainingProcess(WBMProcess value);

	public WBMProcessElement getInputProcessElement();

	public void setInputProcessElement(WBMProcessElement value);

	public WBMProcessElement getOutputProcessElement();

	public void setOutputProcessElement(WBMProcessElement value);

	public String getInputTarget();

	public void setInputTarget(String value);

	public String getOutputTarget();

	public void setOutputTarget(String value);

	public WBMElement getAssociatedData();

	public void setAssociatedData(WBMElement value);

}
