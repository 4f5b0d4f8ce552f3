/*
 * Holds four independent yes/no switches for work item template creation. Nothing links one switch
 * to another.
 */
package com.ibm.rmc.export.jazz.ui.creation.service;

public class CreateJazzWorkItemTemplateOption {
	
	/**
	 * These are primitives, so a new object starts with all four switches off.
	 */
	private boolean ifPlannedWBSOnly;
	
	private boolean ifAddPrefix;
	
	private boolean ifExcludeIterationAndPhase;
	
	private boolean ifAddSteps;
	
	public boolean isIfPlannedWBSOnly() {
		return ifPlannedWBSOnly;
	}

	public void setIfPlannedWBSOnly(boolean ifPlannedWBSOnly) {
		this.ifPlannedWBSOnly = ifPlannedWBSOnly;
	}

	public boolean isIfAddPrefix() {
		return ifAddPrefix;
	}

	public void setIfAddPrefix(boolean ifAddPrefix) {
		this.ifAddPrefix = ifAddPrefix;
	}

	public boolean isIfExcludeIterationAndPhase() {
		return ifExcludeIterationAndPhase;
	}

	public void setIfExcludeIterationAndPhase(boolean ifExcludeIterationAndPhase) {
		this.ifExcludeIterationAndPhase = ifExcludeIterationAndPhase;
	}

	public boolean isIfAddSteps() {
		return ifAddSteps;
	}

	public void setIfAddSteps(boolean ifAddSteps) {
		this.ifAddSteps = ifAddSteps;
	}

}
