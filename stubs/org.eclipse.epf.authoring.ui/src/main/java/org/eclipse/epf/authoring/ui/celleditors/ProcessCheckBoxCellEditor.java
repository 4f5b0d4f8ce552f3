/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.celleditors package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.celleditors;

public abstract class ProcessCheckBoxCellEditor extends org.eclipse.jface.viewers.CellEditor {
}
