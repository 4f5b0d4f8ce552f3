/*
 * Stand-in for the team server's client API (repository connection dialog), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.rcp.ui;


import com.ibm.team.process.internal.rcp.ui.RepositoryInfo;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The fields of a repository connection: URI (a "file:" URI or any name of a local store), name,
 * user id, password and the save password and automatic login choices. Every change is written
 * into the RepositoryInfo.
 */
public class RepositoryCreationPart {

	private final IStatusHandler handler;
	private final RepositoryInfo info;

	public RepositoryCreationPart(IStatusHandler handler, RepositoryInfo info) {
		this.handler = handler;
		this.info = info;
		Composite c = handler.getComposite();
		final Text uri = field(c, "&URI:", info.fURI, SWT.BORDER); //$NON-NLS-1$
		final Text name = field(c, "&Name:", info.fName, SWT.BORDER); //$NON-NLS-1$
		final Text user = field(c, "User &ID:", info.fUserID, SWT.BORDER); //$NON-NLS-1$
		final Text password = field(c, "&Password:", info.fPassword, SWT.BORDER | SWT.PASSWORD); //$NON-NLS-1$
		final Button save = check(c, "&Save password", info.fSavePassword); //$NON-NLS-1$
		final Button auto = check(c, "&Automatically log in", info.fAutoLogin); //$NON-NLS-1$
		uri.addModifyListener(e -> {
			info.fURI = uri.getText().trim();
			validate();
		});
		name.addModifyListener(e -> info.fName = name.getText().trim());
		user.addModifyListener(e -> {
			info.fUserID = user.getText().trim();
			validate();
		});
		password.addModifyListener(e -> info.fPassword = password.getText());
		save.addListener(SWT.Selection, e -> info.fSavePassword = save.getSelection());
		auto.addListener(SWT.Selection, e -> info.fAutoLogin = auto.getSelection());
		validate();
	}

	private static Text field(Composite c, String label, String value, int style) {
		new Label(c, SWT.NONE).setText(label);
		Text text = new Text(c, style);
		text.setText(value == null ? "" : value); //$NON-NLS-1$
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		return text;
	}

	private static Button check(Composite c, String label, boolean value) {
		Button b = new Button(c, SWT.CHECK);
		b.setText(label);
		b.setSelection(value);
		b.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		return b;
	}

	private void validate() {
		if (info.fURI.length() == 0)
			handler.setStatus(new Status(IStatus.ERROR, "com.ibm.team", "Enter the repository URI")); //$NON-NLS-1$ //$NON-NLS-2$
		else if (info.fUserID.length() == 0)
			handler.setStatus(new Status(IStatus.ERROR, "com.ibm.team", "Enter the user ID")); //$NON-NLS-1$ //$NON-NLS-2$
		else
			handler.setStatus(Status.OK_STATUS);
	}
}
