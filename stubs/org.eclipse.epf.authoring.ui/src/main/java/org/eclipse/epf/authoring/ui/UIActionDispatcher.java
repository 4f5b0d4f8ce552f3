/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.epf.authoring.ui.editors.EditorChooser;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Passes a selection on to its listeners. Views and editors each have one for their own listeners;
 * the shared one ({@link #getInstance()}) gets every selection the views and editors pass on (the
 * content view shows the element selected last).
 */
public class UIActionDispatcher implements ISelectionProvider {

	private static UIActionDispatcher instance;

	private final ISelectionProvider owner;

	private final ListenerList listeners = new ListenerList();

	private ISelection selection = StructuredSelection.EMPTY;

	/**
	 * A dispatcher whose events come from owner.
	 */
	public UIActionDispatcher(ISelectionProvider owner) {
		this.owner = owner;
	}

	/**
	 * The shared dispatcher.
	 */
	public static synchronized UIActionDispatcher getInstance() {
		if (instance == null) {
			instance = new UIActionDispatcher(null);
		}
		return instance;
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	public ISelection getSelection() {
		return selection;
	}

	/**
	 * Passes the selection on as coming from this dispatcher's owner.
	 */
	public void setSelection(ISelection selection) {
		setSelection(owner, selection);
	}

	/**
	 * Passes the selection on as coming from source.
	 */
	public void setSelection(ISelectionProvider source, ISelection selection) {
		this.selection = selection == null ? StructuredSelection.EMPTY : selection;
		SelectionChangedEvent event = new SelectionChangedEvent(source != null ? source : this, this.selection);
		for (Object l : listeners.getListeners()) {
			((ISelectionChangedListener) l).selectionChanged(event);
		}
	}

	/**
	 * Opens the editor of the open library's configuration with the name.
	 */
	public static void editConfiguration(String configName) {
		MethodLibrary library = LibraryService.getInstance().getCurrentMethodLibrary();
		if (library == null || configName == null) {
			return;
		}
		MethodConfiguration config = LibraryServiceUtil.getMethodConfiguration(library, configName);
		if (config != null) {
			EditorChooser.getInstance().openEditor(config);
		}
	}
}
