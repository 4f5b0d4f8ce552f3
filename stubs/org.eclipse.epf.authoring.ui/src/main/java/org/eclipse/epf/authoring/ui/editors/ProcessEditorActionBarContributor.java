/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.editors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.editors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.ui.action.CopyAction;
import org.eclipse.emf.edit.ui.action.CreateChildAction;
import org.eclipse.emf.edit.ui.action.CreateSiblingAction;
import org.eclipse.emf.edit.ui.action.DeleteAction;
import org.eclipse.emf.edit.ui.action.PasteAction;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.dialogs.DialogHelper;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.process.IBSItemProvider;
import org.eclipse.epf.library.edit.process.command.WBSDropCommand;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.ui.actions.ProcessDeleteAction;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

/**
 * The action bar contributor of the process editor: besides the edit actions, new child and sibling
 * elements, Add (method content as descriptors), move up and down, roll up, expand and collapse,
 * refresh and Show Properties, for the element selected in the editor's structure.
 */
public class ProcessEditorActionBarContributor extends MethodElementEditorActionBarContributor implements
		ISelectionChangedListener {

	protected List selection = Collections.EMPTY_LIST;

	protected Object selectedObject;

	protected BreakdownElement selectedBreakdownElement;

	protected Activity selectedActivity;

	protected IBSItemProvider bsItemProvider;

	protected boolean enabled = true;

	protected boolean locked;

	protected Collection<IAction> createChildActions = new ArrayList<IAction>();

	protected Collection<IAction> createSiblingActions = new ArrayList<IAction>();

	protected Collection<IAction> registeredActions = new ArrayList<IAction>();

	protected IAction addAction;

	protected IAction deepCopyActivityAction;

	protected IAction localReplacementAndDeepCopy;

	protected IAction moveUpAction;

	protected IAction moveDownAction;

	protected IAction rollupAction;

	protected IAction expandAllAction;

	protected IAction collapseAllAction;

	protected IAction refreshViewerAction;

	protected IAction showPropertiesViewAction;

	/** Synchronizes the selected descriptors and activities with their linked method elements (default choices). */
	protected SynchronizeAction autoSynchronize = new SynchronizeAction("Default Synchronization"); //$NON-NLS-1$

	/** Synchronizes the selected descriptors and activities with their linked method elements (chosen features). */
	protected SynchronizeAction manualSynchronizeAction = new SynchronizeAction("Custom Synchronization"); //$NON-NLS-1$

	private ISelectionProvider selectionProvider;

	/**
	 * An action on the selected descriptors and activities; {@link #updateSelection} tells whether the
	 * selection is one it takes.
	 */
	protected static class SynchronizeAction extends Action {

		public SynchronizeAction(String text) {
			super(text);
		}

		/** True for a selection of descriptors and activities only. */
		public boolean updateSelection(IStructuredSelection selection) {
			if (selection == null || selection.isEmpty()) {
				return false;
			}
			for (Object o : selection.toList()) {
				Object e = TngUtil.unwrap(o);
				if (!(e instanceof Descriptor) && !(e instanceof Activity)) {
					return false;
				}
			}
			return true;
		}
	}

	public ProcessEditorActionBarContributor() {
		this(""); //$NON-NLS-1$
	}

	public ProcessEditorActionBarContributor(String name) {
		super(name);
		addAction = new Action(AuthoringUIResources.ProcessEditor_Action_Add) {
			public void run() {
				addMethodContent();
			}
		};
		// This Deep Copy action has an empty body and is disabled at once, so it never does
		// anything in this stub, unlike the EPF Composer process editor, where Deep Copy copies
		// activities into the process.
		deepCopyActivityAction = new Action(AuthoringUIResources.deepCopy_text) {
		};
		deepCopyActivityAction.setEnabled(false);
		// Like Deep Copy above, this action has an empty body and stays disabled in this stub,
		// whereas EPF Composer's Local Replacement and Deep Copy acts on the selected activity.
		localReplacementAndDeepCopy = new Action("Local Replacement and Deep Copy") { //$NON-NLS-1$
		};
		localReplacementAndDeepCopy.setEnabled(false);
		moveUpAction = new Action("Move Up") { //$NON-NLS-1$
			public void run() {
				move(-1);
			}
		};
		moveDownAction = new Action("Move Down") { //$NON-NLS-1$
			public void run() {
				move(1);
			}
		};
		rollupAction = new Action(AuthoringUIResources.ProcessEditor_Action_RollUp) {
			public void run() {
				if (bsItemProvider != null) {
					bsItemProvider.setRolledUp(!bsItemProvider.isRolledUp());
					doRefresh();
				}
			}
		};
		expandAllAction = new Action("Expand All") { //$NON-NLS-1$
			public void run() {
				Viewer viewer = getViewer();
				if (viewer instanceof TreeViewer) {
					((TreeViewer) viewer).expandToLevel(selectedObject, TreeViewer.ALL_LEVELS);
				}
			}
		};
		collapseAllAction = new Action("Collapse All") { //$NON-NLS-1$
			public void run() {
				Viewer viewer = getViewer();
				if (viewer instanceof TreeViewer) {
					((TreeViewer) viewer).collapseToLevel(selectedObject, TreeViewer.ALL_LEVELS);
				}
			}
		};
		refreshViewerAction = new Action(AuthoringUIResources.refresh_text) {
			public void run() {
				doRefresh();
			}
		};
		showPropertiesViewAction = new Action("Show Properties") { //$NON-NLS-1$
			public void run() {
				try {
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(
							IPageLayout.ID_PROP_SHEET);
				} catch (PartInitException e) {
					// the view cannot be shown
				}
			}
		};
		Collections.addAll(registeredActions, moveUpAction, moveDownAction, rollupAction, expandAllAction,
				collapseAllAction, refreshViewerAction, showPropertiesViewAction);
	}

	public void init(IActionBars actionBars) {
		super.init(actionBars);
		deleteAction = createDeleteAction();
		copyAction = createCopyAction();
		pasteAction = createPasteAction();
		actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
		actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);
		actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), pasteAction);
		registerActions();
	}

	protected DeleteAction createDeleteAction() {
		return new ProcessDeleteAction();
	}

	protected CopyAction createCopyAction() {
		return new CopyAction();
	}

	protected PasteAction createPasteAction() {
		return new PasteAction();
	}

	/** The action manager of the active process editor. */
	protected IActionManager getActionManager() {
		ProcessEditor editor = getProcessEditor();
		return editor == null ? null : editor.getActionManager();
	}

	protected ProcessEditor getProcessEditor() {
		return activeEditor instanceof ProcessEditor ? (ProcessEditor) activeEditor : null;
	}

	public AdapterFactory getAdapterFactory() {
		ProcessEditor editor = getProcessEditor();
		return editor == null ? null : editor.getAdapterFactoryFromTab();
	}

	public org.eclipse.epf.uma.Process getProcess() {
		ProcessEditor editor = getProcessEditor();
		return editor == null ? null : editor.getSelectedProcess();
	}

	public Suppression getSuppression() {
		ProcessEditor editor = getProcessEditor();
		return editor == null ? null : editor.getSuppression();
	}

	protected Viewer getViewer() {
		ProcessEditor editor = getProcessEditor();
		return editor == null ? null : editor.getViewer();
	}

	/**
	 * The text of a menu key.
	 */
	protected String getString(String key) {
		if ("_UI_CreateChild_menu_item".equals(key)) { //$NON-NLS-1$
			return "&New Child"; //$NON-NLS-1$
		}
		if ("_UI_CreateSibling_menu_item".equals(key)) { //$NON-NLS-1$
			return "N&ew Sibling"; //$NON-NLS-1$
		}
		return key;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setActiveEditor(IEditorPart part) {
		super.setActiveEditor(part);
		if (selectionProvider != null) {
			selectionProvider.removeSelectionChangedListener(this);
			selectionProvider = null;
		}
		if (part instanceof ISelectionProvider) {
			selectionProvider = (ISelectionProvider) part;
			selectionProvider.addSelectionChangedListener(this);
			selectionChanged(new SelectionChangedEvent(selectionProvider, selectionProvider.getSelection()));
		}
	}

	public void selectionChanged(SelectionChangedEvent event) {
		ISelection sel = event.getSelection();
		selection = sel instanceof IStructuredSelection ? ((IStructuredSelection) sel).toList() : Collections.EMPTY_LIST;
		selectedObject = selection.size() == 1 ? selection.get(0) : null;
		Object unwrapped = TngUtil.unwrap(selectedObject);
		selectedBreakdownElement = unwrapped instanceof BreakdownElement ? (BreakdownElement) unwrapped : null;
		selectedActivity = unwrapped instanceof Activity ? (Activity) unwrapped : null;
		AdapterFactory af = getAdapterFactory();
		Object adapter = selectedObject instanceof IBSItemProvider ? selectedObject : af == null || selectedObject == null
				? null : af.adapt(selectedObject, org.eclipse.emf.edit.provider.ITreeItemContentProvider.class);
		bsItemProvider = adapter instanceof IBSItemProvider ? (IBSItemProvider) adapter : null;
		locked = getProcess() != null && TngUtil.isLocked(getProcess());
		EditingDomain domain = activeEditor instanceof ProcessEditor ? ((ProcessEditor) activeEditor).getEditingDomain()
				: null;
		createChildActions = new ArrayList<IAction>();
		createSiblingActions = new ArrayList<IAction>();
		if (domain != null && selectedObject != null && !locked) {
			for (Object d : domain.getNewChildDescriptors(selectedObject, null)) {
				createChildActions.add(new CreateChildAction(activeEditor, new StructuredSelection(selectedObject), d));
			}
			for (Object d : domain.getNewChildDescriptors(null, selectedObject)) {
				createSiblingActions.add(new CreateSiblingAction(activeEditor, new StructuredSelection(selectedObject), d));
			}
		}
		updateActions();
		for (IAction a : registeredActions) {
			if (a instanceof org.eclipse.ui.texteditor.IUpdate) {
				((org.eclipse.ui.texteditor.IUpdate) a).update();
			}
		}
	}

	/**
	 * Enables the actions for the selection.
	 */
	protected void updateActions() {
		if (selectedActivity != null) {
			setActionStateForADD();
		}
		setActionState();
	}

	/**
	 * Adds the action to those whose state is brought up to date when the selection changes.
	 */
	protected void registerAction(IAction action) {
		if (action != null && !registeredActions.contains(action)) {
			registeredActions.add(action);
		}
	}

	/**
	 * Hook to register more actions (see {@link #registerAction(IAction)}); called by init.
	 */
	protected void registerActions() {
	}

	protected void setActionState() {
		boolean one = selectedBreakdownElement != null && !locked;
		moveUpAction.setEnabled(one);
		moveDownAction.setEnabled(one);
		rollupAction.setEnabled(selectedActivity != null && bsItemProvider != null);
		expandAllAction.setEnabled(selectedObject != null);
		collapseAllAction.setEnabled(selectedObject != null);
		refreshViewerAction.setEnabled(true);
	}

	/**
	 * Enables Add for a selected activity.
	 */
	protected void setActionStateForADD() {
		addAction.setEnabled(selectedActivity != null && !locked);
	}

	/**
	 * Refreshes the editor's structures (row indexes first).
	 */
	protected void doRefresh() {
		ProcessEditor editor = getProcessEditor();
		if (editor != null) {
			editor.doRefreshAll(true);
		}
	}

	private void move(int delta) {
		ProcessEditor editor = getProcessEditor();
		if (editor == null || selectedBreakdownElement == null) {
			return;
		}
		Activity parent = selectedBreakdownElement.getSuperActivities();
		if (parent == null) {
			return;
		}
		int index = parent.getBreakdownElements().indexOf(selectedBreakdownElement) + delta;
		if (index < 0 || index >= parent.getBreakdownElements().size()) {
			return;
		}
		Command cmd = MoveCommand.create(editor.getEditingDomain(), parent, org.eclipse.epf.uma.UmaPackage.eINSTANCE
				.getActivity_BreakdownElements(), selectedBreakdownElement, index);
		if (cmd.canExecute()) {
			editor.getEditingDomain().getCommandStack().execute(cmd);
			doRefresh();
		}
	}

	private void addMethodContent() {
		ProcessEditor editor = getProcessEditor();
		if (editor == null || selectedActivity == null) {
			return;
		}
		MethodConfiguration config = LibraryService.getInstance().getCurrentMethodConfiguration();
		if (config == null && getProcess() != null) {
			config = getProcess().getDefaultContext();
		}
		List elements = DialogHelper.selectElementsFor(selectedActivity, null, config, "Tasks"); //$NON-NLS-1$
		if (elements != null && !elements.isEmpty()) {
			editor.getActionManager().execute(new WBSDropCommand(selectedActivity, elements));
			doRefresh();
		}
	}

	/**
	 * Adds the actions to the manager (before the item with the id when given).
	 */
	protected void populateManager(IContributionManager manager, Collection<? extends IAction> actions,
			String contributionID) {
		if (actions == null) {
			return;
		}
		for (IAction action : actions) {
			if (contributionID != null && manager.find(contributionID) != null) {
				manager.insertBefore(contributionID, new ActionContributionItem(action));
			} else {
				manager.add(action);
			}
		}
	}

	public void contributeToToolBar(IToolBarManager toolBarManager) {
		super.contributeToToolBar(toolBarManager);
		toolBarManager.add(moveUpAction);
		toolBarManager.add(moveDownAction);
	}

	public void menuAboutToShow(IMenuManager menuManager) {
		super.menuAboutToShow(menuManager);
		if (enabled && !createChildActions.isEmpty()) {
			MenuManager child = new MenuManager(getString("_UI_CreateChild_menu_item")); //$NON-NLS-1$
			populateManager(child, createChildActions, null);
			menuManager.add(child);
		}
		if (enabled && !createSiblingActions.isEmpty()) {
			MenuManager sibling = new MenuManager(getString("_UI_CreateSibling_menu_item")); //$NON-NLS-1$
			populateManager(sibling, createSiblingActions, null);
			menuManager.add(sibling);
		}
		menuManager.add(new Separator());
		if (selectedActivity != null && addAction.isEnabled()) {
			menuManager.add(addAction);
		}
		if (moveUpAction.isEnabled()) {
			menuManager.add(moveUpAction);
			menuManager.add(moveDownAction);
		}
		if (rollupAction.isEnabled()) {
			menuManager.add(rollupAction);
		}
		if (selectedObject != null) {
			menuManager.add(expandAllAction);
			menuManager.add(collapseAllAction);
		}
		menuManager.add(refreshViewerAction);
		menuManager.add(showPropertiesViewAction);
	}
}
