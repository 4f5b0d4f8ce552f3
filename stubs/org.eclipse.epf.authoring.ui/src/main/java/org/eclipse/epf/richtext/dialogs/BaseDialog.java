/*
 * Stand-in for the framework's org.eclipse.epf.richtext.dialogs package, written from this project's callers.
 */
package org.eclipse.epf.richtext.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of the rich text dialogs: a resizable dialog.
 */
public class BaseDialog extends Dialog {

	protected Button okButton;

	protected Button cancelButton;

	public BaseDialog(Shell parent) {
		super(parent);
		setShellStyle(getShellStyle() | org.eclipse.swt.SWT.RESIZE);
	}
}
