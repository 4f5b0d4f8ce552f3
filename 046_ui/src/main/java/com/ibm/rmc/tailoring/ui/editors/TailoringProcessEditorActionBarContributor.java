package com.ibm.rmc.tailoring.ui.editors;

import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.suppression.RelationshipSuppression;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.actions.RefreshTPIndexAndPredecessorsAction;
import com.ibm.rmc.tailoring.ui.actions.TailoringProcessDeleteAction;
import com.ibm.rmc.tailoring.ui.commands.ActivityDropCommand;
import com.ibm.rmc.tailoring.ui.commands.TailoringPasteFromClipboardCommand;
import com.ibm.rmc.tailoring.ui.filter.ConsolidatedWBSFilter;
import com.ibm.rmc.tailoring.ui.forms.TailoringProcessBreakdownStructureFormPage;
import com.ibm.rmc.tailoring.ui.utils.TailoringUIUtil;
import com.ibm.rmc.tailoring.ui.views.TailoringConfigurationView;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.UnexecutableCommand;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.ui.action.CommandActionHandler;
import org.eclipse.emf.edit.ui.action.CopyAction;
import org.eclipse.emf.edit.ui.action.DeleteAction;
import org.eclipse.emf.edit.ui.action.PasteAction;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.dialogs.DialogHelper;
import org.eclipse.epf.authoring.ui.dialogs.ItemsFilterDialog;
import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.epf.authoring.ui.editors.ProcessEditorActionBarContributor;
import org.eclipse.epf.authoring.ui.filters.VariabilityProcessRoleFilter;
import org.eclipse.epf.authoring.ui.filters.VariabilityProcessWorkProductFilter;
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ActivityDeepCopyConfigurator;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.itemsfilter.FilterConstants;
import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.IBSItemProvider;
import org.eclipse.epf.library.edit.process.command.OBSDropCommand;
import org.eclipse.epf.library.edit.process.command.PBSDropCommand;
import org.eclipse.epf.library.edit.process.command.WBSDropCommand;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.edit.validation.DependencyChecker;
import org.eclipse.epf.library.ui.actions.LibraryLockingOperationRunner;
import org.eclipse.epf.library.ui.actions.ProcessDeleteAction;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.editor.IFormPage;

/**
 * The contribution to manage tailoring actions in Technical process editor
 * extend ProcessEditorActionBarContributor
 * <p>
 *
 */
@SuppressWarnings("restriction")
public class TailoringProcessEditorActionBarContributor extends
		ProcessEditorActionBarContributor {
	/**
	 * show/hide suppressed elements action for tailoring page
	 */
	private IAction showHideSuppressedAction = new Action(
			TailoringUIResources.hide_suppressed_elements) {
		public void run() {
			UserInteractionHelper
					.runInUI(
							new Runnable() {
								public void run() {
									((TailoringProcessEditor) activeEditor)
											.showHideSuppressed();
								}
							},
							((TailoringProcessEditor) activeEditor)
									.getShowSuppressed() ? TailoringUIResources.hide_elements_info
									: TailoringUIResources.show_elements_info);
		}

		@Override
		public boolean isEnabled() {
			return super.isEnabled();
		}
	};

	/**
	 * suppress action for tailoring page
	 */
	private IAction suppressAction = new Action(
			AuthoringUIResources.ProcessEditor_Action_Suppress) {
		public void run() {

			long startTime = 0, endTime = 0;
			if (ITailoringService.INSTANCE.isDebugState()) {
				startTime = System.currentTimeMillis();
			}
			
			if (!suppressElements(selection, this.getText())) {
				return;
			}
			revealAction.setEnabled(getSuppression().canReveal(selection));
			suppressAction.setEnabled(getSuppression().canSuppress(selection));

			autoSynchronize.setEnabled(autoSynchronize
					.updateSelection((new StructuredSelection(selection
							.toArray()))));
			manualSynchronizeAction.setEnabled(manualSynchronizeAction
					.updateSelection((new StructuredSelection(selection
							.toArray()))));
			if (ITailoringService.INSTANCE.isDebugState()) {
				endTime = System.currentTimeMillis();
				System.out.println("Time took to suppress: " + (endTime - startTime) + " ms");
			}
		}
	};

	/**
	 * reveal action for tailoring page
	 */
	private IAction revealAction = new Action(
			TailoringUIResources.reveallabel) {
		public void run() {

			long startTime = 0, endTime = 0;
			if (ITailoringService.INSTANCE.isDebugState()) {
				startTime = System.currentTimeMillis();
			}

			if (!revealElements(selection, this.getText())) {
				return;
			}

			revealAction.setEnabled(getSuppression().canReveal(selection));
			suppressAction.setEnabled(getSuppression().canSuppress(selection));

			autoSynchronize.setEnabled(autoSynchronize
					.updateSelection((new StructuredSelection(selection
							.toArray()))));
			manualSynchronizeAction.setEnabled(manualSynchronizeAction
					.updateSelection((new StructuredSelection(selection
							.toArray()))));
			if (ITailoringService.INSTANCE.isDebugState()) {
				endTime = System.currentTimeMillis();
				System.out.println("Time took to unsuppress: " + (endTime - startTime) + " ms");
			}
		}
	};

	/**
	 * show element in tailoring configuration view action.
	 */
	private IAction selectElementAction = new Action(
			TailoringUIResources.show_in_configuration) {
		public boolean isEnabled() {
			for (Iterator i = selection.iterator(); i.hasNext();) {
				Object w = TngUtil.unwrap(i.next());
				if (!(w instanceof Descriptor)) {
					return false;
				} else if (w instanceof TaskDescriptor
						&& ((TaskDescriptor) w).getTask() != null) {
					// valid
				} else if (w instanceof RoleDescriptor
						&& ((RoleDescriptor) w).getRole() != null) {
					// valid
				} else if (w instanceof WorkProductDescriptor
						&& ((WorkProductDescriptor) w).getWorkProduct() != null) {
					// valid
				} else {
					return false;
				}
			}
			return true;
		}

		public void run() {
			List list = new ArrayList();
			for (Iterator i = selection.iterator(); i.hasNext();) {
				Object w = TngUtil.unwrap(i.next());
				if (w instanceof Descriptor) {
					if (w instanceof TaskDescriptor) {
						list.add(((TaskDescriptor) w).getTask());
					} else if (w instanceof RoleDescriptor) {
						list.add(((RoleDescriptor) w).getRole());
					} else if (w instanceof WorkProductDescriptor) {
						list.add(((WorkProductDescriptor) w).getWorkProduct());
					}
				}
			}

			IViewPart view = PlatformUI
					.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.findView(TailoringConfigurationView.VIEW_ID);
			if (view == null) {
				view = ViewHelper.openView(TailoringConfigurationView.VIEW_ID);
			}
			if (view instanceof TailoringConfigurationView) {
				((TailoringConfigurationView) view).showElement(list);
			}
		}
	};

	private boolean oldLocked;

	/**
	 * Creates the actions
	 */
	public TailoringProcessEditorActionBarContributor() {
		super(TailoringUIResources.tailoring_process_editor);
		// use the tailoring plug-in's icons for the disabled move buttons
		moveUpAction.setDisabledImageDescriptor(TailoringUIPlugin.getDefault()
				.getImageDescriptor("full/etool16/move_up_disabled.gif")); //$NON-NLS-1$
		moveDownAction.setDisabledImageDescriptor(TailoringUIPlugin
				.getDefault().getImageDescriptor(
						"full/etool16/move_down_disabled.gif")); //$NON-NLS-1$

		// override add action here.
		addAction = new Action(AuthoringUIResources.ProcessEditor_Action_Add) {
			public void run() {
				LibraryLockingOperationRunner runner = new LibraryLockingOperationRunner();
				runner.run(new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor)
							throws InvocationTargetException,
							InterruptedException {
						MethodConfiguration config = TngUtil.getOwningProcess(
								selectedBreakdownElement).getDefaultContext();
						IFilter filter = null;
						String tabName = null;
						switch (((ProcessEditor) activeEditor).getCurrentPage()) {
						case 1: // tasks
							tabName = FilterConstants.TASKS;
							VariabilityProcessRoleFilter fJRole = new VariabilityProcessRoleFilter(
									config, null, tabName, selectedActivity);
							VariabilityProcessWorkProductFilter fJWp = new VariabilityProcessWorkProductFilter(
									config, null, tabName, selectedActivity);

							Map filtersMap = new HashMap();
							filtersMap.put(FilterConstants.ROLES, fJRole);
							filtersMap.put(FilterConstants.WORKPRODUCTS, fJWp);
							filter = new ConsolidatedWBSFilter(config, null,
									tabName, selectedActivity, filtersMap);
							break;
						case 2: // responsibility
							tabName = FilterConstants.ROLES;
							filter = new VariabilityProcessRoleFilter(config,
									null, tabName, selectedActivity);
							break;
						case 3: // work products
							tabName = FilterConstants.WORKPRODUCTS;
							filter = new VariabilityProcessWorkProductFilter(
									config, null, tabName, selectedActivity);
							break;
						default:
							return;
						}
						List selection = null;

						if (FilterConstants.TASKS.equals(tabName)) {
							ItemsFilterDialog dlg = new ItemsFilterDialog(
									PlatformUI.getWorkbench()
											.getActiveWorkbenchWindow()
											.getShell());
							String[] Categories = new String[] {
									FilterConstants.TASKS,
									FilterConstants.ROLES,
									FilterConstants.WORKPRODUCTS };
							dlg.setTypes(Categories);
							dlg.setFilter(filter);
							dlg.setTitle(tabName);
							dlg.setInput(config);
							dlg.setContentProvider(new AdapterFactoryContentProvider(
									TngAdapterFactory.INSTANCE
											.getItemsFilter_AdapterFactory(filter)),
									TngAdapterFactory.INSTANCE
											.getItemsFilter_ComposedAdapterFactory());
							dlg.setBlockOnOpen(true);
							dlg.open();
							selection = dlg.getSelectedItems();
						} else {
							selection = DialogHelper
									.selectElementsFor(selectedBreakdownElement,
											filter, config, tabName);
						}
						// make sure they are all of the same kind
						Iterator i = selection.iterator();
						if (selection.isEmpty())
							return;
						Object firstSource = TngUtil.unwrap(i.next());
						while (i.hasNext()) {
							if (!TngUtil.unwrap(i.next()).getClass().equals(
									firstSource.getClass())) {
								return;
							}
						}
						Object o = null;
						if (firstSource instanceof Task) {
							o = new WBSDropCommand(selectedActivity, selection);
						} else if (firstSource instanceof Role) {
							o = new OBSDropCommand(selectedActivity, selection);
						} else if (firstSource instanceof WorkProduct) {
							o = new PBSDropCommand(selectedActivity, selection);
						}
						if (o != null)
							getActionManager().execute((IResourceAwareCommand) o);
					}
				});
			}
		};

		// override deepCopyActivityAction
		deepCopyActivityAction = new Action(
				AuthoringUIResources.ProcessEditor_Action_ApplyPattern) {
			@Override
			public void run() {
				LibraryLockingOperationRunner runner = new LibraryLockingOperationRunner();
				runner.run(new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor)
							throws InvocationTargetException,
							InterruptedException {
						// either run against the current library configuration
						// or the default context
						MethodConfiguration config = LibraryService
								.getInstance()
								.getCurrentMethodConfiguration();
						if (config == null) {
							config = TngUtil.getOwningProcess(
									selectedActivity).getDefaultContext();
						}
						List selection = DialogHelper.selectActivitiesFor(
								selectedActivity, config, 3);
						if (selection == null || selection.isEmpty())
							return;

						// check for circular dependencies
						for (Iterator itor = selection.iterator(); itor
								.hasNext();) {
							Object o = itor.next();
							if (o instanceof Activity) {
								Activity act = (Activity) o;
								IStatus status = DependencyChecker
										.checkCircularDependency(act,
												selectedActivity);
								if (!status.isOK()) {
									String title = AuthoringUIResources.activity_variability_error_title;
									AuthoringUIPlugin.getDefault()
											.getMsgDialog().displayError(title,
													status.getMessage());
									itor.remove();
									if (selection.isEmpty())
										return;
								}
							}
						}
						ActivityDropCommand cmd = new ActivityDropCommand(
								selectedActivity, selection, null,
								getAdapterFactory(),
								new ActivityDeepCopyConfigurator(config));
						// set the type to deep copy
						cmd.setType(ActivityDropCommand.DEEP_COPY);
						getActionManager().execute(cmd);
					}
				});
			}
		};
	}

	/**
	 * update
	 */
	public void update() {
		super.update();
		ISelectionProvider selectionProvider = activeEditor instanceof ISelectionProvider ? (ISelectionProvider) activeEditor
				: activeEditor.getEditorSite().getSelectionProvider();
		ISelection selection = selectionProvider.getSelection();
		IStructuredSelection structuredSelection = selection instanceof IStructuredSelection ? (IStructuredSelection) selection
				: StructuredSelection.EMPTY;

		for (Iterator iterator = registeredActions.iterator(); iterator
				.hasNext();) {
			Object action = iterator.next();
			if (action instanceof CommandActionHandler) {
				CommandActionHandler handler = (CommandActionHandler) action;
				handler.updateSelection(structuredSelection);
			}
		}
	}

	/**
	 * this method is called to populate a toolbar
	 */
	public void contributeToToolBar(IToolBarManager toolBarManager) {
		// add new buttons
		moveUpAction
				.setToolTipText(TailoringUIResources.TailorProcessEditor_Action_MoveUp);
		moveDownAction
				.setToolTipText(TailoringUIResources.TailorProcessEditor_Action_MoveDown);
		toolBarManager.add(moveUpAction);
		toolBarManager.add(moveDownAction);
	}

	/**
	 * When the menu manager is about to show, populate it with the appropriate
	 * tailoring actions.
	 */
	public void menuAboutToShow(IMenuManager menuManager) {
		IFormPage activePage = ((TailoringProcessEditor) activeEditor)
				.getActivePageInstance();
		if (activePage instanceof TailoringProcessBreakdownStructureFormPage) {
			menuManager.add(new Separator("additions")); //$NON-NLS-1$

			ISelectionProvider selectionProvider = (ISelectionProvider) activeEditor;
			if (selectedActivity == null
					&& (selectionProvider.getSelection() == null || selectionProvider
							.getSelection().isEmpty())) {
				selectionChanged(new SelectionChangedEvent(selectionProvider,
						new StructuredSelection(getProcess())));
			}

			boolean isRolledUP;
			if (null == bsItemProvider)
				isRolledUP = true;
			else
				isRolledUP = (null != bsItemProvider && bsItemProvider
						.isRolledUp());
			super.setEnabled(!isRolledUP);
			if (enabled) {
				MenuManager submenuManager = null;
				submenuManager = new MenuManager(
						getString("_UI_CreateChild_menu_item")); //$NON-NLS-1$
				populateManager(submenuManager, createChildActions, null);
				// set the default menu disabled if this element is suppressed
				if (selection != null && activeEditor != null
						&& ((TailoringProcessEditor) activeEditor).getSuppression() != null) {
					if (!((TailoringProcessEditor) activeEditor)
							.getSuppression().isSuppressed(selection.get(0))) {
						menuManager.insertBefore("additions", submenuManager); //$NON-NLS-1$
					}
				}

				submenuManager = new MenuManager(
						getString("_UI_CreateSibling_menu_item")); //$NON-NLS-1$
				populateManager(submenuManager, createSiblingActions, null);
				// set the default menu disabled if this element is suppressed
				if (selection != null && activeEditor != null
						&& ((TailoringProcessEditor) activeEditor)
								.getSuppression() != null) {
					Object object = selection.get(0);
					Object parent = null;
					if (object instanceof BreakdownElement) {
						BreakdownElement be = (BreakdownElement) object;
						parent = be.getSuperActivities();
					} else if (object instanceof BreakdownElementWrapperItemProvider) {
						BreakdownElementWrapperItemProvider wrapper = (BreakdownElementWrapperItemProvider) object;
						parent = wrapper.getOwner();
					}
					if (parent != null
							&& !((TailoringProcessEditor) activeEditor)
									.getSuppression().isSuppressed(parent)) {
						menuManager.insertBefore("additions", submenuManager); //$NON-NLS-1$
					}
				}
			}

			if ((!isRolledUP) && (selectedActivity != null)
					&& (getSuppression().canSuppress(selection))) {
				menuManager.insertBefore("additions", addAction); //$NON-NLS-1$
			}
			if ((selectedActivity != null)
					&& (getSuppression().canSuppress(selection))) {
				menuManager.insertBefore("additions", deepCopyActivityAction); //$NON-NLS-1$
			}
			if (selectedActivity != null) {
				AdapterFactory factory = TailoringAdapterFactory.TAILORING_INSTANCE
						.getProcessComposedAdapterFactory();
				if (hasRolledUp(selectedActivity, factory)) {
					revealAction.setEnabled(false);
					suppressAction.setEnabled(false);
				}
			}
			menuManager.add(new Separator("suppress")); //$NON-NLS-1$
			if (revealAction.isEnabled()) {
				menuManager.appendToGroup("suppress", revealAction); //$NON-NLS-1$
			}
			if (suppressAction.isEnabled()) {
				menuManager.appendToGroup("suppress", suppressAction); //$NON-NLS-1$
			}

			// move actions only in left tree
			if (selectedBreakdownElement != null && bsItemProvider != null) {
				if (moveUpAction.isEnabled())
					menuManager.appendToGroup("suppress", moveUpAction); //$NON-NLS-1$
				if (moveDownAction.isEnabled())
					menuManager.appendToGroup("suppress", moveDownAction); //$NON-NLS-1$

			}

			menuManager.add(new Separator("ui-actions")); //$NON-NLS-1$
			if (selectElementAction.isEnabled()) {
				menuManager.add(selectElementAction);
			}

			showHideSuppressedAction
					.setText(((TailoringProcessEditor) activeEditor)
							.getShowSuppressed() ? TailoringUIResources.hide_suppressed_elements
							: TailoringUIResources.show_suppressed_elements);

			if (showHideSuppressedAction.isEnabled()) {
				menuManager.add(showHideSuppressedAction);
			}

			// rollup actions
			if (selectedActivity != null && bsItemProvider != null) {
				if (bsItemProvider.isRolledUp()) {
					rollupAction
							.setText(AuthoringUIResources.ProcessEditor_Action_RollDown);
				} else {
					rollupAction
							.setText(AuthoringUIResources.ProcessEditor_Action_RollUp);
				}
				menuManager.appendToGroup("ui-actions", rollupAction); //$NON-NLS-1$
			}

			if (bsItemProvider != null
					&& ((ITreeItemContentProvider) bsItemProvider)
							.hasChildren(selectedObject)) {
				menuManager.add(expandAllAction);
				menuManager.add(collapseAllAction);
			}
			menuManager.add(new Separator("edit")); //$NON-NLS-1$
			menuManager.add(new ActionContributionItem(undoAction));
			menuManager.add(new ActionContributionItem(redoAction));

			menuManager.add(new Separator("copy")); //$NON-NLS-1$
			menuManager.add(new ActionContributionItem(copyAction));
			menuManager.add(new ActionContributionItem(pasteAction));
			menuManager.add(new Separator("delete")); //$NON-NLS-1$
			menuManager.add(new ActionContributionItem(deleteAction));

			// only enable this action if the selected element is descendant of
			// activity.
			if (bsItemProvider instanceof BreakdownElementWrapperItemProvider) {
				IBSItemProvider temp = bsItemProvider;
				while (!(TngUtil.unwrap(bsItemProvider) instanceof Activity)) {
					Object parent = ((BreakdownElementWrapperItemProvider) bsItemProvider)
							.getParent(null);
					if (parent instanceof BreakdownElementWrapperItemProvider) {
						bsItemProvider = (BreakdownElementWrapperItemProvider) parent;
					} else {
						break;
					}
				}
				if ((TngUtil.unwrap(bsItemProvider) instanceof Activity)
						&& TailoringUtil.getRelativeUsabelState(temp) == 11) {
					menuManager.insertBefore("additions",
							localReplacementAndDeepCopy);
				} else {
					bsItemProvider = temp;
				}
			}

			menuManager.add(new Separator("ui-actions-end")); //$NON-NLS-1$
			refreshViewerAction.setEnabled(refreshViewerAction.isEnabled());
			menuManager.add(refreshViewerAction);
			menuManager
					.add(new RefreshTPIndexAndPredecessorsAction(
							(TailoringProcessEditor) activeEditor,
							TailoringUIResources.refresh_index_predecessor_label));
			menuManager.add(showPropertiesViewAction);
		}
	}

	/**
	 * check if the activity has rolled up items
	 *
	 * @param activity
	 * @param factory
	 *            method adapter factory
	 * @return
	 */
	private boolean hasRolledUp(Activity activity, AdapterFactory factory) {

		Adapter provider = factory.adapt(activity,
				ITreeItemContentProvider.class);
		if (provider instanceof IBSItemProvider) {
			if (((IBSItemProvider) provider).isRolledUp())
				return true;
		}
		for (Iterator iterator = activity.getBreakdownElements().iterator(); iterator
				.hasNext();) {
			Object child = iterator.next();
			if ((child instanceof Activity)
					&& hasRolledUp((Activity) child, factory))
				return true;

		}

		return false;
	}

	/**
	 * Sets the current tailoring session when the active editor changes.
	 *
	 * @generated NOT
	 */
	public void setActiveEditor(IEditorPart part) {
		if (part == activeEditor) {
			return;
		}
		final IEditorPart exactiveEditor = activeEditor;
		super.setActiveEditor(part);
		if (exactiveEditor != activeEditor && activeEditor != null) {
			TailoringSession session = ((TailoringProcessEditor) activeEditor)
					.getSelfInput().getProcess().getSession();
			if (session != null) {

				ITailoringService.INSTANCE.setCurrentSession(session);
			}
		}
	}

	/**
	 * @generated NOT
	 */
	protected void doRefresh() {
		AdapterFactory adapterFactory = getAdapterFactory();
		if (adapterFactory == TailoringAdapterFactory.TAILORING_INSTANCE
				.getProcessComposedAdapterFactory()) {
			org.eclipse.epf.uma.Process proc = getProcess();
			ProcessUtil.updateIDs(adapterFactory, proc);
		}
		super.doRefresh();
	}

	/**
	 * tailoring editor suppression command.
	 *
	 */
	protected class EditorSuppressionCommand extends
			RelationshipSuppression.RelationShipSuppressionCommand {

		private List theSelection = null;

		EditorSuppressionCommand(TailoringSuppression suppression,
				List selection, boolean suppressed) {
			super(suppression, selection, suppressed);
			theSelection = selection;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Collection getAffectedObjects() {
			// In Tailoring Editor,we must return selection as return value.
			// Because it need to refresh all elements
			// that are affected.
			return theSelection;
		}

		private void refresh() {
			if (!getResult().isEmpty() || !getRelationResult().isEmpty()) {
				TailoringProcessEditor editor = (TailoringProcessEditor) TailoringProcessEditorActionBarContributor.this.getActiveEditor();
				if (isReadOnlyElementAffected()
						|| !getRelationResult().isEmpty()) {
					if (ProcessEditor.hasInherited(theSelection)) {
						editor.refreshAllProcessEditors();
					} else {
						editor.doRefreshAll(false);
					}
				}
				editor.firePropertyChange(IEditorPart.PROP_DIRTY);
			}
			// refresh configuration view.
			IViewPart view = null;
			if (TailoringUIUtil.isTailoringPerspective()) {
				view = ViewHelper.findView(
						TailoringConfigurationView.VIEW_ID, true);
			} else {
				view = ViewHelper.findView(
						TailoringConfigurationView.VIEW_ID, false);
			}
			if (view != null) {
				((TailoringConfigurationView) view).refresh();
			}
		}

		protected void didExecuteAll() {
			refresh();
		}

		protected void didUndoAll() {
			refresh();
		}
	}

	/**
	 * This executes the suppress command in a busy indicator.
	 */
	public boolean suppressElements(final List selectedElements,
			final String infoText) {

		final TailoringProcessEditor editor = (TailoringProcessEditor) getActiveEditor();
		BusyIndicator.showWhile(editor.getEditorSite().getShell().getDisplay(),
				new Runnable() {
					public void run() {
						// execute the suppression command
						EditorSuppressionCommand cmd = new EditorSuppressionCommand(
								(TailoringSuppression) editor.getSuppression(),
								selectedElements, true);
						cmd.setLabel(infoText);
						getActionManager().execute(cmd);
						editor.getProcTab().getViewer().refresh();
						// refresh configuration view
						IViewPart view = ViewHelper
								.openView(TailoringConfigurationView.VIEW_ID);
						if (view != null
								&& view instanceof TailoringConfigurationView)
							((TailoringConfigurationView) view)
									.syncViewBarIcon();
					}
				});
		editor.fireElementChanged();
		return true;
	}

	/**
	 * This executes the reveal command in a busy indicator.
	 */
	public boolean revealElements(final List selectedElements,
			final String infoText) {

		final TailoringProcessEditor editor = (TailoringProcessEditor) getActiveEditor();
		BusyIndicator.showWhile(editor.getEditorSite().getShell().getDisplay(),
				new Runnable() {
					public void run() {
						// execute the reveal command
						EditorSuppressionCommand cmd = new EditorSuppressionCommand(
								(TailoringSuppression) editor.getSuppression(),
								selectedElements, false);
						cmd.setLabel(infoText);
						getActionManager().execute(cmd);
						editor.getProcTab().getViewer().refresh();
						// refresh configuration view
						IViewPart view = ViewHelper
								.openView(TailoringConfigurationView.VIEW_ID);
						if (view != null
								&& view instanceof TailoringConfigurationView)
							((TailoringConfigurationView) view)
									.syncViewBarIcon();
					}
				});
		editor.fireElementChanged();
		return true;
	}

	/**
	 * the method to update actions. The difference between super and this.
	 * super.updateActions() will call update actions and set them to enabled
	 * state. this.updateActions() will not set actions to enabled state. the
	 * purpose is to make the suppress and reveal & suppress exclusive to
	 * enabled state.
	 *
	 * @generated NOT
	 */
	protected void updateActions() {
		// to make suppress and reveal & suppress not both enabled. remove
		// elements which already revealed
		List fSelection = ((TailoringSuppression) getSuppression())
				.filterReveal(selection);
		if (locked || selection == null || selection.isEmpty()) {
			revealAction.setEnabled(false);
			suppressAction.setEnabled(false);
		} else {
			revealAction.setEnabled(getSuppression().canReveal(fSelection));
			suppressAction.setEnabled(getSuppression().canSuppress(selection));
		}
		if (!locked) {
			refreshMoveButtonActions();
		} else {
			moveUpAction.setEnabled(false);
			moveDownAction.setEnabled(false);
		}
		// seems that action for add is not updated.
		if (selectedObject instanceof Activity
				|| selectedObject instanceof ActivityWrapperItemProvider) {
			setActionStateForADD();
		}
		// set state for other action
		setActionState();
	}

	/**
	 * refresh the move up /down buttons.
	 */
	private void refreshMoveButtonActions() {
		if (null != selectedBreakdownElement && null != bsItemProvider) {
			// found the bs item provider of the activity
			moveUpAction.setEnabled(!bsItemProvider
					.isFirstElement(selectedBreakdownElement));
			moveDownAction.setEnabled(!bsItemProvider
					.isLastElement(selectedBreakdownElement));
		}
	}

	/**
	 * we need to update the move up/move down buttons if their status changed.
	 */
	protected void registerActions() {
		registerAction(moveUpAction);
		registerAction(moveDownAction);
	}

	private boolean isContainWrapper(Collection selection) {
		for (Iterator iter = selection.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if (obj instanceof BreakdownElementWrapperItemProvider)
				return true;
		}
		return false;
	}

	/**
	 * @generated NOT
	 */
	@Override
	protected DeleteAction createDeleteAction() {
		return new TailoringProcessDeleteAction() {

			protected void saveCurrentEditor() {
				BusyIndicator.showWhile(activeEditor.getEditorSite().getShell()
						.getDisplay(), new Runnable() {
					public void run() {
						activeEditor.doSave(new NullProgressMonitor());
					}
				});

			}

			@Override
			public void run() {

				super.run();
			}

		};
	}

	/**
	 * @generated NOT
	 */
	protected PasteAction createPasteAction() {
		return new PasteAction() {

			@Override
			public boolean updateSelection(IStructuredSelection selection) {
				if (selection.size() != 1) {
					return false;
				}
				Object obje = selection.getFirstElement();
				if (obje == null) {
					return false;
				}
				// role descriptors cannot be pasted into
				if (TngUtil.unwrap(obje) instanceof RoleDescriptor) {
					return false;
				}

				if (selection != null && activeEditor != null
						&& ((TailoringProcessEditor) activeEditor)
								.getSuppression() != null) {
					TngUtil.unwrap(obje);
					if (((TailoringProcessEditor) activeEditor)
							.getSuppression().isSuppressed(obje)) {
						return false;
					}
				}
				return super.updateSelection(ProcessDeleteAction
						.filterSelection(selection));
			}

			public Command createCommand(Collection selection) {
				if (selection.size() == 1) {
					return new TailoringPasteFromClipboardCommand(domain,
							selection.iterator().next(), null, -1);
				} else {
					return UnexecutableCommand.INSTANCE;
				}
			}

			@Override
			public void run() {
				super.run();
			}
		};
	}

	Map originalToClipboard;

	Map ClipboardToCopied;

	static Collection objectsTobeCopied = new ArrayList();

	BreakdownElement original;

	BreakdownElement copied;

	/**
	 *
	 * @generated NOT
	 */
	protected CopyAction createCopyAction() {
		return new CopyAction() {

			@Override
			public boolean updateSelection(IStructuredSelection selection) {
				if (selection.size() != 1) {
					return false;
				}

				// clear the map
				objectsTobeCopied.clear();

				Object obje = selection.getFirstElement();
				if (obje == null) {
					return false;
				}
				if (obje instanceof BreakdownElement) {
					original = (BreakdownElement) obje;
				}

				Object obj = TngUtil.unwrap(selection.getFirstElement());

				if (selection != null && activeEditor != null
						&& ((TailoringProcessEditor) activeEditor)
								.getSuppression() != null) {
					if ((obj instanceof RoleDescriptor || obj instanceof WorkProductDescriptor)
							&& ((TailoringProcessEditor) activeEditor)
									.getSuppression().isSuppressed(obje)) {
						return false;
					}
				}
				return super.updateSelection(selection);
			}

			@Override
			public void run() {
				if (domain instanceof TraceableAdapterFactoryEditingDomain) {
					((TraceableAdapterFactoryEditingDomain) domain)
							.resetCopyMaps();
				}
				super.run();
			}
		};
	}

	/**
	 * Updates the global copy and paste handlers for the new selection.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		if (activeEditor != null) {
			IActionBars actionBars = activeEditor.getEditorSite()
					.getActionBars();

			// recover cut, copy and paste action handler
			actionBars.setGlobalActionHandler(ActionFactory.CUT.getId(), null);

			if ((selection != null) && (selection.size() != 1)) {
				actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(),
						null);
				actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(),
						null);
			} else if (selection != null && selection.size() == 1
					&& activeEditor != null
					&& ((TailoringProcessEditor) activeEditor)
							.getSuppression() != null) {
				if (((TailoringProcessEditor) activeEditor).getSuppression()
						.isSuppressed(selection.get(0))) {
					actionBars.setGlobalActionHandler(ActionFactory.COPY
							.getId(), null);
					actionBars.setGlobalActionHandler(ActionFactory.PASTE
							.getId(), null);
				} else if (selection != null && selection.size() == 1
						&& (TngUtil.unwrap(selection.get(0)) instanceof RoleDescriptor || TngUtil
								.unwrap(selection.get(0)) instanceof WorkProductDescriptor)) {
					actionBars.setGlobalActionHandler(ActionFactory.PASTE
							.getId(), null);
				} else {
					actionBars.setGlobalActionHandler(ActionFactory.COPY
							.getId(), copyAction);
					actionBars.setGlobalActionHandler(ActionFactory.PASTE
							.getId(), pasteAction);
				}

			} else {
				actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(),
						copyAction);
				actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(),
						pasteAction);
			}

			actionBars.updateActionBars();
		}

		super.selectionChanged(event);
	}
}
