/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

import org.eclipse.epf.authoring.ui.UIActionDispatcher;
import org.eclipse.epf.library.IConfigurationManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows the page of the element selected last in the views and editors (the shared
 * {@link UIActionDispatcher}'s selection), made with {@link #getLayoutMgr()}.
 */
public class ContentView extends ViewPart {

	public static final String VIEW_ID = ContentView.class.getName();

	protected ElementHTMLViewer contentViewer;

	private final ISelectionChangedListener listener = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {
			ISelection selection = event.getSelection();
			if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
				displayContentPage(event.getSource(), ((IStructuredSelection) selection).getFirstElement());
			}
		}
	};

	public void createPartControl(Composite parent) {
		contentViewer = new ElementHTMLViewer(parent);
		UIActionDispatcher.getInstance().addSelectionChangedListener(listener);
	}

	protected String getViewId() {
		return VIEW_ID;
	}

	/**
	 * Whether the view can show content now.
	 */
	protected boolean isViewVisible() {
		return contentViewer != null && !contentViewer.getControl().isDisposed();
	}

	/**
	 * Whether selections from the source are shown.
	 */
	protected boolean isConfigSource(Object source) {
		return true;
	}

	/**
	 * The layout manager of the current configuration.
	 */
	protected ElementLayoutManager getLayoutMgr() {
		IConfigurationManager manager = LibraryService.getInstance().getCurrentConfigurationManager();
		return manager == null ? null : manager.getElementLayoutManager();
	}

	/**
	 * Shows the page of the element selected in the source; false when nothing is shown.
	 */
	protected boolean displayContentPage(Object source, Object rawElement) {
		if (!isViewVisible()) {
			return false;
		}
		Object element = TngUtil.unwrap(rawElement);
		ElementLayoutManager layoutMgr = getLayoutMgr();
		if (!(element instanceof MethodElement) || layoutMgr == null) {
			return false;
		}
		contentViewer.setLayoutManager(layoutMgr);
		contentViewer.showElementContent((MethodElement) element);
		return true;
	}

	public void setFocus() {
		if (contentViewer != null) {
			contentViewer.getControl().setFocus();
		}
	}

	public void dispose() {
		UIActionDispatcher.getInstance().removeSelectionChangedListener(listener);
		super.dispose();
	}
}
