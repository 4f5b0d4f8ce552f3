package com.ibm.rmc.export.jazz.ui.wizards.internal;

import org.eclipse.epf.library.ui.views.ProcessTreeContentProvider;
import org.eclipse.epf.library.ui.views.ProcessTreeLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Tree of the processes of a method library (the input): its plug-ins, and under each the delivery
 * processes and capability patterns.
 */
public class ProcessTreeViewer extends TreeViewer {

	public ProcessTreeViewer(Composite parent) {
		super(parent, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		setContentProvider(new ProcessTreeContentProvider());
		setLabelProvider(new ProcessTreeLabelProvider());
	}
}
