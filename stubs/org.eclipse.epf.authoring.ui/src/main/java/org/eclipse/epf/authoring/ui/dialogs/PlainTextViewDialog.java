/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.dialogs package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows a message and a read-only text; OK or Cancel.
 */
public class PlainTextViewDialog extends Dialog {

	private final String title;

	private final String message;

	private final String text;

	public PlainTextViewDialog(Shell shell, String title, String message, String text) {
		super(shell);
		this.title = title;
		this.message = message;
		this.text = text;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		new Label(composite, SWT.WRAP).setText(message);
		Text t = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		t.setText(text == null ? "" : text); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 500;
		gd.heightHint = 250;
		t.setLayoutData(gd);
		return composite;
	}
}
