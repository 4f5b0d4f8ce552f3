/*
 * Stand-in for the team server's client API (source control), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.scm.client.internal;


import com.ibm.team.repository.client.internal.Item;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IComponent;

import java.io.Serializable;
import java.util.Map;

public class Component extends Item implements IComponent {

	private String name;

	public Component(TeamRepository repository, UUID id) {
		super(repository, id);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	protected void write(Map<String, Serializable> state) {
		state.put("name", name); //$NON-NLS-1$
	}

	@Override
	protected void read(Map<String, Serializable> state) {
		name = (String) state.get("name"); //$NON-NLS-1$
	}
}
