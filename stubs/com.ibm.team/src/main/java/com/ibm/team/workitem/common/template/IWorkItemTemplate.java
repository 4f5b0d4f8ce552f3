/*
 * Stand-in for the team server's client API (work item templates), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.common.template;


import com.ibm.team.process.common.IProjectAreaHandle;

import java.util.List;

/**
 * A set of work items that can be made at once in a project area.
 */
public interface IWorkItemTemplate {

	String getIdentifier();

	String getName();

	String getDescription();

	IProjectAreaHandle getProjectArea();

	List<IWorkItemDescriptor> getWorkItemDescriptors();
}
