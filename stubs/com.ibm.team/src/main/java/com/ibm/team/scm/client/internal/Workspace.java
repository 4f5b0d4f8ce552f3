/*
 * Stand-in for the team server's client API (source control), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.client.internal;


import com.ibm.team.repository.client.internal.Item;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A repository workspace or stream: its components and, per component, the state (a version
 * number) of each versionable it holds. A workspace may flow to a stream.
 */
public class Workspace extends Item implements IWorkspaceHandle {

	private String name;
	private boolean stream;
	private UUID flowTarget;
	private final LinkedHashMap<UUID, HashMap<UUID, Integer>> configurations = new LinkedHashMap<UUID, HashMap<UUID, Integer>>();

	public Workspace(TeamRepository repository, UUID id) {
		super(repository, id);
	}

	public void init(String name, boolean stream, UUID flowTarget) {
		this.name = name;
		this.stream = stream;
		this.flowTarget = flowTarget;
	}

	public String getName() {
		return name;
	}

	public boolean isStream() {
		return stream;
	}

	public UUID getFlowTarget() {
		return flowTarget;
	}

	public List<UUID> getComponentIds() {
		return new ArrayList<UUID>(configurations.keySet());
	}

	public void addComponent(UUID component) {
		if (!configurations.containsKey(component))
			configurations.put(component, new HashMap<UUID, Integer>());
	}

	/** The states of the component's versionables (live map), or null when not held. */
	public Map<UUID, Integer> states(UUID component) {
		return configurations.get(component);
	}

	@Override
	protected void write(Map<String, Serializable> state) {
		state.put("name", name); //$NON-NLS-1$
		state.put("stream", stream); //$NON-NLS-1$
		state.put("flowTarget", flowTarget); //$NON-NLS-1$
		LinkedHashMap<UUID, HashMap<UUID, Integer>> copy = new LinkedHashMap<UUID, HashMap<UUID, Integer>>();
		for (Map.Entry<UUID, HashMap<UUID, Integer>> e : configurations.entrySet())
			copy.put(e.getKey(), new HashMap<UUID, Integer>(e.getValue()));
		state.put("configurations", copy); //$NON-NLS-1$
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void read(Map<String, Serializable> state) {
		name = (String) state.get("name"); //$NON-NLS-1$
		stream = Boolean.TRUE.equals(state.get("stream")); //$NON-NLS-1$
		flowTarget = (UUID) state.get("flowTarget"); //$NON-NLS-1$
		configurations.clear();
		Map<UUID, HashMap<UUID, Integer>> c = (Map<UUID, HashMap<UUID, Integer>>) state.get("configurations"); //$NON-NLS-1$
		for (Map.Entry<UUID, HashMap<UUID, Integer>> e : c.entrySet())
			configurations.put(e.getKey(), new HashMap<UUID, Integer>(e.getValue()));
	}
}
