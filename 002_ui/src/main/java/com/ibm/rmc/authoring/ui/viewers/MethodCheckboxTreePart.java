/*
 * Builds a composite holding an optional label, a checkbox tree viewer and optional
 * expand/collapse and select/deselect buttons, then relays the viewer's check and selection events
 * to its own listener lists. Callers set the viewer variant and button flags before
 * createControls, which creates the main composite, label, tree and buttons in that order. Every
 * widget field stays null until then, which is why most accessors test treeViewer for null. Select
 * All and Deselect All check or uncheck every item and then tell separate listener lists through a
 * synthesized selection event.
 */
package com.ibm.rmc.authoring.ui.viewers;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import java.util.Collections;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.util.AuthoringAccessibleListener;
import org.eclipse.epf.authoring.ui.views.MethodContainerCheckedTreeViewer;
import org.eclipse.epf.authoring.ui.views.MethodContainerCheckedTreeViewer2;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

/**
 * Template used to create a checkbox tree control
 *
 */
public class MethodCheckboxTreePart implements ISelectionChangedListener,
		ICheckStateListener {

	/**
	 * Static, so the value is shared by every instance; createTree reads it as the tree's height
	 * hint, so a change only affects trees created afterwards.
	 */
	protected static int viewerHeight = 120;

	protected Composite mainComposite;

	protected String treeViewerLabelText;

	protected Label treeViewerLabel;

	protected MethodContainerCheckedTreeViewer treeViewer;

	protected ITreeContentProvider treeContentProvider;

	protected ILabelProvider treeLabelProvider;

	protected Composite treeButtonComposite;

	protected Button treeSelectAll;

	protected Button treeDeselectAll;

	protected Button treeExpandAll;

	protected Button treeCollapseAll;

	/**
	 * Read by createButtons and createTreeButtonComposite, so it only has an effect if set before
	 * createControls.
	 */
	protected boolean createTreeSelectButtons = true;

	protected boolean createTreeExpandButtons = true;

	/**
	 * Chooses MethodContainerCheckedTreeViewer2 instead of the base viewer in createTree; like the
	 * button flags, it must be set before createControls.
	 */
	protected boolean useMCCTV2 = false;

	/**
	 * Filled by the add/remove methods and walked by the matching notify method; a ListenerList
	 * ignores a second add of the same listener.
	 */
	protected ListenerList checkStateListeners = new ListenerList();

	protected ListenerList selectionChangedListeners = new ListenerList();

	protected ListenerList treeSelectAllListeners = new ListenerList();

	protected ListenerList treeDeselectAllListeners = new ListenerList();

	/**
	 * Only stores the arguments; no widget exists until createControls runs, and a null label text
	 * means no label is created.
	 */
	public MethodCheckboxTreePart(String treeViewerLabelText,
			ITreeContentProvider treeContentProvider,
			ILabelProvider treeLabelProvider) {
		this.treeViewerLabelText = treeViewerLabelText;
		this.treeContentProvider = treeContentProvider;
		this.treeLabelProvider = treeLabelProvider;
	}

	public void createControls(Composite parent) {
		// The main composite must exist first because the other steps add to it; its one-column
		// GridLayout stacks label, tree and button row top to bottom in this call order.
		createMainComposite(parent, SWT.NONE);
		createTreeLabel(mainComposite);
		createTree(mainComposite);
		createButtons(mainComposite);
	}

	/**
	 * Creates the buttons for expanding, collapsing, selecting and
	 * deselecting the tree items.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	protected void createButtons(Composite parent) {
		// With both flags false, no button composite is made and treeButtonComposite stays null.
		if (createTreeExpandButtons || createTreeSelectButtons)
			createTreeButtonComposite(parent);
		if (createTreeExpandButtons)
			createTreeExpandButtons(treeButtonComposite);
		if (createTreeSelectButtons)
			createTreeSelectButtons(treeButtonComposite);
	}

	/**
	 * Creates a composite for the expand, collapse, select and deselect
	 * buttons.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	protected void createTreeButtonComposite(Composite parent) {
		treeButtonComposite = createComposite(mainComposite, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Two columns per enabled button pair, so all buttons share one row; for example, both
		// flags true gives 2 + 2 = 4 columns, with expand and collapse first because createButtons
		// adds them first.
		int numColumns = 0;
		if (createTreeExpandButtons)
			numColumns += 2;
		if (createTreeSelectButtons)
			numColumns += 2;
		layout.numColumns = numColumns;
		treeButtonComposite.setLayout(layout);
		// The -1 equals SWT.DEFAULT; the row fills and grabs spare width but takes no extra
		// height.
		GridData data = new GridData(SWT.FILL, -1, true,
				false);
		treeButtonComposite.setLayoutData(data);
	}

	protected void createTreeExpandButtons(Composite parent) {
		// Null text leaves an image-only button, so the tooltip and accessible listener are what
		// give it a readable name.
		treeExpandAll = createButton(parent, null, SWT.PUSH);
		GridData data = new GridData(-1, -1, false, false);
		treeExpandAll.setLayoutData(data);

		treeExpandAll.setImage(AuthoringUIPlugin.getDefault().getSharedImage(
				"expandall.gif")); //$NON-NLS-1$
		treeExpandAll
				.setToolTipText(AuthoringUIResources.FilterDialog_ExpandAll);
		treeExpandAll.getAccessible().addAccessibleListener(
				new AuthoringAccessibleListener(
						AuthoringUIResources.FilterDialog_ExpandAll));
		// Default selection is routed to widgetSelected so both kinds of activation expand the
		// tree.
		treeExpandAll.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				treeViewer.expandAll();
			}
		});

		treeCollapseAll = createButton(parent, null, SWT.PUSH);
		data = new GridData(-1, -1, false, false);
		treeCollapseAll.setLayoutData(data);
		treeCollapseAll.setImage(AuthoringUIPlugin.getDefault()
				.getSharedImage("collapseall.gif")); //$NON-NLS-1$
		treeCollapseAll.setToolTipText(AuthoringUIResources.FilterDialog_CollapseAll);
		treeCollapseAll.getAccessible().addAccessibleListener(
				new AuthoringAccessibleListener(AuthoringUIResources.FilterDialog_CollapseAll));
		treeCollapseAll.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				treeViewer.collapseAll();
			}
		});
	}

	protected void createTreeSelectButtons(Composite parent) {
		// Select all button
		treeSelectAll = createButton(parent,
				RMCAuthoringUIResources.selectAllButton_text, SWT.PUSH);
		GridData data = new GridData(SWT.DEFAULT, SWT.DEFAULT, false, false);
		treeSelectAll.setLayoutData(data);
		treeSelectAll.getAccessible().addAccessibleListener(
				new AuthoringAccessibleListener(
						RMCAuthoringUIResources.selectAllButton_text));
		treeSelectAll.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				// Skips the handler when no viewer exists, since handleTreeSelectAllPressed uses
				// treeViewer without checking it.
				if (treeViewer != null) {
					handleTreeSelectAllPressed();
				}
			}
		});

		// Deselect all button
		treeDeselectAll = createButton(parent,
				RMCAuthoringUIResources.deselectAllButton_text, SWT.PUSH);
		data = new GridData(SWT.DEFAULT, SWT.DEFAULT, false, false);
		treeDeselectAll.setLayoutData(data);
		treeDeselectAll.getAccessible().addAccessibleListener(
				new AuthoringAccessibleListener(
						RMCAuthoringUIResources.deselectAllButton_text));
		treeDeselectAll.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				if (treeViewer != null) {
					handleTreeDeselectAllPressed();
				}
			}
		});
	}

	protected void createTreeLabel(Composite parent) {
		// When the text is null no label is made, treeViewerLabel stays null and setTreeLabelText
		// later does nothing.
		if (treeViewerLabelText != null) {
			treeViewerLabel = new Label(parent, SWT.NONE);
			treeViewerLabel.setText(treeViewerLabelText);
			treeViewerLabel.setLayoutData(new GridData(
					SWT.FILL, -1, true, false));
		}
	}

	protected void createTree(Composite parent) {
		// Create a tree to display the provided elements
		if (useMCCTV2)
			treeViewer = new MethodContainerCheckedTreeViewer2(parent);
		else
			treeViewer = new MethodContainerCheckedTreeViewer(parent);
		// The tree fills and grabs space both ways, with its preferred height taken from the
		// static viewerHeight at this moment.
		GridData data = new GridData(SWT.FILL,
				SWT.FILL, true, true);
		data.heightHint = viewerHeight;
		treeViewer.getTree().setLayoutData(data);
		// Hash lookup speeds mapping elements to tree items but relies on the content elements
		// having consistent equals and hashCode.
		treeViewer.setUseHashlookup(true);
		treeViewer.setContentProvider(treeContentProvider);
		treeViewer.setLabelProvider(treeLabelProvider);
		// The part listens to its own viewer so checkStateChanged and selectionChanged can forward
		// events to the part's listener lists.
		treeViewer.addCheckStateListener(this);
		treeViewer.addSelectionChangedListener(this);
	}

	protected void createMainComposite(Composite parent, int style) {
		mainComposite = new Composite(parent, style);
		mainComposite.setLayout(new GridLayout());
	}

	protected Composite createComposite(Composite parent, int style) {
		return new Composite(parent, style);
	}

	/**
	 * A null text leaves the button without a label, as the image-only expand and collapse buttons
	 * need.
	 */
	protected Button createButton(Composite parent, String text, int style) {
		Button button = new Button(parent, style);
		if (text != null)
			button.setText(text);
		return button;
	}

	public boolean isUseMCCTV2() {
		return useMCCTV2;
	}

	/**
	 * Has no effect on a viewer that createTree has already made.
	 */
	public void setUseMCCTV2(boolean useMCCTV2) {
		this.useMCCTV2 = useMCCTV2;
	}

	public void setCreateTreeSelectButtons(boolean createTreeSelectButtons) {
		this.createTreeSelectButtons = createTreeSelectButtons;
	}

	public void setCreateTreeExpandButtons(boolean createTreeExpandButtons) {
		this.createTreeExpandButtons = createTreeExpandButtons;
	}

	public Button getTreeExpandAll() {
		return treeExpandAll;
	}

	public Button getTreeCollapseAll() {
		return treeCollapseAll;
	}

	public MethodContainerCheckedTreeViewer getTreeViewer() {
		return treeViewer;
	}

	public Button getTreeSelectAll() {
		return treeSelectAll;
	}

	public Button getTreeDeselectAll() {
		return treeDeselectAll;
	}

	public Composite getComposite() {
		return mainComposite;
	}

	public Label getTreeViewerLabel() {
		return treeViewerLabel;
	}

	public Composite getTreeButtonComposite() {
		return treeButtonComposite;
	}

	// ********************************************************
	// Template interface methods
	// ********************************************************
	public void setPartLayoutData(Object layoutData) {
		// Before createControls there is no composite and the layout data is dropped without
		// error.
		if (mainComposite != null) {
			mainComposite.setLayoutData(layoutData);
		}
	}

	public static int getViewerHeight() {
		return viewerHeight;
	}

	/**
	 * Changes the height for every part whose tree is created after this call.
	 */
	public static void setViewerHeight(int viewerHeight) {
		MethodCheckboxTreePart.viewerHeight = viewerHeight;
	}

	/**
	 * Returns null both when no viewer exists and when the tree's layout data is not a GridData.
	 */
	public GridData getTreeLayoutData() {
		if (treeViewer != null) {
			Object obj = treeViewer.getTree().getLayoutData();
			if (obj instanceof GridData) {
				return (GridData) obj;
			}
		}
		return null;
	}

	public void setTreeLayoutData(Object layoutData) {
		if (treeViewer != null) {
			treeViewer.getTree().setLayoutData(layoutData);
		}
	}

	public void setTreeLabelText(String text) {
		// When no label was created, the new text is not stored either.
		if (treeViewerLabel != null) {
			treeViewerLabelText = text;
			treeViewerLabel.setText(text);
		}
	}

	public void setTreeInput(Object input) {
		if (treeViewer != null) {
			treeViewer.setInput(input);
		}
	}

	public Object getTreeInput() {
		if (treeViewer != null) {
			return treeViewer.getInput();
		}
		return null;
	}

	/**
	 * Registers directly on the viewer, so these listeners bypass the part's own list used by
	 * addSelectionChangedListener.
	 */
	public void addTreeSelectionChangedListener(ISelectionChangedListener l) {
		if (treeViewer != null) {
			treeViewer.addSelectionChangedListener(l);
		}
	}

	public void removeTreeSelectionChangedListener(ISelectionChangedListener l) {
		if (treeViewer != null) {
			treeViewer.removeSelectionChangedListener(l);
		}
	}

	public Object[] getTreeTopCheckedElements() {
		if (treeViewer != null) {
			return treeViewer.getTopCheckedElements();
		}
		// Gives an empty array rather than null when no viewer exists, so callers can loop without
		// a check.
		return Collections.emptyList().toArray();
	}

	public Object[] getTreeCheckedElements() {
		if (treeViewer != null) {
			return treeViewer.getCheckedElements();
		}
		return Collections.emptyList().toArray();
	}

	/**
	 * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		// Only events whose source is this part's viewer are forwarded.
		if (event.getCheckable() == treeViewer) {
			notifyCheckStateListeners(event);
		}
	}

	public void addCheckStateListener(ICheckStateListener l) {
		checkStateListeners.add(l);
	}

	public void removeCheckStateListener(ICheckStateListener l) {
		checkStateListeners.remove(l);
	}

	protected void notifyCheckStateListeners(final CheckStateChangedEvent event) {
		// getListeners returns an array copy, so a listener may remove itself during the loop;
		// SafeRunner handles an exception from one listener and the loop goes on to the next.
		for (Object l : checkStateListeners.getListeners()) {
			final ICheckStateListener listener = (ICheckStateListener) l;
			SafeRunner.run(new SafeRunnable() {
				public void run() {
					listener.checkStateChanged(event);
				}
			});
		}
	}

	/**
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		if (event.getSource() == treeViewer) {
			notifySelectionChangedListeners(event);
		}
	}

	public void addSelectionChangedListener(ISelectionChangedListener l) {
		selectionChangedListeners.add(l);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener l) {
		selectionChangedListeners.remove(l);
	}

	protected void notifySelectionChangedListeners(
			final SelectionChangedEvent event) {
		for (Object l : selectionChangedListeners.getListeners()) {
			final ISelectionChangedListener listener = (ISelectionChangedListener) l;
			SafeRunner.run(new SafeRunnable() {
				public void run() {
					listener.selectionChanged(event);
				}
			});
		}
	}

	public void addTreeSelectAllListener(SelectionListener l) {
		treeSelectAllListeners.add(l);
	}

	public void removeTreeSelectAllListener(SelectionListener l) {
		treeSelectAllListeners.remove(l);
	}

	/**
	 * Each listener gets a fresh Event whose widget is treeSelectAll, and only widgetSelected is
	 * called, never widgetDefaultSelected.
	 */
	protected void notifyTreeSelectAllListeners() {
		for (Object l : treeSelectAllListeners.getListeners()) {
			final SelectionListener listener = (SelectionListener) l;
			SafeRunner.run(new SafeRunnable() {
				public void run() {
					Event e = new Event();
					e.widget = treeSelectAll;
					listener.widgetSelected(new SelectionEvent(e));
				}
			});
		}
	}

	public void addTreeDeselectAllListener(SelectionListener l) {
		treeDeselectAllListeners.add(l);
	}

	public void removeTreeDeselectAllListener(SelectionListener l) {
		treeDeselectAllListeners.remove(l);
	}

	protected void notifyTreeDeselectAllListeners() {
		for (Object l : treeDeselectAllListeners.getListeners()) {
			final SelectionListener listener = (SelectionListener) l;
			SafeRunner.run(new SafeRunnable() {
				public void run() {
					Event e = new Event();
					e.widget = treeDeselectAll;
					listener.widgetSelected(new SelectionEvent(e));
				}
			});
		}
	}

	/**
	 * Handles the checking and unchecking the tree item. Does nothing by
	 * default.
	 * 
	 * @param event
	 *            attributes of the event
	 */
	protected void handleTreeCheckStateChanged(final CheckStateChangedEvent event) {
	}

	/**
	 * Handles the button pressed event for select all button.
	 */
	protected void handleTreeSelectAllPressed() {
		// Items are checked before notifying, so listeners see the new checked state.
		treeViewer.setAllChecked(true);
		notifyTreeSelectAllListeners();
	}

	/**
	 * Handles the button pressed event for de-select all button.
	 */
	protected void handleTreeDeselectAllPressed() {
		// Items are unchecked before notifying, so listeners see every item cleared.
		treeViewer.setAllChecked(false);
		notifyTreeDeselectAllListeners();
	}
}
