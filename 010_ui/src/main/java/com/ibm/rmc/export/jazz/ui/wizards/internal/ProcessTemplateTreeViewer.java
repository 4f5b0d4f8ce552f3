package com.ibm.rmc.export.jazz.ui.wizards.internal;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Tree of team repositories (the input is an ITeamRepository[]) and their process templates.
 * Subclasses show other children by giving other providers in setProviders.
 */
public class ProcessTemplateTreeViewer extends TreeViewer {

	public ProcessTemplateTreeViewer(Composite parent) {
		super(parent, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		setProviders();
	}

	/**
	 * Called by the constructor.
	 */
	public void setProviders() {
		setContentProvider(new ProcessTemplateTreeContentProvider());
		setLabelProvider(new ProcessTemplateTreeLabelProvider());
	}
}
