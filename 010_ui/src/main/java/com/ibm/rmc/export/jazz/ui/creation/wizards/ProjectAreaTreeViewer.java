package com.ibm.rmc.export.jazz.ui.creation.wizards;

import com.ibm.rmc.export.jazz.ui.wizards.internal.ProcessTemplateTreeViewer;

import org.eclipse.swt.widgets.Composite;

public class ProjectAreaTreeViewer extends ProcessTemplateTreeViewer {
	public ProjectAreaTreeViewer(Composite parent) {
		super(parent);
	}

	/**
	 * Pairs the project area content provider with the matching label provider, so the tree shows
	 * repositories and their project areas.
	 */
	public void setProviders() {
		setContentProvider(new ProjectAreaTreeContentProvider());
		setLabelProvider(new ProjectAreaTreeLabelProvider());
	}
}
