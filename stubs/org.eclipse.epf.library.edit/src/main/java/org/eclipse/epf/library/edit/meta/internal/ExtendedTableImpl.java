/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.meta.internal;

import java.util.List;

import org.eclipse.epf.library.edit.meta.TypeDefException;
import org.eclipse.epf.uma.util.ExtendedReference;
import org.eclipse.epf.uma.util.ExtendedTable;
import org.eclipse.epf.uma.util.MetaElement;
import org.w3c.dom.Element;

/** A table of a modified type: rows and columns of referenced elements, an element per cell. */
public class ExtendedTableImpl extends MetaElementImpl implements ExtendedTable {

	private ExtendedReference rowReference;

	private ExtendedReference columnReference;

	private ExtendedReference cellReference;

	public ExtendedTableImpl(MetaElement parent) {
		super(parent);
	}

	@Override
	public void parseElement(Element element) throws TypeDefException {
		super.parseElement(element);
		rowReference = parseReference(element, ROW);
		columnReference = parseReference(element, COLUMN);
		cellReference = parseReference(element, CELL);
	}

	private ExtendedReference parseReference(Element element, String tag) throws TypeDefException {
		List<Element> list = getChildElements(element, tag);
		if (list.isEmpty()) {
			throw new TypeDefException("The table " + getId() + " has no " + tag + " reference"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		ExtendedReferenceImpl ref = new ExtendedReferenceImpl(this);
		ref.parseElement(list.get(0));
		return ref;
	}

	public ExtendedReference getRowReference() {
		return rowReference;
	}

	public ExtendedReference getColumnReference() {
		return columnReference;
	}

	public ExtendedReference getCellReference() {
		return cellReference;
	}
}
