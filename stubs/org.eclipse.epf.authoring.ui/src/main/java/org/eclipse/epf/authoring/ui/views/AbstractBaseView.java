/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.epf.authoring.ui.UIActionDispatcher;
import org.eclipse.epf.authoring.ui.actions.ILibraryActionBarContributor;
import org.eclipse.epf.authoring.ui.actions.LibraryActionBarContributor;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * Base of the library views: a viewer ({@link #createViewer}), an editing domain, the selection
 * passed on to the view's listeners and the shared {@link UIActionDispatcher}, and the actions of
 * {@link #createActionBarContributor()} in the context menu.
 */
public abstract class AbstractBaseView extends ViewPart implements IEditingDomainProvider, ISelectionProvider,
		IMenuListener {

	protected AdapterFactoryEditingDomain editingDomain;

	protected AdapterFactory adapterFactory;

	protected ILibraryActionBarContributor actionBarContributor;

	protected UIActionDispatcher actionDispatcher = new UIActionDispatcher(this);

	public void init(IViewSite site) throws PartInitException {
		super.init(site);
	}

	public void createPartControl(Composite parent) {
		createViewer(parent);
		Viewer viewer = getViewer();
		if (viewer != null) {
			viewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					actionDispatcher.setSelection(event.getSelection());
					UIActionDispatcher.getInstance().setSelection(AbstractBaseView.this, event.getSelection());
				}
			});
		}
		getSite().setSelectionProvider(this);
		ILibraryActionBarContributor contributor = createActionBarContributor();
		if (contributor != null) {
			actionBarContributor = contributor;
			contributor.init(getViewSite().getActionBars(), getSite().getPage());
			contributor.setActiveView(this);
		}
	}

	/**
	 * Makes the view's viewer.
	 */
	public abstract void createViewer(Composite parent);

	public abstract Viewer getViewer();

	/**
	 * Shows the model.
	 */
	public abstract void setInputForViewer(Object model);

	/**
	 * The view's actions.
	 */
	public ILibraryActionBarContributor createActionBarContributor() {
		return new LibraryActionBarContributor(editingDomain);
	}

	public ILibraryActionBarContributor getActionBarContributor() {
		return actionBarContributor;
	}

	/**
	 * Gives the viewer a context menu filled by {@link #menuAboutToShow}.
	 */
	protected void createContextMenuFor(StructuredViewer viewer) {
		MenuManager menuManager = new MenuManager("#PopUp"); //$NON-NLS-1$
		menuManager.add(new Separator("additions")); //$NON-NLS-1$
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(this);
		Menu menu = menuManager.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuManager, viewer);
	}

	public void menuAboutToShow(IMenuManager menuManager) {
		if (actionBarContributor != null) {
			actionBarContributor.menuAboutToShow(menuManager);
		}
	}

	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	public ISelection getSelection() {
		Viewer viewer = getViewer();
		return viewer == null ? StructuredSelection.EMPTY : viewer.getSelection();
	}

	public void setSelection(ISelection selection) {
		Viewer viewer = getViewer();
		if (viewer != null) {
			viewer.setSelection(selection);
		}
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		actionDispatcher.addSelectionChangedListener(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		actionDispatcher.removeSelectionChangedListener(listener);
	}

	/**
	 * Refreshes the viewer.
	 */
	public void refresh() {
		Viewer viewer = getViewer();
		if (viewer != null && viewer.getControl() != null && !viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	}

	public void setFocus() {
		Viewer viewer = getViewer();
		if (viewer != null && viewer.getControl() != null && !viewer.getControl().isDisposed()) {
			viewer.getControl().setFocus();
		}
	}

	public void dispose() {
		if (actionBarContributor != null) {
			actionBarContributor.dispose();
		}
		super.dispose();
	}
}
