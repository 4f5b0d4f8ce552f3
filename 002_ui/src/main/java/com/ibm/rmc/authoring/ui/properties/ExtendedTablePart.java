/*
 * Shows a method element's extended table as an editable grid. Rows come from the table's row
 * reference and columns from its column reference, and each cell holds one element chosen from the
 * cell reference through a read-only combo box. getReferences supplies all three lists, and the
 * lazily built ReferenceTable maps each (row, column) pair to its cell element. An edit updates
 * that table, stores it back through PropUtil with the editor's action manager, and refreshes the
 * viewer. The constructor calls createViewer, and reCreateViewer later tears the viewer down and
 * rebuilds it so that changed columns or choices appear.
 */
package com.ibm.rmc.authoring.ui.properties;

import com.ibm.rmc.library.ConfigHelperDelegate;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.authoring.ui.editors.ColumnDescriptor;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.meta.ReferenceTable;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.util.ExtendedReference;
import org.eclipse.epf.uma.util.ExtendedTable;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.editor.FormEditor;

public class ExtendedTablePart {

	private MethodElement element;
	private ExtendedTable extendedTable;
	private FormEditor editor;

	/**
	 * Taken from the editor in the constructor and handed to PropUtil each time a cell edit is
	 * saved.
	 */
	private IActionManager actionMgr;

	/**
	 * Built on first use by getReferenceTable; holds the cell element for each (row, column) pair.
	 */
	private ReferenceTable referenceTable;
	private TableViewer tableViewer;
	/**
	 * Slot 0 is the row-label column; slot i+1 describes the i-th element of the column reference.
	 */
	private ColumnDescriptor[] columns;
	/**
	 * One combo editor is shared by every data column, and its items are read once per
	 * createViewer, so new cell choices only show after reCreateViewer.
	 */
	private ComboBoxCellEditor comboBoxCellEditor;

	private IStructuredContentProvider contentProvider;
	private ILabelProvider labelProvider;

	public ExtendedTablePart(Composite composite, MethodElement element,
			ExtendedTable extendedTable, MethodElementEditor editor) {
		this.element = element;
		this.extendedTable = extendedTable;
		this.editor = editor;
		this.actionMgr = editor.getActionManager();

		createViewer(composite);
	}

	/**
	 * In the accelerator perspective with a current configuration, the feature value is computed
	 * through a realizer for that configuration. Otherwise the raw value is read from the element.
	 */
	@SuppressWarnings("unchecked")
	private List<MethodElement> getReferences(ExtendedReference eRef) {
		ConfigHelperDelegate delegate = (ConfigHelperDelegate) ConfigurationHelper
				.getDelegate();

		MethodConfiguration config = LibraryService
				.getInstance().getCurrentMethodConfiguration();
		if (null != config && delegate.isAcceleratorPerspective()) {

			ElementRealizer realizer = DefaultElementRealizer
					.newElementRealizer(config);
			return ConfigurationHelper.calc0nFeatureValue(element, eRef
					.getReference(), realizer);
		}
		TypeDefUtil typeDefUtil = TypeDefUtil.getInstance();
		Object value = typeDefUtil.eGet(element, eRef.getReference());

		// A null or non-list value becomes an empty list, so callers can iterate and index without
		// a null check.
		return value instanceof List ? (List<MethodElement>) value
				: Collections.EMPTY_LIST;
	}

	private ReferenceTable getReferenceTable() {
		if (referenceTable == null) {
			referenceTable = PropUtil.getPropUtil().getReferenceTable(element,
					extendedTable, true);
		}
		return referenceTable;
	}

	/**
	 * Requires createViewer to have run already. It disposes the old table and both providers
	 * before building a new viewer in the same parent.
	 */
	public void reCreateViewer() {
		Table table = tableViewer.getTable();
		Composite parent = table.getParent();
		table.dispose();
		if (contentProvider != null) {
			contentProvider.dispose();
		}
		if (labelProvider != null) {
			labelProvider.dispose();
		}

		createViewer(parent);
		// Relayout is needed so the new table takes the place of the disposed one.
		parent.layout(true);
	}

	public void createViewer(Composite parent) {
		// Columns are recomputed on every build, which is how reCreateViewer picks up added or
		// removed column elements.
		columns = getColumnDescriptor();
		tableViewer = new TableViewer(parent, SWT.SINGLE | SWT.BORDER
				| SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
		((Table) tableViewer.getControl()).setLinesVisible(true);

		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 200;
		gridData.widthHint = 200;
		gridData.verticalSpan = 1;
		gridData.horizontalSpan = 1;
		tableViewer.getControl().setLayoutData(gridData);

		// Column properties are the column ids: the table's global id for column 0 and each column
		// element's GUID after that. The cell modifier receives these ids as its property
		// argument.
		String colProps[] = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			boolean visible = true;
			if (visible) {
				colProps[i] = columns[i].id;
				TableColumn column = new TableColumn(tableViewer.getTable(),
						columns[i].alignment);
				column.setText(columns[i].label);
				column.setResizable(columns[i].resizable);
				column.setWidth(columns[i].width);
			}
		}

		tableViewer.getTable().setHeaderVisible(true);

		tableViewer.setColumnProperties(colProps);

		contentProvider = new ContentProvider();
		labelProvider = new LocalLabelProvider();

		tableViewer.setContentProvider(contentProvider);
		tableViewer.setLabelProvider(labelProvider);

		comboBoxCellEditor = new ComboBoxCellEditor(tableViewer.getTable(),
				getCellItems(), SWT.READ_ONLY);

		setCellEditors();
		setCellModifiers();

		// The input is not read by ContentProvider, which takes its rows from the row reference;
		// it only triggers the first fill.
		tableViewer.setInput(extendedTable);
		tableViewer.refresh();

	}

	/**
	 * The loop starts at 1, so slot 0 stays null and the row-label column never opens an editor,
	 * even though canModify returns true.
	 */
	private void setCellEditors() {
		CellEditor[] cellEditors = new CellEditor[columns.length];
		for (int i = 1; i < columns.length; i++) {
			cellEditors[i] = comboBoxCellEditor;
		}
		tableViewer.setCellEditors(cellEditors);
	}

	private void setCellModifiers() {
		tableViewer.setCellModifier(new ICellModifier() {

			public boolean canModify(Object element, String property) {
				return true;
			}

			// Returns the combo index for the cell. Index 0 means empty, and index i+1 means the
			// i-th cell choice. For example, with choices [A, B] and cell B, indexOf gives 1 and
			// the value is 2.
			public Object getValue(Object element, String property) {
				Integer defaultValue = new Integer(0);
				if (!(element instanceof MethodElement)) {
					return defaultValue;
				}
				MethodElement row = (MethodElement) element;
				MethodElement col = getColElement(property);

				if (col == null) {
					return defaultValue;
				}

				MethodElement cel = getReferenceTable().getCellElement(row,
						col);

				if (cel == null) {
					return defaultValue;
				}

				// The +1 skips the blank item 0. A cell element that is no longer among the
				// choices also yields 0.
				int ix = getReferences(extendedTable.getCellReference())
						.indexOf(cel);
				return ix < 0 ? defaultValue : new Integer(ix + 1);
			}

			// Finds the column element whose GUID equals the column property; returns null when
			// none matches, as for the row-label column's id.
			private MethodElement getColElement(String property) {

				for (MethodElement e : getReferences(extendedTable
						.getColumnReference())) {
					if (e.getGuid().equals(property)) {
						return e;
					}
				}
				return null;
			}

			public void modify(Object element, String property, Object value) {

				// The element here is the TableItem, not the row, so the row is read from its
				// data.
				if (!(((TableItem) element).getData() instanceof MethodElement)) {
					return;
				}
				MethodElement row = (MethodElement) ((TableItem) element)
						.getData();

				MethodElement col = getColElement(property);

				if (col == null) {
					return;
				}

				if (!(value instanceof Integer)) {
					return;
				}

				// Undoes the +1 from getValue. Choosing the blank item (0) gives -1, leaves cel
				// null and removes the cell entry; choosing 2 with choices [A, B] stores B.
				int ix = ((Integer) value).intValue() - 1;
				MethodElement cel = null;

				if (ix >= 0) {
					cel = getReferences(
							extendedTable.getCellReference()).get(ix);
				}

				if (cel == null) {
					referenceTable.remove(row, col);
				} else {
					referenceTable.add(row, col, cel);
				}

				// Writes the whole table back onto the element through the action manager, then
				// refreshes to show the new label.
				PropUtil.getPropUtil(actionMgr).setReferenceTableProp(
						referenceTable);

				tableViewer.refresh();
			}
		});
	}

	/**
	 * Drops the viewer reference and disposes the providers.
	 */
	public void dispose() {
		tableViewer = null;

		if (contentProvider != null) {
			contentProvider.dispose();
		}

		if (labelProvider != null) {
			labelProvider.dispose();
		}

	}

	/**
	 * With two column elements [X, Y] this yields three descriptors: the unlabeled row-label
	 * column followed by X and Y, each 125 wide and keyed by its GUID.
	 */
	private ColumnDescriptor[] getColumnDescriptor() {
		List<MethodElement> list = getReferences(extendedTable
				.getColumnReference());
		int sz = list == null ? 0 : list.size();
		ColumnDescriptor headerColumn = new ColumnDescriptor(extendedTable
				.getGlobalId(), "", SWT.BEGINNING, 125, true, 0);

		ColumnDescriptor[] columnDescriptors = new ColumnDescriptor[sz + 1];
		columnDescriptors[0] = headerColumn;
		for (int i = 0; i < sz; i++) {
			MethodElement e = list.get(i);
			String name = e.getPresentationName();
			// A blank presentation name falls back to the element name, the same rule getLabel
			// uses for rows and cells.
			if (name == null || name.trim().length() == 0) {
				name = e.getName();
			}
			columnDescriptors[i + 1] = new ColumnDescriptor(e.getGuid(), name,
					SWT.BEGINNING, 125, true, 0);
		}
		return columnDescriptors;
	}

	/**
	 * Supplies the row elements from the row reference each time the viewer asks, regardless of
	 * the input.
	 */
	private class ContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			List<MethodElement> list = getReferences(extendedTable
					.getRowReference());
			return list == null ? Collections.EMPTY_LIST.toArray() : list
					.toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}
	}

	/**
	 * Item 0 is the blank entry that clears a cell, and item i+1 labels the i-th cell choice. For
	 * choices [A, B] this gives ["", A, B], which matches the indices used by the cell modifier.
	 */
	private String[] getCellItems() {
		List<MethodElement> list = getReferences(extendedTable
				.getCellReference());
		int sz = list == null ? 0 : list.size();

		String[] items = new String[sz + 1];
		items[0] = "";
		for (int i = 0; i < sz; i++) {
			items[i + 1] = getLabel(list.get(i));
		}
		return items;
	}

	private String getLabel(MethodElement element) {
		if (element == null) {
			return null;
		}
		String label = element.getPresentationName();
		if (label == null || label.trim().length() == 0) {
			label = element.getName();
		}
		return label;
	}

	/**
	 * Column 0 shows the row's label; every other column shows the label of that row's cell
	 * element.
	 */
	private class LocalLabelProvider extends LabelProvider implements
			ITableLabelProvider {

		public Image getColumnImage(Object obj, int index) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			if (!(element instanceof MethodElement)) {
				return null;
			}
			MethodElement row = (MethodElement) element;
			if (columnIndex == 0) {
				return getLabel(row);
			}

			List<MethodElement> colList = getReferences(extendedTable
					.getColumnReference());
			int ix = columnIndex - 1;
			// A column index beyond the current column list gives a null column.
			MethodElement col = ix < colList.size() ? (MethodElement) getReferences(
					extendedTable.getColumnReference()).get(ix)
					: null;

			MethodElement cel = getReferenceTable().getCellElement(row, col);

			// A cell whose element is not among the current cell choices, including a missing
			// cell, is shown blank.
			if (!getReferences(extendedTable.getCellReference()).contains(cel)) {
				return null;
			}

			return getLabel(cel);
		}
	}

}
