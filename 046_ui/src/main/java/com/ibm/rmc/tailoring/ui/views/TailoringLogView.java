/*
 * A tree view listing the elements highlighted by the active tailoring process editor, in two text
 * columns. Data arrives through refreshUsage(editor), or through setInputList followed by
 * setInput. The viewer input is a map from each element to its row strings, while the separate
 * inputList field decides which elements appear. The view re-registers itself as the usage
 * listener on every part activation and acts as its own selection provider through a
 * UIActionDispatcher. It forwards user selections to the editor and rebuilds its context menu each
 * time it opens.
 */
package com.ibm.rmc.tailoring.ui.views;

import com.ibm.rmc.tailoring.ui.TailoringUIResources;
import com.ibm.rmc.tailoring.ui.actions.ClearUsageAction;
import com.ibm.rmc.tailoring.ui.actions.RevealUsageAction;
import com.ibm.rmc.tailoring.ui.actions.SuppressUsageAction;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;
import com.ibm.rmc.tailoring.ui.helper.TailoringUsageHelper;
import com.ibm.rmc.tailoring.ui.helper.TailoringUsageListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.edit.ui.action.EditingDomainActionBarContributor;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.UIActionDispatcher;
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Log View present the usage until the current editor's selected object
 * 
 */
public class TailoringLogView extends ViewPart implements TailoringUsageListener, IMenuListener, ISelectionProvider {
	/**
	 * Created in createPartControl; any call that uses it before then, such as refreshUsage or
	 * setFocus, finds it null.
	 */
	private TreeViewer viewer;
	/**
	 * Holds the selection this view publishes to the workbench. It is created at the end of
	 * createPartControl, and the selection-provider methods below delegate to it.
	 */
	protected UIActionDispatcher actionDispatcher = null;
	/**
	 * The registered view ID of this view.
	 */
	public static final String VIEW_ID = TailoringLogView.class.getName();

	/**
	 * Text comes from the viewer's input map. Image, foreground and font come from the editor
	 * label provider held by TailoringUsageHelper, and fall back to null, meaning defaults, when
	 * there is none.
	 */
	class LogViewLabelProvider extends LabelProvider implements ITableLabelProvider, IColorProvider, IFontProvider {

		/**
		 * Only the first column shows an image.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			if (columnIndex == 0) {
				Object labelProvider = TailoringUsageHelper.getInstance().getEditorLabelProvider();
				if (labelProvider != null) {
					return ((ITableLabelProvider) labelProvider).getColumnImage(element, columnIndex);
				}
			}
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			// The input must be a Map whose value for each shown element is a String array with at
			// least two entries: index 0 feeds column 0 and index 1 feeds column 1.
			String[] value = (String[]) ((Map) viewer.getInput()).get(element);

			if (columnIndex == 0) {
				return value[0];
			} else if (columnIndex == 1) {
				return value[1];
			}
			return "";
		}

		public Color getForeground(Object element) {
			Object labelProvider = TailoringUsageHelper.getInstance().getEditorLabelProvider();
			if (labelProvider != null) {
				return ((IColorProvider) labelProvider).getForeground(element);
			}
			return null;
		}

		public Color getBackground(Object element) {
			return null;
		}

		public Font getFont(Object element) {
			Object labelProvider = TailoringUsageHelper.getInstance().getEditorLabelProvider();
			if (labelProvider != null) {
				return ((IFontProvider) labelProvider).getFont(element);
			}

			return null;
		}
	}

	/**
	 * Fires for every activated part, whatever it is, and re-registers this view with
	 * TailoringUsageHelper as the usage listener.
	 */
	private IPartListener partActivationListener = new IPartListener() {

		public void partActivated(IWorkbenchPart part) {
			TailoringUsageHelper.getInstance().setUsageListenerToEditor(TailoringLogView.this);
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
	 * Makes this view its site's selection provider and adds the part listener to the window;
	 * dispose removes that listener again.
	 */
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		getSite().setSelectionProvider(this);
		getSite().getWorkbenchWindow().getPartService().addPartListener(partActivationListener);
	}
	
	

	/**
	 * Goes through ViewHelper.openView, unlike retrieveView, which only looks the view up.
	 */
	public static TailoringLogView getView() {
		return (TailoringLogView) ViewHelper.openView(VIEW_ID);
	}

	/**
	 * The list form of the last selection passed to setSelection; it stays null until the first
	 * selection.
	 */
	private List selectedElements = null;
	
	/**
	 * A user selection is shown in the editor and then republished to this view's listeners.
	 * synchronizeSelection detaches this listener while it sets a selection, so outside selections
	 * do not echo back to the editor.
	 */
	private ISelectionChangedListener selectionChangeListener = new ISelectionChangedListener() {

		public void selectionChanged(SelectionChangedEvent event) {
			ITreeSelection selection = (ITreeSelection) event.getSelection();
			TailoringUsageHelper.getInstance().showSelectionInEditor(selection.toList());			
			setSelection(selection);
		}

	};
	
	public List getSelectedElements() {
		return selectedElements;
	}

	public void createPartControl(Composite parent) {
		
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);

		viewer
				.setContentProvider(new ITreeContentProvider() {

					public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
					}

					// Roots come from inputList filtered through getVisibleElements, not from the
					// map's keys; the map only marks that input is set. A non-map input such as
					// null gives an empty tree.
					public Object[] getElements(Object object) {
						if (object instanceof Map) {
							if (inputList == null)
								return new Object[0];
							
							Collection result = inputList;
							return TailoringUsageHelper.getInstance().getVisibleElements(result).toArray();
							
						} else {
							return new Object[0];
						}
					}

					// Children are computed like roots, so a row has children only when the
					// element itself is a Map.
					public Object[] getChildren(Object object) {
						return getElements(object);
					}

					public boolean hasChildren(Object object) {
						if (getChildren(object).length > 0) {
							return true;
						}

						return false;
					}

					public Object getParent(Object object) {
						return null;
					}

					public void dispose() {
					}

				});

		// The label provider reads viewer.getInput(), so rows depend on the map passed to
		// setInput.
		viewer.setLabelProvider(new LogViewLabelProvider());
		viewer.addSelectionChangedListener(selectionChangeListener);
		
		// The columns must exist before the tree is shown; their order matches the indices used by
		// the label provider.
		setColumns();
		
		viewer.getTree().setHeaderVisible(true);

		createContextMenuFor(viewer);
		
		// Created last, after createContextMenuFor has already called menuAboutToShow once.
		actionDispatcher = new UIActionDispatcher(this);

	}

	/**
	 * Besides focusing the tree, this fills an empty view from the active tailoring editor's
	 * highlight list and map. inputList is set before setInput because getElements reads it while
	 * the input loads.
	 */
	public void setFocus(){
		viewer.getControl().setFocus();
		
		TailoringProcessEditor editor = getactiveEditor();
		if( editor == null)
			return;
		if(inputList == null || inputList.size() == 0){
			getView().setInputList( editor.getHighlightElementList() );
			getView().setInput(editor.getHighlightElements());			
		}
	}

	/**
	 * Checks each workbench level for null, and returns null unless the active editor is a
	 * TailoringProcessEditor.
	 */
	public TailoringProcessEditor getactiveEditor() {
		if (PlatformUI.getWorkbench() == null){
			return null;
		}
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null){
			return null;
		}
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() == null){
			return null;
		}
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		if( !(editor instanceof TailoringProcessEditor)){
			return null;
		}
		return  (TailoringProcessEditor)editor;
	}
	
	/**
	 * Disposes existing columns first, so a repeated call does not add duplicates. Then it adds
	 * two columns, 200 and 500 pixels wide, which are indices 0 and 1 for the label provider.
	 */
	private void setColumns() {
		TreeColumn[] cols = viewer.getTree().getColumns();
		for(int i = 0, size = cols.length; i < size; i++){
			cols[i].dispose();
		}

		TreeColumn column1 = new TreeColumn(viewer.getTree(), SWT.LEFT);
		column1.setText(TailoringUIResources.processelement);
		column1.setResizable(true);
		column1.setWidth(200);
		column1.setToolTipText(TailoringUIResources.descriptorpresentationname);
	
		TreeColumn column2 = new TreeColumn(viewer.getTree(), SWT.LEFT);
		column2.setText(TailoringUIResources.locationinWBS);
		column2.setResizable(true);
		column2.setWidth(500);
		column2.setToolTipText(TailoringUIResources.descriptorpath);
		

	}

	/**
	 * Set in dispose so refreshUsage ignores calls that arrive after the view is gone.
	 */
	private boolean isDisposed = false;
	
	public void dispose() {
		isDisposed = true;
		getSite().getWorkbenchWindow().getPartService().removePartListener(partActivationListener);
		super.dispose();
	}
	
	/**
	 * Replaces the input only when the editor's highlight map is a different object from the
	 * current input, compared by identity; otherwise it only refreshes. inputList is updated
	 * before setInput because getElements reads it while the tree reloads.
	 */
	public void refreshUsage(TailoringProcessEditor editor) {
		if (isDisposed){
			return;
		}
		if (viewer.getInput() != editor.getHighlightElements()) {
			inputList = editor.getHighlightElementList();
			viewer.setInput(editor.getHighlightElements());
		}
		viewer.refresh();
	}
	

	/**
	 * Clears the input only when the active editor afterwards is missing or is not a tailoring
	 * editor. inputList is kept, but a null input makes getElements return nothing.
	 */
	public void editorClosed(){
		if(PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null){
			return;
		}
		if(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() == null){
			return;
		}
		IEditorPart activeEditor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		if (activeEditor == null || !(activeEditor instanceof TailoringProcessEditor)) {
			setInput(null);
		} 		
	}
	/**
	 * Root elements for the tree, shared with setFocus and selectAll. Each one must be a key of
	 * the input map, or getColumnText finds no row.
	 */
	Collection inputList = null;
	private TailorLogActionBarContributor actionBarContributor;


	public void setInputList(Collection inputList) {
		this.inputList = inputList;
	}

	public Collection getInputList() {
		return inputList;
	}

	/**
	 * Does nothing until createPartControl has set the content provider. Afterwards it selects the
	 * first element of inputList, and that selection fires the selection listener, so it also
	 * reaches the editor.
	 */
	public void setInput(Object input) {
		if (viewer.getContentProvider() != null){
			viewer.setInput(input);
			if (inputList != null && ! inputList.isEmpty()) {
				viewer.setSelection(new StructuredSelection(inputList.iterator().next()));
			}
		}
	}

	

	/**
	 * With the listener detached, the new selection is published to this view's listeners but not
	 * sent back to the editor.
	 */
	public void synchronizeSelection(ISelection selection) {
		viewer.removeSelectionChangedListener(selectionChangeListener);
		viewer.setSelection(selection);
		setSelection(selection);
		viewer.addSelectionChangedListener(selectionChangeListener);
	}
	
	/**
	 * Selects every element of inputList, including any that getVisibleElements filtered out, and
	 * publishes the selection. inputList must be non-null, which SelectAllAction checks before it
	 * is offered.
	 */
	public void selectAll(){
		ISelection allSelected = new StructuredSelection(inputList.toArray());
		viewer.setSelection(allSelected);
		setSelection(allSelected);
	}
	

	/**
	 * setRemoveAllWhenShown empties the menu before each showing, so menuAboutToShow rebuilds it
	 * every time; the direct call at the end builds it once up front.
	 */
	protected void createContextMenuFor(StructuredViewer viewer) {
		MenuManager contextMenu = new MenuManager("#PopUp");
		contextMenu.add(new Separator("additions"));
		contextMenu.setRemoveAllWhenShown(true);
		contextMenu.addMenuListener(this);
		
		Menu menu = contextMenu.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(contextMenu, viewer);
		menuAboutToShow(contextMenu);
	

	}

	/**
	 * A new contributor is built for each showing, so every action's enablement is checked afresh.
	 * A runtime failure is logged and then rethrown.
	 */
	public void menuAboutToShow(IMenuManager menuManager) {
		try {
			actionBarContributor = new TailorLogActionBarContributor();
			actionBarContributor.menuAboutToShow(menuManager);	
		} catch (RuntimeException e) {
			AuthoringUIPlugin.getDefault().getLogger().logError(e);
			throw e;
		}
	}
	
	/**
	 * Builds the menu actions, hands each one this view as its usage view, and adds an action only
	 * when it is enabled at the moment the menu opens.
	 */
	class TailorLogActionBarContributor extends EditingDomainActionBarContributor {
		class SelectAllAction extends Action {
			public SelectAllAction(String text) {
				super(text);
			}
			
			public void run(){
				TailoringLogView.this.selectAll();
				
			}
			
			/**
			 * Needs a non-empty inputList and an active editor as reported by
			 * TailoringUsageHelper.
			 */
			public boolean isEnabled(){
				return (inputList != null && (!inputList.isEmpty())
						&& TailoringUsageHelper.getInstance().getactiveEditor() != null);
			}
			
		}
		
		public void menuAboutToShow(IMenuManager menuManager) {
		
			SuppressUsageAction suppressAction = new SuppressUsageAction(AuthoringUIResources.ProcessEditor_Action_Suppress);
			suppressAction.setUsageView(TailoringLogView.this.getThis());

			RevealUsageAction revealAction = new RevealUsageAction(
					TailoringUIResources.reveallabel);
			revealAction.setUsageView(TailoringLogView.this.getThis());

			ClearUsageAction clearAction = new ClearUsageAction(
					TailoringUIResources.clear_usage_label);
			clearAction.setUsageView(TailoringLogView.this.getThis());
			
			SelectAllAction selectAllAction = new SelectAllAction(TailoringUIResources.select_all_usage);

			if (selectAllAction.isEnabled()) {
				menuManager.add(selectAllAction);
			}
			
			// The separators are added even when the actions around them are left out.
			menuManager.add(new Separator());

			if (suppressAction.isEnabled()) {
				menuManager.add(suppressAction);
			}
			if (revealAction.isEnabled()) {
				menuManager.add(revealAction);
				
			}
			menuManager.add(new Separator());

			if (clearAction.isEnabled()) {
				menuManager.add(clearAction);
			}			
			
		}

	}

	private TailoringLogView getThis() {

		return this;
	}

	/**
	 * Listeners register with the dispatcher rather than the viewer, so they receive what
	 * setSelection publishes.
	 */
	public void addSelectionChangedListener(
			ISelectionChangedListener listener) {
		actionDispatcher.addSelectionChangedListener(listener);
	}

	public void removeSelectionChangedListener(
			ISelectionChangedListener listener) {
		actionDispatcher.removeSelectionChangedListener(listener);
	}

	/**
	 * The selection must be an IStructuredSelection. Its list is stored for getSelectedElements,
	 * and the selection is then published through the dispatcher.
	 */
	public void setSelection(ISelection selection) {
		selectedElements = ((IStructuredSelection) selection).toList();
		actionDispatcher.setSelection(this, selection);
	}

	public ISelection getSelection() {
		return actionDispatcher.getSelection();
	}

	
	
	/**
	 * Uses ViewHelper.findView, passing whether the view belongs to the current perspective,
	 * instead of opening the view.
	 */
	public static TailoringLogView retrieveView() {
		return (TailoringLogView) ViewHelper.findView(VIEW_ID, ViewHelper.isViewInCurrentPerspective(VIEW_ID));
	}
	
	public void refresh() {
		viewer.refresh();
	}

	/**
	 * Refreshes each element of a StructuredSelection one by one, or the single object otherwise,
	 * without changing the input.
	 */
	public void refreshUsage(Object element) {
		if(element instanceof StructuredSelection){
			StructuredSelection selection = (StructuredSelection) element;
			for( Iterator iter = selection.iterator(); iter.hasNext();){
				viewer.refresh(iter.next());
			}
		}else{
			viewer.refresh(element);
		}
	}

}
