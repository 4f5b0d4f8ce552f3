/*
 * Stand-in for the team server's client API (process items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common;


import com.ibm.team.process.common.IDescription;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.UUID;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProcessDefinition extends ProcessContainer implements IProcessDefinition {

	private String processId;
	private String name;
	private String processContentPath;
	private HashMap<String, String> translatedNames = new HashMap<String, String>();
	private HashMap<String, String> translatedSummaries = new HashMap<String, String>();

	private final IDescription description = new IDescription() {
		private String summary;

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}
	};

	public ProcessDefinition(TeamRepository repository, UUID id) {
		super(repository, id);
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public IDescription getDescription() {
		return description;
	}

	public String getProcessContentPath() {
		return processContentPath;
	}

	public void setProcessContentPath(String path) {
		this.processContentPath = path;
	}

	/** The name given for the locale (null: the locale-neutral one), or null when none was given. */
	public String getTranslatedName(String locale) {
		return translatedNames.get(String.valueOf(locale));
	}

	/** As getTranslatedName, for the summary. */
	public String getTranslatedSummary(String locale) {
		return translatedSummaries.get(String.valueOf(locale));
	}

	@Override
	protected void write(Map<String, Serializable> state) {
		super.write(state);
		state.put("processId", processId); //$NON-NLS-1$
		state.put("name", name); //$NON-NLS-1$
		state.put("summary", description.getSummary()); //$NON-NLS-1$
		state.put("processContentPath", processContentPath); //$NON-NLS-1$
		state.put("translatedNames", new HashMap<String, String>(translatedNames)); //$NON-NLS-1$
		state.put("translatedSummaries", new HashMap<String, String>(translatedSummaries)); //$NON-NLS-1$
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void read(Map<String, Serializable> state) {
		super.read(state);
		processId = (String) state.get("processId"); //$NON-NLS-1$
		name = (String) state.get("name"); //$NON-NLS-1$
		description.setSummary((String) state.get("summary")); //$NON-NLS-1$
		processContentPath = (String) state.get("processContentPath"); //$NON-NLS-1$
		if (state.get("translatedNames") != null) //$NON-NLS-1$
			translatedNames = new HashMap<String, String>((Map<String, String>) state.get("translatedNames")); //$NON-NLS-1$
		if (state.get("translatedSummaries") != null) //$NON-NLS-1$
			translatedSummaries = new HashMap<String, String>((Map<String, String>) state.get("translatedSummaries")); //$NON-NLS-1$
	}
}
