/*
 * Stand-in for the team server's client API (process items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common;


import com.ibm.team.process.common.IDevelopmentLineHandle;
import com.ibm.team.process.common.IIteration;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.repository.client.internal.Item;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Only ids, names and links to the line, the parent and the children are kept here. The client
 * library's iterations also carry start and end dates, which this stub omits.
 */
public class Iteration extends Item implements IIteration {

	private String id;
	private String name;
	private UUID developmentLine;
	private UUID parent;
	private final List<IIterationHandle> children = new ArrayList<IIterationHandle>();

	public Iteration(TeamRepository repository, UUID itemId) {
		super(repository, itemId);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public IDevelopmentLineHandle getDevelopmentLine() {
		return handle(IDevelopmentLineHandle.class, developmentLine);
	}

	public IIterationHandle getParent() {
		return handle(IIterationHandle.class, parent);
	}

	public IIterationHandle[] getChildren() {
		return children.toArray(new IIterationHandle[children.size()]);
	}

	public void init(String id, String name, UUID developmentLine, UUID parent) {
		this.id = id;
		this.name = name;
		this.developmentLine = developmentLine;
		this.parent = parent;
	}

	public void addChild(IIterationHandle child) {
		children.add(child);
	}

	@Override
	protected void write(Map<String, Serializable> state) {
		state.put("id", id); //$NON-NLS-1$
		state.put("name", name); //$NON-NLS-1$
		state.put("developmentLine", developmentLine); //$NON-NLS-1$
		state.put("parent", parent); //$NON-NLS-1$
		state.put("children", ids(children)); //$NON-NLS-1$
	}

	@Override
	protected void read(Map<String, Serializable> state) {
		id = (String) state.get("id"); //$NON-NLS-1$
		name = (String) state.get("name"); //$NON-NLS-1$
		developmentLine = (UUID) state.get("developmentLine"); //$NON-NLS-1$
		parent = (UUID) state.get("parent"); //$NON-NLS-1$
		children.clear();
		children.addAll(handles(IIterationHandle.class, state.get("children"))); //$NON-NLS-1$
	}
}
