/*
 * Stand-in for the framework's org.eclipse.epf.richtext.dialogs package, written from this project's callers.
 */
package org.eclipse.epf.richtext.dialogs;

import org.eclipse.epf.richtext.Link;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for a link: its URL and its name. {@link #getLink()} is the link after OK.
 */
public class AddLinkDialog extends BaseDialog {

	protected String basePath;

	protected Link link;

	private Text urlText;

	private Text nameText;

	public AddLinkDialog(Shell parent, String basePath) {
		super(parent);
		this.basePath = basePath;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Add Link"); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText("URL:"); //$NON-NLS-1$
		urlText = new Text(composite, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 300;
		urlText.setLayoutData(gd);
		new Label(composite, SWT.NONE).setText("Name:"); //$NON-NLS-1$
		nameText = new Text(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}

	protected void okPressed() {
		String url = urlText.getText().trim();
		link = url.length() > 0 ? new Link(url, nameText.getText().trim()) : null;
		super.okPressed();
	}

	public Link getLink() {
		return link;
	}
}
