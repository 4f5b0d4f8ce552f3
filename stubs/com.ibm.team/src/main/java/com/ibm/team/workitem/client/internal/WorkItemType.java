/*
 * Stand-in for the team server's client API (work item configuration), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client.internal;


import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.IWorkItemType;

import java.util.ArrayList;
import java.util.List;

class WorkItemType implements IWorkItemType {

	private final String identifier;
	private final String displayName;
	private final String category;
	private final IProjectAreaHandle projectArea;
	final List<IAttributeHandle> customAttributes = new ArrayList<IAttributeHandle>();

	WorkItemType(String identifier, String displayName, String category, IProjectAreaHandle projectArea) {
		this.identifier = identifier;
		this.displayName = displayName;
		this.category = category;
		this.projectArea = projectArea;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getCategory() {
		return category;
	}

	public IProjectAreaHandle getProjectArea() {
		return projectArea;
	}

	public List<IAttributeHandle> getCustomAttributes() {
		return customAttributes;
	}

	@Override
	public String toString() {
		return identifier;
	}
}
