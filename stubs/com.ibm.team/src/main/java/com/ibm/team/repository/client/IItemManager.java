/*
 * Stand-in for the team server's client API (repository items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client;


import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Fetches items by handle. Fetched items are copies; changes reach the repository only through the
 * client library that saves them.
 */
public interface IItemManager {

	IItem fetchCompleteItem(IItemHandle handle, int flags, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/** One entry per handle, null where no item exists. */
	List fetchCompleteItems(List handles, int flags, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/** As fetchCompleteItems; the in-process repository always gives all properties. */
	List fetchPartialItems(List handles, int flags, List properties, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/** The item last fetched or saved through this connection, or null. */
	IItem getSharedItemIfKnown(IItemHandle handle);

	/** The listener hears of every later save of the item. */
	void addItemChangeListener(IItemHandle handle, ISharedItemChangeListener listener);
}
