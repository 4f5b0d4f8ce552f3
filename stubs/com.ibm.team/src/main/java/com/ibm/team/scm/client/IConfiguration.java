/*
 * Stand-in for the team server's client API (source control), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.client;


import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IVersionable;
import com.ibm.team.scm.common.IVersionableHandle;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The versionables of one component as a workspace or stream holds them.
 */
public interface IConfiguration {

	/** The versionable, refused with ItemNotFoundException when the configuration does not hold it. */
	IVersionable fetchCompleteItem(IVersionableHandle handle, IProgressMonitor monitor) throws TeamRepositoryException;

	/** One entry per handle, null where the configuration does not hold it. */
	List<IVersionable> fetchCompleteItems(List<IVersionableHandle> handles, IProgressMonitor monitor)
			throws TeamRepositoryException;
}
