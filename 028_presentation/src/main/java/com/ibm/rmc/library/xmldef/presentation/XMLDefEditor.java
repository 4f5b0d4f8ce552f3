/*
 * Builds an EMF editing domain over composed item-provider factories, puts the model into one
 * resource and shows it in a tree whose selection feeds the workbench and a lazily made tabbed
 * property page. The model is loaded by createPartControl through createModel, so init must run
 * first; the resource field stays null until then and is read by the viewer, isDirty, doSave and
 * writeQuery. Dirty state has two sources: the command stack listener and the resource's
 * modification tracking. In the custom-category case every real change inside the query is
 * serialized and run as a command on the action manager, and the editor itself never turns dirty
 * or saves.
 */
package com.ibm.rmc.library.xmldef.presentation;

import com.ibm.rmc.library.command.ModifyQueryCommand;
import com.ibm.rmc.library.xmldef.Query;
import com.ibm.rmc.library.xmldef.provider.XMLDefItemProviderAdapterFactory;
import com.ibm.rmc.library.xmldef.util.XMLDefResourceFactoryImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.resource.ResourceItemProviderAdapterFactory;
import org.eclipse.emf.edit.ui.action.CreateChildAction;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.emf.edit.ui.util.EditUIUtil;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditorInput;
import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * The editor of configuration wizard definition files (*.xmldef): a tree of the model with a
 * "New Child" context menu, and the tabbed properties of the selected object. Built with an
 * action manager and given the input of a custom category's editor, it edits the category's query
 * instead, and each change of the query is written back to the category through the action
 * manager.
 */
public class XMLDefEditor extends EditorPart implements IEditingDomainProvider, ISelectionProvider, IMenuListener,
		ITabbedPropertySheetPageContributor {

	/**
	 * Also returned by getContributorId, so the tabbed property page looks up its tabs and
	 * sections under this id.
	 */
	public static final String ID = "com.ibm.rmc.library.xmldef.presentation.XMLDefEditorID"; //$NON-NLS-1$

	/**
	 * Its command stack decides save-needed state, and its resource set holds the single resource
	 * shown.
	 */
	protected AdapterFactoryEditingDomain editingDomain;

	protected ComposedAdapterFactory adapterFactory;

	/**
	 * Made on the first getPropertySheetPage call; until then null, which the command stack
	 * listener and dispose both check.
	 */
	protected TabbedPropertySheetPageEx propertySheetPage;

	protected TreeViewer viewer;

	/**
	 * Filled by the workbench after init registers the editor as selection provider; setSelection
	 * notifies a copy of it.
	 */
	protected Collection<ISelectionChangedListener> selectionChangedListeners = new ArrayList<ISelectionChangedListener>();

	/**
	 * Starts as EMPTY so getSelection and menuAboutToShow see a non-null value before the tree
	 * reports a selection.
	 */
	protected ISelection editorSelection = StructuredSelection.EMPTY;

	/** The custom category whose query is edited, or null when a file is edited. */
	protected CustomCategory cc;

	/**
	 * Set only by the one-argument constructor; writeQuery uses it.
	 */
	protected ActionManager actionMgr;

	/**
	 * The one resource in the tree; null until createModel runs inside createPartControl.
	 */
	protected Resource resource;

	public XMLDefEditor() {
		super();
		// The domain exists from construction on, so getEditingDomain works before any part
		// control is made.
		initializeEditingDomain();
	}

	/**
	 * An editor of a custom category's query, whose changes run through the action manager.
	 */
	public XMLDefEditor(ActionManager actionMgr) {
		// this() builds the editing domain first, then the action manager is stored.
		this();
		this.actionMgr = actionMgr;
	}

	protected void initializeEditingDomain() {
		// Item providers come from the global registry, the resource and xmldef factories, and a
		// reflective factory added last as the generic fallback.
		adapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
		adapterFactory.addAdapterFactory(new ResourceItemProviderAdapterFactory());
		adapterFactory.addAdapterFactory(new XMLDefItemProviderAdapterFactory());
		adapterFactory.addAdapterFactory(new ReflectiveItemProviderAdapterFactory());

		BasicCommandStack commandStack = new BasicCommandStack();
		// Called after each execute, undo and redo on the domain's stack.
		commandStack.addCommandStackListener(new CommandStackListener() {
			public void commandStackChanged(final EventObject event) {
				// The domain is built in the constructor, so a command can run before init has set
				// a site; then there is no display to post to.
				if (getSite() == null) {
					return;
				}
				// Deferred to the UI thread, so the dirty event and refresh happen after the
				// command has finished.
				getSite().getShell().getDisplay().asyncExec(new Runnable() {
					public void run() {
						firePropertyChange(PROP_DIRTY);
						// The page may never have been created, or its control already disposed.
						if (propertySheetPage != null && propertySheetPage.getControl() != null
								&& !propertySheetPage.getControl().isDisposed()) {
							propertySheetPage.refresh();
						}
					}
				});
			}
		});
		// The third argument is the domain's resource-to-read-only map, empty at start.
		editingDomain = new AdapterFactoryEditingDomain(adapterFactory, commandStack, new HashMap<Resource, Boolean>());
	}

	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	@Override
	public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException {
		setSite(site);
		// No model is read here; createPartControl loads it.
		setInputWithNotify(editorInput);
		setPartName(editorInput.getName());
		// Makes the workbench, and the property view through it, follow this editor's setSelection
		// calls.
		site.setSelectionProvider(this);
	}

	/**
	 * Loads the file of the input, or, for a custom category, puts its query (a new one when it
	 * has none) into a resource of its own.
	 */
	public void createModel() {
		IEditorInput input = getEditorInput();
		if (input instanceof MethodElementEditorInput
				&& ((MethodElementEditorInput) input).getMethodElement() instanceof CustomCategory) {
			cc = (CustomCategory) ((MethodElementEditorInput) input).getMethodElement();
			// The URI only gives the resource an xmldef identity; nothing is loaded from it, and
			// doSave returns before saving it.
			resource = new XMLDefResourceFactoryImpl().createResource(URI.createURI("query.xmldef")); //$NON-NLS-1$
			editingDomain.getResourceSet().getResources().add(resource);
			// A category without a query gets a fresh one from createNewQuery.
			Query query = XMLDefUtil.getQuery(cc);
			resource.getContents().add(query != null ? query : XMLDefUtil.createNewQuery());
			// An EContentAdapter attaches itself to every object contained in the query, including
			// children added later, so a change anywhere reaches notifyChanged.
			resource.getContents().get(0).eAdapters().add(new EContentAdapter() {
				@Override
				public void notifyChanged(Notification notification) {
					// The super call is what attaches the adapter to newly added children;
					// dropping it would miss their changes.
					super.notifyChanged(notification);
					// Touch notifications report no real change, so they write nothing back.
					if (!notification.isTouch()) {
						writeQuery();
					}
				}
			});
		} else {
			URI uri = EditUIUtil.getURI(input);
			// Reuses a resource already in the set without loading it.
			resource = editingDomain.getResourceSet().getResource(uri, false);
			if (resource == null) {
				// Created through the xmldef factory directly, so the file is parsed the same way
				// whatever its extension.
				resource = new XMLDefResourceFactoryImpl().createResource(uri);
				editingDomain.getResourceSet().getResources().add(resource);
			}
			try {
				resource.load(null);
			} catch (Exception e) {
				XMLDefEditorPlugin.INSTANCE.log(e);
				// Rethrown so createPartControl fails and no editor shows a file it could not
				// read.
				throw new RuntimeException(e);
			}
			// the property sections change the model directly; tracking catches those changes too
			resource.setTrackingModification(true);
			// Fires a dirty event each time the resource's isModified flag changes, in either
			// direction.
			resource.eAdapters().add(new AdapterImpl() {
				@Override
				public void notifyChanged(Notification msg) {
					// getFeatureID(Resource.class) gives the feature id relative to Resource, to
					// be compared with RESOURCE__IS_MODIFIED.
					if (msg.getFeatureID(Resource.class) == Resource.RESOURCE__IS_MODIFIED && getSite() != null) {
						firePropertyChange(PROP_DIRTY);
					}
				}
			});
		}
	}

	/**
	 * Writes the query, as text, into the custom category.
	 */
	protected void writeQuery() {
		// A copy of the whole root query is serialized on every call, so each single change writes
		// the complete query text.
		String text = XMLDefUtil.queryToString((Query) EcoreUtil.copy(resource.getContents().get(0)));
		// Running it on the action manager makes the write undoable there and marks the category's
		// library as needing a save.
		actionMgr.execute(new ModifyQueryCommand(cc, text));
	}

	@Override
	public void createPartControl(Composite parent) {
		// createModel must come first, because the viewer's input is the resource it sets.
		createModel();
		viewer = new TreeViewer(parent, SWT.MULTI);
		viewer.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));
		viewer.setLabelProvider(new AdapterFactoryLabelProvider(adapterFactory));
		// The root items of the tree are the resource's contents.
		viewer.setInput(resource);
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Tree selections go through setSelection, which stores them for menuAboutToShow
				// and notifies the workbench listeners.
				setSelection(event.getSelection());
			}
		});
		MenuManager menuManager = new MenuManager("#PopUp"); //$NON-NLS-1$
		// The menu is emptied each time it opens and refilled by menuAboutToShow, so its entries
		// always match the current selection.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(this);
		viewer.getControl().setMenu(menuManager.createContextMenu(viewer.getControl()));
		if (!resource.getContents().isEmpty()) {
			// The first root is selected and revealed so the properties show at once; an empty
			// resource has nothing to select.
			viewer.setSelection(new StructuredSelection(resource.getContents().get(0)), true);
		}
	}

	/**
	 * "New Child" entries for the selected object, then the actions of the editor's contributor.
	 */
	public void menuAboutToShow(IMenuManager menuManager) {
		// The submenu appears only for exactly one selected object; with none or several only the
		// contributor's entries are added.
		if (editorSelection instanceof IStructuredSelection && ((IStructuredSelection) editorSelection).size() == 1) {
			Object object = ((IStructuredSelection) editorSelection).getFirstElement();
			MenuManager submenu = new MenuManager(XMLDefEditorPlugin.INSTANCE.getString("_UI_CreateChild_menu_item")); //$NON-NLS-1$
			// A null sibling asks for children of the selected object itself; each descriptor
			// becomes one action.
			for (Object descriptor : editingDomain.getNewChildDescriptors(object, null)) {
				submenu.add(new CreateChildAction(this, editorSelection, descriptor));
			}
			menuManager.add(submenu);
		}
		// The contributor's actions follow the New Child submenu.
		if (getEditorSite().getActionBarContributor() instanceof IMenuListener) {
			((IMenuListener) getEditorSite().getActionBarContributor()).menuAboutToShow(menuManager);
		}
	}

	@Override
	public void setFocus() {
		// The viewer exists only after createPartControl.
		viewer.getControl().setFocus();
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selectionChangedListeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selectionChangedListeners.remove(listener);
	}

	public ISelection getSelection() {
		return editorSelection;
	}

	public void setSelection(ISelection selection) {
		editorSelection = selection;
		// A copy is iterated so a listener may remove itself while being notified; each listener
		// gets its own event.
		for (ISelectionChangedListener listener : new ArrayList<ISelectionChangedListener>(selectionChangedListeners)) {
			listener.selectionChanged(new SelectionChangedEvent(this, selection));
		}
	}

	public String getContributorId() {
		return ID;
	}

	public IPropertySheetPage getPropertySheetPage() {
		// Created once and reused by later getAdapter calls.
		if (propertySheetPage == null) {
			propertySheetPage = new TabbedPropertySheetPageEx(this);
		}
		return propertySheetPage;
	}

	@Override
	public <T> T getAdapter(Class<T> key) {
		if (key.equals(IPropertySheetPage.class)) {
			// The property view obtains its page through this adapter request.
			return key.cast(getPropertySheetPage());
		}
		return super.getAdapter(key);
	}

	/**
	 * A custom category's query is saved with the category, by its editor.
	 */
	@Override
	public boolean isDirty() {
		// Only a file input after createModel can be dirty: when tracking has flagged the resource
		// or the stack has unsaved commands. Adding a child by command sets the second; changing a
		// name directly through a property section sets the first.
		return cc == null && resource != null
				&& (resource.isModified() || ((BasicCommandStack) editingDomain.getCommandStack()).isSaveNeeded());
	}

	@Override
	public void doSave(IProgressMonitor progressMonitor) {
		// A query is saved with its custom category, so nothing is written here.
		if (cc != null) {
			return;
		}
		Map<Object, Object> saveOptions = new HashMap<Object, Object>();
		// The resource is serialized to memory first and the file is written only when the bytes
		// differ.
		saveOptions.put(Resource.OPTION_SAVE_ONLY_IF_CHANGED, Resource.OPTION_SAVE_ONLY_IF_CHANGED_MEMORY_BUFFER);
		try {
			resource.save(saveOptions);
			((BasicCommandStack) editingDomain.getCommandStack()).saveIsDone();
		} catch (Exception e) {
			XMLDefEditorPlugin.INSTANCE.log(e);
			if (progressMonitor != null) {
				progressMonitor.setCanceled(true);
			}
		}
		// Fired whether or not the save worked, so the title reflects the current state.
		firePropertyChange(PROP_DIRTY);
	}

	@Override
	public boolean isSaveAsAllowed() {
		// Save As is not offered.
		return false;
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public void dispose() {
		// The page is disposed before the adapter factory whose item providers its sections use.
		if (propertySheetPage != null) {
			propertySheetPage.dispose();
		}
		adapterFactory.dispose();
		super.dispose();
	}
}
