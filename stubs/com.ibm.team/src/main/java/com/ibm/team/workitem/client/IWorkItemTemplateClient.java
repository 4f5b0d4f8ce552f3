/*
 * Stand-in for the team server's client API (work item client library), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client;


import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.template.IWorkItemTemplate;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IWorkItemTemplateClient {

	/**
	 * Stores the template in its project area. A template with the same identifier is replaced
	 * when overwrite is set, else the import is refused.
	 */
	void importTemplate(IWorkItemTemplate template, boolean overwrite, IProgressMonitor monitor)
			throws TeamRepositoryException;
}
