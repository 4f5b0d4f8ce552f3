package com.ibm.rmc.tailoring.providers;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * Wraps a list of tailoring sessions so that the viewers can show them.
 */
public class TailoringSessionWrapperItemProvider implements
				IStructuredItemContentProvider, ITreeItemContentProvider, 
				IItemLabelProvider {
	
	/**
	 * The caller's list is held by reference, so later changes to it show through.
	 */
	private List sessionList = null;
	
	/**
	 * Creates a wrapper around the given session list.
	 * 
	 * @param session a List of TailoringSessions.
	 */
	public  TailoringSessionWrapperItemProvider(List session) {
		sessionList = session;
	}

	/**
	 * Get the elements out of the set of cached sessions
	 */
	 public Collection getElements(Object object) {
		 // A null or empty list both yield the immutable empty list.
		 if(sessionList != null && sessionList.size() > 0){
			 return sessionList;
		 }else{
			 return Collections.EMPTY_LIST;
		 }
	 }

	 /**
	  * Get the children out of the set of cached sessions
	  */
	 public Collection getChildren(Object object) {
		 // The argument is ignored, so any node, including a session, reports the whole session
		 // list as its children.
		 return getElements(object);
	 }

	 /**
	  * Returns whether this provider has any children, or is just an empty list.
	  */
	 public boolean hasChildren(Object object) {
		 return !getElements(object).isEmpty();
	 }
	
	 public Object getParent(Object object) {
			// Sessions are treated as roots with no parent.
			return null;
	}

	 public String getText(Object object) {
		return "Tailoring session wrapper";
	 }

	 public Object getImage(Object object) {
		return null;
	 }

	 /**
	  * Return the sessions list.
	  * 
	  * @return the wrapped session list.
	  */
	 public List getSessionList() {
			return sessionList;
	 }
}
