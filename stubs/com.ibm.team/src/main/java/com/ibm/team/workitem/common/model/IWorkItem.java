/*
 * Stand-in for the team server's client API (work items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.common.model;


import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;

/**
 * A work item of a project area. Its number is given when it is first saved.
 */
public interface IWorkItem extends IItem, IWorkItemHandle {

	/** Asks for every property when a work item is loaded. */
	String FULL_PROFILE = "full"; //$NON-NLS-1$

	/** The number of the work item, 0 before its first save. */
	int getId();

	String getWorkItemType();

	IProjectAreaHandle getProjectArea();

	XMLString getHTMLSummary();

	void setHTMLSummary(XMLString summary);

	XMLString getHTMLDescription();

	void setHTMLDescription(XMLString description);

	ICategoryHandle getCategory();

	void setCategory(ICategoryHandle category);

	IContributorHandle getCreator();

	void setCreator(IContributorHandle creator);

	IContributorHandle getOwner();

	void setOwner(IContributorHandle owner);

	IIterationHandle getTarget();

	void setTarget(IIterationHandle iteration);

	IComments getComments();
}
