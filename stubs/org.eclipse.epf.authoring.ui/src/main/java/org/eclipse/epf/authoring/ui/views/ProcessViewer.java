/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.views package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.views;

public abstract class ProcessViewer extends org.eclipse.jface.viewers.TreeViewer {
	public ProcessViewer(org.eclipse.swt.widgets.Composite parent, int style) { super(parent, style); }
}
