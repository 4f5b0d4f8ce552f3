/*
 * Stand-in for the team server's client API (process client library), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.client;


import com.ibm.team.process.client.workingcopies.IWorkingCopyManager;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProcessItem;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Finds, creates and saves process items of one repository.
 */
public interface IProcessItemService extends IProcessClientService {

	ITeamRepository getTeamRepository();

	/** A new definition, stored when saved. */
	IProcessDefinition createProcessDefinition();

	/** A new attachment, stored when saved. */
	IProcessAttachment createProcessAttachment();

	/** A copy of the item that can be changed and saved. */
	IProcessItem getMutableCopy(IProcessItem item) throws TeamRepositoryException;

	/** Stores the items and returns the stored copies, in the same order. */
	IProcessItem[] save(IProcessItem[] items, IProgressMonitor monitor) throws TeamRepositoryException;

	IProcessItem save(IProcessItem item, IProgressMonitor monitor) throws TeamRepositoryException;

	/** The definition with the process id, or null. */
	IProcessDefinition findProcessDefinition(String processId, String properties, IProgressMonitor monitor)
			throws TeamRepositoryException;

	List findAllProcessDefinitions(String properties, IProgressMonitor monitor) throws TeamRepositoryException;

	List findAllProjectAreas(String properties, IProgressMonitor monitor) throws TeamRepositoryException;

	IWorkingCopyManager getWorkingCopyManager();
}
