/*
 * Stand-in for the team server's client API (process items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.common;


import java.util.Map;

/**
 * A process item with attachments and process data (named contents, such as the compiled
 * specification under "com.ibm.team.internal.process.40.compiled.xml").
 */
public interface IProcessContainer extends IProcessItem {

	IProcessAttachmentHandle[] getAttachments();

	void addAttachment(IProcessAttachmentHandle attachment);

	void removeAttachment(IProcessAttachmentHandle attachment);

	/** The live map of this copy: changes are kept when the copy is saved. */
	Map<String, Object> getProcessData();
}
