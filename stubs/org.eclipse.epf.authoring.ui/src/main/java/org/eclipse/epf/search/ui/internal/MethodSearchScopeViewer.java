/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

/**
 * The element types of the method search as a checked tree (groups with their types; the tree's
 * elements are the texts of {@link MethodSearchScope}). All types start checked.
 */
public class MethodSearchScopeViewer {

	protected ContainerCheckedTreeViewer viewer;

	public MethodSearchScopeViewer(Composite parent, int style) {
		viewer = new ContainerCheckedTreeViewer(parent, style);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 160;
		viewer.getTree().setLayoutData(data);
		viewer.setContentProvider(new TypeContentProvider());
		viewer.setLabelProvider(new LabelProvider());
		viewer.setInput(MethodSearchScope.groups);
		viewer.expandAll();
		List<Object> all = new java.util.ArrayList<Object>(MethodSearchScope.groups.keySet());
		all.addAll(MethodSearchScope.elementSearchScope.values());
		viewer.setCheckedElements(all.toArray());
	}

	/** The scope of the checked types. */
	public MethodSearchScope getSearchScope() {
		return new MethodSearchScope(viewer.getCheckedElements(), true);
	}

	public ContainerCheckedTreeViewer getViewer() {
		return viewer;
	}

	private static class TypeContentProvider implements ITreeContentProvider {

		public Object[] getElements(Object inputElement) {
			return MethodSearchScope.groups.keySet().toArray();
		}

		public Object[] getChildren(Object parentElement) {
			List<String> types = MethodSearchScope.groups.get(parentElement);
			return types == null ? new Object[0] : types.toArray();
		}

		public Object getParent(Object element) {
			for (Map.Entry<String, List<String>> e : MethodSearchScope.groups.entrySet()) {
				if (e.getValue().contains(element)) {
					return e.getKey();
				}
			}
			return null;
		}

		public boolean hasChildren(Object element) {
			return MethodSearchScope.groups.containsKey(element);
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}
}
