/*
 * Tracks the chain of objects currently being walked as a linked path from a root and takes a
 * snapshot of that path whenever a usage is found. add with a null parent starts a new path. add
 * with a parent hangs the new node as that parent's only child, which drops anything deeper.
 * doUsageFound stores a pair of the usage and a copy of the path values. The getters read column 0
 * or column 1 of those pairs, or look up one usage's path by identity.
 */
package com.ibm.rmc.tailoring.ui.helper;

import java.util.ArrayList;
import java.util.List;

public class TailoringUsageStorage {
	
	private TreeNode root = null;
	private List usageResult = null;

	public static TailoringUsageStorage newInstance() {
		return new TailoringUsageStorage();
	}
	
	/**
	 * Example: add(null,A), add(A,B), add(B,C) builds A->B->C; a later add(A,D) gives A->D and
	 * drops B and C. Parents are matched with ==, and a parent not on the path is ignored.
	 */
	public void add(Object parent, Object obj) {
		if( parent == null ) {
			root = new TreeNode(obj);
		}else {
			TreeNode node = getParentNode(parent);
			if( node != null ) {
				node.setChild(new TreeNode(obj));
			}
		}
	}
	
	public void clear() {
		root = null;
		usageResult = null;
	}

	public void doUsageFound(Object obj) {
		if( usageResult == null ) {
			usageResult = new ArrayList();
		}
		// usageResult already exists here, so after a call with no root the getters return an
		// empty array rather than null.
		if( root == null ) {
			return ;//in this condition, it should not occur
		}
		// The values are copied into a new list, so later add calls that relink nodes do not
		// change paths already stored.
		List parentList = new ArrayList();
		for( TreeNode node = root; node != null; node = node.getChild() ) {
			parentList.add( node.getValue() );
		}
		Object[] result = new Object[] { obj, parentList };
		usageResult.add( result );
	}
	
	public Object[] getAllUsages() {
		return getAllUsageInfo(0);
	}
	
	public Object[] getAllUsageParents() {
		return getAllUsageInfo(1);
	}
	
	/**
	 * Returns the path of the first pair whose usage is the same object; returns null when nothing
	 * is recorded or nothing matches.
	 */
	public List getUsageParent( Object usage ) {
		if( usageResult == null ) {
			return null;
		}
		Object[] os = new Object[usageResult.size()];
		for( int i = 0 ; i < usageResult.size() ; i++ ) {
			Object[] item = (Object[]) usageResult.get(i);
			if( usage == item[0]) {
				return (List) item[1];
			}
		}
		return null;
	}
	
	/**
	 * Returns null before any doUsageFound or after clear; column 0 holds usages and column 1
	 * holds path lists.
	 */
	private Object[] getAllUsageInfo( int column ) {
		if( usageResult == null ) {
			return null;
		}
		Object[] result = new Object[usageResult.size()];
		for( int i = 0 ; i < usageResult.size() ; i++ ) {
			Object[] item = (Object[]) usageResult.get(i);
			result[i] = item[column];
		}
		return result;
	}
	
	private TreeNode getParentNode( Object parent ) {
		if( root == null ) {
			return null;
		}
		for( TreeNode node = root; node != null; node = node.getChild()) {
			if( node.getValue() == parent ) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Each node has at most one child, so the structure is always a single path.
	 */
	class TreeNode {
		private Object node = null;
		private TreeNode child = null;
		
		TreeNode(Object obj) {
			this.node = obj;
		}
		
		void setChild(TreeNode child) {
			this.child = child;
		}
		
		Object getValue() {
			return node;
		}
		
		TreeNode getChild() {
			return child;
		}
	}
}
