/*
 * Stand-in for the team server's client API (process items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common;


import com.ibm.team.process.common.IDevelopmentLineHandle;
import com.ibm.team.process.common.IProcessDefinitionHandle;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Only a name, a process definition and development lines are kept here, along with the
 * attachments and process data from ProcessContainer. The client library's project areas also hold
 * members and team areas, which this stub does not model.
 */
public class ProjectArea extends ProcessContainer implements IProjectArea {

	private String name;
	private UUID processDefinition;
	private final List<IDevelopmentLineHandle> developmentLines = new ArrayList<IDevelopmentLineHandle>();

	public ProjectArea(TeamRepository repository, UUID id) {
		super(repository, id);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public IProjectAreaHandle getProjectArea() {
		return repository.handle(IProjectAreaHandle.class, getItemId());
	}

	public IProcessDefinitionHandle getProcessDefinition() {
		return handle(IProcessDefinitionHandle.class, processDefinition);
	}

	public void setProcessDefinition(IProcessDefinitionHandle definition) {
		processDefinition = definition.getItemId();
	}

	public IDevelopmentLineHandle[] getDevelopmentLines() {
		return developmentLines.toArray(new IDevelopmentLineHandle[developmentLines.size()]);
	}

	public void addDevelopmentLine(IDevelopmentLineHandle line) {
		developmentLines.add(line);
	}

	@Override
	protected void write(Map<String, Serializable> state) {
		super.write(state);
		state.put("name", name); //$NON-NLS-1$
		state.put("processDefinition", processDefinition); //$NON-NLS-1$
		state.put("developmentLines", ids(developmentLines)); //$NON-NLS-1$
	}

	@Override
	protected void read(Map<String, Serializable> state) {
		super.read(state);
		name = (String) state.get("name"); //$NON-NLS-1$
		processDefinition = (UUID) state.get("processDefinition"); //$NON-NLS-1$
		developmentLines.clear();
		developmentLines.addAll(handles(IDevelopmentLineHandle.class, state.get("developmentLines"))); //$NON-NLS-1$
	}
}
