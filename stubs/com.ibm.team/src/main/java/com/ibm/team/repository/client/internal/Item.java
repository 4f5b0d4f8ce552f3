/*
 * Stand-in for the team server's client API (repository items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.internal;


import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the full items the in-process repository hands out. Each item writes its state into a
 * map of serializable values and reads it back; the repository stores that map.
 */
public abstract class Item implements IItem {

	protected final TeamRepository repository;

	private final UUID itemId;

	protected Item(TeamRepository repository, UUID itemId) {
		this.repository = repository;
		this.itemId = itemId;
	}

	public UUID getItemId() {
		return itemId;
	}

	public Object getOrigin() {
		return repository;
	}

	public boolean hasFullState() {
		return true;
	}

	public boolean sameItemId(IItemHandle other) {
		return other != null && itemId.equals(other.getItemId());
	}

	public IItem getWorkingCopy() {
		return repository.copy(this);
	}

	protected abstract void write(Map<String, Serializable> state);

	protected abstract void read(Map<String, Serializable> state);

	protected static ArrayList<UUID> ids(List<? extends IItemHandle> handles) {
		ArrayList<UUID> ids = new ArrayList<UUID>();
		for (IItemHandle h : handles)
			ids.add(h.getItemId());
		return ids;
	}

	@SuppressWarnings("unchecked")
	protected <T extends IItemHandle> List<T> handles(Class<T> type, Serializable ids) {
		List<T> list = new ArrayList<T>();
		if (ids != null)
			for (UUID id : (List<UUID>) ids)
				list.add(repository.handle(type, id));
		return list;
	}

	protected <T extends IItemHandle> T handle(Class<T> type, Serializable id) {
		return id == null ? null : repository.handle(type, (UUID) id);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + itemId + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
