/*
 * Stand-in for the team server's client API (process customization model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model.customization;


import com.ibm.team.process.internal.common.model.AbstractElementBuilder;
import com.ibm.team.process.internal.common.model.AbstractModel;
import com.ibm.team.process.internal.common.model.settings.ElementBuilder;

/**
 * A team area's customization of its project's process. A new customization has no source text
 * yet, so its first change is the whole document.
 */
public class WriteableTeamCustomizationModel extends AbstractModel {

	private boolean newCustomization;

	public AbstractElementBuilder getRootBuilder() {
		return new ElementBuilder();
	}

	public boolean isNewCustomization() {
		return newCustomization;
	}

	public void setNewCustomization(boolean newCustomization) {
		this.newCustomization = newCustomization;
	}
}
