/*
 * Shows a label as both the window title and a wrapped line, above a read-only text area that
 * scrolls. Both strings are fixed when the dialog is constructed. The window can be resized, and
 * its only button is OK.
 */
package com.ibm.rmc.authoring.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the explanation of a problem marker: the marker's message, then the explanation text
 * (read-only), with an OK button.
 */
public class ShowExplanationInProblemsViewDialog extends Dialog {

	private final String label;

	private final String text;

	public ShowExplanationInProblemsViewDialog(Shell parentShell, String label, String text) {
		super(parentShell);
		// A null label or text becomes "", because SWT's setText rejects null and both values go
		// to setText later.
		this.label = label == null ? "" : label; //$NON-NLS-1$
		this.text = text == null ? "" : text; //$NON-NLS-1$
		// Adds resizing to the default shell style. With FILL_BOTH below, the text area grows
		// along with the window.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(label);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		new Label(composite, SWT.WRAP).setText(label);
		// Multi-line, read-only and wrapping, with a vertical scroll bar for long explanations.
		Text textArea = new Text(composite, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		// Width and height hints give the area a starting size of 500 by 250 instead of sizing it
		// to the text.
		gd.widthHint = 500;
		gd.heightHint = 250;
		textArea.setLayoutData(gd);
		textArea.setText(text);
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Replaces the default OK and Cancel pair with a single default OK button.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
