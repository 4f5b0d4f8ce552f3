/*
 * Stand-in for the team server's client API (work item client library), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client;


import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.IWorkItemType;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Keeps the working copies of work items being edited.
 */
public interface IWorkItemWorkingCopyManager {

	/** A new work item of the type, in the type's project area, with its working copy. */
	IWorkItemHandle connectNew(IWorkItemType type, IProgressMonitor monitor) throws TeamRepositoryException;

	WorkItemWorkingCopy getWorkingCopy(IWorkItemHandle handle);

	void disconnect(IWorkItemHandle handle);
}
