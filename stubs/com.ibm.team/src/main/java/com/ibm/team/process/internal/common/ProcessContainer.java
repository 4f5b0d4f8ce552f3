/*
 * Stand-in for the team server's client API (process items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common;


import com.ibm.team.process.common.IProcessAttachmentHandle;
import com.ibm.team.process.common.IProcessContainer;
import com.ibm.team.repository.client.internal.Item;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Attachments and process data shared by definitions and areas. Process data values that are
 * contents are stored by their id; text values are stored as they are.
 */
public abstract class ProcessContainer extends Item implements IProcessContainer {

	private final List<IProcessAttachmentHandle> attachments = new ArrayList<IProcessAttachmentHandle>();

	private final Map<String, Object> processData = new LinkedHashMap<String, Object>();

	protected ProcessContainer(TeamRepository repository, UUID id) {
		super(repository, id);
	}

	public IProcessAttachmentHandle[] getAttachments() {
		return attachments.toArray(new IProcessAttachmentHandle[attachments.size()]);
	}

	public void addAttachment(IProcessAttachmentHandle attachment) {
		removeAttachment(attachment);
		attachments.add(attachment);
	}

	public void removeAttachment(IProcessAttachmentHandle attachment) {
		for (int i = attachments.size() - 1; i >= 0; i--)
			if (attachments.get(i).sameItemId(attachment))
				attachments.remove(i);
	}

	public Map<String, Object> getProcessData() {
		return processData;
	}

	@Override
	protected void write(Map<String, Serializable> state) {
		state.put("attachments", ids(attachments)); //$NON-NLS-1$
		HashMap<String, Serializable> data = new HashMap<String, Serializable>();
		for (Map.Entry<String, Object> e : processData.entrySet()) {
			Object v = e.getValue();
			if (v instanceof IContent)
				data.put(e.getKey(), ((IContent) v).getContentId());
			else if (v instanceof Serializable)
				data.put(e.getKey(), (Serializable) v);
		}
		state.put("processData", data); //$NON-NLS-1$
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void read(Map<String, Serializable> state) {
		attachments.clear();
		attachments.addAll(handles(IProcessAttachmentHandle.class, state.get("attachments"))); //$NON-NLS-1$
		processData.clear();
		Map<String, Serializable> data = (Map<String, Serializable>) state.get("processData"); //$NON-NLS-1$
		if (data != null) {
			for (Map.Entry<String, Serializable> e : data.entrySet()) {
				Object v = e.getValue();
				if (v instanceof UUID) {
					try {
						v = repository.content((UUID) v);
					} catch (TeamRepositoryException x) {
						throw new IllegalStateException(x);
					}
				}
				processData.put(e.getKey(), v);
			}
		}
	}
}
