/*
 * Stand-in for the team server's client API (work items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.common.model;


import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.repository.common.IContributorHandle;

/**
 * The comments of a work item.
 */
public interface IComments {

	/** A comment, added by append. */
	IComment createComment(IContributorHandle creator, XMLString content);

	void append(IComment comment);

	IComment[] getContents();
}
