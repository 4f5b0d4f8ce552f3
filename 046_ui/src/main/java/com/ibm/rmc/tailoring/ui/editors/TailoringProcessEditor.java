/*
 * Provides the Eclipse editor for a tailoring process, built on the process editor. It converts a
 * TailoringProcessEditorInput into a MethodElementEditorInput on the process component that owns
 * the linked delivery process, then shows a description page and three breakdown-structure tabs
 * whose adapter factories are filtered by the shared TailoringProcessConfigurator. A part listener
 * keeps ITailoringService's current tailoring process, and its map of action managers keyed by
 * linked-process GUID, in step with which editor is active or closed. Command-stack listeners
 * offer to copy attribute and suppression changes to the other local descriptors of the same task,
 * role or work product, and they also mark the editor dirty. A private drop adapter builds
 * tailoring-specific drag-and-drop commands, and a usage-highlighting API lets a usage listener
 * step through highlighted elements while refresh events from the resource set refresh the editor.
 */
package com.ibm.rmc.tailoring.ui.editors;

import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringProcessConfigurator;
import com.ibm.rmc.tailoring.suppression.ISuppressionEngine;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;
import com.ibm.rmc.tailoring.ui.TailoringUIImage;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.commands.ActivityDNDCommand;
import com.ibm.rmc.tailoring.ui.commands.DescriptorDNDCommand;
import com.ibm.rmc.tailoring.ui.commands.DescriptorOnTaskCommand;
import com.ibm.rmc.tailoring.ui.commands.LocalizeCommand;
import com.ibm.rmc.tailoring.ui.commands.SuppressionCommand;
import com.ibm.rmc.tailoring.ui.forms.TailoringDeliveryProcessDescription;
import com.ibm.rmc.tailoring.ui.forms.TailoringProcessBreakdownStructureFormPage;
import com.ibm.rmc.tailoring.ui.helper.TailoringUsageHelper;
import com.ibm.rmc.tailoring.ui.helper.TailoringUsageListener;
import com.ibm.rmc.tailoring.ui.properties.TailoringPropertySheetPage;
import com.ibm.rmc.tailoring.ui.views.TailoringConfigurationView;
import com.ibm.rmc.tailoring.ui.views.TailoringShowHideStorage;
import com.ibm.rmc.tailoring.ui.views.TailoringViewer;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.common.command.CommandWrapper;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.command.CreateChildCommand;
import org.eclipse.emf.edit.command.DragAndDropCommand;
import org.eclipse.emf.edit.command.DragAndDropFeedback;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.emf.edit.provider.WrapperItemProvider;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.emf.edit.ui.dnd.ViewerDragAdapter;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.UIActionDispatcher;
import org.eclipse.epf.authoring.ui.actions.LibraryValidateAction;
import org.eclipse.epf.authoring.ui.dnd.EditingDomainTableTreeViewerDropAdapter;
import org.eclipse.epf.authoring.ui.editors.ColumnDescriptor;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditorInput;
import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.epf.authoring.ui.views.ProcessViewer;
import org.eclipse.epf.common.preferences.IPreferenceStoreWrapper;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.edit.IAdapterFactoryProvider;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.library.edit.command.CommandStackChangedEvent;
import org.eclipse.epf.library.edit.command.DeleteMethodElementCommand;
import org.eclipse.epf.library.edit.command.IUserInteractionHandler;
import org.eclipse.epf.library.edit.command.ResourceAwareCompoundCommand;
import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.TaskDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.process.command.LinkMethodElementCommand;
import org.eclipse.epf.library.edit.process.command.LocallyReplaceAndDeepCopyCommand;
import org.eclipse.epf.library.edit.process.command.OBSDragAndDropCommand;
import org.eclipse.epf.library.edit.process.command.PBSDragAndDropCommand;
import org.eclipse.epf.library.edit.process.command.WBSDragAndDropCommand;
import org.eclipse.epf.library.edit.ui.IActionTypeProvider;
import org.eclipse.epf.library.edit.ui.UserInteractionHelper;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.edit.validation.DependencyChecker;
import org.eclipse.epf.library.prefs.PreferenceUtil;
import org.eclipse.epf.persistence.MultiFileResourceSetImpl;
import org.eclipse.epf.persistence.refresh.IRefreshEvent;
import org.eclipse.epf.persistence.refresh.IRefreshListener;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Registers as an IRefreshListener on the linked process's MultiFileResourceSetImpl at the end of
 * init and unregisters in dispose, so notifyRefreshed sees reloads of the files this editor uses.
 */
public class TailoringProcessEditor extends ProcessEditor implements
		IRefreshListener {

	/**
	 * The fully qualified class name doubles as the editor id.
	 */
	public static final String EDITOR_ID = TailoringProcessEditor.class
			.getName();

	/**
	 * Set as the very last step of dispose; fireUsageRefresh(true) and doRefreshAll both check it.
	 */
	private boolean disposed = false;
	/**
	 * Set as the first step of dispose, so a refresh that teardown itself triggers returns early
	 * in doRefreshAll.
	 */
	private boolean toBeDisposed = false;
	/**
	 * One-shot flag set by suspendRelated: the next SuppressionCommand seen by the first
	 * command-stack listener clears it and is not copied to related descriptors.
	 */
	private boolean suspended = false;
	/**
	 * Captured from the consolidated tab's viewer in addPages and handed out by
	 * getLabelProviderOfPrcTab.
	 */
	private IBaseLabelProvider labelProvider;

	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Both flags are set from outside the editor. The next activation of this editor reads them: a
	 * dirty flag runs doRefreshAll with the ID flag under a busy indicator, and both are then
	 * reset to false.
	 */
	private boolean isRefreshFlgDirty = false;
	private boolean updateIDsTailoring = false;

	/**
	 * Selection captured on the UI queue after a SetCommand or SuppressionCommand, and put back on
	 * the current viewer once the copied change has run.
	 */
	private ISelection sel;

	public void setUpdateIDs(boolean updateIDs) {
		updateIDsTailoring = updateIDs;
	}

	/**
	 * Makes the next suppression change stay local to the elements it names.
	 */
	public void suspendRelated() {
		suspended = true;
	}

	public boolean isUpdateIDs() {
		return updateIDsTailoring;
	}

	public void setRefreshFlgDirty(boolean isRefreshFlgDirty) {
		this.isRefreshFlgDirty = isRefreshFlgDirty;
	}

	/**
	 * Added to the window's part service in init and removed in dispose; it reacts to this editor
	 * instance and to Properties views.
	 */
	protected IPartListener partActivationListener = new IPartListener() {
		public void partActivated(IWorkbenchPart part) {
			TailoringProcessEditor tailoringProcessEditor = null;
			// Only this instance reacts, because every open tailoring editor has its own listener.
			// Activation re-registers this editor's action manager under the linked process GUID,
			// makes its process the current one and puts its configurator back as the filter of
			// its adapter factory.
			if (part instanceof TailoringProcessEditor
					&& part == TailoringProcessEditor.this) {
				tailoringProcessEditor = (TailoringProcessEditor) part;
				ITailoringService.INSTANCE
						.getActionManagersMap()
						.put(
								tailoringProcessEditor.getOriginalTailoringProcess()
										.getLinkedProcess().getGuid(),
								tailoringProcessEditor.getActionManager());
				ITailoringService.INSTANCE
						.setCurrentTailoringProcess(tailoringProcessEditor
								.getOriginalTailoringProcess());

				AdapterFactory thisAdapterFactory = tailoringProcessEditor
						.getLocalAdapterFactory();
				if (thisAdapterFactory != null
						&& thisAdapterFactory instanceof ConfigurableComposedAdapterFactory) {
					((ConfigurableComposedAdapterFactory) thisAdapterFactory)
							.setFilter(tailoringProcessEditor
									.getLocalConfigurator());
				}
				// Runs the refresh that was deferred by setRefreshFlgDirty, passing whether IDs
				// are renumbered.
				if (isRefreshFlgDirty) {

					final TailoringProcessEditor editor = tailoringProcessEditor;
					BusyIndicator.showWhile(getSite().getShell().getDisplay(),
							new Runnable() {

								public void run() {
									editor.doRefreshAll(updateIDsTailoring);
								}
							});

				}
				// The flags are cleared even when no refresh was pending, so a later activation
				// starts clean.
				isRefreshFlgDirty = false;
				updateIDsTailoring = false;
			}

			// A Properties view that becomes active loses its drop-down menu through the inherited
			// helper.
			if (part instanceof PropertySheet) {
				removePropertiesDropDownMenu(part);
			}
		}

		// Bringing another kind of editor to the top clears the current tailoring process;
		// bringing this editor to the top repeats every activation step, pending refresh included.
		public void partBroughtToTop(IWorkbenchPart part) {
			if (part instanceof EditorPart
					&& !(part instanceof TailoringProcessEditor)) {
				ITailoringService.INSTANCE.setCurrentTailoringProcess(null);
			} else if (part instanceof TailoringProcessEditor
					&& part == TailoringProcessEditor.this) {
				partActivated(part);
			}

		};

		// Removes this process's action manager from the service map only when no instantiated
		// tailoring editor is left among the active page's editor references.
		public void partClosed(IWorkbenchPart part) {
			TailoringProcessEditor tailoringProcessEditor = null;
			if (part instanceof TailoringProcessEditor
					&& part == TailoringProcessEditor.this) {
				tailoringProcessEditor = (TailoringProcessEditor) part;
				IWorkbenchPage page = part.getSite().getWorkbenchWindow()
						.getActivePage();
				// Starts true, so a missing active page counts as no other tailoring editor being
				// open.
				boolean isLastTailoringEditor = true;
				if (page != null) {
					IEditorReference[] editorRef = page.getEditorReferences();
					for (int i = 0; i < editorRef.length; i++) {
						IEditorReference reference = editorRef[i];

						// getEditor(false) does not restore an editor, so references whose part
						// was never created are skipped.
						if (reference.getEditor(false) != null
								&& reference.getEditor(false) instanceof TailoringProcessEditor) {

							isLastTailoringEditor = false;
						}
					}
				}
				if (isLastTailoringEditor) {
					ITailoringService.INSTANCE
							.getActionManagersMap()
							.remove(
									tailoringProcessEditor
											.getOriginalTailoringProcess()
											.getLinkedProcess().getGuid());
				}
			}
			if (part instanceof PropertySheet
					&& part instanceof PropertySheet) {
				// Drops the cached property sheet page when a Properties view closes.
				propertySheetPage = null;
			}
		}

		public void partDeactivated(IWorkbenchPart part) {
		}

		public void partOpened(IWorkbenchPart part) {
			if (part instanceof TailoringProcessEditor
					&& part == TailoringProcessEditor.this) {
				TailoringProcessEditor editor = (TailoringProcessEditor) part;
			}
			if (part instanceof PropertySheet) {
				removePropertiesDropDownMenu(part);
			}
		}
	};


	/**
	 * Gets the TailoringSuppression for the process and gives it the content provider of the
	 * consolidated tab's viewer, so procTab and its TailoringViewer have to exist when this runs.
	 */
	protected Suppression getSuppression(org.eclipse.epf.uma.Process selectedProcess) {
		TailoringSuppression tailoringSuppression = TailoringSuppression.getSuppression(selectedProcess);
		tailoringSuppression.setContentProvider((AdapterFactoryContentProvider)((TailoringViewer) 
				procTab.getViewer()).getContentProvider());
		return tailoringSuppression;
	}
	
	/**
	 * Set in init, either from the tailoring input or from the open editor that has the same
	 * input; its linked process GUID keys the action manager map.
	 */
	private TailoringProcess originalTailoringProcess = null;

	/**
	 * Kept so dispose can unregister this editor as a refresh listener; null when the resource set
	 * is of another type.
	 */
	private MultiFileResourceSetImpl multiFileResourceSet;
	
	/**
	 * Set in addPages and applied again as the filter on every activation of this editor.
	 */
	protected AdapterFactory localAdapterFactory;
	protected IConfigurator localConfigurator;

	/**
	 * The order matters: for a tailoring input the action manager is registered, the configurator
	 * is set, the process is made current and the input is converted, all before super.init, so
	 * the base editor only ever sees a MethodElementEditorInput.
	 */
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		// Replaces the inherited library service listener with one whose callbacks do nothing, so
		// library events reach this editor with no effect.
		libSvcListener = new ILibraryServiceListener() {
			public void configurationSet(MethodConfiguration config) {
			}

			public void libraryClosed(MethodLibrary library) {
			}

			public void libraryCreated(MethodLibrary library) {
			}

			public void libraryOpened(MethodLibrary library) {
			}

			public void libraryReopened(MethodLibrary library) {
			}

			public void librarySet(MethodLibrary library) {
			}
		};
		if (input instanceof TailoringProcessEditorInput) {
			TailoringProcessEditorInput tpInput = (TailoringProcessEditorInput) input;
			originalTailoringProcess = tpInput
					.getProcess();
			ITailoringService.INSTANCE.getActionManagersMap().put(
					tpInput.getProcess().getLinkedProcess().getGuid(),
					actionMgr);
			// the shared configurator follows the current tailoring process once it exists, so it
			// is made before the process is set
			localConfigurator = TailoringProcessConfigurator.INSTANCE;
			ITailoringService.INSTANCE
					.setCurrentTailoringProcess(tpInput
							.getProcess());
			// The converted MethodElementEditorInput is what super.init receives.
			input = convertInput((TailoringProcessEditorInput) input);
		}

		else {
			// For any other input, the editor looks for an open tailoring editor on the active
			// page whose editor input is this very object and takes over its selfInput and
			// process.
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage();
				if (page != null) {
					IEditorReference[] editorRef = page.getEditorReferences();
					for (int i = 0; i < editorRef.length; i++) {
						IEditorReference reference = editorRef[i];

						if (reference.getEditor(false) != null
								&& reference.getEditor(false) instanceof TailoringProcessEditor) {
							TailoringProcessEditor tempEditor = (TailoringProcessEditor) reference
									.getEditor(false);
							// Identity comparison: only the same input object matches, not an
							// equal one.
							if (tempEditor.getEditorInput() == input) {
								selfInput = tempEditor.getSelfInput();
								originalTailoringProcess = selfInput
										.getProcess();
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				TailoringUIPlugin.getDefault().getLogger().logError(e);
				// On a failed lookup the error is logged and init fails before super.init runs.
				throw new PartInitException(e.toString(), e);
			}
		}

		// Runs after the input is converted, so actionMgr and the base editor's state exist for
		// the listeners added below.
		super.init(site, input);

		getSite().getWorkbenchWindow().getPartService().addPartListener(
				partActivationListener);

		// The first listener copies changes to related local descriptors; the second one handles
		// dirty state and selection.
		CommandStack commandStack = actionMgr.getCommandStack();
		commandStack.addCommandStackListener(new CommandStackListener() {

			// Shared placeholder value for cSet. cSet is a weak map whose keys are the commands
			// this listener executes itself, so when such a command comes back as the most recent
			// command the listener returns instead of prompting again.
			private Object object = new Object();
			Map cSet = new WeakHashMap();

			public void commandStackChanged(EventObject event) {
				if (event instanceof CommandStackChangedEvent) {
					// Only EXECUTED or UNDO events are inspected. A delete, drag-and-drop or link
					// command refreshes the configuration view only while the current tailoring
					// process is modified, and that refresh is deferred to the UI queue.
					if (((CommandStackChangedEvent) event).getType() == CommandStackChangedEvent.EXECUTED
							|| ((CommandStackChangedEvent) event).getType() == CommandStackChangedEvent.UNDO) {

						Command mostRecentCommand = ((CommandStack) event
								.getSource()).getMostRecentCommand();
						if (mostRecentCommand instanceof DeleteMethodElementCommand
								|| mostRecentCommand instanceof DragAndDropCommand
								|| mostRecentCommand instanceof LinkMethodElementCommand) {
							if (ITailoringService.INSTANCE
									.getCurrentTailoringProcess().isModified()) {
								Display.getCurrent().asyncExec(new Runnable() {
									public void run() {
										refreshConfigurationView();
									}
								});
							}
						}
					}

					// Only executed commands are copied; an undo never opens a prompt.
					if (((CommandStackChangedEvent) event).getType() == CommandStackChangedEvent.EXECUTED) {
						Command mostRecentCommand = ((CommandStack) event
								.getSource()).getMostRecentCommand();
						if (cSet.containsKey(mostRecentCommand)) {
							return;
						}
						// A SetCommand on a plain attribute of a descriptor is offered for copy to
						// the other local descriptors of the same task, role or work product.
						if (mostRecentCommand instanceof SetCommand) {
							Display.getCurrent().asyncExec(new Runnable() {
								
								public void run() {
									sel = getSelection();
								}
							});
							final SetCommand setCommand = (SetCommand) mostRecentCommand;
							// Reference features are not copied; only attribute values are.
							if (setCommand.getFeature() instanceof EReference) {
								return;
							}
							EObject eo = setCommand.getOwner();
							if (eo instanceof Descriptor) {

								Object o = null;
								if (eo instanceof TaskDescriptor) {
									o = ((TaskDescriptor) eo).getTask();
								} else if (eo instanceof RoleDescriptor) {
									o = ((RoleDescriptor) eo).getRole();
								} else if (eo instanceof WorkProductDescriptor) {
									o = ((WorkProductDescriptor) eo)
											.getWorkProduct();
								}
								// Descriptors of other kinds, and descriptors without a linked
								// element, are left alone.
								if (o == null) {
									return;
								}

								Collection des = TailoringUtil
										.getLocalDescriptorsFromCurrentProcess(o);
								if (des == null)
									return;

								// The edited descriptor is removed from the collection; when no
								// other descriptor remains, no prompt appears. Example: a task
								// linked by three task descriptors, whose name is edited on one of
								// them, leaves two, and after a yes both get the same value unless
								// a descriptor is itself suppressed.
								des.remove(eo);
								if (des.isEmpty()) {
									return;
								}

								Iterator it = des.iterator();
								// The user chooses between yes and no, and the change is
								// copied only when yes comes back. The iterator is read inside the
								// syncExec below, after this choice is made.
								if (ExtensionManager
										.getDefaultUserInteractionHandler()
										.selectOne(
												new int[] { IUserInteractionHandler.ACTION_YES, IUserInteractionHandler.ACTION_NO },
												"", TailoringUIResources.confirm_change, null) == IUserInteractionHandler.ACTION_YES) { //$NON-NLS-1$
									// Each new SetCommand goes into cSet before the compound
									// command runs, so its own stack event is ignored by this
									// listener.
									Display.getCurrent().syncExec(new Runnable() {
										public void run() {
											ResourceAwareCompoundCommand cCommand = new ResourceAwareCompoundCommand();

											while (it.hasNext()) {
												Descriptor de = (Descriptor) it
														.next();
												if (getSuppression().isItselfSuppressed(de)) {
													continue;
												}
												Command c = new SetCommand(
														setCommand.getDomain(),
														de, setCommand
																.getFeature(),
														setCommand.getValue());
												cCommand.append(c);
												cSet.put(c, object);
											}
											// An empty compound command cannot run under EMF
											// rules, so when every other descriptor is itself
											// suppressed nothing is executed.
											if (cCommand.canExecute()) {
												actionMgr.execute(cCommand);
											}
										}

									});
									// Queued after the copied change so the selection captured
									// earlier is put back on the viewer.
									Display.getCurrent().asyncExec(new Runnable() {
										
										public void run() {
											if (currentViewer != null) {
												currentViewer.setSelection(sel);
											}
										}
									}); 

								}
							}
						}

						else if (mostRecentCommand instanceof SuppressionCommand) {
							Display.getCurrent().asyncExec(new Runnable() {
								
								public void run() {
									sel = getSelection();
								}
							});
							// A suspended suppression change is not copied, and the flag only
							// lasts for one command.
							if (suspended) {
								suspended = false;
								return;
							}

							final SuppressionCommand sCommand = (SuppressionCommand) mostRecentCommand;
							List<Descriptor> deSet = new ArrayList();
							// Non-inherited wrappers are unwrapped to their descriptor; inherited
							// wrappers stay wrapped, match no descriptor type and add nothing.
							// Each affected object is then removed so that only the other
							// descriptors remain.
							for (Iterator i = sCommand.getAffectedObjects()
									.iterator(); i.hasNext();) {
								Object o = i.next();
								if (o instanceof BreakdownElementWrapperItemProvider
										&& !((BreakdownElementWrapperItemProvider) o)
												.isInherited()) {
									o = TngUtil.unwrap(o);
								}

								Object linkedElement = null;
								if (o instanceof TaskDescriptor) {
									linkedElement = ((TaskDescriptor) o).getTask();
								} else if (o instanceof RoleDescriptor) {
									linkedElement = ((RoleDescriptor) o).getRole();
								} else if (o instanceof WorkProductDescriptor) {
									linkedElement = ((WorkProductDescriptor) o)
											.getWorkProduct();
								}
								if (linkedElement != null) {
									deSet
											.addAll(TailoringUtil
													.getLocalDescriptorsFromCurrentProcess(linkedElement));
								}
								deSet.remove(o);
							}

							// For a reveal, filterReveal narrows the list; when the list ends up
							// null or empty the change stays local.
							if (!sCommand.isSuppressed()) {
								deSet = ((TailoringSuppression) getSuppression()).filterReveal(deSet);
							}

							if (deSet == null || deSet.isEmpty()) {
								return;
							}
							final List list = deSet;
							if (ExtensionManager
									.getDefaultUserInteractionHandler()
									.selectOne(
											new int[] { IUserInteractionHandler.ACTION_YES, IUserInteractionHandler.ACTION_NO },
											"", TailoringUIResources.confirm_change, null) == IUserInteractionHandler.ACTION_YES) { //$NON-NLS-1$
								Display.getCurrent().syncExec(new Runnable() {
									public void run() {
										// Repeats the original change with the same suppression
										// and the same suppressed flag, and records it in cSet
										// before it runs so this listener does not handle it
										// again.
										SuppressionCommand eCommand = new SuppressionCommand(
												sCommand.getSuppression(), list,
												sCommand.isSuppressed());
										if (eCommand.canExecute()) {
											cSet.put(eCommand, object);
											actionMgr.execute(eCommand);
										}
									}
								});

								Display.getCurrent().asyncExec(new Runnable() {
									
									public void run() {
										if (currentViewer != null) {
											currentViewer.setSelection(sel);
										}
									}
								}); 

							}
						}
					}
				}
			}
		});

		// This second listener marks the editor dirty after EXECUTED or UNDO events, and after any
		// event that is not a CommandStackChangedEvent. It reads the most recent command only
		// later, on the UI queue. A wrapped SetCommand has its affected objects selected. A
		// wrapped command other than a child creation with exactly one affected object starts
		// in-place editing in column 0.
		commandStack.addCommandStackListener(new CommandStackListener() {
			public void commandStackChanged(EventObject event) {
				boolean run = false;
				if (event instanceof CommandStackChangedEvent) {
					switch (((CommandStackChangedEvent) event).getType()) {
					case CommandStackChangedEvent.EXECUTED:
					case CommandStackChangedEvent.UNDO:
						run = true;
					}
				} else {
					run = true;
				}
				if (run) {
					Display.getCurrent().asyncExec(new Runnable() {
						public void run() {
							firePropertyChange(IEditorPart.PROP_DIRTY);
							Command mostRecentCommand = ((CommandStack) event
									.getSource()).getMostRecentCommand();
							if (mostRecentCommand != null) {
								if (mostRecentCommand instanceof CommandWrapper
										&& TngUtil.unwrap(mostRecentCommand) instanceof SetCommand) {
									setSelectionToViewer(mostRecentCommand
											.getAffectedObjects());
								}
								if (mostRecentCommand instanceof CommandWrapper
										&& currentViewer instanceof ProcessViewer
										&& !(mostRecentCommand instanceof CreateChildCommand)) {
									Object[] arr = mostRecentCommand
											.getAffectedObjects().toArray();
									if (arr.length == 1) {
										ProcessViewer viewer = (ProcessViewer) currentViewer;
										viewer.editElement(arr[0], 0);
									}
								}
							}
						}
					});
				}
			}
		});

		// Registration is best effort: any exception while reaching the resource set leaves the
		// editor without refresh notifications, and init still completes.
		try {
			ResourceSet resourceSet = getTailoringProcess().getLinkedProcess()
					.eResource().getResourceSet();
			if (resourceSet instanceof MultiFileResourceSetImpl) {
				multiFileResourceSet = (MultiFileResourceSetImpl) resourceSet;
				multiFileResourceSet.addRefreshListener(TailoringProcessEditor.this);

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Teardown order: toBeDisposed first, then the refresh listener, the process component adapter
	 * and the element change adapters go, before super.dispose. The part listener comes off
	 * afterwards, then suppression.saveIsDone and the usage listener are told, and disposed is set
	 * last.
	 */
	public void dispose() {
		toBeDisposed = true;
		if (multiFileResourceSet != null) {
			multiFileResourceSet.removeRefreshListenter(this);
			multiFileResourceSet = null;

		}
		if (selectedProcessComponent != null) {
			selectedProcessComponent.eAdapters().remove(processComponentListener);
		}
		removeElementChangeListeners();
		super.dispose();
		getSite().getWorkbenchWindow().getPartService().removePartListener(
				partActivationListener);

		suppression.saveIsDone();
		if (usageListener != null) {
			usageListener.editorClosed();
		}

		// The current tailoring process is cleared only when no instantiated tailoring editor
		// remains on the active page.
		if (isNoTPEOpen()) {
			ITailoringService.INSTANCE.setCurrentTailoringProcess(null);
		}

		disposed = true;
	}

	/**
	 * Answers true when there is no active page or none of its editor references holds an
	 * instantiated TailoringProcessEditor. Any exception, for instance from a null active window,
	 * is logged and also answers true.
	 */
	private boolean isNoTPEOpen() {
		try {
			IWorkbenchWindow window = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow();

			IWorkbenchPage page = window.getActivePage();
			boolean isLastTailoringEditor = true;
			if (page != null) {
				IEditorReference[] editorRef = page.getEditorReferences();

				for (int i = 0; i < editorRef.length; i++) {
					IEditorReference reference = editorRef[i];

					if (reference.getEditor(false) != null
							&& reference.getEditor(false) instanceof TailoringProcessEditor) {
						isLastTailoringEditor = false;
						break;
					}
				}
			}
			return isLastTailoringEditor;
		} catch (Exception ex) {
			TailoringUIPlugin.getDefault().getLogger().logError(ex);
		}
		return true;
	}

	/**
	 * Inserts the description form at page index 0, ahead of the breakdown tabs that addPages
	 * adds, so those tabs start at index 1.
	 */
	protected void addDescriptionPage() throws PartInitException {
		if (selectedProcess instanceof DeliveryProcess) {
			addPage(0, new TailoringDeliveryProcessDescription(this) {
				public void loadData() {
					super.loadData();
				}
			});
		} else {
			addPage(0, new TailoringDeliveryProcessDescription(this));
		}
	}

	/**
	 * Static timing fields shared by every instance, written only when the tailoring service is in
	 * debug state.
	 */
	static long startTime = 0;
	static long endTime = 0;

	/**
	 * Builds the three breakdown tabs in a fixed order after the description page. Each gets an
	 * adapter factory filtered by the configurator, column descriptors from its preference key, a
	 * control, a title, a tab index, and a context menu with drag and drop. Any exception is
	 * logged and the remaining tabs are not built.
	 */
	protected void addPages() {
		try {
			addDescriptionPage();

			PreferenceUtil.validatePreferences();

			IPreferenceStoreWrapper store = getPreferenceStore();

			List pages = new ArrayList();
			if (ITailoringService.INSTANCE.isDebugState()) {
				startTime = System.currentTimeMillis();
			}
			 procTab = new TailoringProcessBreakdownStructureFormPage(
					this, "consolidated", TailoringUIResources.ProcessEditor_ConsolidatedWBS); //$NON-NLS-1$

			// Kept in a field so partActivated can apply its filter again when this editor regains
			// focus.
			localAdapterFactory = TailoringAdapterFactory.TAILORING_INSTANCE.getProcessComposedAdapterFactory();
			localConfigurator = TailoringProcessConfigurator.INSTANCE;
			
			if (localAdapterFactory instanceof ConfigurableComposedAdapterFactory) {
				((ConfigurableComposedAdapterFactory) localAdapterFactory)
						.setFilter(localConfigurator);
			}
			procTab.setAdapterFactory(localAdapterFactory);
			ColumnDescriptor[] columnDescriptors = toColumnDescriptors(store
					.getString("org.eclipse.epf.library.edit.wbs_columns")); //$NON-NLS-1$
			procTab.setColumnDescriptors(columnDescriptors);
			// addPage returns the page index, which is also stored in the tab for later page
			// switching.
			int id = addPage(procTab.createControl(getContainer()));
			setPageText(id, procTab.getTitle());
			procTab.setTabIndex(id);

			StructuredViewer viewer;
			{
				viewer = (StructuredViewer) procTab.getViewer();
				// Only the consolidated tab's label provider is kept.
				IBaseLabelProvider labelProvider = viewer.getLabelProvider();
				this.labelProvider = labelProvider;
				createContextMenuFor(viewer);
			}
			pages.add(procTab);

			if (ITailoringService.INSTANCE.isDebugState()) {
				endTime = System.currentTimeMillis();
				System.out
						.println("Time took to create procTab: "
								+ (endTime - startTime) + " ms");
			}

			if (ITailoringService.INSTANCE.isDebugState()) {
				startTime = System.currentTimeMillis();
			}
			OBSTab = new TailoringProcessBreakdownStructureFormPage(
					this, "tbs", AuthoringUIResources.ProcessEditor_TeamAllocation); //$NON-NLS-1$
			columnDescriptors = toColumnDescriptors(store
					.getString("org.eclipse.epf.library.edit.tbs_columns")); //$NON-NLS-1$
			// The inherited adapterFactory field is reused for the second and third tabs, so after
			// addPages it holds the factory of the third tab.
			adapterFactory = TailoringAdapterFactory.TAILORING_INSTANCE.getOBS_ComposedAdapterFactory();
			if (adapterFactory instanceof ConfigurableComposedAdapterFactory) {
				((ConfigurableComposedAdapterFactory) adapterFactory)
						.setFilter(TailoringProcessConfigurator.INSTANCE);
			}
			OBSTab.setAdapterFactory(adapterFactory);
			OBSTab.setColumnDescriptors(columnDescriptors);
			id = addPage(OBSTab.createControl(getContainer()));
			setPageText(id, OBSTab.getTitle());
			OBSTab.setTabIndex(id);

			{
				viewer = (StructuredViewer) OBSTab.getViewer();
				createContextMenuFor(viewer);
			}
			pages.add(OBSTab);

			if (ITailoringService.INSTANCE.isDebugState()) {
				endTime = System.currentTimeMillis();
				System.out.println("Time took to create OBSTab: "
						+ (endTime - startTime) + " ms");
			}

			if (ITailoringService.INSTANCE.isDebugState()) {
				startTime = System.currentTimeMillis();
			}

			PBSTab = new TailoringProcessBreakdownStructureFormPage(
					this, "wpbs", AuthoringUIResources.ProcessEditor_WorkProductUsage); //$NON-NLS-1$
			columnDescriptors = toColumnDescriptors(store
					.getString("org.eclipse.epf.library.edit.wpbs_columns")); //$NON-NLS-1$
			adapterFactory = TailoringAdapterFactory.TAILORING_INSTANCE.getPBS_ComposedAdapterFactory();
			if (adapterFactory instanceof ConfigurableComposedAdapterFactory) {
				((ConfigurableComposedAdapterFactory) adapterFactory)
						.setFilter(TailoringProcessConfigurator.INSTANCE);
			}
			PBSTab.setAdapterFactory(adapterFactory);
			PBSTab.setColumnDescriptors(columnDescriptors);
			id = addPage(PBSTab.createControl(getContainer()));
			setPageText(id, PBSTab.getTitle());
			PBSTab.setTabIndex(id);
			viewer = (StructuredViewer) PBSTab.getViewer();
			createContextMenuFor(viewer);

			pages.add(PBSTab);
			if (ITailoringService.INSTANCE.isDebugState()) {
				endTime = System.currentTimeMillis();
				System.out.println("Time took to create PBSTab: "
						+ (endTime - startTime) + " ms");
			}

			// Copies the three tabs into the inherited array, in creation order.
			bsPages = new TailoringProcessBreakdownStructureFormPage[pages.size()];
			for (int i = 0; i < pages.size(); i++) {
				bsPages[i] = (TailoringProcessBreakdownStructureFormPage) pages
						.get(i);
			}

			// Points the shared configurator at this editor's process and its session
			// configuration before inputChanged, so the first content pass is filtered for this
			// process.
			TailoringProcessConfigurator.INSTANCE
					.setTpAndConfig(
							getOriginalTailoringProcess(),
							getOriginalTailoringProcess()
									.getSession()
									.getConfiguration());

			inputChanged(getEditorInput());
		} catch (Exception e) {
			TailoringUIPlugin.getDefault().getLogger().logError(e);
		}
	}

	/**
	 * The base selection is always set; when synchronizingSelection is true the usage helper, the
	 * usage index and the action dispatcher are skipped, so a selection they push back does not
	 * loop.
	 */
	public void setSelection(ISelection selection) {
		super.setSelection(selection);
		if (synchronizingSelection) {
			return;
		}
		TailoringUsageHelper.getInstance().synchronizeSelection(selection);
		// Keeps currentIndex on the selected element when that element is in the highlight list.
		selectionChangedIndex(selection);

		UIActionDispatcher.getInstance().setSelection(this, selection);
	}

	/**
	 * A tailoring input is remembered in selfInput and converted. The converted object is never
	 * the same as selfInput, so inputChanged is always set in that case; any other input sets it
	 * unless it is selfInput itself.
	 */
	protected void setInput(IEditorInput input) {
		if (input instanceof TailoringProcessEditorInput) {
			selfInput = (TailoringProcessEditorInput) input;
			input = convertInput((TailoringProcessEditorInput) input);
		}
		if (input != selfInput) {
			inputChanged = true;
		}
		super.setInput(input);
	}
	
	/**
	 * Delegates to TailoringUtil and casts the result to a process.
	 */
	protected org.eclipse.epf.uma.Process getTopBreakdownElement(ProcessComponent selectedProcessComponent) {
		return (org.eclipse.epf.uma.Process)TailoringUtil.getTopBreakdownElement(selectedProcessComponent);		
	}


	/**
	 * Supplies the tailoring property sheet page, built with this editor.
	 */
	protected TabbedPropertySheetPage createPropertySheetPage() {
		return new TailoringPropertySheetPage(this);
	}

	/**
	 * The tailoring input behind the converted input; getTailoringProcess, setPartFacade and
	 * collapseAll read it, so it has to be set first.
	 */
	private TailoringProcessEditorInput selfInput;

	/**
	 * Requires the linked process to be a DeliveryProcess contained in a ProcessComponent;
	 * otherwise the casts throw ClassCastException. The result is a new MethodElementEditorInput
	 * on that component.
	 */
	private IEditorInput convertInput(TailoringProcessEditorInput input) {
		selfInput = input;
		DeliveryProcess dp = (DeliveryProcess) input.getProcess()
				.getLinkedProcess();

		MethodElementEditorInput methodInput = null;

		if (methodInput == null) {
			methodInput = new MethodElementEditorInput((ProcessComponent) dp
					.eContainer());
		} else {
			((ProcessComponent) methodInput.getMethodElement()).setProcess(dp);
		}
		return methodInput;
	}

	/**
	 * Needs selfInput, which setInput, convertInput or init's lookup sets.
	 */
	public TailoringProcess getTailoringProcess() {
		return selfInput.getProcess();
	}

	/**
	 * Returns early during and after dispose, so refreshes queued by listeners or activation do
	 * nothing on a closing editor.
	 */
	public void doRefreshAll(boolean updateIDs) {
		if (disposed || toBeDisposed) {
			return;
		}
		super.doRefreshAll(updateIDs);
	}

	/**
	 * Works only when IDs are requested and the consolidated tab exists. The filter is set only
	 * when the factory has none, so an existing filter stays; IDs are renumbered before the
	 * predecessor lists are rebuilt.
	 */
	protected void updateIDs(boolean updateIDs) {
		if (updateIDs && procTab != null) {
			if (ITailoringService.INSTANCE.isDebugState()) {
				startTime = System.currentTimeMillis();
			}
			AdapterFactory adapterFactory = TailoringAdapterFactory.TAILORING_INSTANCE.getProcessComposedAdapterFactory();
			if (adapterFactory instanceof ConfigurableComposedAdapterFactory && ((ConfigurableComposedAdapterFactory) adapterFactory).getFilter() == null) {
				((ConfigurableComposedAdapterFactory) adapterFactory).setFilter(TailoringProcessConfigurator.INSTANCE);
			}

			// IDs
			ProcessUtil.updateIDs(adapterFactory, selectedProcess);

			// Predecessor List	
			ProcessUtil.refreshPredeccessorLists(adapterFactory, selectedProcess);
			if (ITailoringService.INSTANCE.isDebugState()) {
				endTime = System.currentTimeMillis();
				System.out
						.println("Time took to refresh ID and Predecessor: "
								+ (endTime - startTime) + " ms");
			}
		}
	}

	/**
	 * Passes straight through to the base editor's static check.
	 */
	public static boolean canReveal(Collection selection,
			AdapterFactory adapterFactory, TailoringSuppression suppression) {

		return ProcessEditor.canReveal(selection, adapterFactory, suppression);
	}

	public TailoringProcessEditorInput getSelfInput() {
		return selfInput;
	}

	/**
	 * After base activation the usage listener is refreshed, without highlighting again.
	 */
	protected void handleActivate(IWorkbenchPart part) {
		super.handleActivate(part);
		fireUsageRefresh(false);
	}

	/**
	 * Filled from the two-slot result of TailoringViewer.setSelectionTo: slot 0 is the list, slot
	 * 1 the map. The list order defines usage navigation, which currentIndex walks.
	 */
	private Map highlightElements = null;
	private List highlightElementList = null;

	private TailoringUsageListener usageListener = null;

	public void setUsageListener(TailoringUsageListener listener) {
		usageListener = listener;
	}

	public void removeUsageListener() {
		usageListener = null;
	}

	/**
	 * Does nothing without a usage listener. With highlighting requested, pending elements and an
	 * open editor, it selects them again in the current TailoringViewer and stores the result,
	 * which ends in refreshUsage; otherwise the listener is told directly.
	 */
	public void fireUsageRefresh(boolean refreshHighLighting) {
		if (usageListener == null) {
			return;
		}
		if (refreshHighLighting && elementToBeHighLighted != null
				&& !elementToBeHighLighted.isEmpty() && !disposed
				) {
			Object[] result = ((TailoringViewer) currentViewer)
					.setSelectionTo(elementToBeHighLighted, false);
			setHighLightElements(result);
		} else {
			usageListener.refreshUsage(this);
		}
	}

	// for tailoring usage
	public Collection getHighlightElementList() {
		return highlightElementList;
	}

	public Map getHighlightElements() {
		return highlightElements;
	}

	/**
	 * syncExec runs the block on the UI thread and waits for it; the viewer is refreshed after the
	 * new highlight data is stored, so labels show it, and only then is the listener told.
	 */
	private void setHighLightElements(final Object[] selectedResult) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				setSelectionToMap(selectedResult);
				currentViewer.refresh();
				fireUsageRefresh(false);
			}
		});
	}

	/**
	 * A null result leaves an empty map and an empty list rather than nulls, so the usage
	 * navigation checks answer false until new highlights arrive.
	 */
	private void setSelectionToMap(Object[] selectedResult) {
		highlightElements = new HashMap();
		highlightElementList = new ArrayList();
		if (selectedResult == null) {
			return;
		}
		highlightElements = (Map) selectedResult[1];
		highlightElementList = (List) selectedResult[0];
	}

	/**
	 * Clears all highlight state, including the pending elements, so fireUsageRefresh(true) has
	 * nothing to highlight again.
	 */
	public void clearHighlightElements() {
		highlightElements = null;
		highlightElementList = null;
		elementToBeHighLighted = null;
		currentViewer.refresh();
		fireUsageRefresh(false);
	}

	/**
	 * Drops null entries and keeps an element only when the configuration view is open and either
	 * its hide flag is off or the element is neither suppressed nor in relative usable state 12.
	 * Example: with the hide flag on, a suppressed task is dropped; with the view closed, nothing
	 * is kept. A null or empty input returns the shared immutable empty list.
	 */
	public Collection getVisibleElements(Collection elements) {
		if (elements != null && !elements.isEmpty()) {
			List result = new ArrayList();
			Iterator iter = elements.iterator();
			while (iter.hasNext()) {
				Object o = iter.next();
				if (o == null) {
					continue;
				}
				boolean suppressed = getSuppression().isSuppressed(o);
				boolean unadopted = TailoringUtil.getRelativeUsabelState(o) == 12;
				TailoringConfigurationView view = TailoringConfigurationView
						.getView();
				if (view != null
						&& (!view.isHideFlg() || !(suppressed || unadopted))) {
					result.add(o);
				}
			}
			return result;

		} else {
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * The index moves before the element is selected, and only when canShowPreviousUsage allows
	 * it.
	 */
	public void showPreviousUsage() {
		if (canShowPreviousUsage()) {
			--currentIndex;
			setRealSelectedObjsTo(getHighLightingByIndex(currentIndex));
		}
	}

	/**
	 * Requires a tree selection whose first element is in the highlight list, when there is one,
	 * and a valid previous index. Example: with three highlighted usages and currentIndex 0, index
	 * -1 gives an empty result and false; with currentIndex 2, index 1 gives true.
	 */
	public boolean canShowPreviousUsage() {
		if (getSelection() == null
				|| !(getSelection() instanceof ITreeSelection)) {
			return false;
		}
		if (highlightElementList != null
				&& !highlightElementList
						.contains(((ITreeSelection) getSelection())
								.getFirstElement())) {
			return false;
		}
		return !getHighLightingByIndex(currentIndex - 1).isEmpty();
	}

	public void showNextUsage() {
		if (canShowNextUsage()) {
			++currentIndex;
			setRealSelectedObjsTo(getHighLightingByIndex(currentIndex));
		}
	}

	/**
	 * Same rules as canShowPreviousUsage, looking at currentIndex + 1; with three usages and
	 * currentIndex 2, index 3 is out of range and the answer is false.
	 */
	public boolean canShowNextUsage() {
		if (getSelection() == null
				|| !(getSelection() instanceof ITreeSelection)) {
			return false;
		}
		if (highlightElementList != null
				&& !highlightElementList
						.contains(((IStructuredSelection) getSelection())
								.getFirstElement())) {
			return false;
		}
		return !getHighLightingByIndex(currentIndex + 1).isEmpty();
	}

	/**
	 * Index into highlightElementList; reset to 0 by setHighlightElements and moved by selection
	 * changes and usage navigation.
	 */
	int currentIndex = 0;

	/**
	 * Returns a one-element list for a valid index and the shared empty list otherwise, including
	 * when there are no highlights.
	 */
	private Collection getHighLightingByIndex(int index) {
		if (highlightElementList == null) {
			return Collections.EMPTY_LIST;
		}
		if (index >= 0 && index < highlightElementList.size()) {
			List result = new ArrayList(1);
			result.add(highlightElementList.get(index));
			return result;
		}
		return Collections.EMPTY_LIST;
	}	

	/**
	 * Assumes a structured selection whenever highlights exist; a selected element that is not in
	 * the list leaves the index unchanged.
	 */
	private void selectionChangedIndex(ISelection selection) {
		if (highlightElementList == null) {
			return;
		}
		Object o = ((IStructuredSelection) selection).getFirstElement();
		if (highlightElementList.indexOf(o) >= 0) {
			currentIndex = highlightElementList.indexOf(o);
		}
	}

	/**
	 * Adapters come off the old highlighted elements before showUsageInEditor replaces the list,
	 * and go onto the new ones afterwards; in the other order the old elements would keep the
	 * adapter.
	 */
	public void setHighlightElements(Collection selection) {
		removeElementChangeListeners();
		showUsageInEditor(selection);
		currentIndex = 0;
		addElementChangeListeners();
	}

	private Collection elementToBeHighLighted = null;
	/**
	 * Starts true; showHideSuppressed toggles it and copies it into the static flag on
	 * TailoringProcessConfigurator.
	 */
	private boolean showSuppressed = true;

	/**
	 * Remembers the elements so fireUsageRefresh(true) can highlight them again after changes.
	 */
	private void showUsageInEditor(Collection highlightElements) {
		elementToBeHighLighted = highlightElements;
		setSelectedObjsToViewer(highlightElements);
	}

	/**
	 * Runs the runnable at once on the calling thread, not through the display queue. A null or
	 * empty collection clears all highlights; a viewer that is not a TailoringViewer changes
	 * nothing.
	 */
	public void setSelectedObjsToViewer(Collection collection) {
		final Collection theSelection = collection;
		if (theSelection != null && !theSelection.isEmpty()) {
			Runnable runnable = new Runnable() {
				public void run() {
					if (currentViewer != null
							&& currentViewer instanceof TailoringViewer) {
						Object[] result = ((TailoringViewer) currentViewer)
								.setSelectionTo(theSelection, true);
						setHighLightElements(result);
					}
				}
			};
			runnable.run();
		} else {
			clearHighlightElements();
		}
	}

	/**
	 * Also runs at once on the calling thread; empty input or a viewer of another type is ignored
	 * by setRealSelectedObjsTo.
	 */
	public void setRealSelectedObjsToViewer(Collection collection) {
		final Collection theSelection = collection;
		Runnable runnable = new Runnable() {
			public void run() {
				setRealSelectedObjsTo(theSelection);
			}
		};
		runnable.run();
	}

	private void setRealSelectedObjsTo(Collection collection) {
		if (collection != null && !collection.isEmpty()
				&& currentViewer != null
				&& currentViewer instanceof TailoringViewer) {
			((TailoringViewer) currentViewer).setSelectionToReal(collection);
		}
	}
	
	public AdapterFactory getLocalAdapterFactory() {
		return localAdapterFactory;
	}

	public IConfigurator getLocalConfigurator() {
		return localConfigurator;
	}

	public TailoringProcess getOriginalTailoringProcess() {
		return originalTailoringProcess;
	}

	public ActionManager getActionMgr() {
		return this.actionMgr;
	}

	/**
	 * Collapses every level under the linked process when the current viewer is a tree viewer.
	 */
	public void collapseAll() {
		if (currentViewer instanceof TreeViewer) {
			((TreeViewer) currentViewer).collapseToLevel(getSelfInput()
					.getProcess().getLinkedProcess(), TreeViewer.ALL_LEVELS);
		}
	}

	public boolean getShowSuppressed() {
		return showSuppressed;
	}

	/**
	 * Saves the configurator's process and configuration, points it at this editor for the
	 * refresh, and restores them afterwards. Expanded elements are recorded before suppressed
	 * elements are hidden, and when they are shown again the stored elements are expanded one
	 * level each in the current viewer. The pending refresh flags are cleared since a full refresh
	 * with IDs has just run.
	 */
	public void showHideSuppressed() {
		TailoringProcess tp = TailoringProcessConfigurator.INSTANCE.getTp();
		MethodConfiguration config = TailoringProcessConfigurator.INSTANCE.getMethodConfiguration();
		TailoringProcessConfigurator.INSTANCE.setTpAndConfig(
				getTailoringProcess(), getTailoringProcess().getSession()
						.getConfiguration());
		addSuppressedExpandElements(!showSuppressed);
		showSuppressed = !showSuppressed;
		TailoringProcessConfigurator.showSuppressed = showSuppressed;
		doRefreshAll(true);
		TailoringProcessConfigurator.INSTANCE.setTpAndConfig(tp, config);
		fireUsageRefresh(true);
		((TailoringViewer) procTab.getViewer())
				.fireSelectionChanged();
		if (showSuppressed) {
			Object[] elems = TailoringShowHideStorage.getInstance(
					getActivePageInstance())
					.getExpandElements();
			for (int i = 0; elems != null && i < elems.length; i++) {
				((TreeViewer) getViewer()).expandToLevel(elems[i], 1);
			}
		}
		isRefreshFlgDirty = false;
		updateIDsTailoring = false;
	}

	/**
	 * Called with the inverse of showSuppressed, so it records state only while suppressed
	 * elements are still shown: for each of the three tabs the storage is cleared and then filled
	 * with the viewer's currently expanded elements.
	 */
	private void addSuppressedExpandElements(boolean isHideFlg) {
		if (!isHideFlg) {
			TailoringShowHideStorage.getInstance(procTab)
					.clearAll();
			TailoringShowHideStorage.getInstance(procTab)
					.addSuppressedElements(
							((TreeViewer) procTab.getViewer())
									.getExpandedElements());
			TailoringShowHideStorage.getInstance(OBSTab)
					.clearAll();
			TailoringShowHideStorage.getInstance(OBSTab)
					.addSuppressedElements(
							((TreeViewer) OBSTab.getViewer())
									.getExpandedElements());
			TailoringShowHideStorage.getInstance(PBSTab)
					.clearAll();
			TailoringShowHideStorage.getInstance(PBSTab)
					.addSuppressedElements(
							((TreeViewer) PBSTab.getViewer())
									.getExpandedElements());

		}
	}

	/**
	 * Refreshes the current viewer, fires its selection change and refreshes the usage listener,
	 * in that order; the viewer has to be a TailoringViewer.
	 */
	public void fireElementChanged() {
		currentViewer.refresh();
		((TailoringViewer) currentViewer)
				.fireSelectionChanged();
		fireUsageRefresh(false);
	}

	/**
	 * Does nothing when the configuration view is not open on this editor's page.
	 */
	private void refreshConfigurationView() {
		TailoringConfigurationView view = (TailoringConfigurationView) getEditorSite()
				.getPage().findView(TailoringConfigurationView.VIEW_ID);
		if (view != null) {
			view.refresh();
		}
	}

	/**
	 * Empty, so the base editor's error tick updater is not created here.
	 */
	protected void createEditorErrorTickUpdater() {
	}

	/**
	 * The very same provider object as the base editor's.
	 */
	public static final IAdapterFactoryProvider adapterFactoryProvider = ProcessEditor.adapterFactoryProvider;

	/**
	 * Only highlighted elements count, and a copy is narrowed so the caller's list is not changed.
	 * Example: selection [A, B] with highlights [B, C] is checked as [B]. For a reveal, the list
	 * is passed through filterReveal first.
	 */
	public boolean canSuppressOrRevealInEditor(List selection, boolean isSuppress) {
		if (selection == null || selection.isEmpty() || highlightElementList == null
				|| highlightElementList.isEmpty()) {
			return false;
		}
		List backupSelection = new ArrayList(selection.size());
		backupSelection.addAll(selection);
		backupSelection.retainAll(highlightElementList);
		if (isSuppress) {
			return suppression.canSuppress(backupSelection);
		} else {
			return suppression.canReveal(((TailoringSuppression) suppression).filterReveal(backupSelection));
		}
	}

	private TailoringProcessEditor getEditor(){
		return this;
	}

	/**
	 * The inherited suppression has to be a TailoringSuppression for this cast to hold.
	 */
	public ISuppressionEngine getSuppressionEngine() {
		return ((TailoringSuppression) suppression).getSuppressionEngine();
	}

	public IBaseLabelProvider getLabelProviderOfPrcTab() {
		return labelProvider;
	}

	public TailoringProcessBreakdownStructureFormPage getProcTab() {
		return (TailoringProcessBreakdownStructureFormPage) procTab;
	}

	/**
	 * The argument is not read; the name comes from selfInput and the image from
	 * getProcTitleImage.
	 */
	@Override
	protected void setPartFacade(IEditorInput input) {
		setPartName(selfInput.getName());
		setTitleImage(getProcTitleImage());
	}

	@Override
	protected Image getProcTitleImage() {
		return TailoringUIImage.IMG_TAILOR_PROCESS;
	}

	@Override
	protected AdapterFactory getAdapterFactoryFromTab() {
		return procTab.getAdapterFactory();
	}

	/**
	 * Index 1 is the consolidated tab because the description page sits at 0; pageChange and
	 * handlePageChange run so the page switch is handled as for a user click.
	 */
	@Override
	public void setActivePageToConsolidated() {
		setActivePage(1);
		pageChange(1);
		handlePageChange();
	}

	/**
	 * Drop adapter for the breakdown tabs: superHelper picks or revalidates a command while
	 * dragging, and drop localizes inherited targets before running the command.
	 */
	private class ProcessEditorDropAdapter extends
			EditingDomainTableTreeViewerDropAdapter {
		/**
		 * Written by the localize runnable and read right after runInUI returns.
		 */
		private boolean localSucceed;

		public ProcessEditorDropAdapter(EditingDomain domain, Viewer viewer) {
			super(domain, viewer);
		}

		/**
		 * A drop on empty space falls back to the process of the selected process component.
		 */
		protected Object getDropTarget(Widget item) {
			Object target = extractDropTarget(item);

			if (target == null && selectedProcessComponent != null) {
				target = selectedProcessComponent.getProcess();
			}

			return target;
		}

		public void drop(final DropTargetEvent event) {
			// If there is no source defined this is probably a drop from an
			// external source,
			// so try to transfer this to determine the source.
			if (source == null) {
				superHelper(event);
			}

			// If there is a source and we are copying or moving...
			if (source != null && event.detail != DND.DROP_NONE) {
				// Check if the viewer is an action list viewer
				// If so, give it the current input data base on the
				// drop location.
				if (currentViewer instanceof IActionTypeProvider) {
					((IActionTypeProvider) currentViewer)
							.setInputData(new Point(event.x, event.y));
				}

				// The target is selected first so the tree selection used below is the drop item.
				Object target = getDropTarget(event.item);

				setSelectionToViewer(Arrays.asList(target));

				if (target instanceof ActivityWrapperItemProvider
						|| target instanceof TaskDescriptorWrapperItemProvider) {
					final ActivityWrapperItemProvider a;
					if (target instanceof ActivityWrapperItemProvider) {
						a = (ActivityWrapperItemProvider) target;
					} else {
						a = (ActivityWrapperItemProvider) ((TaskDescriptorWrapperItemProvider) target)
								.getOwner();
					}
					ProcessViewer viewer = (ProcessViewer) currentViewer;
					Tree tree = viewer.getTree();
					TreePath path = ((ITreeSelection) viewer.getSelection())
							.getPaths()[0];
					TreeItem item = tree.getSelection()[0];
					TreeItem parent = item.getParentItem();
					// Records the child index at each level, walking from the selected item up to
					// the root. Example: a target at root 0, child 2, grandchild 1 gives path
					// length 3 and indexes [0, 2, 1]. After localization the same indexes locate
					// the replacement item.
					int length = path.getSegmentCount();
					int[] indexes = new int[length];
					for (int i = 1; i < length; i++) {
						indexes[length - i] = parent.indexOf(item);
						item = parent;
						parent = item.getParentItem();
					}
					indexes[0] = tree.indexOf(item);

					Runnable runnable = new Runnable() {
						public void run() {
							localSucceed = false;
							LocallyReplaceAndDeepCopyCommand cmd = null;
							try {
								cmd = new LocalizeCommand(a);
								localSucceed = getActionManager().execute(cmd);
							} catch (Exception e) {
								TailoringUIPlugin.getDefault().getLogger()
										.logError(e);
							} finally {
								if (cmd != null) {
									try {
										cmd.dispose();
									} catch (Exception e) {
										TailoringUIPlugin.getDefault()
												.getLogger().logError(e);
									}

								}
							}
						}
					};

					Object selected = null;
					// The command is disposed in the finally block whether or not it ran, and
					// failures are logged with localSucceed left false.
					UserInteractionHelper.runInUI(runnable, ""); //$NON-NLS-1$
					if (localSucceed) {
						viewer.refresh();
						viewer.expandToLevel(1);
						// Walks down the recorded indexes, expanding each level by one so the
						// child items exist before getItem is called; the local copy is then
						// selected and the drop runs again on it.
						item = tree.getItem(indexes[0]);
						for (int i = 1; i < length; i++) {
							viewer.expandToLevel(item.getData(), 1);
							item = item.getItem(indexes[i]);
						}
						selected = item.getData();
						setSelectionToViewer(Arrays.asList(selected));
						event.item = item;
						superHelper(event);
						drop(event);
						return;
					}
				}

				// Check again for command.
				// It may have been set in the call to superHelper above.
				//
				if (command != null) {
					if (command.canExecute()) {
						domain.getCommandStack().execute(command);
						// Refreshes without renumbering IDs after a successful drop.
						doRefreshAll(false);
					} else {
						event.detail = DND.DROP_NONE;
						command.dispose();
					}
				}

				// Drag state is reset so the next drag starts from nothing.
				command = null;
				commandTarget = null;
				source = null;
			}
		}

		/**
		 * Computes event.detail and, for non-wrapper targets, builds or revalidates command. The
		 * first source element decides which suppression is used and which class every other
		 * element must share. Example: two tasks and a role dragged together differ in class, so
		 * the drop is refused.
		 */
		protected void superHelper(DropTargetEvent event) {
			event.feedback = DND.FEEDBACK_SELECT | getAutoFeedback();

			if (source == null || source.isEmpty()) {
				source = getDragSource(event);

				// If this fails, just return.
				//
				if (source == null || source.isEmpty()) {
					return;
				}
			}

			// Drop elements that are suppressed themselves and reject
			// sources of mixed types.
			Suppression s = null;
			List list = new ArrayList();
			Iterator i = source.iterator();
			Object firstSource = i.next();
			org.eclipse.epf.uma.Process p = null;
			if (firstSource instanceof BreakdownElement) {
				p = TngUtil.getOwningProcess((BreakdownElement) firstSource);

			} else if (firstSource instanceof BreakdownElementWrapperItemProvider) {
				p = TngUtil
						.getOwningProcess((BreakdownElementWrapperItemProvider) firstSource);

			}
			// A tailored owning process uses its TailoringSuppression, any other owning process
			// its plain Suppression; without an owning process, this editor's suppression applies.
			if (p != null) {
				if (ITailoringService.INSTANCE.getTPByProcess(p) != null) {
					s = TailoringSuppression.getSuppression(p);
				}
				else {
					s = Suppression.getSuppression(p);
				}
			}
			
			
			if (s == null) {
				s = getSuppression(); // fall back to this editor's suppression
			}

			if (!s.isItselfSuppressed(firstSource)) {
				list.add(firstSource);
			}
			// Unwrapped after the suppression check, so the class comparison and checkType see the
			// underlying element.
			firstSource = TngUtil.unwrap(firstSource);

			while (i.hasNext()) {
				Object o = i.next();
				if (!TngUtil.unwrap(o).getClass().equals(
						firstSource.getClass())) {
					event.detail = DND.DROP_NONE;
					return;
				}

				if (s.isItselfSuppressed(o)) {
					continue;
				}
				list.add(o);
			}
			// The filtered list, in drag order, is what the commands receive.
			source = list;

			// Check for unsupported source types.
			//
			if (!checkType(firstSource)) {
				event.detail = DND.DROP_NONE;
				return;
			}

			Object target = getDropTarget(event.item);
			// A target that is itself suppressed refuses every drop.
			if (getSuppression().isItselfSuppressed(target)) {
				event.detail = DND.DROP_NONE;
				return;
			}

			// Among wrapped targets, only activity and task descriptor wrappers are allowed, as a
			// copy without a command, so drop localizes them first; a source activity that would
			// form a circular dependency with the target activity refuses the drop. Other wrappers
			// refuse the drop.
			if (target instanceof WrapperItemProvider) {
				if (target instanceof ActivityWrapperItemProvider
						|| target instanceof TaskDescriptorWrapperItemProvider) {
					// in composite view, allow drop process to local customize
					Activity a = null;
					if (target instanceof ActivityWrapperItemProvider) {
						a = (Activity) ((ActivityWrapperItemProvider) target)
								.getValue();
					} else if (target instanceof TaskDescriptorWrapperItemProvider) {
						// The owner of a task descriptor wrapper has to be an
						// ActivityWrapperItemProvider.
						a = (Activity) ((ActivityWrapperItemProvider) ((TaskDescriptorWrapperItemProvider) target)
								.getOwner()).getValue();
					}

					// check circular dependency
					for (Iterator it = source.iterator(); it.hasNext();) {
						Object o = TngUtil.unwrap(it.next());
						IStatus status = null;
						if (o instanceof Activity) {
							status = DependencyChecker
									.checkCircularDependency((Activity) o, a);
						}
						if (status == null || status.isOK()) {
							continue;
						}
						event.detail = DND.DROP_NONE;
						return;
					}

					event.detail = DND.DROP_COPY;
					command = null;
					return;
				}

				event.detail = DND.DROP_NONE;
				return;
			} else {

				float location = getLocation(event);
				boolean valid = false;
				// Command choice: a Role source gives an OBS command whatever the target; a
				// TaskDescriptor target gives DescriptorOnTaskCommand on its super activities; an
				// Activity target picks by source class (Task, Activity, WorkProduct or
				// Descriptor); anything else refuses the drop. The Role test comes first, so a
				// role dropped on a task descriptor still gives the OBS command.
				if (command == null) {
					commandTarget = target;
					// OBS Tab
					if (firstSource instanceof Role) {
						command = new OBSDragAndDropCommand(domain, target,
								location, event.operations, originalOperation,
								new ArrayList(source));
					}
					// WBS Tab - Perform on Task Descriptors
					else if (target instanceof TaskDescriptor) {
						command = new DescriptorOnTaskCommand(domain,
								((TaskDescriptor) target).getSuperActivities(),
								location, event.operations, originalOperation,
								new ArrayList(source),
								(TaskDescriptor) target);
					}
					// WBS Tab - Perform on Activities
					else if (target instanceof Activity) {
						if (firstSource instanceof Task) {
							command = new WBSDragAndDropCommand(domain,
									target, location, event.operations,
									originalOperation,
									new ArrayList(source));
						} else if (firstSource instanceof Activity) {
							command = new ActivityDNDCommand(domain,
									target, location, event.operations,
									originalOperation,
									new ArrayList(source));
						} 
						else if (firstSource instanceof WorkProduct) {
							command = new PBSDragAndDropCommand(domain, target,
									location, event.operations, originalOperation,
									new ArrayList(source));
						}
						else if (firstSource instanceof Descriptor) {
							command = new DescriptorDNDCommand(domain, target,
									location, event.operations, originalOperation,
									new ArrayList(source));
						}
						else {
							event.detail = DND.DROP_NONE;
							return;
						}
					}

					// No target
					else {
						event.detail = DND.DROP_NONE;
						return;
					}
					valid = command.canExecute();
				} else {
					// Same target and a feedback-capable command: the command is revalidated in
					// place; otherwise the old command is disposed and rebuilt with the same
					// choice rules.
					if (target == commandTarget
							&& command instanceof DragAndDropFeedback) {
						valid = ((DragAndDropFeedback) command).validate(
								target, location, event.operations,
								originalOperation, source);
					} else {
						commandTarget = target;
						command.dispose();
						command = null;

						// OBS Tab
						if (firstSource instanceof Role) {
							command = new OBSDragAndDropCommand(domain, target,
									location, event.operations,
									originalOperation, new ArrayList(source));
						}
						// WBS Tab - Perform on Task Descriptors
						else if (target instanceof TaskDescriptor) {
							command = new DescriptorOnTaskCommand(domain,
									((TaskDescriptor) target).getSuperActivities(),
									location, event.operations, originalOperation,
									new ArrayList(source),
									(TaskDescriptor) target);
						}
						// WBS Tab
						else if (target instanceof Activity) {
							if (firstSource instanceof Task) {
								command = new WBSDragAndDropCommand(domain,
										target, location, event.operations,
										originalOperation, new ArrayList(
												source));
							} else if (firstSource instanceof Activity) {
								command = new ActivityDNDCommand(domain,
										target, location, event.operations,
										originalOperation, new ArrayList(
												source));
							} 
							else if (firstSource instanceof WorkProduct) {
								command = new PBSDragAndDropCommand(domain, target,
										location, event.operations, originalOperation,
										new ArrayList(source));
							}
							else if (firstSource instanceof Descriptor) {
								command = new DescriptorDNDCommand(domain, target,
										location, event.operations, originalOperation,
										new ArrayList(source));
							}
							else {
								event.detail = DND.DROP_NONE;
								return;
							}
						} else {
							event.detail = DND.DROP_NONE;
							return;
						}

						valid = command.canExecute();
					}
				}

				// Feedback commands set the drop operation and feedback themselves; any other
				// command only turns the drop off when it cannot execute.
				if (command instanceof DragAndDropFeedback) {
					DragAndDropFeedback dragAndDropFeedback = (DragAndDropFeedback) command;
					event.detail = dragAndDropFeedback.getOperation();
					event.feedback = dragAndDropFeedback.getFeedback()
							| getAutoFeedback();
				} else if (!valid) {
					event.detail = DND.DROP_NONE;
				}
			}
		}

		/**
		 * Activities are accepted on every page. The consolidated tab also accepts descriptors,
		 * tasks, roles and work products; OBSTab accepts role descriptors and roles; PBSTab
		 * accepts work product descriptors and work products. Any other page, such as the
		 * description page, refuses them.
		 */
		private boolean checkType(Object o) {
			if (o instanceof Activity) {
				return true;
			}

			IFormPage page = getActivePageInstance();
			if (page == procTab) {
				if (o instanceof Descriptor || 
						o instanceof Task || o instanceof Role || o instanceof WorkProduct) 
				{
					return true;
				}
			} else if (page == OBSTab) {
				if (o instanceof RoleDescriptor || o instanceof Role) {
					return true;
				}
			} else if (page == PBSTab) {
				if (o instanceof WorkProductDescriptor
						|| o instanceof WorkProduct) {
					return true;
				}
			}
			return false;
		}

	}

	/**
	 * The popup menu is emptied each time it is shown and refilled through this editor as menu
	 * listener, around an "additions" group, and registered with the site so other plug-ins can
	 * contribute. Drops accept copy only, while drags offer copy and move, both through
	 * LocalTransfer.
	 */
	public void createContextMenuFor(StructuredViewer viewer) {
		MenuManager menuMgr = new MenuManager("#PopUp"); //$NON-NLS-1$
		menuMgr.add(new Separator("additions")); //$NON-NLS-1$
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(this);
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, viewer);

		// Drop Support
		//
		int dndOperations = DND.DROP_COPY;
		Transfer[] transfers = new Transfer[] { LocalTransfer.getInstance() };
		viewer.addDropSupport(dndOperations, transfers,
				new ProcessEditorDropAdapter(editingDomain, viewer));

		// Drag Support
		//
		dndOperations = DND.DROP_COPY | DND.DROP_MOVE;
		transfers = new Transfer[] { LocalTransfer.getInstance() };
		viewer.addDragSupport(dndOperations, transfers, new ViewerDragAdapter(
				viewer));
	}

	/**
	 * Adapter placed on highlighted elements: removals highlight again through
	 * fireUsageRefresh(true), SET and UNSET pass the changed notifier to the usage listener, and
	 * other event types are ignored. Exceptions are logged, not rethrown.
	 */
	AdapterImpl elementChangedListener = new AdapterImpl() {
		public void notifyChanged(Notification msg) {
			try {
				int type = msg.getEventType();
				if ((type == Notification.REMOVE
						|| type == Notification.REMOVE_MANY
						|| type == Notification.SET || type == Notification.UNSET)) {
					if (msg.getEventType() == Notification.REMOVE
							|| msg.getEventType() == Notification.REMOVE_MANY) {
						fireUsageRefresh(true);
					} else {
						fireUsageRefresh(msg.getNotifier());
					}

				}
			} catch (Exception e) {
				TailoringPlugin.getDefault().getLogger().logError(e);
			}

		}
	};

	/**
	 * For wrappers the adapter goes on the owner EObject; for plain EObjects it goes on the
	 * element and its container, so removing the element from its container is also seen.
	 */
	void addElementChangeListeners() {
		if (highlightElementList == null) {
			return;
		}
		Iterator iter = highlightElementList.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj == null) {
				continue;
			}
			if (obj instanceof IWrapperItemProvider) {
				Object owner = ((IWrapperItemProvider) obj).getOwner();
				if (owner != null && owner instanceof EObject) {
					((EObject) owner).eAdapters().add(elementChangedListener);
				}
			} else if (obj instanceof EObject) {
				EObject eobj = (EObject) obj;
				eobj.eAdapters().add(elementChangedListener);
				if (eobj.eContainer() != null) {
					eobj.eContainer().eAdapters().add(elementChangedListener);
				}
			}
		}
	}

	/**
	 * Mirrors addElementChangeListeners over the same list, so it has to run before
	 * highlightElementList is replaced, as setHighlightElements and dispose do.
	 */
	void removeElementChangeListeners() {
		if (highlightElementList == null) {
			return;
		}
		Iterator iter = highlightElementList.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj == null) {
				continue;
			}
			if (obj instanceof IWrapperItemProvider) {
				Object owner = ((IWrapperItemProvider) obj).getOwner();
				if (owner != null && owner instanceof EObject) {
					((EObject) owner).eAdapters()
							.remove(elementChangedListener);
				}
			} else if (obj instanceof EObject) {
				EObject eobj = (EObject) obj;
				eobj.eAdapters().remove(elementChangedListener);
				if (eobj.eContainer() != null) {
					eobj.eContainer().eAdapters().remove(elementChangedListener);
				}
			}
		}
	}

	/**
	 * Passes the given object to refreshUsage; the boolean overload passes this editor instead.
	 */
	public void fireUsageRefresh(Object usage) {
		if (usageListener == null) {
			return;
		}
		usageListener.refreshUsage(usage);
	}

	@Override
	protected LibraryValidateAction createValidateResourceAction() {
		// Validation runs with view refreshing turned off.
		return new LibraryValidateAction(false) {

			@Override
			protected void refreshViews() {
				// no view refresh after validation
			}

		};
	}
	
	/**
	 * The shared configurator is switched to this editor's process only when it points elsewhere.
	 * After saving it goes back to the previous process with that process's own configuration.
	 * Failures are logged and reported to the user, not rethrown.
	 */
	public void doSave(IProgressMonitor monitor) {
		TailoringProcess tp = null;
		try {
			// When the configurator already points at this process, tp stays null and the finally
			// block leaves the configurator alone. The restore uses the previous process's own
			// session configuration rather than the one saved at switch time.
			if (!getTailoringProcess().equals(
					TailoringProcessConfigurator.INSTANCE.getTp())) {
				tp = TailoringProcessConfigurator.INSTANCE.getTp();				
				TailoringProcessConfigurator.INSTANCE.setTpAndConfig(
						getTailoringProcess(), getTailoringProcess()
								.getSession().getConfiguration());
			}
			super.doSave(monitor);
		} catch (Exception e) {
			TailoringUIPlugin.getDefault().getLogger().logError(e);
			MessageDialog.openError(getSite().getShell(), getPartName(), e.toString());
		} finally {
			if(tp != null){
				TailoringProcessConfigurator.INSTANCE.setTpAndConfig(tp, tp.getSession().getConfiguration());
			}
		}
	}

	/**
	 * True when any refreshed or unloaded resource is among the editor's used resources; an empty
	 * used set gives false.
	 */
	private boolean isAffected(IRefreshEvent event) {
		Collection<Resource> usedResources = getUsedResources();
		if (!usedResources.isEmpty()) {
			for (Object resource : event.getRefreshedResources()) {
				if (usedResources.contains(resource)) {
					return true;
				}
			}
			for (Object resource : event.getUnloadedResources()) {
				if (usedResources.contains(resource)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void notifyRefreshed(IRefreshEvent event) {
		if (isAffected(event)) {
			// Only the refreshed resources are passed on, even when the match came from an
			// unloaded one.
			refresh(event.getRefreshedResources());
		}
	}

	@Override
	protected IEditorInput createInput(MethodElement e) {
		if (e instanceof ProcessComponent) {
			TailoringProcess tp = ITailoringService.INSTANCE.getTPByProcess(((ProcessComponent) e).getProcess());
			if (tp != null) {
				return new TailoringProcessEditorInput(tp);
			}
		}
		return null;
	}
}
