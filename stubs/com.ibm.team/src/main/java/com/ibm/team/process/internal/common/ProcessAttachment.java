/*
 * Stand-in for the team server's client API (process items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common;


import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessContainer;
import com.ibm.team.repository.client.internal.Item;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.io.Serializable;
import java.util.Map;

public class ProcessAttachment extends Item implements IProcessAttachment {

	private String path;
	private IContent content;
	private UUID container;

	public ProcessAttachment(TeamRepository repository, UUID id) {
		super(repository, id);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public IContent getContent() {
		return content;
	}

	public void setContent(IContent content) {
		this.content = content;
	}

	public void setProcessContainer(IProcessContainer container) {
		this.container = container == null ? null : container.getItemId();
	}

	/** The id of the container the attachment belongs to. */
	public UUID getProcessContainerId() {
		return container;
	}

	@Override
	protected void write(Map<String, Serializable> state) {
		state.put("path", path); //$NON-NLS-1$
		state.put("content", content == null ? null : content.getContentId()); //$NON-NLS-1$
		state.put("container", container); //$NON-NLS-1$
	}

	@Override
	protected void read(Map<String, Serializable> state) {
		path = (String) state.get("path"); //$NON-NLS-1$
		container = (UUID) state.get("container"); //$NON-NLS-1$
		UUID c = (UUID) state.get("content"); //$NON-NLS-1$
		try {
			content = c == null ? null : repository.content(c);
		} catch (TeamRepositoryException e) {
			throw new IllegalStateException(e);
		}
	}
}
