/*
 * Stand-in for the team server's client API (repository users), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.client.internal;


import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.UUID;

import java.io.Serializable;
import java.util.Map;

public class Contributor extends Item implements IContributor {

	private String userId;
	private String name;

	public Contributor(TeamRepository repository, UUID id) {
		super(repository, id);
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	void setUserId(String userId) {
		this.userId = userId;
		this.name = userId;
	}

	@Override
	protected void write(Map<String, Serializable> state) {
		state.put("userId", userId); //$NON-NLS-1$
		state.put("name", name); //$NON-NLS-1$
	}

	@Override
	protected void read(Map<String, Serializable> state) {
		userId = (String) state.get("userId"); //$NON-NLS-1$
		name = (String) state.get("name"); //$NON-NLS-1$
	}
}
