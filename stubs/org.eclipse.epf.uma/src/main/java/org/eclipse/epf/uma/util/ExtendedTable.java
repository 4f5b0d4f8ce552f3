/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.util;

/** A table that a type definition adds: rows, columns and cells are extended references. */
public interface ExtendedTable extends MetaElement {

	ExtendedReference getRowReference();

	ExtendedReference getColumnReference();

	ExtendedReference getCellReference();
}
