/*
 * Stand-in for the framework's org.eclipse.epf.richtext.dialogs package, written from this project's callers.
 */
package org.eclipse.epf.richtext.dialogs;

public abstract class BaseDialog extends org.eclipse.jface.dialogs.Dialog {
	public BaseDialog(org.eclipse.swt.widgets.Shell shell) { super(shell); }
}
