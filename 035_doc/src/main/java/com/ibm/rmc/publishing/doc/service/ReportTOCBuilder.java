/*
 * Builds a BIRT table of contents in memory. The constructor creates an empty root node and a
 * TOCTree over it for the given design in the default locale. createNode appends child nodes with
 * generated IDs.
 */
package com.ibm.rmc.publishing.doc.service;

import com.ibm.icu.util.ULocale;

import org.eclipse.birt.report.engine.toc.TOCTree;
import org.eclipse.birt.report.engine.toc.TOCTreeNode;
import org.eclipse.birt.report.model.api.ReportDesignHandle;

public class ReportTOCBuilder {

	TOCTreeNode root = null;
	TOCTree tree = null;
	
	public ReportTOCBuilder (ReportDesignHandle design){
		root = new TOCTreeNode();
		tree = new TOCTree(root,
				"", ULocale.getDefault(), design); //$NON-NLS-1$
	}
	
	public TOCTree getTOCTree(){
		return tree;
	}
	
	public TOCTreeNode getRoot(){
		return root;
	}

	public TOCTreeNode createNode(TOCTreeNode parentNode, String bookmark, Object tocValue) {
		// Each ID extends the parent's ID with the child's index. A root without an ID uses
		// "__TOC", so its first child is "__TOC_0" and that child's second child is "__TOC_0_1".
		String id = parentNode.getNodeID();
		if (id == null) {
			id = "__TOC";
		}
		
		id = id+"_"+parentNode.getChildren().size();
		
		TOCTreeNode node = new TOCTreeNode();
		node.setNodeID(id);
		// A null bookmark is replaced by the generated ID.
		node.setBookmark(bookmark == null ? id : bookmark);
		node.setParent(parentNode);
		node.setTOCValue(tocValue);		
		parentNode.getChildren().add(node);		
		return node;
	}
	
}
