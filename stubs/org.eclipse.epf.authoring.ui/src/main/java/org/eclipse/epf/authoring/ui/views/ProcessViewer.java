/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

import org.eclipse.epf.authoring.ui.celleditors.ProcessCheckBoxCellEditor;
import org.eclipse.epf.authoring.ui.editors.ColumnDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The tree of a breakdown structure with a column per column descriptor (the column property is
 * the descriptor's id); true/false columns with a check box cell editor are drawn as boxes.
 */
public class ProcessViewer extends TreeViewer {

	protected boolean isConsolidate;

	protected ColumnDescriptor[] columnDescriptors = new ColumnDescriptor[0];

	protected ProcessCheckBoxCellEditor[] checkBoxCellEditors;

	public ProcessViewer(Composite parent, int style) {
		super(parent, style);
		getTree().setHeaderVisible(true);
		getTree().setLinesVisible(true);
	}

	/**
	 * Makes the tree's columns.
	 */
	public void setupColumns(ColumnDescriptor[] descriptors) {
		Tree tree = getTree();
		for (TreeColumn c : tree.getColumns()) {
			c.dispose();
		}
		columnDescriptors = descriptors == null ? new ColumnDescriptor[0] : descriptors;
		String[] properties = new String[columnDescriptors.length];
		for (int i = 0; i < columnDescriptors.length; i++) {
			ColumnDescriptor d = columnDescriptors[i];
			TreeColumn column = new TreeColumn(tree, d.alignment);
			column.setText(d.label == null ? "" : d.label); //$NON-NLS-1$
			column.setWidth(d.width);
			column.setResizable(d.resizable);
			properties[i] = d.id;
		}
		setColumnProperties(properties);
	}

	public ColumnDescriptor[] getColumnDescriptors() {
		return columnDescriptors;
	}

	/**
	 * The parent of the cell editors: the tree.
	 */
	public Composite getCellEditorParent() {
		return getTree();
	}

	/**
	 * The check box editors by column (null where a column has none).
	 */
	public void setCheckBoxCellEditors(ProcessCheckBoxCellEditor[] editors) {
		this.checkBoxCellEditors = editors;
		refresh(true);
	}

	protected void doUpdateItem(Item item, Object element) {
		super.doUpdateItem(item, element);
		if (checkBoxCellEditors != null && item instanceof TreeItem && !item.isDisposed()) {
			TreeItem treeItem = (TreeItem) item;
			for (int i = 0; i < checkBoxCellEditors.length && i < columnDescriptors.length; i++) {
				if (checkBoxCellEditors[i] != null) {
					treeItem.setText(i, ""); //$NON-NLS-1$
					treeItem.setImage(i, checkBoxCellEditors[i].getImage(treeItem, columnDescriptors[i].id));
				}
			}
		}
	}

	protected org.eclipse.epf.library.edit.command.IActionManager actionManager;

	/** The action manager the viewer's edits go through. */
	public void setActionManager(org.eclipse.epf.library.edit.command.IActionManager actionManager) {
		this.actionManager = actionManager;
	}

	public org.eclipse.epf.library.edit.command.IActionManager getActionManager() {
		return actionManager;
	}
}
