/*
 * Stand-in for the team server's client API (process items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common;


import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.repository.client.internal.Item;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Only an id, a name, the project area and iterations are kept here. The client library's
 * development lines also carry start and end dates, which this stub omits.
 */
public class DevelopmentLine extends Item implements IDevelopmentLine {

	private String id;
	private String name;
	private UUID projectArea;
	private final List<IIterationHandle> iterations = new ArrayList<IIterationHandle>();

	public DevelopmentLine(TeamRepository repository, UUID itemId) {
		super(repository, itemId);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public IIterationHandle[] getIterations() {
		return iterations.toArray(new IIterationHandle[iterations.size()]);
	}

	public void init(String id, String name, UUID projectArea) {
		this.id = id;
		this.name = name;
		this.projectArea = projectArea;
	}

	public void addIteration(IIterationHandle iteration) {
		iterations.add(iteration);
	}

	@Override
	protected void write(Map<String, Serializable> state) {
		state.put("id", id); //$NON-NLS-1$
		state.put("name", name); //$NON-NLS-1$
		state.put("projectArea", projectArea); //$NON-NLS-1$
		state.put("iterations", ids(iterations)); //$NON-NLS-1$
	}

	@Override
	protected void read(Map<String, Serializable> state) {
		id = (String) state.get("id"); //$NON-NLS-1$
		name = (String) state.get("name"); //$NON-NLS-1$
		projectArea = (UUID) state.get("projectArea"); //$NON-NLS-1$
		iterations.clear();
		iterations.addAll(handles(IIterationHandle.class, state.get("iterations"))); //$NON-NLS-1$
	}
}
