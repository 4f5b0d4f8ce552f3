/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

/**
 * A checked tree where checking a node checks its children and a parent is checked (grayed when
 * only some of its children are); listeners can follow the children checked that way.
 */
public class MethodContainerCheckedTreeViewer extends ContainerCheckedTreeViewer {

	private final ListenerList childrenListeners = new ListenerList();

	public MethodContainerCheckedTreeViewer(Composite parent) {
		super(parent);
	}

	public MethodContainerCheckedTreeViewer(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Told of each child whose state changes with its parent's.
	 */
	public void addChildrenCheckStateListener(ICheckStateListener listener) {
		childrenListeners.add(listener);
	}

	public void removeChildrenCheckStateListener(ICheckStateListener listener) {
		childrenListeners.remove(listener);
	}

	protected void doCheckStateChanged(Object element) {
		super.doCheckStateChanged(element);
		boolean checked = getChecked(element);
		if (getContentProvider() instanceof ITreeContentProvider && childrenListeners.size() > 0) {
			notifyChildren((ITreeContentProvider) getContentProvider(), element, checked);
		}
	}

	private void notifyChildren(ITreeContentProvider provider, Object element, boolean checked) {
		for (Object child : provider.getChildren(element)) {
			CheckStateChangedEvent event = new CheckStateChangedEvent(this, child, checked);
			for (Object l : childrenListeners.getListeners()) {
				((ICheckStateListener) l).checkStateChanged(event);
			}
			notifyChildren(provider, child, checked);
		}
	}

	/**
	 * Sets the check and gray state of the element's ancestors from their children.
	 */
	public void updateParents(Object element) {
		if (!(getContentProvider() instanceof ITreeContentProvider)) {
			return;
		}
		ITreeContentProvider provider = (ITreeContentProvider) getContentProvider();
		Object parent = provider.getParent(element);
		while (parent != null) {
			boolean any = false;
			boolean all = true;
			for (Object child : provider.getChildren(parent)) {
				boolean c = getChecked(child);
				any |= c;
				all &= c && !getGrayed(child);
			}
			setChecked(parent, any);
			setGrayed(parent, any && !all);
			parent = provider.getParent(parent);
		}
	}

	/**
	 * The checked (not grayed) elements whose parent is not checked fully.
	 */
	public Object[] getTopCheckedElements() {
		List<Object> result = new ArrayList<Object>();
		ITreeContentProvider provider = getContentProvider() instanceof ITreeContentProvider ? (ITreeContentProvider) getContentProvider()
				: null;
		for (Object o : getCheckedElements()) {
			if (getGrayed(o)) {
				continue;
			}
			Object parent = provider == null ? null : provider.getParent(o);
			if (parent == null || !getChecked(parent) || getGrayed(parent)) {
				result.add(o);
			}
		}
		return result.toArray();
	}
}
