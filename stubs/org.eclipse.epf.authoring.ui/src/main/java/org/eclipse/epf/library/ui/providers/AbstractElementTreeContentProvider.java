/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.providers package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.providers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Base of the element tree content providers: the tree is the parent/child links recorded with
 * {@link #insertChild(Object, Object)}; subclasses give the top elements and record the links as
 * they find them.
 */
public abstract class AbstractElementTreeContentProvider implements ITreeContentProvider {

	/** The children recorded for each parent, in insertion order. */
	protected Map<Object, List<Object>> childrenMap = new HashMap<Object, List<Object>>();

	/** The parent recorded for each child. */
	protected Map<Object, Object> parentMap = new HashMap<Object, Object>();

	protected Viewer viewer;

	/** The object the tree is made from. */
	public abstract Object getContentSource();

	/** Forgets the element (and refreshes the viewer when asked). */
	protected abstract void remove(Object element, boolean refreshViewer);

	/** Records child under parent (once). */
	protected void insertChild(Object parent, Object child) {
		List<Object> children = childrenMap.get(parent);
		if (children == null) {
			children = new ArrayList<Object>();
			childrenMap.put(parent, children);
		}
		if (!children.contains(child)) {
			children.add(child);
		}
		parentMap.put(child, parent);
	}

	/** Forgets child under its parent. */
	protected void removeChild(Object parent, Object child) {
		List<Object> children = childrenMap.get(parent);
		if (children != null) {
			children.remove(child);
		}
		parentMap.remove(child);
	}

	public Object[] getChildren(Object parentElement) {
		List<Object> children = childrenMap.get(parentElement);
		return children == null ? new Object[0] : children.toArray();
	}

	public Object getParent(Object element) {
		return parentMap.get(element);
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.viewer = viewer;
		childrenMap.clear();
		parentMap.clear();
	}

	public void dispose() {
		childrenMap.clear();
		parentMap.clear();
	}
}
