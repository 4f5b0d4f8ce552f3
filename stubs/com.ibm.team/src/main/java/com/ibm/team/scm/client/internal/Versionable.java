/*
 * Stand-in for the team server's client API (source control), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.client.internal;


import com.ibm.team.repository.client.internal.Item;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IVersionable;

import java.io.Serializable;
import java.util.Map;

/**
 * A versioned file or folder of a component.
 */
public class Versionable extends Item implements IVersionable {

	private String name;
	private UUID component;
	private boolean folder;

	public Versionable(TeamRepository repository, UUID id) {
		super(repository, id);
	}

	public void init(String name, UUID component, boolean folder) {
		this.name = name;
		this.component = component;
		this.folder = folder;
	}

	public String getName() {
		return name;
	}

	public UUID getComponentId() {
		return component;
	}

	public boolean isFolder() {
		return folder;
	}

	@Override
	protected void write(Map<String, Serializable> state) {
		state.put("name", name); //$NON-NLS-1$
		state.put("component", component); //$NON-NLS-1$
		state.put("folder", folder); //$NON-NLS-1$
	}

	@Override
	protected void read(Map<String, Serializable> state) {
		name = (String) state.get("name"); //$NON-NLS-1$
		component = (UUID) state.get("component"); //$NON-NLS-1$
		folder = Boolean.TRUE.equals(state.get("folder")); //$NON-NLS-1$
	}
}
