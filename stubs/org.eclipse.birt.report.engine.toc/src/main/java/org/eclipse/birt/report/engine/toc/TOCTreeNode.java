// Stand-in for BIRT 2.x's org.eclipse.birt.report.engine.toc.TOCTreeNode (not in the served BIRT 4.6 runtime),
// written from this project's callers: a table of contents node built in memory, on BIRT 4.6's MemTreeNode.
package org.eclipse.birt.report.engine.toc;

import org.eclipse.birt.report.engine.toc.document.MemTreeNode;

/**
 * A node of a table of contents built in memory: id, bookmark, displayed value, parent and children.
 */
public class TOCTreeNode extends MemTreeNode {

	public String getNodeID() {
		return getNodeId();
	}

	public void setNodeID(String id) {
		setNodeId(id);
	}
}
