/*
 * Stand-in for the team server's client API (repository items), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.repository.common;


/**
 * An item with its full state.
 */
public interface IItem extends IItemHandle {

	/** A mutable copy of this item that can be saved. */
	IItem getWorkingCopy();
}
