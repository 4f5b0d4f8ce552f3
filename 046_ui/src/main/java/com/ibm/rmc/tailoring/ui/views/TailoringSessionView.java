/*
 * Shows tailoring sessions and their tailoring processes as a two-level tree in a workbench view.
 * It keeps the tailoring service's current session in step with the tree selection and offers a
 * context menu to create, rename and delete entries. createPartControl builds the viewer, its
 * providers and its listeners, then registers the view with the tailoring service, the library
 * service, the current library manager and the library resource set's refresh events; dispose
 * removes these registrations. Library loads and saves, library switches and refresh notifications
 * lead to refreshViewByInput, which rebuilds the tree input from the service's session list. The
 * selection field written by the selection listener is shared state, read by the double-click
 * handler and by the delete enablement in the nested action bar contributor.
 */
package com.ibm.rmc.tailoring.ui.views;

import com.ibm.rmc.tailoring.providers.TailoringSessionWrapperItemProvider;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.ui.TailoringUIImage;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.actions.DelTailoringProcessAction;
import com.ibm.rmc.tailoring.ui.actions.DelTailoringSessionAction;
import com.ibm.rmc.tailoring.ui.actions.NewTailoringProcessAction;
import com.ibm.rmc.tailoring.ui.actions.NewTailoringSessionAction;
import com.ibm.rmc.tailoring.ui.actions.SessionViewRenameAction;
import com.ibm.rmc.tailoring.ui.editors.TailoringEditorOpener;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.ui.viewer.IViewerProvider;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.ui.action.CopyAction;
import org.eclipse.emf.edit.ui.action.CutAction;
import org.eclipse.emf.edit.ui.action.DeleteAction;
import org.eclipse.emf.edit.ui.action.PasteAction;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.authoring.ui.AuthoringPerspective;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.actions.LibraryActionBarContributor;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.common.ui.util.PerspectiveUtil;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.events.ILibraryChangeListener;
import org.eclipse.epf.library.persistence.PersistenceService;
import org.eclipse.epf.persistence.MultiFileResourceSetImpl;
import org.eclipse.epf.persistence.refresh.IRefreshEvent;
import org.eclipse.epf.persistence.refresh.IRefreshListener;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;
import org.eclipse.epf.uma.util.MessageException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * Acts as its own menu, library-service, library-change and refresh listener, so one instance
 * receives all of these callbacks.
 */
public class TailoringSessionView extends TailoringAbstractView implements
		IMenuListener, ILibraryServiceListener, ILibraryChangeListener, IRefreshListener, IViewerProvider {

	private TreeViewer viewer;

	/**
	 * The single selected element, or null when zero or several elements are selected; the context
	 * menu reads it to enable the new-process and rename actions.
	 */
	private Object selectedFirstElement;
	/**
	 * The last selection reported by the viewer; the double-click handler and checkLocked read
	 * this field rather than an event's own selection.
	 */
	private ISelection selection;

	/**
	 * Session of the selected element; when a process is selected, this is its owning session. It
	 * keeps its value when the selection is cleared and is reset only in librarySet.
	 */
	private TailoringSession tailoringSession = null;
	private TailoringProcess tailoringProcess = null;

	protected IDoubleClickListener doubleClickListener = null;
	protected ISelectionChangedListener selectionChangedListener;
	/**
	 * Replaced each time the context menu is about to show; the selection listener calls
	 * checkLocked on it, so it must exist before the first selection change.
	 */
	protected TailorProcessActionBarContributor actionBarContributor = null;

	protected AdapterFactoryEditingDomain editingDomain;
	protected AdapterFactory adapterFactory;
	/**
	 * Both delete actions are built in createDeleteAction; the combined delete action forwards to
	 * one of them, depending on the selection.
	 */
	private DeleteAction delProcessAction;
	private Action delSessionAction;
	public static final String VIEW_ID = TailoringSessionView.class.getName();

	public void createPartControl(Composite parent) {

		// The editing domain gets its own resource set for the default persistence type, separate
		// from the library's resource set.
		ResourceSet resourceSet = PersistenceService.INSTANCE
				.createResourceSet(Services
						.getDefaultLibraryPersistenceType());

		adapterFactory = TngAdapterFactory.INSTANCE
				.getNavigatorView_ComposedAdapterFactory();
		// This domain is handed to the action bar contributor and, through it, to the delete
		// actions.
		editingDomain = new TraceableAdapterFactoryEditingDomain(
				adapterFactory, new BasicCommandStack(), resourceSet);

		// SWT.MULTI allows several selected rows; a multiple selection clears the current session
		// in the selection listener.
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);

		viewer.setContentProvider(new ITreeContentProvider() {
			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}

			public Object getParent(Object object) {
				return null;
			}

			// Maps the wrapper to its sessions and a session to its tailoring processes; anything
			// else has no children. For example, a wrapper holding two sessions yields a
			// two-element array, and a session with no processes yields an empty one.
			public Object[] getChildren(Object object) {
				List retrunList = null;

				if (object instanceof TailoringSessionWrapperItemProvider) {
					List sessionList = ((TailoringSessionWrapperItemProvider) object)
							.getSessionList();
					if (sessionList != null && sessionList.size() > 0) {
						return sessionList.toArray(new Object[sessionList
								.size()]);
					}
					// A null or empty session list gives an empty root, so the tree shows nothing.
					return new Object[0];
				} else if (object instanceof TailoringSession) {
					retrunList = ((TailoringSession) object)
							.getTailoringProcesses();
					return retrunList.toArray(new Object[retrunList.size()]);
				} else if (object instanceof TailoringProcess) {
					return new Object[0];
				}
				return new Object[0];
			}

			// The input is the session wrapper, so the root rows are the sessions.
			public Object[] getElements(Object object) {
				return getChildren(object);
			}

			// True only for a session with at least one process; processes are always leaves.
			public boolean hasChildren(Object object) {

				if (object instanceof TailoringSession) {
					return ((TailoringSession) object).getTailoringProcesses()
							.size() > 0;
				} else if (object instanceof TailoringProcess) {
					return false;
				}
				return false;
			}
		});

		viewer.setLabelProvider(new LabelProvider() {
			public Image getImage(Object object) {
				if (object instanceof TailoringSession) {
					return TailoringUIImage.IMG_TAILOR_SESSION;
				} else if (object instanceof TailoringProcess) {
					return TailoringUIImage.IMG_TAILOR_PROCESS;
				}
				return null;
			}

			public String getText(Object object) {
				if (object instanceof TailoringSession) {
					return ((TailoringSession) object).getName();
				} else if (object instanceof TailoringProcess) {
					return ((TailoringProcess) object).getName();
				}
				// Objects other than sessions and processes get an empty label.
				return "";
			}
		});

		// Opens the tailoring editor only when the first selected element, unwrapped with
		// TngUtil.unwrap, is a tailoring process; sessions are ignored.
		doubleClickListener = new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				if (event.getSelection() == null) {
					return;
				}
				// Casts the selection field kept by the selection listener, not the event's
				// selection.
				IStructuredSelection sel = (IStructuredSelection) selection;
				Object[] selObjs = sel.toArray();
				if (selObjs == null || selObjs.length == 0) {
					return;
				}
				Object obj = TngUtil.unwrap(selObjs[0]);
				if (obj instanceof TailoringProcess) {
					TailoringEditorOpener.getInstance().openEditor(
							(TailoringProcess) obj);
				}
			}
		};
		viewer.addDoubleClickListener(doubleClickListener);

		if (viewer != null) {
			if (selectionChangedListener == null) {
				selectionChangedListener = new ISelectionChangedListener() {

					public void selectionChanged(
							SelectionChangedEvent selectionChangedEvent) {
						selection = selectionChangedEvent.getSelection();
						if (selection instanceof IStructuredSelection) {
							IStructuredSelection strSel = (IStructuredSelection) selection;
							// With exactly one element selected, the session and process fields
							// and the service's current session follow that element.
							if (strSel.size() == 1) {
								selectedFirstElement = strSel.getFirstElement();
								if (selectedFirstElement instanceof TailoringProcess) {
									tailoringProcess = (TailoringProcess) selectedFirstElement;
									tailoringSession = tailoringProcess
											.getSession();
								}
								if (selectedFirstElement instanceof TailoringSession) {
									tailoringSession = (TailoringSession) selectedFirstElement;
								}
								// The service is updated only when the session differs from its
								// current one, which avoids repeated current-session changes for
								// the same session.
								if (!tailoringSession
										.equals(ITailoringService.INSTANCE
												.getCurrentSession())) {
									ITailoringService.INSTANCE
											.setCurrentSession(tailoringSession);
								}
							} else {
								// With none or several elements selected, the first element and
								// the service's current session are cleared; tailoringSession and
								// tailoringProcess keep their previous values.
								selectedFirstElement = null;
								ITailoringService.INSTANCE
										.setCurrentSession(null);
							}
						}
						// Recomputes whether the delete action is enabled for the new selection.
						actionBarContributor.checkLocked();

					}

				};
			}
			viewer.addSelectionChangedListener(selectionChangedListener);
		}

		ITailoringService.INSTANCE.addListener(this);
		// The input is set only when the viewer has none yet; the wrapper holds the service's
		// current session list.
		if (viewer.getInput() == null) {
			setInput(new TailoringSessionWrapperItemProvider(
					ITailoringService.INSTANCE.getSessionList()));
		}
		// Building the context menu also creates actionBarContributor, which the selection
		// listener needs.
		createContextMenuFor(viewer);

		// Registers for library events, then with the current library manager and the library
		// resource set's refresh events, and refreshes the tree.
		LibraryService.getInstance().addListener(this);
		listenToLibraryManager();
		listenToRefreshEvent();
		refesh();
		// The part listener rebuilds the input on activation when the updated flag is set.
		getSite().getWorkbenchWindow().getPartService().addPartListener(
				partActivationListener);
	}

	/**
	 * Registers for refresh events on the resource set of the current library, but only when that
	 * set is a MultiFileResourceSetImpl. Any exception raised while reaching the resource set is
	 * logged and not rethrown, so part creation and the library callbacks continue.
	 */
	private void listenToRefreshEvent() {
		try {
			ILibraryManager manager = LibraryService.getInstance()
					.getCurrentLibraryManager();

			if (manager != null) {
				ResourceSet libResourceSet = manager.getMethodLibrary()
						.eResource().getResourceSet();
				if (libResourceSet instanceof MultiFileResourceSetImpl) {
					((MultiFileResourceSetImpl) libResourceSet)
							.addRefreshListener(this);
				}
			}
		} catch (Exception e) {
			TailoringUIPlugin
					.getDefault()
					.getLogger()
					.logError(e);
		}
	}

	/**
	 * Mirrors listenToRefreshEvent, removing the view from the current library's resource set, and
	 * also logs exceptions instead of throwing them.
	 */
	private void stopListeningToRefreshEvent() {
		try {
			ILibraryManager manager = LibraryService.getInstance()
					.getCurrentLibraryManager();

			if (manager != null) {
				ResourceSet libResourceSet = manager.getMethodLibrary()
						.eResource().getResourceSet();
				if (libResourceSet instanceof MultiFileResourceSetImpl) {
					((MultiFileResourceSetImpl) libResourceSet)
							.removeRefreshListenter(this);
				}
			}
		} catch (Exception e) {
			TailoringUIPlugin
					.getDefault()
					.getLogger()
					.logError(e);
		}
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
		// Each focus request also refreshes the tree from its current input.
		refesh();
	}

	@Override
	public TreeViewer getViewer() {
		return viewer;
	}

	/**
	 * A null collection does nothing. The runnable runs at once on the calling thread, and the
	 * selection is revealed in the tree.
	 */
	public void setSelectionToViewer(final Collection collection) {
		final Collection theSelection = collection;
		if (theSelection != null) {
			Runnable runnable = new Runnable() {
				public void run() {
					Viewer viewer = getViewer();
					if (viewer != null) {
						viewer.setSelection(new StructuredSelection(
								theSelection.toArray()), true);
					}
				}
			};
			runnable.run();
		}
	}

	public void setInput(Object obj) {
		viewer.setInput(obj);
		// Every new input is shown fully expanded.
		viewer.expandAll();
	}

	public void configurationSet(MethodConfiguration config) {
	}

	/**
	 * A created, opened or reopened library has its own resource set, so the view registers again
	 * for its refresh events.
	 */
	public void libraryCreated(MethodLibrary library) {
		listenToRefreshEvent();
	}

	public void libraryOpened(MethodLibrary library) {
		listenToRefreshEvent();
	}

	public void libraryReopened(MethodLibrary library) {
		listenToRefreshEvent();
	}

	public void libraryClosed(MethodLibrary library) {

	}

	/**
	 * Moves the manager listener to the new current manager first. For a non-null library it
	 * rebuilds the input, clears all selection state and the service's current session, then
	 * collapses the tree that setInput expanded. A null library only changes the manager listener.
	 */
	public void librarySet(MethodLibrary library) {
		listenToLibraryManager();
		if (library != null) {
			refreshViewByInput();
			selectedFirstElement = null;
			tailoringProcess = null;
			tailoringSession = null;
			ITailoringService.INSTANCE.setCurrentSession(null);
			setSelectionToViewer(Collections.EMPTY_LIST);
			viewer.collapseAll();
		}
	}

	/**
	 * Acts only while the authoring perspective is active. For the loaded, saved or 32 options
	 * with a non-null, non-empty collection, it rebuilds the input; all other options are ignored.
	 */
	public void libraryChanged(int option, Collection collection) {

		if (PerspectiveUtil
				.isActivePerspective(AuthoringPerspective.PERSPECTIVE_ID)) {
			switch (option) {
			case ILibraryChangeListener.OPTION_LOADED:
				if (collection != null && !collection.isEmpty()) {
					refreshViewByInput();
				}
				break;
			case ILibraryChangeListener.OPTION_SAVED:
				if (collection != null && !collection.isEmpty()) {
					refreshViewByInput();
				}
				break;
			case 32:
				if (collection != null && !collection.isEmpty()) {
					refreshViewByInput();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Replaces the viewer input with a new wrapper over the service's session list, so sessions
	 * added or removed by the service appear, then refreshes the tree.
	 */
	public void refreshViewByInput() {
		setInput(new TailoringSessionWrapperItemProvider(
				ITailoringService.INSTANCE.getSessionList()));
		new AdapterFactoryContentProvider(adapterFactory)
				.getChildren(LibraryService.getInstance()
						.getCurrentMethodLibrary());

		refesh();
	}

	/**
	 * Builds a new contributor on the view's editing domain for every menu showing, binds it to
	 * the view's action bars and page, and fills the menu. A RuntimeException is logged and then
	 * rethrown.
	 */
	public void menuAboutToShow(IMenuManager menuManager) {
		try {
			actionBarContributor = new TailorProcessActionBarContributor(
					editingDomain);

			actionBarContributor.init(getViewSite().getActionBars(), getSite()
					.getPage());

			actionBarContributor.setActiveView(this);

			actionBarContributor.menuAboutToShow(menuManager);

		} catch (RuntimeException e) {

			AuthoringUIPlugin
					.getDefault()
					.getLogger()
					.logError(e);

			throw e;
		}

	}

	/**
	 * Creates the context menu for the given viewer. Also, registers the
	 * context menu.
	 * 
	 * @param viewer
	 */
	protected void createContextMenuFor(StructuredViewer viewer) {
		// Because removeAllWhenShown is set, the menu is emptied and filled again by this view's
		// menuAboutToShow before each showing.
		MenuManager contextMenu = new MenuManager("#PopUp");
		contextMenu.add(new Separator("additions"));
		contextMenu.setRemoveAllWhenShown(true);
		contextMenu.addMenuListener(this);
		Menu menu = contextMenu.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(contextMenu, viewer);
		// The direct call creates actionBarContributor once during part creation, before any
		// selection event can reach the selection listener.
		menuAboutToShow(contextMenu);
	}

	/**
	 * A library action bar contributor whose copy, cut and paste actions report themselves as
	 * disabled, and whose delete action forwards to a session delete or a process delete.
	 */
	class TailorProcessActionBarContributor extends LibraryActionBarContributor {

		protected EditingDomain editingDomain;

		/**
		 * Copy, cut and paste always report themselves as disabled in this view.
		 */
		protected CopyAction createCopyAction() {
			return new CopyAction() {
				public boolean isEnabled() {
					return false;
				}
			};
		}

		protected CutAction createCutAction() {
			return new CutAction() {
				public boolean isEnabled() {
					return false;
				}
			};
		}

		protected PasteAction createPasteAction() {
			return new PasteAction() {
				public boolean isEnabled() {
					return false;
				}
			};
		}

		public TailorProcessActionBarContributor(EditingDomain editingDomain) {
			super(editingDomain);
			this.editingDomain = editingDomain;

		}

		/**
		 * Builds the process delete action and the session delete action, stores them in the
		 * view's fields, and returns a delete action that chooses one of them for the selection.
		 */
		protected DeleteAction createDeleteAction() {
			DelTailoringProcessAction delAction = new DelTailoringProcessAction(
					editingDomain) {

				@Override
				public void run() {
					// A MessageException shows only its message in an error dialog; any other
					// exception also shows a fixed message, reason and stack trace details.
					String title = AuthoringUIResources.actions_LibraryActionBarContributor_deleteErrorTitle;
					try {
						super.run();
					} catch (MessageException e) {
						AuthoringUIPlugin
								.getDefault()
								.getMsgDialog()
								.displayError(title, e.getMessage());
					} catch (Exception e) {
						String details = TngUtil.toStackTraceString(e);
						String message = AuthoringUIResources.actions_LibraryActionBarContributor_deleteErrorMessage;
						String reason = AuthoringUIResources.actions_LibraryActionBarContributor_deleteErrorReason;
						AuthoringUIPlugin
								.getDefault()
								.getMsgDialog()
								.displayError(title, message, reason, details,
										e);
					}
				}

				// After a deletion the service reloads its sessions before the view rebuilds its
				// input from them.
				protected void didDelete(Collection<?> deletedElements) {
					ITailoringService.INSTANCE.refreshSessions();
					refreshViewByInput();
				}

			};

			// The process delete reports progress on the status line of the view's action bars.
			delAction.setProgressMonitor(getActionBars().getStatusLineManager()
					.getProgressMonitor());

			delProcessAction = delAction;
			delSessionAction = new DelTailoringSessionAction(
					TailoringUIResources.Delete_TailoringSession, PlatformUI
							.getWorkbench().getSharedImages()
							.getImageDescriptor("IMG_TOOL_DELETE"),
					editingDomain, null);
			// Delegates to the session or process delete action depending on the selection
			class DeleteProcessAction extends DeleteAction {
				/**
				 * The delegate chosen by the last updateSelection call; run forwards to it.
				 */
				Action action;

				DeleteProcessAction() {

				}

				@Override
				public void run() {
					action.run();
				}

				@Override
				public boolean updateSelection(IStructuredSelection selection) {
					// Only a single selected session or process enables the delete action.
					if (selection.isEmpty() || selection.size() > 1) {
						return false;
					}
					Object o = selection.getFirstElement();
					// The session delete action is updated through its selection-changed callback,
					// so it sees the same selection as this action.
					if (o instanceof TailoringSession) {
						((ISelectionChangedListener) delSessionAction)
								.selectionChanged(new SelectionChangedEvent(
										viewer, selection));

						action = delSessionAction;

					} else if (o instanceof TailoringProcess) {
						delProcessAction.updateSelection(selection);
						action = delProcessAction;
					} else {
						return false;
					}
					// Takes the image of the chosen delegate, so the menu item matches the kind of
					// element being deleted.
					setImageDescriptor(action.getImageDescriptor());

					return true;
				}

			}

			DeleteProcessAction action = new DeleteProcessAction();
			// Starts disabled; checkLocked enables it once a suitable selection exists.
			action.setEnabled(false);
			return action;
		}

		/**
		 * Fills the menu in this order: new session, new process, the process separator, delete
		 * and rename, after first updating delete enablement.
		 */
		public void menuAboutToShow(IMenuManager menuManager) {
			checkLocked();

			menuManager
					.add(new NewTailoringSessionAction(
							TailoringUIResources.newTailoringSession,
							TailoringUIImage.IMG_TAILOR_SESSION_DESC));
			

			Action newTailoringProcessAction = new NewTailoringProcessAction(
					TailoringUIResources.newTailoringProcess,
					TailoringUIImage.IMG_TAILOR_PROCESS_DESC);
			menuManager.add(newTailoringProcessAction);
			
			menuManager.add(new Separator("process"));
			
			menuManager.add(deleteAction);		
			// New process is enabled only when a session or process is selected. When the service
			// has no current session and a process is selected, that process's session becomes
			// current.
			if (selectedFirstElement != null
					&& (selectedFirstElement instanceof TailoringSession || selectedFirstElement instanceof TailoringProcess)) {
				newTailoringProcessAction.setEnabled(true);
				if (ITailoringService.INSTANCE.getCurrentSession() == null
						&& selectedFirstElement instanceof TailoringProcess) {
					ITailoringService.INSTANCE
							.setCurrentSession(((TailoringProcess) selectedFirstElement)
									.getSession());
				}

			} else {
				newTailoringProcessAction.setEnabled(false);
			}

			// The rename action receives the selected element as it is at menu time; it is
			// disabled when nothing single is selected.
			SessionViewRenameAction reNameTailoredProcessAction = new SessionViewRenameAction(
					AuthoringUIResources.renameAction_text,
					selectedFirstElement);
			
			menuManager.add(reNameTailoredProcessAction);

			if (selectedFirstElement == null) {
				reNameTailoredProcessAction.setEnabled(false);
			} 
		}

		/**
		 * Updates delete enablement from the view's selection; when that selection is not
		 * structured, for example null, the enablement is left unchanged.
		 */
		private void checkLocked() {
			if (TailoringSessionView.this.selection instanceof IStructuredSelection) {
				deleteAction
						.setEnabled(deleteAction
								.updateSelection((IStructuredSelection) TailoringSessionView.this.selection));
			}
		}
	}

	@Override
	public void sessionOpened(TailoringSession session) {
	}

	/**
	 * Skips the refresh when the viewer has no input; the cast expects the input to be a session
	 * wrapper.
	 */
	public void refesh() {
		TailoringSessionWrapperItemProvider sessionWrapper = (TailoringSessionWrapperItemProvider) viewer
				.getInput();
		if (sessionWrapper == null) {
			return;
		}
		viewer.refresh();
	}

	public void currentTailoringProcessChanged(TailoringProcess tailoringProcess) {

	}

	/**
	 * Removes the registrations made in createPartControl and listenToLibraryManager;
	 * libraryManager is nulled so a later registration starts fresh.
	 */
	@Override
	public void dispose() {
		stopListeningToRefreshEvent();
		if (libraryManager != null) {
			libraryManager.removeListener(this);
			libraryManager = null;
		}
		getSite().getWorkbenchWindow().getPartService().removePartListener(
				partActivationListener);
		ITailoringService.INSTANCE.removeListener(this);
		LibraryService.getInstance().removeListener(this);
		notifiers.clear();
		super.dispose();
	}

	public Object getSelectedFirstElement() {
		return selectedFirstElement;
	}

	public ISelection getSelection() {
		return selection;
	}

	/**
	 * The manager this view is registered with; it is compared by identity with the current
	 * manager.
	 */
	private ILibraryManager libraryManager;

	/**
	 * Does nothing when the current manager is the same object. Otherwise it moves the listener
	 * from the old manager to the new one, and a null manager leaves the view registered with
	 * none.
	 */
	private void listenToLibraryManager() {
		ILibraryManager manager = LibraryService.getInstance()
				.getCurrentLibraryManager();
		if (manager == libraryManager) {
			return;
		}
		if (libraryManager != null) {
			libraryManager.removeListener(this);
		}
		libraryManager = manager;
		if (manager != null) {
			manager.addListener(this);
		}
	}

	/**
	 * When set, the next activation of any part rebuilds the view input; every activation resets
	 * it to false.
	 */
	private boolean updated = false;
	protected IPartListener partActivationListener = new IPartListener() {
		public void partActivated(IWorkbenchPart part) {
			if (updated) {
				refreshViewByInput();
			}
			updated = false;
		}

		public void partBroughtToTop(IWorkbenchPart part) {
		}

		public void partClosed(IWorkbenchPart part) {
		}

		public void partDeactivated(IWorkbenchPart part) {
		}

		public void partOpened(IWorkbenchPart part) {
		}

	};
	/**
	 * Cleared when the view is disposed.
	 */
	private HashSet<EObject> notifiers = new HashSet<EObject>();

	/**
	 * Checks if the object represents a non-resolved proxy.
	 * 
	 * @param o
	 * @return true if the object is a proxy (not resolved).
	 */
	private static boolean isProxy(EObject o) {
		// A null object counts as not a proxy.
		if (o != null) {
			if (o.eIsProxy()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if the configuration or linked plug-in of any session, or the
	 * linked process of any of its tailoring processes, is an unresolved proxy.
	 * 
	 * @return true if a proxy was found
	 */
	private boolean hasProxy() {
		// Returns at the first proxy found, checking each session's configuration, then its linked
		// plug-in, then the linked process of each of its tailoring processes. A null or empty
		// session list gives false.
		List<?> sessions = ITailoringService.INSTANCE.getSessionList();
		if (sessions == null || sessions.isEmpty())
			return false;
		for (Object session : sessions) {
			TailoringSession tSession = (TailoringSession) session;
			if (isProxy(tSession.getConfiguration()))
				return true;
			if (isProxy(tSession.getLinkedPlugin()))
				return true;
			for (Object tp : tSession.getTailoringProcesses()) {
				if (isProxy(((TailoringProcess) tp).getLinkedProcess()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing once the viewer control is gone. syncExec blocks the caller until the UI thread
	 * has run the refresh.
	 */
	public void notifyRefreshed(IRefreshEvent event) {
		Control ctrl = getViewer().getControl();
		if (ctrl == null || ctrl.isDisposed())
			return;
		
		ctrl.getDisplay().syncExec(new Runnable() {

			public void run() {
				// Sessions are reloaded and the tree rebuilt only when some reference is still an
				// unresolved proxy; the configuration view and the library view are refreshed
				// whenever they are open.
				if (hasProxy()) {
					ITailoringService.INSTANCE.refreshSessions();
					refreshViewByInput();
				}
				TailoringConfigurationView tailoringConfigurationView = TailoringConfigurationView
						.getView();
				if (tailoringConfigurationView != null) {
					ViewHelper.refreshView(tailoringConfigurationView);
				}
				LibraryView view = LibraryView.getView();
				if (view != null) {
					view.refreshViews();
				}
			}
		});

	}
}
