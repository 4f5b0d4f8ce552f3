/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.dialogs package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.dialogs;

public abstract class PlainTextViewDialog extends org.eclipse.jface.dialogs.Dialog {
	public PlainTextViewDialog(org.eclipse.swt.widgets.Shell shell) { super(shell); }
}
