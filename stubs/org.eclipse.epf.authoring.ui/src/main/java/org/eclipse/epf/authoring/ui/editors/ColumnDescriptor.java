/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.editors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.editors;

/**
 * A column of a breakdown structure or table: its id, header, weight, width, whether it can be
 * resized, the kind of its cell editor (0 none, 1 text, 2 true/false combo, 3 check box) and its
 * alignment.
 */
public class ColumnDescriptor {

	public String id;

	public String label;

	public int weight;

	public int width;

	public boolean resizable;

	public int cellEditorType;

	public int alignment;

	public ColumnDescriptor(String id, String label, int weight, int width, boolean resizable, int cellEditorType) {
		this(id, label, weight, width, resizable, cellEditorType, org.eclipse.swt.SWT.LEFT);
	}

	public ColumnDescriptor(String id, String label, int weight, int width, boolean resizable, int cellEditorType,
			int alignment) {
		this.id = id;
		this.label = label;
		this.weight = weight;
		this.width = width;
		this.resizable = resizable;
		this.cellEditorType = cellEditorType;
		this.alignment = alignment;
	}

	public String toString() {
		return id;
	}
}
