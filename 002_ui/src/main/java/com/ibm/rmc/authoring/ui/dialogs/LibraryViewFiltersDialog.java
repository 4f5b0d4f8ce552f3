/*
 * Asks for a filter pattern in one text field between two labels. The value is copied out of the
 * field when OK is pressed, and getPatternString hands it to the caller after the dialog closes.
 */
package com.ibm.rmc.authoring.ui.dialogs;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the name patterns that filter the library view (for example "*Task*, Role?").
 */
public class LibraryViewFiltersDialog extends Dialog {

	/**
	 * Never null: a null passed in is stored as "", and on OK it holds the trimmed field text.
	 */
	private String pattern;

	private Text patternText;

	public LibraryViewFiltersDialog(Shell parentShell, String pattern) {
		super(parentShell);
		this.pattern = pattern == null ? "" : pattern; //$NON-NLS-1$
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(RMCAuthoringUIResources.LibraryViewFiltersDialog_title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		new Label(composite, SWT.NONE).setText(RMCAuthoringUIResources.LibraryViewFiltersDialog_patternLabel);
		// Created only in createDialogArea, so okPressed depends on the dialog area having been
		// built.
		patternText = new Text(composite, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 300;
		patternText.setLayoutData(gd);
		patternText.setText(pattern);
		new Label(composite, SWT.NONE).setText(RMCAuthoringUIResources.LibraryViewFiltersDialog_patternInfo);
		return composite;
	}

	@Override
	protected void okPressed() {
		// Read before super.okPressed, because that call closes the dialog and disposes the field.
		// On cancel the field is never read, so the pattern passed in stays.
		pattern = patternText.getText().trim();
		super.okPressed();
	}

	/**
	 * The pattern entered (the initial one until OK is pressed).
	 */
	public String getPatternString() {
		// After OK this is the trimmed text, which may be "" if the field was cleared.
		return pattern;
	}
}
