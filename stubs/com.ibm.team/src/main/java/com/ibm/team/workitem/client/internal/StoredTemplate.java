/*
 * Stand-in for the team server's client API (work item templates), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client.internal;


import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.internal.Item;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.common.template.IWorkItemDescriptor;
import com.ibm.team.workitem.common.template.IWorkItemTemplate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A work item template as stored in a project area.
 */
public class StoredTemplate extends Item implements IWorkItemTemplate {

	private String identifier;
	private String name;
	private String description;
	private UUID projectArea;
	private final List<IWorkItemDescriptor> descriptors = new ArrayList<IWorkItemDescriptor>();

	public StoredTemplate(TeamRepository repository, UUID id) {
		super(repository, id);
	}

	void init(IWorkItemTemplate template) {
		identifier = template.getIdentifier();
		name = template.getName();
		description = template.getDescription();
		projectArea = template.getProjectArea().getItemId();
		descriptors.clear();
		descriptors.addAll(template.getWorkItemDescriptors());
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public IProjectAreaHandle getProjectArea() {
		return handle(IProjectAreaHandle.class, projectArea);
	}

	public List<IWorkItemDescriptor> getWorkItemDescriptors() {
		return descriptors;
	}

	@Override
	protected void write(Map<String, Serializable> state) {
		state.put("identifier", identifier); //$NON-NLS-1$
		state.put("name", name); //$NON-NLS-1$
		state.put("description", description); //$NON-NLS-1$
		state.put("projectArea", projectArea); //$NON-NLS-1$
		ArrayList<String[]> list = new ArrayList<String[]>();
		for (IWorkItemDescriptor d : descriptors)
			list.add(new String[] { d.getIdentifier(), d.getWorkItemType(), d.getSummary(), d.getDescription(),
					d.getParent(), String.join(" ", d.getDependsOn()) }); //$NON-NLS-1$
		state.put("descriptors", list); //$NON-NLS-1$
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void read(Map<String, Serializable> state) {
		identifier = (String) state.get("identifier"); //$NON-NLS-1$
		name = (String) state.get("name"); //$NON-NLS-1$
		description = (String) state.get("description"); //$NON-NLS-1$
		projectArea = (UUID) state.get("projectArea"); //$NON-NLS-1$
		descriptors.clear();
		for (final String[] d : (List<String[]>) state.get("descriptors")) { //$NON-NLS-1$
			descriptors.add(new IWorkItemDescriptor() {
				public String getIdentifier() {
					return d[0];
				}

				public String getWorkItemType() {
					return d[1];
				}

				public String getSummary() {
					return d[2];
				}

				public String getDescription() {
					return d[3];
				}

				public String getParent() {
					return d[4];
				}

				public String[] getDependsOn() {
					return d[5].length() == 0 ? new String[0] : d[5].split(" "); //$NON-NLS-1$
				}
			});
		}
	}
}
