/*
 * Stand-in for the team server's client API (work items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client.internal;


import com.ibm.team.repository.client.internal.Item;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.common.model.ICategoryHandle;

import java.io.Serializable;
import java.util.Map;

/**
 * A category of a project area; top categories have no parent.
 */
public class Category extends Item implements ICategoryHandle {

	private String name;
	private UUID projectArea;
	private UUID parent;

	public Category(TeamRepository repository, UUID id) {
		super(repository, id);
	}

	public void init(String name, UUID projectArea, UUID parent) {
		this.name = name;
		this.projectArea = projectArea;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public UUID getProjectAreaId() {
		return projectArea;
	}

	public UUID getParentId() {
		return parent;
	}

	@Override
	protected void write(Map<String, Serializable> state) {
		state.put("name", name); //$NON-NLS-1$
		state.put("projectArea", projectArea); //$NON-NLS-1$
		state.put("parent", parent); //$NON-NLS-1$
	}

	@Override
	protected void read(Map<String, Serializable> state) {
		name = (String) state.get("name"); //$NON-NLS-1$
		projectArea = (UUID) state.get("projectArea"); //$NON-NLS-1$
		parent = (UUID) state.get("parent"); //$NON-NLS-1$
	}
}
