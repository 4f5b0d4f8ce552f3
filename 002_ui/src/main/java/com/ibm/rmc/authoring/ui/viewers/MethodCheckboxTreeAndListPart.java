package com.ibm.rmc.authoring.ui.viewers;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.epf.authoring.ui.util.AuthoringAccessibleListener;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;

/**
 * Extend the MethodCheckboxTreePart to also have a list viewer on the
 * right side that list the values for the elements of the tree. If only
 * some of the list is checked the corresponding tree element is made
 * 'grey-checked'.
 *
 * Also add select all and deselect all listeners
 *
 */
public class MethodCheckboxTreeAndListPart extends MethodCheckboxTreePart {
    // cache the tree element that is selected
    protected Object treeSelection;

    protected String listViewerLabelText;

    protected Label listViewerLabel;

    protected CheckboxTableViewer listViewer;

    protected IStructuredContentProvider listContentProvider;

    protected ILabelProvider listLabelProvider;

    protected boolean createListSelectButtons = true;

    protected Composite listButtonComposite;

    protected Button listSelectAll;

    protected Button listDeselectAll;

    protected ListenerList listSelectAllListeners = new ListenerList();

    protected ListenerList listDeselectAllListeners = new ListenerList();

    protected ICheckStateListener childCheckStateListener = new ICheckStateListener() {

        public void checkStateChanged(CheckStateChangedEvent event) {
            // Checks that the tree cascades to child elements come through here. Each child's map
            // entry then follows its new state, without notifying listeners or updating parents.
            handleTreeCheckStateChanged(event);
        }

    };

    // Map of tree element to selected elements on the right hand side

    protected Map<Object, List<Object>> treeObjectToListSelectionMap;

    /**
     * Constructor
     *
     */
    public MethodCheckboxTreeAndListPart(String treeViewerLabelText,
            ITreeContentProvider treeContentProvider,
            ILabelProvider treeLabelProvider, String listViewerLabelText,
            IStructuredContentProvider listContentProvider,
            ILabelProvider listLabelProvider) {
        super(treeViewerLabelText, treeContentProvider, treeLabelProvider);
        this.listViewerLabelText = listViewerLabelText;
        this.listContentProvider = listContentProvider;
        this.listLabelProvider = listLabelProvider;
    }

    // create main composite: replace the default layout with two columns of
    // equal width

    protected void createMainComposite(Composite parent, int span) {
        super.createMainComposite(parent, span);
        // Two equal columns: each left-hand widget (label, viewer, buttons) is followed by its
        // right-hand counterpart, so creation order decides placement.
        mainComposite.setLayout(new GridLayout(2, true));
    }

    /**
     * Creates the tree and list views label
     */
    protected void createTreeLabel(Composite parent) {
        super.createTreeLabel(parent);
        // Created right after the tree label so it fills the right-hand cell of the same row.
        createListLabel(parent);
    }

    /**
     * Create the tree and list views.
     */
    protected void createTree(Composite parent) {
        super.createTree(parent);
        treeViewer.addChildrenCheckStateListener(childCheckStateListener);
        // don't fix the height, this makes sure the layout matches up with
        // the list one because that is a fixed height table
        ((GridData) treeViewer.getTree().getLayoutData()).heightHint = -1;
        // Created right after the tree so the list sits in the right-hand column beside it.
        createList(parent);
    }

    /**
     * Creates the list viewer's label
     */
    protected void createListLabel(Composite parent) {
        if (listViewerLabelText != null) {
            listViewerLabel = new Label(parent, SWT.NONE);
            listViewerLabel.setText(listViewerLabelText);
            GridData gd = new GridData(SWT.FILL, SWT.DEFAULT, true, false);
            listViewerLabel.setLayoutData(gd);
        }
    }

    /**
     * Creates the list viewer
     */
    protected void createList(Composite parent) {
        Table table = new Table(parent, SWT.CHECK | SWT.BORDER);
        // span the whole width
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // set the viewer height as the tree viewer
        gd.heightHint = viewerHeight;
        table.setLayoutData(gd);

        listViewer = new CheckboxTableViewer(table);
        // Hash lookup maps elements to table items quickly, so list elements need consistent
        // equals and hashCode.
        listViewer.setUseHashlookup(true);
        listViewer.setContentProvider(listContentProvider);
        listViewer.setLabelProvider(listLabelProvider);
        // This part also receives list checks. checkStateChanged tells them apart by event source.
        listViewer.addCheckStateListener(this);
    }

    protected void createButtons(Composite parent) {
        super.createButtons(parent);
        if (createListSelectButtons) {
            // create a new composite for the buttons because the width of the
            // right hand side may be bigger than the left hand side buttons
            createListButtonComposite(parent);
            createListSelectButtons(listButtonComposite);
        }
    }

    protected void createListSelectButtons(Composite parent) {
        // add select all button
        listSelectAll = createButton(parent,
                RMCAuthoringUIResources.selectAllButton_text,
                SWT.PUSH);
        GridData gd = new GridData(SWT.DEFAULT, SWT.DEFAULT, false, false);
        listSelectAll.setLayoutData(gd);
        listSelectAll.getAccessible().addAccessibleListener(
                new AuthoringAccessibleListener(
                        RMCAuthoringUIResources.selectAllButton_text));
        listSelectAll.addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent e) {
                // Default selection, such as pressing Enter, acts the same as a click.
                widgetSelected(e);
            }

            public void widgetSelected(SelectionEvent e) {
                if (listViewer != null) {
                    handleListSelectAllPressed();
                }
            }

        });

        // add deselect all button
        listDeselectAll = createButton(parent,
                RMCAuthoringUIResources.deselectAllButton_text,
                SWT.PUSH);
        gd = new GridData(SWT.DEFAULT, SWT.DEFAULT, false, false);
        listDeselectAll.setLayoutData(gd);
        listDeselectAll.getAccessible().addAccessibleListener(
                new AuthoringAccessibleListener(
                        RMCAuthoringUIResources.deselectAllButton_text));

        listDeselectAll.addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }

            public void widgetSelected(SelectionEvent e) {
                if (listViewer != null) {
                    handleListDeselectAllPressed();
                }
            }

        });
    }

    protected void createListButtonComposite(Composite parent) {
        // need to create a composite for the buttons, otherwise no way to force
        // to be the width for the right hand side.
        listButtonComposite = createComposite(mainComposite, SWT.NONE);
        GridLayout gl = new GridLayout();
        // Only reached when the flag is set, so this is always 2 here: one column per button.
        int numberOfColumns = 0;
        if (createListSelectButtons) {
            numberOfColumns += 2;
        }
        gl.numColumns = numberOfColumns;
        listButtonComposite.setLayout(gl);
        GridData gd = new GridData(SWT.FILL, SWT.DEFAULT, true, false);
        listButtonComposite.setLayoutData(gd);
    }

    /**
     * The content for the tree and list viewer.
     */
    public void setTreeInput(Object input) {
        super.setTreeInput(input);
        if (treeViewer != null) {
            // input is set, so expand all
            treeViewer.expandAll();
            // New tree input discards every recorded list selection.
            initTreeObjectMap();
        }
    }

    /**
     * Takes effect only if called before the buttons are created.
     */
    public void setCreateListSelectButtons(boolean createListSelectButtons) {
        this.createListSelectButtons = createListSelectButtons;
    }

    private void initTreeObjectMap() {
        treeObjectToListSelectionMap = new HashMap<Object, List<Object>>();
    }

    // ISelectionChangedListener implementation

    public void selectionChanged(SelectionChangedEvent event) {
        super.selectionChanged(event);
        IStructuredSelection s = (IStructuredSelection) event.getSelection();
        // Only the first selected element drives the list. An empty selection gives null input.
        treeSelection = s.getFirstElement();
        initListViewer(treeSelection);
    }

    /**
     * Sets the element in the list viewer
     */
    protected void initListViewer(Object treeObject) {
        listViewer.setInput(treeObject);
        // The map is created only by setTreeInput, so tree input must be set before any selection
        // change reaches here.
        List<Object> checkedList = treeObjectToListSelectionMap.get(treeObject);
        if (checkedList == null) {
            // nothing is checked by default
            checkedList = new ArrayList<Object>();
        }
        // Elements with no entry show nothing checked, and switching the tree selection restores
        // each element's own list checks.
        listViewer.setCheckedElements(checkedList.toArray());

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse
     * .jface.viewers.CheckStateChangedEvent)
     */
    @Override
    public void checkStateChanged(CheckStateChangedEvent event) {
        // Which viewer fired is told by the event source. The map is updated before listeners are
        // told, so they see the new state, and parent check states are refreshed last.
        if (event.getCheckable() == treeViewer) {
            handleTreeCheckStateChanged(event);
            notifyCheckStateListeners(event);
            // update parents that are containers
            treeViewer.updateParents(event.getElement());
        } else if (event.getCheckable() == listViewer) {
            handleListCheckStateChanged(event);
            notifyCheckStateListeners(event);
            // A list change only alters the selected tree element, so only its parents need
            // refreshing.
            treeViewer.updateParents(treeSelection);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.rmc.authoring.ui.viewers.MethodCheckboxTreePart#handleTreeCheckStateChanged
     * (org.eclipse.jface.viewers.CheckStateChangedEvent)
     */
    @Override
    protected void handleTreeCheckStateChanged(CheckStateChangedEvent event) {
        // un grey the selected element just incase it was grey-checked
        // before
        treeViewer.setGrayed(event.getElement(), false);
        // select the element just checked, so that the list viewer updates its
        // input with the newly checked elements.
        if (treeSelection != event.getElement()) {
            Object element = event.getElement();
            treeViewer.setSelection(new StructuredSelection(element));
        }

        // check all the list items if the element is selected
        if (event.getElement() == treeSelection) {
            // Every list item follows the tree element's new state, because a whole-element check
            // means all or none of its values.
            listViewer.setAllChecked(event.getChecked());
        }

        // now update the list <--> tree map
        List<Object> listItems = new ArrayList<Object>(Arrays
                .asList(listContentProvider.getElements(event.getElement())));
        // Elements with no list items never get a map entry. A checked element stores a full copy
        // of its items, and an unchecked one loses its entry.
        if (!listItems.isEmpty()) {
            if (event.getChecked()) {
                treeObjectToListSelectionMap.put(event.getElement(), listItems);
            } else {
                treeObjectToListSelectionMap.remove(event.getElement());
            }
        }
    }

    protected void handleListCheckStateChanged(CheckStateChangedEvent event) {
        // keep the map and the check state of the tree element in sync with
        // the checked list elements
        Object treeObject = listViewer.getInput();
        if (treeObject != null) {
            List<Object> checkedList = treeObjectToListSelectionMap
                    .get(treeObject);
            if (event.getChecked()) {
                // add the list element to selected (in the map); gray-check
                // the tree element unless all list elements are checked
                if (checkedList == null) {
                    checkedList = new ArrayList<Object>();
                    treeObjectToListSelectionMap.put(treeObject, checkedList);
                }
                checkedList.add(event.getElement());
                // With 3 list items, 2 checked leaves the tree element gray-checked, and the third
                // check makes it fully checked.
                if (checkedList.size() < Arrays.asList(
                        listContentProvider.getElements(treeObject)).size()) {
                    treeViewer.setGrayChecked(treeObject, true);
                } else {
                    treeViewer.setGrayChecked(treeObject, false);
                    // need to check the item in the tree as well
                    treeViewer.setChecked(treeObject, true);
                }
            } else {
                // remove the list element from (from the map)
                if (checkedList != null) {
                    checkedList.remove(event.getElement());
                    // Unchecking the last item removes the entry, so the map only holds non-empty
                    // lists and the tree element becomes unchecked.
                    if (checkedList.isEmpty()) {
                        treeObjectToListSelectionMap.remove(treeObject);
                        // need to uncheck the item in the tree as well
                        treeViewer.setChecked(treeObject, false);
                    } else {
                        treeViewer.setGrayChecked(treeObject, true);
                    }
                }
            }
        }
    }

    /**
     * Returns the live map, not a copy. It is null until tree input is set.
     */
    public Map<Object, List<Object>> getTreeObjectToListSelectionMap() {
        return treeObjectToListSelectionMap;
    }

    /**
     * Handles the case when the select all button on the right hand side of the
     * widget is selected.
     */
    protected void handleListSelectAllPressed() {
        if (treeSelection == null) {
            return;
        }
        // check all list selection
        listViewer.setAllChecked(true);
        //check the tree as well
        treeViewer.setChecked(treeSelection, true);
        // set the tree element to checked as well, since all the list items are
        // checked
        handleTreeCheckStateChanged(new CheckStateChangedEvent(treeViewer,
                treeSelection, true));
        // Listeners are told only after the list, tree and map all reflect the change.
        notifyListSelectAllListeners();
    }

    /**
     * Handles the case when the deselect all button on the right hand side of
     * the widget is selected.
     */
    protected void handleListDeselectAllPressed() {
        if (treeSelection == null) {
            return;
        }
        // uncheck all list selection
        listViewer.setAllChecked(false);
      //uncheck the tree as well
        treeViewer.setChecked(treeSelection, false);
        // set the tree's corresponding element to unchecked
        handleTreeCheckStateChanged(new CheckStateChangedEvent(treeViewer,
                treeSelection, false));
        // Listeners are told only after the list, tree and map all reflect the change.
        notifyListDeselectAllListeners();
    }

    public void addListSelectAllListener(SelectionListener listener) {
        listSelectAllListeners.add(listener);
    }

    public void removeListSelectAllListener(SelectionListener listener) {
        listSelectAllListeners.remove(listener);
    }

    protected void notifyListSelectAllListeners() {
        // getListeners returns an array snapshot, so a listener may add or remove listeners during
        // notification. SafeRunner keeps one failing listener from stopping the rest.
        for (final Object listener : listSelectAllListeners.getListeners()) {
            SafeRunner.run(new SafeRunnable() {
                public void run() {
                    Event e = new Event();
                    // Only the widget is set on the event, so listeners can tell which button
                    // fired but get defaults for every other field.
                    e.widget = listSelectAll;
                    ((SelectionListener) listener)
                            .widgetSelected(new SelectionEvent(e));
                }
            });

        }
    }

    public void addListDeselectAllListener(SelectionListener listener) {
        listDeselectAllListeners.add(listener);
    }

    public void removeListDeselectAllListener(SelectionListener listener) {
        listDeselectAllListeners.remove(listener);
    }

    protected void notifyListDeselectAllListeners() {
        // Same snapshot-and-SafeRunner pattern as for select all, with the deselect button as the
        // event widget.
        for (final Object listener : listDeselectAllListeners.getListeners()) {
            SafeRunner.run(new SafeRunnable() {
                public void run() {
                    Event e = new Event();
                    e.widget = listDeselectAll;
                    ((SelectionListener) listener)
                            .widgetSelected(new SelectionEvent(e));
                }
            });

        }
    }

}
