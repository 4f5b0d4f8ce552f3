/*
 * Stand-in for the team server's client API (process items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.common;


import com.ibm.team.repository.common.IContent;

/**
 * A file attached to a process container, at a path.
 */
public interface IProcessAttachment extends IProcessItem, IProcessAttachmentHandle {

	String getPath();

	void setPath(String path);

	IContent getContent();

	void setContent(IContent content);

	void setProcessContainer(IProcessContainer container);
}
