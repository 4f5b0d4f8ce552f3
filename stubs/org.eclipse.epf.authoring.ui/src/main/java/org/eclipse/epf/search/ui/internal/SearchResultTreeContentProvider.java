/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.ui.providers.AbstractElementTreeContentProvider;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.jface.viewers.Viewer;

/**
 * The tree of a method search result: each found element under its containers (packages, up to
 * its plug-in; a process in place of its process component). The roots are the topmost
 * containers below the library. Subclasses change the tree by overriding {@link #getParent}
 * and {@link #insertUIFolders}.
 */
public class SearchResultTreeContentProvider extends AbstractElementTreeContentProvider {

	protected Object input;

	public Object[] getElements(Object inputElement) {
		childrenMap.clear();
		parentMap.clear();
		List<Object> roots = new ArrayList<Object>();
		if (inputElement instanceof MethodSearchResult) {
			for (Object element : ((MethodSearchResult) inputElement).getElements()) {
				Object child = element;
				Object parent = getParent(child);
				while (parent != null && !(parent instanceof MethodLibrary)) {
					boolean known = parentMap.containsKey(child);
					insertChild(parent, child);
					if (known) {
						child = null;
						break;
					}
					child = parent;
					parent = getParent(child);
				}
				if (child != null && !roots.contains(child)) {
					roots.add(child);
				}
			}
		}
		insertUIFolders(inputElement);
		return roots.toArray();
	}

	/**
	 * The node above the element: the recorded one, else its container (the container of a process
	 * component for a process; none for a process component itself, which is shown by its process).
	 */
	public Object getParent(Object element) {
		Object parent = super.getParent(element);
		if (parent != null) {
			return parent;
		}
		if (element instanceof EObject) {
			EObject container = ((EObject) element).eContainer();
			if (element instanceof Process && container instanceof ProcessComponent) {
				container = container.eContainer();
			}
			return container;
		}
		return null;
	}

	/**
	 * Hook to add folder nodes for the input (the search result) or for a plug-in; nothing here.
	 */
	protected void insertUIFolders(Object inputElement) {
	}

	public Object getContentSource() {
		return input;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		super.inputChanged(viewer, oldInput, newInput);
		this.input = newInput;
	}

	protected void remove(Object element, boolean refreshViewer) {
		Object parent = parentMap.get(element);
		if (parent != null) {
			removeChild(parent, element);
		}
		if (refreshViewer && viewer != null && viewer.getControl() != null && !viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	}
}
