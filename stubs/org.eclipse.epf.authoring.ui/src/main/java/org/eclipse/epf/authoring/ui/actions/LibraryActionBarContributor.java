/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.actions package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.actions;

import java.util.EventObject;

import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.ui.action.CopyAction;
import org.eclipse.emf.edit.ui.action.CutAction;
import org.eclipse.emf.edit.ui.action.DeleteAction;
import org.eclipse.emf.edit.ui.action.PasteAction;
import org.eclipse.emf.edit.ui.action.RedoAction;
import org.eclipse.emf.edit.ui.action.UndoAction;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.views.AbstractBaseView;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.actions.ActionFactory;

/**
 * The actions of a library view: open, cut, copy, paste, delete and refresh for the selection of
 * the active view, as global action handlers and in the context menu; undo and redo of its
 * editing domain's commands as global action handlers.
 */
public class LibraryActionBarContributor implements ILibraryActionBarContributor, IMenuListener,
		IPropertyListener, ISelectionChangedListener {

	public static final String OPEN_ELEMENT_ACTION_ID = "org.eclipse.epf.authoring.ui.actions.openElement"; //$NON-NLS-1$

	protected EditingDomain domain;

	protected IViewPart activeViewPart;

	protected IActionBars viewActionBars;

	protected IWorkbenchPage page;

	protected LibraryViewEditAction configViewEditAction;

	protected DeleteAction deleteAction;

	protected CutAction cutAction;

	protected CopyAction copyAction;

	protected PasteAction pasteAction;

	protected IAction refreshViewerAction;

	protected UndoAction undoAction;

	protected RedoAction redoAction;

	private final CommandStackListener commandStackListener = new CommandStackListener() {
		public void commandStackChanged(EventObject event) {
			undoAction.update();
			redoAction.update();
		}
	};

	public LibraryActionBarContributor(EditingDomain domain) {
		this.domain = domain;
		undoAction = new UndoAction();
		redoAction = new RedoAction();
		refreshViewerAction = new Action(AuthoringUIResources.refresh_text) {
			public void run() {
				if (activeViewPart instanceof AbstractBaseView) {
					((AbstractBaseView) activeViewPart).refresh();
				}
			}
		};
	}

	public void init(IActionBars actionBars, IWorkbenchPage page) {
		this.page = page;
		init(actionBars);
	}

	public void init(IActionBars actionBars) {
		viewActionBars = actionBars;
		configViewEditAction = new LibraryViewEditAction(AuthoringUIResources.actionLabel_edit);
		deleteAction = createDeleteAction();
		cutAction = createCutAction();
		copyAction = createCopyAction();
		pasteAction = createPasteAction();
		actionBars.setGlobalActionHandler(OPEN_ELEMENT_ACTION_ID, configViewEditAction);
		actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
		actionBars.setGlobalActionHandler(ActionFactory.CUT.getId(), cutAction);
		actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);
		actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), pasteAction);
		actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undoAction);
		actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), redoAction);
	}

	protected DeleteAction createDeleteAction() {
		return new LibraryViewDeleteAction();
	}

	protected CutAction createCutAction() {
		return new CutAction();
	}

	protected CopyAction createCopyAction() {
		return new LibraryViewCopyAction();
	}

	protected PasteAction createPasteAction() {
		return new LibraryViewPasteAction();
	}

	public IActionBars getActionBars() {
		return viewActionBars;
	}

	public IWorkbenchPage getPage() {
		return page;
	}

	public IViewPart getActiveView() {
		return activeViewPart;
	}

	public void setActiveView(IViewPart part) {
		if (part == activeViewPart) {
			return;
		}
		if (activeViewPart != null) {
			deactivate();
		}
		activeViewPart = part;
		if (part instanceof IEditingDomainProvider && ((IEditingDomainProvider) part).getEditingDomain() != null) {
			domain = ((IEditingDomainProvider) part).getEditingDomain();
		}
		undoAction.setEditingDomain(domain);
		redoAction.setEditingDomain(domain);
		for (Object action : new Object[] { deleteAction, cutAction, copyAction, pasteAction }) {
			if (action instanceof DeleteAction) {
				((DeleteAction) action).setEditingDomain(domain);
			} else if (action instanceof CutAction) {
				((CutAction) action).setEditingDomain(domain);
			} else if (action instanceof CopyAction) {
				((CopyAction) action).setEditingDomain(domain);
			} else if (action instanceof PasteAction) {
				((PasteAction) action).setEditingDomain(domain);
			}
		}
		if (activeViewPart != null) {
			activate();
		}
	}

	protected ISelectionProvider getSelectionProvider() {
		return activeViewPart instanceof ISelectionProvider ? (ISelectionProvider) activeViewPart : activeViewPart
				.getSite().getSelectionProvider();
	}

	private ISelectionChangedListener[] listeners() {
		return new ISelectionChangedListener[] { configViewEditAction, deleteAction, cutAction, copyAction, pasteAction,
				this };
	}

	/**
	 * Makes the actions follow the active view's selection.
	 */
	public void activate() {
		activeViewPart.addPropertyListener(this);
		if (domain != null) {
			domain.getCommandStack().addCommandStackListener(commandStackListener);
		}
		ISelectionProvider provider = getSelectionProvider();
		if (provider != null) {
			for (ISelectionChangedListener l : listeners()) {
				if (l != null) {
					provider.addSelectionChangedListener(l);
				}
			}
		}
		update();
	}

	public void deactivate() {
		activeViewPart.removePropertyListener(this);
		if (domain != null) {
			domain.getCommandStack().removeCommandStackListener(commandStackListener);
		}
		ISelectionProvider provider = getSelectionProvider();
		if (provider != null) {
			for (ISelectionChangedListener l : listeners()) {
				if (l != null) {
					provider.removeSelectionChangedListener(l);
				}
			}
		}
	}

	/**
	 * Gives the actions the active view's selection.
	 */
	public void update() {
		ISelectionProvider provider = getSelectionProvider();
		ISelection selection = provider == null ? null : provider.getSelection();
		IStructuredSelection ss = selection instanceof IStructuredSelection ? (IStructuredSelection) selection
				: StructuredSelection.EMPTY;
		for (ISelectionChangedListener l : provider == null ? new ISelectionChangedListener[0] : listeners()) {
			if (l != null && l != this) {
				l.selectionChanged(new SelectionChangedEvent(provider, ss));
			}
		}
		commandStackListener.commandStackChanged(null);
	}

	public void selectionChanged(SelectionChangedEvent event) {
	}

	public void propertyChanged(Object source, int propId) {
		update();
	}

	public void disableGlobalEditMenu() {
		if (configViewEditAction != null) {
			configViewEditAction.setEnabled(false);
		}
	}

	public void enableGlobalEditMenu() {
		if (configViewEditAction != null) {
			configViewEditAction.setEnabled(true);
		}
	}

	public void menuAboutToShow(IMenuManager menuManager) {
		menuManager.add(new Separator("open")); //$NON-NLS-1$
		if (configViewEditAction != null && configViewEditAction.isEnabled()) {
			menuManager.add(configViewEditAction);
		}
		menuManager.add(new Separator("edit")); //$NON-NLS-1$
		for (IAction action : new IAction[] { cutAction, copyAction, pasteAction, deleteAction }) {
			if (action != null) {
				menuManager.add(action);
			}
		}
		menuManager.add(new Separator("additions")); //$NON-NLS-1$
		menuManager.add(refreshViewerAction);
	}

	public void dispose() {
		if (activeViewPart != null) {
			deactivate();
			activeViewPart = null;
		}
	}
}
