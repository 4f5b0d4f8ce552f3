/*
 * Stand-in for the team server's client API (work items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client.internal;


import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.internal.Item;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.common.model.ICategoryHandle;
import com.ibm.team.workitem.common.model.IComment;
import com.ibm.team.workitem.common.model.IComments;
import com.ibm.team.workitem.common.model.IWorkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkItem extends Item implements IWorkItem {

	private int id;
	private String type;
	private UUID projectArea;
	private String summary = ""; //$NON-NLS-1$
	private String description = ""; //$NON-NLS-1$
	private UUID category;
	private UUID creator;
	private UUID owner;
	private UUID target;
	private final List<Comment> comments = new ArrayList<Comment>();

	private class Comment implements IComment {
		private final UUID creatorId;
		private final XMLString content;

		Comment(UUID creatorId, XMLString content) {
			this.creatorId = creatorId;
			this.content = content;
		}

		public IContributorHandle getCreator() {
			return handle(IContributorHandle.class, creatorId);
		}

		public XMLString getHTMLContent() {
			return content;
		}
	}

	private final IComments commentList = new IComments() {
		public IComment createComment(IContributorHandle creatorHandle, XMLString content) {
			return new Comment(creatorHandle == null ? null : creatorHandle.getItemId(), content);
		}

		public void append(IComment comment) {
			comments.add((Comment) comment);
		}

		public IComment[] getContents() {
			return comments.toArray(new IComment[comments.size()]);
		}
	};

	public WorkItem(TeamRepository repository, UUID itemId) {
		super(repository, itemId);
	}

	void init(String type, UUID projectArea) {
		this.type = type;
		this.projectArea = projectArea;
	}

	void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getWorkItemType() {
		return type;
	}

	public IProjectAreaHandle getProjectArea() {
		return handle(IProjectAreaHandle.class, projectArea);
	}

	public XMLString getHTMLSummary() {
		return XMLString.createFromXMLText(summary);
	}

	public void setHTMLSummary(XMLString value) {
		summary = value == null ? "" : value.getXMLText(); //$NON-NLS-1$
	}

	public XMLString getHTMLDescription() {
		return XMLString.createFromXMLText(description);
	}

	public void setHTMLDescription(XMLString value) {
		description = value == null ? "" : value.getXMLText(); //$NON-NLS-1$
	}

	public ICategoryHandle getCategory() {
		return handle(ICategoryHandle.class, category);
	}

	public void setCategory(ICategoryHandle value) {
		category = value == null ? null : value.getItemId();
	}

	public IContributorHandle getCreator() {
		return handle(IContributorHandle.class, creator);
	}

	public void setCreator(IContributorHandle value) {
		creator = value == null ? null : value.getItemId();
	}

	public IContributorHandle getOwner() {
		return handle(IContributorHandle.class, owner);
	}

	public void setOwner(IContributorHandle value) {
		owner = value == null ? null : value.getItemId();
	}

	public IIterationHandle getTarget() {
		return handle(IIterationHandle.class, target);
	}

	public void setTarget(IIterationHandle value) {
		target = value == null ? null : value.getItemId();
	}

	public IComments getComments() {
		return commentList;
	}

	@Override
	protected void write(Map<String, Serializable> state) {
		state.put("id", id); //$NON-NLS-1$
		state.put("type", type); //$NON-NLS-1$
		state.put("projectArea", projectArea); //$NON-NLS-1$
		state.put("summary", summary); //$NON-NLS-1$
		state.put("description", description); //$NON-NLS-1$
		state.put("category", category); //$NON-NLS-1$
		state.put("creator", creator); //$NON-NLS-1$
		state.put("owner", owner); //$NON-NLS-1$
		state.put("target", target); //$NON-NLS-1$
		ArrayList<Serializable[]> list = new ArrayList<Serializable[]>();
		for (Comment c : comments)
			list.add(new Serializable[] { c.creatorId, c.content.getXMLText() });
		state.put("comments", list); //$NON-NLS-1$
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void read(Map<String, Serializable> state) {
		id = (Integer) state.get("id"); //$NON-NLS-1$
		type = (String) state.get("type"); //$NON-NLS-1$
		projectArea = (UUID) state.get("projectArea"); //$NON-NLS-1$
		summary = (String) state.get("summary"); //$NON-NLS-1$
		description = (String) state.get("description"); //$NON-NLS-1$
		category = (UUID) state.get("category"); //$NON-NLS-1$
		creator = (UUID) state.get("creator"); //$NON-NLS-1$
		owner = (UUID) state.get("owner"); //$NON-NLS-1$
		target = (UUID) state.get("target"); //$NON-NLS-1$
		comments.clear();
		for (Serializable[] c : (List<Serializable[]>) state.get("comments")) //$NON-NLS-1$
			comments.add(new Comment((UUID) c[0], XMLString.createFromXMLText((String) c[1])));
	}
}
