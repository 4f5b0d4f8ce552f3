/*
 * Stand-in for the team server's client API (work item templates), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.common.template;


/**
 * One work item of a template.
 */
public interface IWorkItemDescriptor {

	/** Identifier of the work item inside the template. */
	String getIdentifier();

	String getWorkItemType();

	String getSummary();

	String getDescription();

	/** Identifier of the parent work item inside the template, or null. */
	String getParent();

	/** Identifiers of the work items this one depends on. */
	String[] getDependsOn();
}
