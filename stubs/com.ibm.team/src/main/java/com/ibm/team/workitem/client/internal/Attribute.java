/*
 * Stand-in for the team server's client API (work item configuration), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client.internal;


import com.ibm.team.repository.client.internal.Item;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.common.model.IAttribute;

import java.io.Serializable;
import java.util.Map;

/**
 * A custom attribute defined by a project area's specification (not stored itself).
 */
public class Attribute extends Item implements IAttribute {

	private String identifier;
	private String displayName;
	private String type;

	public Attribute(TeamRepository repository, UUID id) {
		super(repository, id);
	}

	void init(String identifier, String displayName, String type) {
		this.identifier = identifier;
		this.displayName = displayName;
		this.type = type;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getDisplayName() {
		return displayName;
	}

	@Override
	protected void write(Map<String, Serializable> state) {
		state.put("identifier", identifier); //$NON-NLS-1$
		state.put("displayName", displayName); //$NON-NLS-1$
		state.put("type", type); //$NON-NLS-1$
	}

	@Override
	protected void read(Map<String, Serializable> state) {
		identifier = (String) state.get("identifier"); //$NON-NLS-1$
		displayName = (String) state.get("displayName"); //$NON-NLS-1$
		type = (String) state.get("type"); //$NON-NLS-1$
	}
}
