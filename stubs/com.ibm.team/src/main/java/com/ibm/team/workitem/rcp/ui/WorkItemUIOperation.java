/*
 * Stand-in for the team server's client API (work item user interface), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.rcp.ui;


import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.client.IDetailedStatus;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.client.IWorkItemWorkingCopyManager;
import com.ibm.team.workitem.client.WorkItemWorkingCopy;
import com.ibm.team.workitem.client.internal.WorkItemClient;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.IWorkItemType;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Makes a new work item in a job: a working copy of the type is filled by execute, then committed
 * (saved).
 */
public class WorkItemUIOperation {

	private final String name;
	private final String profile;

	public WorkItemUIOperation(String name) {
		this(name, null);
	}

	public WorkItemUIOperation(String name, String profile) {
		this.name = name;
		this.profile = profile;
	}

	public String getProfile() {
		return profile;
	}

	/** Fills the working copies; by default each one through execute(WorkItemWorkingCopy, ...). */
	protected void execute(WorkItemWorkingCopy[] workingCopies, IProgressMonitor monitor) throws TeamRepositoryException {
		for (WorkItemWorkingCopy wc : workingCopies)
			execute(wc, monitor);
	}

	/** Fills one working copy; does nothing unless overridden. */
	protected void execute(WorkItemWorkingCopy workingCopy, IProgressMonitor monitor) throws TeamRepositoryException {
	}

	/** Saves the working copies; the first failure is thrown. */
	protected void commit(WorkItemWorkingCopy[] workingCopies, IProgressMonitor monitor) throws TeamRepositoryException {
		for (WorkItemWorkingCopy wc : workingCopies) {
			IDetailedStatus status = wc.save(monitor);
			if (!status.isOK())
				throw new TeamRepositoryException(status.getMessage(), status.getException());
		}
	}

	/** Commits; failures are logged. */
	protected void commitInUI(WorkItemWorkingCopy[] workingCopies, IProgressMonitor monitor) {
		try {
			commit(workingCopies, monitor);
		} catch (TeamRepositoryException e) {
			com.ibm.team.repository.client.internal.Log.error(WorkItemUIOperation.class, e.getMessage(), e);
		}
	}

	/** Schedules the job making one work item of the type in the project area; the job is answered. */
	public Job runInJob(final IProjectAreaHandle projectArea, final String workItemType) {
		Job job = new Job(name) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					WorkItemUIOperation.this.create(projectArea, workItemType, monitor);
					return Status.OK_STATUS;
				} catch (TeamRepositoryException e) {
					return new Status(IStatus.ERROR, "com.ibm.team", e.getMessage(), e); //$NON-NLS-1$
				}
			}
		};
		job.setUser(true);
		job.schedule();
		return job;
	}

	/** Makes one work item of the type in the project area, on the calling thread. */
	public void create(IProjectAreaHandle projectArea, String workItemType, IProgressMonitor monitor)
			throws TeamRepositoryException {
		ITeamRepository repo = (ITeamRepository) projectArea.getOrigin();
		WorkItemClient client = (WorkItemClient) repo.getClientLibrary(IWorkItemClient.class);
		IWorkItemType type = client.findWorkItemType(projectArea, workItemType, monitor);
		if (type == null)
			throw new TeamRepositoryException("The project area has no work item type " + workItemType); //$NON-NLS-1$
		IWorkItemWorkingCopyManager manager = client.getWorkItemWorkingCopyManager();
		IWorkItemHandle handle = manager.connectNew(type, monitor);
		try {
			WorkItemWorkingCopy[] copies = { manager.getWorkingCopy(handle) };
			copies[0].getWorkItem().setCreator(repo.loggedInContributor());
			execute(copies, monitor);
			commitInUI(copies, monitor);
		} finally {
			manager.disconnect(handle);
		}
	}
}
