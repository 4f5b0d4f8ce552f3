/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.util.ExtendedTable;

/**
 * The values of an extended table of an element: for a row element and a column element, the
 * element in the cell. Kept in the element's properties (PropUtil#getReferenceTable,
 * PropUtil#setReferenceTableProp).
 */
public class ReferenceTable {

	private final MethodElement owner;

	private final ExtendedTable table;

	private final Map<String, MethodElement[]> cells = new LinkedHashMap<String, MethodElement[]>();

	public ReferenceTable(MethodElement owner, ExtendedTable table) {
		this.owner = owner;
		this.table = table;
	}

	public MethodElement getOwner() {
		return owner;
	}

	public ExtendedTable getTable() {
		return table;
	}

	private static String key(MethodElement row, MethodElement col) {
		return row.getGuid() + "/" + col.getGuid(); //$NON-NLS-1$
	}

	public void add(MethodElement row, MethodElement col, MethodElement cell) {
		cells.put(key(row, col), new MethodElement[] { row, col, cell });
	}

	public MethodElement getCellElement(MethodElement row, MethodElement col) {
		MethodElement[] c = cells.get(key(row, col));
		return c == null ? null : c[2];
	}

	public void remove(MethodElement row, MethodElement col) {
		cells.remove(key(row, col));
	}

	/** The cells: {row, column, cell element}. */
	public Iterable<MethodElement[]> getCells() {
		return cells.values();
	}
}
