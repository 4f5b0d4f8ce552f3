/*
 * Provides a two-pane wizard page for choosing method elements. The left tree shows elements
 * collected from the current method configuration through a filter that subclasses supply via
 * getFilter. The right table lists the chosen elements held in fSelectedElements. Add, add-all,
 * double-click, remove and remove-all all change that one set and then refresh both viewers, and
 * the table's content provider rebuilds its rows from the set. createControl must run before
 * makeReadyToShow, which preselects elements once. clearSlectionData resets the set, the scope and
 * that once-only flag so the page can be filled again, and callers read the result through
 * getSelectedElements.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.library.RmcElementPropUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.Comparators;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkingSet;

public class SelectJazzElementsPage extends WizardPage {

	protected Composite leftCenterRightComposite;

	protected TreeViewer fTree;

	protected TableViewer fTable;

	private ITreeContentProvider fTreeContentProvider;

	private boolean fFirstCheck;

	/**
	 * The chosen elements. The table shows exactly this set, and subclass filters consult it
	 * through isOnTheRight to keep chosen elements out of the tree. Being a set, it holds an
	 * element added twice only once.
	 */
	protected HashSet fSelectedElements = new HashSet();

	private IWorkingSet fWorkingSet;

	private String pageLeftText;

	private String pageRightText;

	// the selected elements should belong to this
	private Set<MethodElement> practiceScopeElements;

	/**
	 * Both the page name and the title use pageTitle; the two text arguments become the labels
	 * above the tree and above the table.
	 */
	public SelectJazzElementsPage(String pageTitle, String pageDesc, String pageLeftText, String pageRightText) {
		super(pageTitle, pageTitle, ExportJazzUIPlugin.getDefault().getImageDescriptor("full/wizban/" //$NON-NLS-1$
				+ "ExportJazzProcessTemplate.gif")); //$NON-NLS-1$
		setDescription(pageDesc);
		this.pageLeftText = pageLeftText;
		this.pageRightText = pageRightText;
	}

	protected String getPageId() {
		return this.getClass().getName();
	}

	/**
	 * A page specific content provider
	 */
	protected class LeftContentProvider extends AdapterFactoryContentProvider {

		public LeftContentProvider(AdapterFactory adapterFactory) {
			super(adapterFactory);
		}

		/**
		 * For a configuration input, the roots are the elements LibraryEditUtil collects from that
		 * configuration with this page's filter, sorted by the default comparator; any other input
		 * falls back to the adapter factory.
		 */
		public Object[] getElements(Object object) {
			if (object instanceof MethodConfiguration) {
				MethodConfiguration config = (MethodConfiguration) object;

				Collection children = LibraryEditUtil.getInstance().getFilteredElements(config, getFilter(config));

				List result = new ArrayList(children);
				Collections.sort(result, Comparators.DEFAULT_COMPARATOR);
				return result.toArray();
			}
			return super.getElements(object);
		}

	}

	protected MethodConfiguration getConfig() {
		// Supplies the tree's input, read from the library service on each call.
		return LibraryService.getInstance().getCurrentMethodConfiguration();
	}

	/**
	 * Returns the left content provider.
	 * 
	 * @return ITreeContentProvider
	 */
	public ITreeContentProvider getLeftContentProvider() {
		return new LeftContentProvider(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory());
	}

	/**
	 * A selectable children filter.
	 * 
	 * @return the filter
	 */
	protected LibraryEditUtil.CollectElementFilter getFilter(MethodConfiguration config) {
		// Returns an unmodified CollectElementFilter; subclasses replace it to choose which
		// element kinds appear and to hide elements already on the right.
		return new LibraryEditUtil.CollectElementFilter();
	}

	/**
	 * Configure the tree viewer.
	 */
	protected void configureTree(TreeViewer tree) {
		ITreeContentProvider contentProvider = getLeftContentProvider();
		ILabelProvider labelProvider = getLeftLabelProvider();
		tree.setContentProvider(contentProvider);
		tree.setLabelProvider(labelProvider);
		// The providers are set before the input because setInput asks the content provider for
		// the roots. expandAll then opens every level so TreeItems exist for the add-all walk.
		tree.setComparator(new ViewerComparator(Comparators.DEFAULT_COMPARATOR));

		tree.setInput(getConfig());
		tree.expandAll();
	}

	/**
	 * Returns the left label provider.
	 * 
	 * @return ILabelProvider
	 */
	protected ILabelProvider getLeftLabelProvider() {
		return new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory());
	}

	/*
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(final Composite parent) {
		initializeDialogUnits(parent);

		// Builds one row of three columns: the tree on the left, the button column in the middle
		// and the table on the right.
		final Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		composite.setLayoutData(data);
		setControl(composite);

		leftCenterRightComposite = new Composite(composite, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Twenty text lines high, converted with the dialog font units initialized above.
		gd.heightHint = convertHeightInCharsToPixels(20);
		leftCenterRightComposite.setLayoutData(gd);

		GridLayout leftCenterRightLayout = new GridLayout(3, false);
		leftCenterRightLayout.marginHeight = 0;
		leftCenterRightLayout.marginWidth = 0;
		leftCenterRightComposite.setLayout(leftCenterRightLayout);

		Composite leftComp = new Composite(leftCenterRightComposite, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Both side panes ask for 40 characters of width and grab extra space, while the middle
		// button column keeps its preferred size.
		gd.widthHint = convertWidthInCharsToPixels(40);
		leftComp.setLayoutData(gd);

		GridLayout leftLayout = new GridLayout(1, false);
		leftLayout.marginHeight = 0;
		leftLayout.marginWidth = 0;
		leftComp.setLayout(leftLayout);

		Composite middleComp = new Composite(leftCenterRightComposite, SWT.NONE);
		GridLayout middleLayout = new GridLayout(1, false);
		middleLayout.marginHeight = 0;
		middleLayout.marginWidth = 0;
		middleComp.setLayout(middleLayout);
		GridData gd2 = new GridData(SWT.CENTER, SWT.TOP, false, false);
		middleComp.setLayoutData(gd2);

		Composite rightComp = new Composite(leftCenterRightComposite, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = convertWidthInCharsToPixels(40);
		rightComp.setLayoutData(gd);

		GridLayout rightLayout = new GridLayout(1, false);
		rightLayout.marginHeight = 0;
		rightLayout.marginWidth = 0;
		rightComp.setLayout(rightLayout);

		// The tree and the table must exist before createButtonBar, which reads the selections of
		// both viewers and adds listeners to them.
		createTree(leftComp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		createTable(rightComp);
		createButtonBar(middleComp);

		Dialog.applyDialogFont(composite);

	}

	private boolean readyToShow = false;

	/**
	 * Runs initSelections only the first time after construction, or after clearSlectionData
	 * resets the flag, so showing the page again does not repeat the preselection.
	 */
	public void makeReadyToShow() {
		if (readyToShow)
			return;
		readyToShow = true;
		initSelections();
	}

	protected void createTree(Composite composite, int style) {
		Label label = new Label(composite, SWT.NONE);
		label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		label.setText(this.pageLeftText);

		fTree = new TreeViewer(composite, style);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		fTree.getControl().setLayoutData(data);
		fTree.setUseHashlookup(true);
		configureTree(fTree);
		// Kept so removeTableSelection can find the parent of each removed element and refresh it.
		fTreeContentProvider = (ITreeContentProvider) fTree.getContentProvider();
	}

	protected void createButtonBar(Composite parent) {
		Label spacer = new Label(parent, SWT.NONE);
		GridData gr = new GridData(SWT.FILL, SWT.TOP, true, false);
		spacer.setLayoutData(gr);

		final Button addButton = new Button(parent, SWT.PUSH);
		gr = new GridData(SWT.FILL, SWT.TOP, true, false);
		addButton.setLayoutData(gr);
		addButton.setText(ExportJazzUIResources.selectJazzElementsPage_add_button);
		// The initial button states mirror the current viewer contents; the listeners below keep
		// them up to date.
		ISelection selection = fTree.getSelection();
		addButton.setEnabled(!selection.isEmpty());

		final Button addAllButton = new Button(parent, SWT.PUSH);
		gr = new GridData(SWT.FILL, SWT.TOP, true, false);
		addAllButton.setLayoutData(gr);
		addAllButton.setText(ExportJazzUIResources.selectJazzElementsPage_addAll_button);
		// getItems counts only top-level items, so add-all is enabled when the tree has at least
		// one root.
		addAllButton.setEnabled(fTree.getTree().getItems().length > 0);

		final Button removeButton = new Button(parent, SWT.PUSH);
		gr = new GridData(SWT.FILL, SWT.TOP, true, false);
		removeButton.setLayoutData(gr);
		removeButton.setText(ExportJazzUIResources.selectJazzElementsPage_remove_button);
		removeButton.setEnabled(!fTable.getSelection().isEmpty());

		final Button removeAllButton = new Button(parent, SWT.PUSH);
		gr = new GridData(SWT.CENTER, SWT.TOP, false, false);
		removeAllButton.setLayoutData(gr);
		removeAllButton.setText(ExportJazzUIResources.selectJazzElementsPage_removeAll_button);
		removeAllButton.setEnabled(!fSelectedElements.isEmpty());

		fTree.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				addButton.setEnabled(!event.getSelection().isEmpty());
			}
		});

		addButton.addSelectionListener(new SelectionAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				addTreeSelection();
				// After an add the set is not empty, so remove-all is enabled without checking.
				removeAllButton.setEnabled(true);
				addAllButton.setEnabled(fTree.getTree().getItems().length > 0);
			}

		});

		fTree.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent e) {
				addTreeSelection();
				removeAllButton.setEnabled(true);
				addAllButton.setEnabled(fTree.getTree().getItems().length > 0);
			}
		});

		fTable.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				removeButton.setEnabled(!event.getSelection().isEmpty());
			}
		});

		removeButton.addSelectionListener(new SelectionAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				removeTableSelection();
				addAllButton.setEnabled(true);
				removeAllButton.setEnabled(!fSelectedElements.isEmpty());
			}

		});
		fTable.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent e) {
				removeTableSelection();
				addAllButton.setEnabled(true);
				removeAllButton.setEnabled(!fSelectedElements.isEmpty());
			}
		});

		addAllButton.addSelectionListener(new SelectionAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				// Walks every existing TreeItem recursively, including the children created by
				// expandAll, and adds each item's data to the set; the set ignores duplicates.
				TreeItem[] items = fTree.getTree().getItems();
				addItems(items);

				fTable.refresh();
				fTree.expandAll();
				// Unlike addTreeSelection, this removes nothing from the tree directly. The
				// refresh asks the content provider again, and subclass filters then leave out
				// elements that are now in the set.
				fTree.refresh();

				addAllButton.setEnabled(false);
				removeAllButton.setEnabled(true);
			}

			private void addItems(TreeItem[] items) {
				if (items == null)
					return;

				for (int i = 0; i < items.length; i++) {
					fSelectedElements.add(items[i].getData());
					addItems(items[i].getItems());
				}

			}

		});

		removeAllButton.addSelectionListener(new SelectionAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				// Empties the set and refreshes, so the table clears and filters that check
				// isOnTheRight offer those elements on the left again.
				fSelectedElements.clear();

				fTable.refresh();
				fTree.expandAll();
				fTree.refresh();

				removeAllButton.setEnabled(false);
				addAllButton.setEnabled(true);
			}

		});
	}

	private void createTable(Composite parent) {
		Label label = new Label(parent, SWT.WRAP);
		label.setText(this.pageRightText);
		GridData gr;
		gr = new GridData(SWT.FILL, SWT.TOP, true, false);
		label.setLayoutData(gr);

		int style = SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL;
		fTable = new TableViewer(parent, style);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		fTable.getControl().setLayoutData(gd);
		fTable.setUseHashlookup(true);

		// Ignores the viewer input and rebuilds the rows from fSelectedElements on every refresh,
		// sorted by getRightComparator; an empty set gives an empty table.
		fTable.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				List result = new ArrayList(fSelectedElements);
				Collections.sort(result, getRightComparator());
				return result.toArray();
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		ILabelProvider lblProvider = getRightLabelProvider();
		fTable.setLabelProvider(lblProvider);
	}

	protected Comparator<Object> getRightComparator() {
		return Comparators.DEFAULT_COMPARATOR;
	}

	/**
	 * Returns the right label provider.
	 * 
	 * @return ILabelProvider
	 */
	protected ILabelProvider getRightLabelProvider() {
		return new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory());
	}

	/**
	 * Add selected elements to the table tree.
	 */
	protected void addTreeSelection() {
		// Only elements not yet in the set go into toAdd, so the table never gets a second row for
		// the same element. For example, if A and B are selected and A is already chosen, only B
		// is added to the table and removed from the tree.
		IStructuredSelection selection = (IStructuredSelection) fTree.getSelection();
		List toAdd = new ArrayList();
		Iterator iter = selection.toList().iterator();
		while (iter.hasNext()) {
			Object element = iter.next();
			if (fSelectedElements.add(element))
				toAdd.add(element);
		}
		Object[] objects = toAdd.toArray();

		fTable.add(objects);
		handleSelectedOnLeft(objects);
		fTree.expandAll();
		fTree.refresh();
		fTable.refresh();
		// Reselects the same elements in the table and gives it focus, so the moved items are
		// highlighted.
		fTable.setSelection(selection);
		fTable.getControl().setFocus();
	}

	protected void handleSelectedOnLeft(Object[] objects) {
		// By default, moved elements are removed from the tree so they never appear on both sides.
		fTree.remove(objects);
	}

	protected void initSelections() {
		// Preselects the method elements among getAllTreeItems that RmcElementPropUtil marks as
		// Jazz enactments and that pass practiceScopeCheck. With the default getAllTreeItems, only
		// the tree's top-level items are examined.
		TreeItem[] items = getAllTreeItems();
		for (TreeItem item : items) {
			Object obj = item.getData();
			if (obj instanceof MethodElement) {
				MethodElement me = (MethodElement) obj;
				if (RmcElementPropUtil.isJazzEnactment(me)) {
					if (practiceScopeCheck(me)) {
						fSelectedElements.add(obj);
					}
				}
			}
		}
		Object[] objects = fSelectedElements.toArray();
		fTable.add(objects);
		handleSelectedOnLeft(objects);
		refreshInitSelections();
	}

	protected void refreshInitSelections() {
		// Sets the set as input, although the table's content provider reads fSelectedElements
		// whatever the input is, and then refreshes both viewers.
		fTable.setInput(fSelectedElements);
		fTable.refresh(true);
		fTree.expandAll();
		fTree.refresh(true);
	}

	protected TreeItem[] getAllTreeItems() {
		// Returns only the root items of the SWT tree, not their children.
		return fTree.getTree().getItems();
	}

	/**
	 * Remove selected elements from the table tree.
	 */
	protected void removeTableSelection() {
		IStructuredSelection selection = (IStructuredSelection) fTable.getSelection();
		// The selected rows leave the set first, so the parent refreshes below treat them as no
		// longer chosen and subclass filters let them back into the tree.
		fSelectedElements.removeAll(selection.toList());

		Object[] objects = selection.toArray();
		fTable.remove(objects);
		try {
			// Redraw is turned off while each removed element's parent is refreshed, and turned
			// back on in finally even if a refresh throws.
			fTree.getTree().setRedraw(false);
			for (int i = 0; i < objects.length; i++)
				fTree.refresh(fTreeContentProvider.getParent(objects[i]), true);
		} finally {
			fTree.getTree().setRedraw(true);
		}
		fTree.expandAll();
		fTree.refresh();
		// Selects the returned elements in the tree and moves focus there.
		fTree.setSelection(selection);
		fTree.getControl().setFocus();
	}

	protected boolean isOnTheRight(MethodElement me) {
		// Used by subclass filters to keep chosen elements out of the tree.
		return fSelectedElements.contains(me);
	}

	public Collection<MethodElement> getSelectedElements() {
		// Returns the page's own set rather than a copy, so later changes on the page show through
		// to the caller.
		return fSelectedElements;
	}

	protected boolean practiceScopeCheck(MethodElement me) {
		// A null scope means no restriction, so every element passes; an empty scope set rejects
		// every element.
		if (practiceScopeElements == null)
			return true;
		return practiceScopeElements.contains(me);
	}

	public void setPracticeScopeElements(Set<MethodElement> practiceScopeElements) {
		this.practiceScopeElements = practiceScopeElements;
	}
	
	public void clearSlectionData() {
		// Resets the once-only flag and the scope so the next makeReadyToShow preselects from
		// scratch against whatever scope is set next.
		readyToShow = false;
		practiceScopeElements = null;
		if (!fSelectedElements.isEmpty()) {
			Object[] objects = fSelectedElements.toArray();
			// Removes the current rows while the set still lists them; the refresh below then
			// rebuilds the table from the empty set.
			fTable.remove(objects);
			fSelectedElements.clear();
		}
		fTable.refresh();
		fTree.refresh();
	}
}
