/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

import org.eclipse.epf.authoring.ui.editors.EditorChooser;
import org.eclipse.epf.library.ui.providers.ElementTreeLabelProvider;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultListener;
import org.eclipse.search.ui.ISearchResultPage;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.search.ui.SearchResultEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;

/**
 * Shows a {@link MethodSearchResult} in the Search view as a tree (providers from the
 * searchResultProviderFactory of org.eclipse.epf.authoring.ui.methodSearch, else
 * {@link SearchResultTreeContentProvider} and {@link ElementTreeLabelProvider}); a double click
 * opens the element's editor.
 */
public class MethodSearchResultPage extends Page implements ISearchResultPage, ISearchResultListener {

	private String id;

	private ISearchResultViewPart viewPart;

	private TreeViewer viewer;

	private MethodSearchResult input;

	public void createControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		ISearchResultProviderFactory factory = SearchExtensions.createFirst("searchResultProviderFactory", //$NON-NLS-1$
				ISearchResultProviderFactory.class);
		ITreeContentProvider cp = factory == null ? null : factory.createTreeContentProvider();
		ILabelProvider lp = factory == null ? null : factory.createLabelProvider();
		viewer.setContentProvider(cp != null ? cp : new SearchResultTreeContentProvider());
		viewer.setLabelProvider(lp != null ? lp : new ElementTreeLabelProvider());
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				Object o = ((IStructuredSelection) event.getSelection()).getFirstElement();
				if (o != null) {
					EditorChooser.getInstance().openEditor(o);
				}
			}
		});
		if (input != null) {
			viewer.setInput(input);
			viewer.expandAll();
		}
	}

	public void init(IPageSite pageSite) {
		super.init(pageSite);
	}

	public Control getControl() {
		return viewer == null ? null : viewer.getControl();
	}

	public void setFocus() {
		if (viewer != null) {
			viewer.getControl().setFocus();
		}
	}

	public Object getUIState() {
		return viewer == null ? null : viewer.getSelection();
	}

	public void setInput(ISearchResult search, Object uiState) {
		if (input != null) {
			input.removeListener(this);
		}
		input = search instanceof MethodSearchResult ? (MethodSearchResult) search : null;
		if (input != null) {
			input.addListener(this);
		}
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.setInput(input);
			viewer.expandAll();
		}
	}

	public void searchResultChanged(SearchResultEvent e) {
		Display display = viewer == null ? null : viewer.getControl().getDisplay();
		if (display == null || display.isDisposed()) {
			return;
		}
		display.asyncExec(new Runnable() {
			public void run() {
				if (viewer != null && !viewer.getControl().isDisposed()) {
					viewer.refresh();
					viewer.expandAll();
				}
				if (viewPart != null) {
					viewPart.updateLabel();
				}
			}
		});
	}

	public void setViewPart(ISearchResultViewPart part) {
		this.viewPart = part;
	}

	public ISearchResultViewPart getViewPart() {
		return viewPart;
	}

	public void restoreState(IMemento memento) {
	}

	public void saveState(IMemento memento) {
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public String getLabel() {
		return input == null ? "" : input.getLabel(); //$NON-NLS-1$
	}

	public void makeContributions(IMenuManager menuManager, IActionBars actionBars) {
	}

	public void dispose() {
		if (input != null) {
			input.removeListener(this);
		}
		super.dispose();
	}
}
