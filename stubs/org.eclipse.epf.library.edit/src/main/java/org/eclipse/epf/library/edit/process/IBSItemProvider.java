/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import org.eclipse.epf.library.edit.util.PredecessorList;

/**
 * The item provider of a node of a breakdown structure (an element or a wrapper of one): its
 * index in the tree (see {@link org.eclipse.epf.library.edit.util.ProcessUtil#updateIDs}), its
 * predecessors, the process at the top of the tree, and whether an activity is rolled up (shows
 * the descriptors of its whole sub-tree as its children).
 */
public interface IBSItemProvider {

	int getId();

	void setId(int id);

	PredecessorList getPredecessors();

	Object getTopItem();

	void setTopItem(Object top);

	boolean isRolledUp();

	void setRolledUp(boolean rolledUp);

	boolean isExpanded();

	void setExpanded(boolean expanded);

	/** The text of a column (see {@link org.eclipse.epf.library.edit.util.ProcessUtil#getAttribute}). */
	String getAttribute(Object object, String property);

	/** Whether the element is the first of its parent activity's breakdown elements (or has no parent). */
	boolean isFirstElement(Object object);

	/** Whether the element is the last of its parent activity's breakdown elements (or has no parent). */
	boolean isLastElement(Object object);
}
