/*
 * Stand-in for the team server's client API (work item templates), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client.internal;


import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.client.IWorkItemTemplateClient;
import com.ibm.team.workitem.common.template.IWorkItemTemplate;

import org.eclipse.core.runtime.IProgressMonitor;

public class WorkItemTemplateClient implements IWorkItemTemplateClient {

	private final TeamRepository repository;

	public WorkItemTemplateClient(TeamRepository repository) {
		this.repository = repository;
	}

	public void importTemplate(IWorkItemTemplate template, boolean overwrite, IProgressMonitor monitor)
			throws TeamRepositoryException {
		StoredTemplate stored = null;
		for (StoredTemplate t : repository.loadAll(StoredTemplate.class))
			if (t.getIdentifier().equals(template.getIdentifier())
					&& t.getProjectArea().sameItemId(template.getProjectArea()))
				stored = t;
		if (stored != null && !overwrite)
			throw new TeamRepositoryException("The project area has a template " + template.getIdentifier() + " already"); //$NON-NLS-1$ //$NON-NLS-2$
		if (stored == null)
			stored = repository.create(StoredTemplate.class);
		stored.init(template);
		repository.save(stored);
	}
}
