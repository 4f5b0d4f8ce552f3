/*
 * Stand-in for the framework's org.eclipse.epf.richtext package, written from this project's callers.
 */
package org.eclipse.epf.richtext;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * The tool bar of a {@link RichTextEditor}.
 */
public class RichTextToolBar implements IRichTextToolBar {

	private final ToolBarManager manager = new ToolBarManager(SWT.FLAT);

	public RichTextToolBar(Composite parent) {
		manager.createControl(parent);
	}

	public void addAction(IAction action) {
		manager.add(action);
		manager.update(true);
	}

	public void addSeparator() {
		manager.add(new Separator());
		manager.update(true);
	}
}
