/*
 * Stand-in for the team server's client API (work item client library), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client;


import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.model.ICategoryHandle;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkItemClient {

	/** The types the project area's specification defines. */
	List<IWorkItemType> findWorkItemTypes(IProjectAreaHandle projectArea, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/** The workflow bound to the category of the type, or null. */
	IWorkflowInfo getWorkflow(String workItemTypeId, IProjectAreaHandle projectArea, IProgressMonitor monitor)
			throws TeamRepositoryException;

	IWorkItemWorkingCopyManager getWorkItemWorkingCopyManager();

	/** The category with this path of names (from the top category down), or null. */
	ICategoryHandle findCategoryByNamePath(IProjectAreaHandle projectArea, List<String> namePath,
			IProgressMonitor monitor) throws TeamRepositoryException;
}
