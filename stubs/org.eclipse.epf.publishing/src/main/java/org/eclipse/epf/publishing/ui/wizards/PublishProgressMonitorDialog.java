/*
 * Stand-in for the framework's publishing wizard (org.eclipse.epf.publishing.ui.wizards), written from this project's callers.
 */
package org.eclipse.epf.publishing.ui.wizards;

import org.eclipse.epf.publishing.services.AbstractViewBuilder;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The progress dialog of a publication (of the given view builder, which may be null).
 */
public class PublishProgressMonitorDialog extends ProgressMonitorDialog {

	private final AbstractViewBuilder viewBuilder;

	public PublishProgressMonitorDialog(Shell parent, AbstractViewBuilder viewBuilder) {
		super(parent);
		this.viewBuilder = viewBuilder;
	}

	public AbstractViewBuilder getViewBuilder() {
		return viewBuilder;
	}
}
