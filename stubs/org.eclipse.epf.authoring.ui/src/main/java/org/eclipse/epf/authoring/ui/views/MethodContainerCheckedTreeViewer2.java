/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

import org.eclipse.swt.widgets.Composite;

/**
 * The checked tree of the selection parts.
 */
public class MethodContainerCheckedTreeViewer2 extends MethodContainerCheckedTreeViewer {

	public MethodContainerCheckedTreeViewer2(Composite parent) {
		super(parent);
	}
}
