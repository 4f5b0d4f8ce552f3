/*
 * Stand-in for the team server's client API (repository items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.internal;


import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ISharedItemChangeListener;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

class ItemManager implements IItemManager {

	private final TeamRepository repository;

	private final Map<UUID, IItem> shared = Collections.synchronizedMap(new HashMap<UUID, IItem>());

	private final Map<UUID, List<ISharedItemChangeListener>> listeners = new HashMap<UUID, List<ISharedItemChangeListener>>();

	ItemManager(TeamRepository repository) {
		this.repository = repository;
	}

	/**
	 * A stored item is read from the store. A full item that is not stored yet (made by a client
	 * library and not saved) is its own answer.
	 */
	public IItem fetchCompleteItem(IItemHandle handle, int flags, IProgressMonitor monitor)
			throws TeamRepositoryException {
		if (handle == null)
			throw new IllegalArgumentException("No handle given"); //$NON-NLS-1$
		IItem item = repository.load(handle.getItemId());
		if (item == null && handle instanceof IItem && handle.hasFullState())
			item = (IItem) handle;
		if (item == null)
			throw new ItemNotFoundException("No item " + handle.getItemId()); //$NON-NLS-1$
		shared.put(item.getItemId(), item);
		return item;
	}

	public List fetchCompleteItems(List handles, int flags, IProgressMonitor monitor)
			throws TeamRepositoryException {
		List<IItem> items = new ArrayList<IItem>();
		for (Object h : handles) {
			try {
				items.add(fetchCompleteItem((IItemHandle) h, flags, monitor));
			} catch (ItemNotFoundException e) {
				items.add(null);
			}
		}
		return items;
	}

	public List fetchPartialItems(List handles, int flags, List properties, IProgressMonitor monitor)
			throws TeamRepositoryException {
		return fetchCompleteItems(handles, flags, monitor);
	}

	public IItem getSharedItemIfKnown(IItemHandle handle) {
		return handle == null ? null : shared.get(handle.getItemId());
	}

	public void addItemChangeListener(IItemHandle handle, ISharedItemChangeListener listener) {
		synchronized (listeners) {
			List<ISharedItemChangeListener> list = listeners.get(handle.getItemId());
			if (list == null)
				listeners.put(handle.getItemId(), list = new ArrayList<ISharedItemChangeListener>());
			list.add(listener);
		}
	}

	/** Called by the repository after an item was saved. */
	void saved(IItem item) {
		shared.put(item.getItemId(), item);
		List<ISharedItemChangeListener> list;
		synchronized (listeners) {
			list = listeners.get(item.getItemId());
			list = list == null ? null : new ArrayList<ISharedItemChangeListener>(list);
		}
		if (list != null)
			for (ISharedItemChangeListener l : list)
				l.itemsChanged(Collections.singletonList(item));
	}
}
