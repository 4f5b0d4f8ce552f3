/*
 * Stand-in for the team server's client API (work items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.common.model;


import com.ibm.team.process.common.IProjectAreaHandle;

import java.util.List;

/**
 * A work item type, as the project area's specification defines it (configuration data
 * "com.ibm.team.workitem.configuration.workItemTypes").
 */
public interface IWorkItemType {

	String getIdentifier();

	String getDisplayName();

	/** The id of the category of types the type belongs to (workflows are bound per category). */
	String getCategory();

	IProjectAreaHandle getProjectArea();

	List<IAttributeHandle> getCustomAttributes();
}
