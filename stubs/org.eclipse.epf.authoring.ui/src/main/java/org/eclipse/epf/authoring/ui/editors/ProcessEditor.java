/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.editors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.editors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.UIActionDispatcher;
import org.eclipse.epf.authoring.ui.actions.LibraryValidateAction;
import org.eclipse.epf.authoring.ui.forms.DeliveryProcessDescription;
import org.eclipse.epf.authoring.ui.forms.IExtensionFormPage;
import org.eclipse.epf.authoring.ui.forms.ProcessBreakdownStructureFormPage;
import org.eclipse.epf.authoring.ui.forms.ProcessFormPage;
import org.eclipse.epf.authoring.ui.properties.EPFPropertySheetPage;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceListener;
import org.eclipse.epf.library.edit.IAdapterFactoryProvider;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.persistence.refresh.IRefreshEvent;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;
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
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * The editor of a process (its input is the process component): the description page, the work
 * breakdown, team allocation and work product usage structures, and the pages plug-ins add
 * (extension point org.eclipse.epf.authoring.ui.processEditorPages, element "page", attribute
 * "class", an {@link IExtensionFormPage}: the editor adds the page it returns and gives it the
 * process). The selected element's properties show in the tabbed property sheet (contributor id:
 * the editor's id, {@link #EDITOR_ID} for this editor).
 */
public class ProcessEditor extends MethodElementEditor implements ISelectionProvider,
		ITabbedPropertySheetPageContributor, IMenuListener {

	public static final String EDITOR_ID = ProcessEditor.class.getName();

	public static final String EXTENSION_PAGES_POINT = "org.eclipse.epf.authoring.ui.processEditorPages"; //$NON-NLS-1$

	public static final String WBS_FORM_ID = "wbs"; //$NON-NLS-1$

	public static final String TA_FORM_ID = "tbs"; //$NON-NLS-1$

	public static final String WPBS_FORM_ID = "wpbs"; //$NON-NLS-1$

	public static final ColumnDescriptor COL_DESC_PRESENTATION_NAME = new ColumnDescriptor(
			ProcessUtil.COL_PRESENTATION_NAME, "Presentation Name", 3, 200, true, 1); //$NON-NLS-1$

	public static final ColumnDescriptor COL_DESC_NAME = new ColumnDescriptor(ProcessUtil.COL_NAME, "Name", 3, 200, //$NON-NLS-1$
			true, 1);

	public static final ColumnDescriptor COL_DESC_ID = new ColumnDescriptor(ProcessUtil.COL_ID, "Index", 0, 40, true, 0); //$NON-NLS-1$

	public static final ColumnDescriptor COL_DESC_TYPE = new ColumnDescriptor(ProcessUtil.COL_TYPE, "Type", 1, 100, true, //$NON-NLS-1$
			0);

	/** The adapter factories of the process editor's structures. */
	public static final IAdapterFactoryProvider adapterFactoryProvider = new IAdapterFactoryProvider() {
		public AdapterFactory getWBSAdapterFactory() {
			return TngAdapterFactory.INSTANCE.getWBS_ComposedAdapterFactory();
		}

		public AdapterFactory getTBSAdapterFactory() {
			return TngAdapterFactory.INSTANCE.getOBS_ComposedAdapterFactory();
		}

		public AdapterFactory getWPBSAdapterFactory() {
			return TngAdapterFactory.INSTANCE.getPBS_ComposedAdapterFactory();
		}

		public AdapterFactory getCBSAdapterFactory() {
			return TngAdapterFactory.INSTANCE.getProcessComposedAdapterFactory();
		}
	};

	protected org.eclipse.epf.uma.Process selectedProcess;

	protected ProcessComponent selectedProcessComponent;

	protected ProcessBreakdownStructureFormPage WBSTab;

	protected ProcessBreakdownStructureFormPage OBSTab;

	protected ProcessBreakdownStructureFormPage PBSTab;

	protected ProcessBreakdownStructureFormPage procTab;

	protected ProcessBreakdownStructureFormPage[] bsPages = new ProcessBreakdownStructureFormPage[0];

	protected Viewer currentViewer;

	protected AdapterFactory adapterFactory;

	protected AdapterFactoryEditingDomain editingDomain;

	protected Suppression suppression;

	protected TabbedPropertySheetPage propertySheetPage;

	protected ILibraryServiceListener libSvcListener;

	protected Adapter processComponentListener;

	protected boolean inputChanged;

	protected boolean synchronizingSelection;

	protected final List<ISelectionChangedListener> selectionChangedListeners = new ArrayList<ISelectionChangedListener>();

	protected ISelection editorSelection = StructuredSelection.EMPTY;

	private final ISelectionChangedListener viewerSelectionListener = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {
			setSelection(event.getSelection());
		}
	};

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		site.setSelectionProvider(this);
		if (elementObj instanceof ProcessComponent) {
			selectedProcessComponent = (ProcessComponent) elementObj;
			selectedProcess = getTopBreakdownElement(selectedProcessComponent);
		}
		editingDomain = new TraceableAdapterFactoryEditingDomain(
				TngAdapterFactory.INSTANCE.getWBS_ComposedAdapterFactory(), actionMgr.getCommandStack());
		if (processComponentListener == null) {
			processComponentListener = new AdapterImpl() {
				public void notifyChanged(Notification msg) {
					if (msg.getNotifier() == selectedProcessComponent && msg.getEventType() == Notification.SET) {
						getSite().getShell().getDisplay().asyncExec(new Runnable() {
							public void run() {
								setPartName(getEditorInput().getName());
							}
						});
					}
				}
			};
		}
		if (selectedProcessComponent != null) {
			selectedProcessComponent.eAdapters().add(processComponentListener);
		}
		if (libSvcListener == null) {
			libSvcListener = new LibraryServiceListener() {
				public void libraryClosed(MethodLibrary library) {
					getSite().getPage().closeEditor(ProcessEditor.this, false);
				}
			};
		}
		LibraryService.getInstance().addListener(libSvcListener);
		setPartFacade(input);
	}

	/**
	 * Sets the part's name and title image from the input.
	 */
	protected void setPartFacade(IEditorInput input) {
		setPartName(input.getName());
		Image image = getProcTitleImage();
		if (image != null) {
			setTitleImage(image);
		}
	}

	protected Image getProcTitleImage() {
		// Always null in this stub, so setPartFacade never sets a title image; EPF's process
		// editor returns an image for the kind of process it shows.
		return null;
	}

	protected org.eclipse.epf.uma.Process getTopBreakdownElement(ProcessComponent component) {
		return component.getProcess();
	}

	/**
	 * The suppression state of the process's elements.
	 */
	protected Suppression getSuppression(org.eclipse.epf.uma.Process process) {
		return Suppression.getSuppression(process);
	}

	public Suppression getSuppression() {
		return suppression;
	}

	public ProcessComponent getSelectedProcessComponent() {
		return selectedProcessComponent;
	}

	public org.eclipse.epf.uma.Process getSelectedProcess() {
		return selectedProcess;
	}

	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	/** The id of the editor's site (editors that extend this one contribute their own property sections). */
	public String getContributorId() {
		return getSite() != null ? getSite().getId() : EDITOR_ID;
	}

	protected void addDescriptionPage() throws PartInitException {
		addPage(0, selectedProcess instanceof DeliveryProcess ? new DeliveryProcessDescription(this)
				: new ProcessFormPage(this));
	}

	protected void addPages() {
		try {
			addDescriptionPage();
		} catch (PartInitException e) {
			AuthoringUIPlugin.getDefault().getLogger().logError(e);
		}
		List<ProcessBreakdownStructureFormPage> pages = new ArrayList<ProcessBreakdownStructureFormPage>();
		WBSTab = addBreakdownStructure(WBS_FORM_ID, "Work Breakdown Structure", //$NON-NLS-1$
				adapterFactoryProvider.getWBSAdapterFactory(), ProcessUtil.DEFAULT_WBS_COLUMNS, pages);
		OBSTab = addBreakdownStructure(TA_FORM_ID, "Team Allocation", adapterFactoryProvider.getTBSAdapterFactory(), //$NON-NLS-1$
				ProcessUtil.DEFAULT_TBS_COLUMNS, pages);
		PBSTab = addBreakdownStructure(WPBS_FORM_ID, "Work Product Usage", //$NON-NLS-1$
				adapterFactoryProvider.getWPBSAdapterFactory(), ProcessUtil.DEFAULT_WPBS_COLUMNS, pages);
		bsPages = pages.toArray(new ProcessBreakdownStructureFormPage[pages.size()]);
		if (WBSTab != null) {
			currentViewer = WBSTab.getViewer();
			adapterFactory = WBSTab.getAdapterFactory();
		}
		addExtensionPages();
		inputChanged(getEditorInput());
	}

	private ProcessBreakdownStructureFormPage addBreakdownStructure(String id, String title, AdapterFactory af,
			String columns, List<ProcessBreakdownStructureFormPage> pages) {
		ProcessBreakdownStructureFormPage page = new ProcessBreakdownStructureFormPage(this, id, title);
		page.setAdapterFactory(af);
		page.setColumnDescriptors(toColumnDescriptors(columns));
		page.setProcess(selectedProcess);
		int index = addPage(page.createControl(getContainer()));
		setPageText(index, title);
		page.setTabIndex(index);
		StructuredViewer viewer = (StructuredViewer) page.getViewer();
		viewer.addSelectionChangedListener(viewerSelectionListener);
		createContextMenuFor(viewer);
		pages.add(page);
		return page;
	}

	private void addExtensionPages() {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_PAGES_POINT)) {
			try {
				Object ext = e.createExecutableExtension("class"); //$NON-NLS-1$
				if (!(ext instanceof IExtensionFormPage)) {
					continue;
				}
				IExtensionFormPage extension = (IExtensionFormPage) ext;
				IFormPage page = extension.setEditor(this);
				extension.setInput(selectedProcess);
				if (page instanceof ProcessBreakdownStructureFormPage) {
					ProcessBreakdownStructureFormPage bs = (ProcessBreakdownStructureFormPage) page;
					int index = addPage(bs.createControl(getContainer()));
					setPageText(index, bs.getTitle());
					bs.setTabIndex(index);
					bs.getViewer().addSelectionChangedListener(viewerSelectionListener);
				} else if (page != null) {
					addPage(page);
				}
			} catch (Exception ex) {
				AuthoringUIPlugin.getDefault().getLogger().logError(ex);
			}
		}
	}

	/**
	 * Gives the tree a context menu filled by the editor's action bar contributor.
	 */
	public void createContextMenuFor(StructuredViewer viewer) {
		MenuManager menuManager = new MenuManager("#PopUp"); //$NON-NLS-1$
		menuManager.add(new Separator("additions")); //$NON-NLS-1$
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(this);
		Menu menu = menuManager.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuManager, viewer);
	}

	public void menuAboutToShow(IMenuManager manager) {
		IEditorActionBarContributor contributor = getActionBarContributor();
		if (contributor instanceof IMenuListener) {
			((IMenuListener) contributor).menuAboutToShow(manager);
		}
	}

	public IEditorActionBarContributor getActionBarContributor() {
		return getEditorSite().getActionBarContributor();
	}

	/**
	 * The column descriptors of a comma separated list of column ids.
	 */
	public static ColumnDescriptor[] toColumnDescriptors(String columns) {
		List<ColumnDescriptor> list = new ArrayList<ColumnDescriptor>();
		if (columns != null) {
			for (String id : columns.split(",")) { //$NON-NLS-1$
				id = id.trim();
				if (id.length() == 0) {
					continue;
				}
				if (id.equals(ProcessUtil.COL_PRESENTATION_NAME)) {
					list.add(COL_DESC_PRESENTATION_NAME);
				} else if (id.equals(ProcessUtil.COL_NAME)) {
					list.add(COL_DESC_NAME);
				} else if (id.equals(ProcessUtil.COL_ID)) {
					list.add(COL_DESC_ID);
				} else if (id.equals(ProcessUtil.COL_TYPE)) {
					list.add(COL_DESC_TYPE);
				} else {
					boolean flag = id.startsWith("is_") || id.startsWith("has_"); //$NON-NLS-1$ //$NON-NLS-2$
					list.add(new ColumnDescriptor(id, ProcessUtil.getColumnDisplayName(id), 1, flag ? 70 : 120, true,
							flag ? 3 : 1));
				}
			}
		}
		return list.toArray(new ColumnDescriptor[list.size()]);
	}

	/**
	 * The viewer of the structure page shown.
	 */
	public Viewer getViewer() {
		return currentViewer;
	}

	/**
	 * The index of the page shown.
	 */
	public int getCurrentPage() {
		return getActivePage();
	}

	/**
	 * The page shown; a structure page (added as its control) is the page itself.
	 */
	public IFormPage getActivePageInstance() {
		for (ProcessBreakdownStructureFormPage page : bsPages) {
			if (page != null && page.getTabIndex() == getActivePage()) {
				return page;
			}
		}
		return super.getActivePageInstance();
	}

	protected void pageChange(int newPageIndex) {
		super.pageChange(newPageIndex);
		handlePageChange();
	}

	/**
	 * Makes the structure of the page shown the current viewer.
	 */
	protected void handlePageChange() {
		int index = getActivePage();
		for (ProcessBreakdownStructureFormPage page : bsPages) {
			if (page != null && page.getTabIndex() == index) {
				currentViewer = page.getViewer();
				adapterFactory = page.getAdapterFactory();
				if (editingDomain != null) {
					editingDomain.setAdapterFactory(adapterFactory);
				}
				if (currentViewer != null) {
					setSelection(currentViewer.getSelection());
				}
			}
		}
	}

	/**
	 * Called when the input changed (at the end of {@link #addPages}, once the structure pages exist):
	 * takes the process's suppression state, shows the process in the structures and makes the
	 * editor's selection follow theirs.
	 */
	protected void inputChanged(IEditorInput input) {
		inputChanged = false;
		if (selectedProcess != null) {
			suppression = getSuppression(selectedProcess);
		}
		for (ProcessBreakdownStructureFormPage page : bsPages) {
			if (page != null && page.getViewer() != null) {
				page.getViewer().addSelectionChangedListener(viewerSelectionListener);
				page.getViewer().setInput(selectedProcessComponent);
			}
		}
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

	/**
	 * Records the selection of the structure shown and passes it on (to the property sheet and
	 * the shared dispatcher).
	 */
	public void setSelection(ISelection selection) {
		editorSelection = selection == null ? StructuredSelection.EMPTY : selection;
		SelectionChangedEvent event = new SelectionChangedEvent(this, editorSelection);
		for (ISelectionChangedListener l : new ArrayList<ISelectionChangedListener>(selectionChangedListeners)) {
			l.selectionChanged(event);
		}
		if (!synchronizingSelection) {
			UIActionDispatcher.getInstance().setSelection(this, editorSelection);
		}
	}

	/**
	 * Selects the objects in the structure shown.
	 */
	public void setSelectionToViewer(java.util.Collection<?> selection) {
		if (currentViewer != null && selection != null) {
			synchronizingSelection = true;
			try {
				currentViewer.setSelection(new StructuredSelection(new java.util.ArrayList<Object>(selection)), true);
			} finally {
				synchronizingSelection = false;
			}
		}
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IPropertySheetPage.class) {
			return adapter.cast(getPropertySheetPage());
		}
		return super.getAdapter(adapter);
	}

	public IPropertySheetPage getPropertySheetPage() {
		if (propertySheetPage == null || propertySheetPage.getControl() == null
				|| propertySheetPage.getControl().isDisposed()) {
			propertySheetPage = createPropertySheetPage();
		}
		return propertySheetPage;
	}

	protected TabbedPropertySheetPage createPropertySheetPage() {
		return new EPFPropertySheetPage(this);
	}

	/**
	 * The action that validates the process's resources.
	 */
	protected LibraryValidateAction createValidateResourceAction() {
		return new LibraryValidateAction(false);
	}

	/**
	 * Hook for an updater of the editor's title image.
	 */
	protected void createEditorErrorTickUpdater() {
	}

	/**
	 * The input of the editor of the element.
	 */
	protected IEditorInput createInput(MethodElement e) {
		return new MethodElementEditorInput(e);
	}

	protected AdapterFactory getAdapterFactoryFromTab() {
		return adapterFactory;
	}

	/**
	 * Shows the first structure page.
	 */
	public void setActivePageToConsolidated() {
		if (bsPages.length > 0 && bsPages[0] != null) {
			setActivePage(bsPages[0].getTabIndex());
		}
	}

	/**
	 * Called when the part is activated.
	 */
	protected void handleActivate(IWorkbenchPart part) {
		if (part == this) {
			doRefreshAll(false);
		}
	}

	/**
	 * Refreshes the structures; with updateIDs, the row indexes and predecessor lists first.
	 */
	public void doRefreshAll(boolean updateIDs) {
		updateIDs(updateIDs);
		refresh();
	}

	protected void updateIDs(boolean updateIDs) {
		if (updateIDs && adapterFactory != null && selectedProcess != null) {
			ProcessUtil.updateIDs(adapterFactory, selectedProcess);
			ProcessUtil.refreshPredeccessorLists(adapterFactory, selectedProcess);
		}
	}

	public void refresh() {
		for (ProcessBreakdownStructureFormPage page : bsPages) {
			if (page != null && page.getViewer() != null && !page.getViewer().getControl().isDisposed()) {
				page.getViewer().refresh();
			}
		}
	}

	public void refresh(Collection<?> elements) {
		for (ProcessBreakdownStructureFormPage page : bsPages) {
			if (page != null && page.getViewer() instanceof StructuredViewer
					&& !page.getViewer().getControl().isDisposed()) {
				for (Object o : elements) {
					((StructuredViewer) page.getViewer()).refresh(o);
				}
			}
		}
	}

	/**
	 * Refreshes every open process editor.
	 */
	public void refreshAllProcessEditors() {
		for (IEditorReference ref : getSite().getPage().getEditorReferences()) {
			if (ref.getEditor(false) instanceof ProcessEditor) {
				((ProcessEditor) ref.getEditor(false)).doRefreshAll(false);
			}
		}
	}

	/**
	 * Called when resources of the library were reloaded; refreshes when one of the process's was.
	 */
	public void notifyRefreshed(IRefreshEvent event) {
		doRefreshAll(false);
	}

	/**
	 * The resources the process uses: those of the process component and its contents, and those of
	 * the elements they refer to.
	 */
	public Collection<Resource> getUsedResources() {
		Set<Resource> resources = new HashSet<Resource>();
		if (selectedProcessComponent != null) {
			addResource(resources, selectedProcessComponent);
			for (java.util.Iterator<EObject> it = selectedProcessComponent.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				addResource(resources, o);
				for (EObject ref : o.eCrossReferences()) {
					addResource(resources, ref);
				}
			}
		}
		return resources;
	}

	private static void addResource(Set<Resource> resources, EObject o) {
		if (o.eResource() != null) {
			resources.add(o.eResource());
		}
	}

	/**
	 * Removes the "Properties" pull-down of the property sheet view of the part (kept for the
	 * callers; the tabbed property sheet has none).
	 */
	protected void removePropertiesDropDownMenu(IWorkbenchPart part) {
	}

	/**
	 * Whether some of the objects are inherited (shown from a base process).
	 */
	public static boolean hasInherited(Collection<?> selection) {
		for (Object o : selection) {
			if (ProcessUtil.isInherited(o)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the suppressed objects of the selection can be revealed.
	 */
	public static boolean canReveal(Collection<?> selection, AdapterFactory adapterFactory, Suppression suppression) {
		return suppression != null && suppression.canReveal(selection);
	}

	public void doSave(IProgressMonitor monitor) {
		if (suppression != null && suppression.isSaveNeeded()) {
			suppression.saveToModel();
		}
		super.doSave(monitor);
		if (suppression != null) {
			suppression.saveIsDone();
		}
	}

	public boolean isDirty() {
		return super.isDirty() || (suppression != null && suppression.isSaveNeeded());
	}

	public void dispose() {
		LibraryService.getInstance().removeListener(libSvcListener);
		if (selectedProcessComponent != null) {
			selectedProcessComponent.eAdapters().remove(processComponentListener);
		}
		super.dispose();
	}
}
