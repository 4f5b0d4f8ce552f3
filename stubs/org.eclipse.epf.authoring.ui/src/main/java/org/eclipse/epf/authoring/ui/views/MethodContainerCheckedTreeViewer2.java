/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

public abstract class MethodContainerCheckedTreeViewer2 extends MethodContainerCheckedTreeViewer {
	public MethodContainerCheckedTreeViewer2(org.eclipse.swt.widgets.Composite parent) { super(parent); }
}
