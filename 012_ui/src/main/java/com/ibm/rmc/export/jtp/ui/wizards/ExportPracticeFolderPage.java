/*
 * Collects the zip path that the export writes to. The text field starts with the path saved in
 * ExportJtpPreferences. Each edit and each browse result goes through isValidPath, which decides
 * page completion and also records the accepted path for getPath. The page is the wizard's last,
 * so it has no next page.
 */
package com.ibm.rmc.export.jtp.ui.wizards;

import com.ibm.rmc.export.jtp.ui.Activator;
import com.ibm.rmc.export.jtp.ui.ExportJtpPreferences;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Page to choose the zip file the selected practices are exported to. 
 *
 */
public class ExportPracticeFolderPage extends WizardPage {

	public static final String PAGE_NAME = ExportPracticeFolderPage.class
			.getName();

	private Text pathText;
	/**
	 * Set only when isValidPath accepts a path. It can keep an older good value while the field
	 * shows an invalid one, and it stays null if nothing was ever accepted.
	 */
	private String path;

	public ExportPracticeFolderPage(ConfigurationExportData data) {
		super(PAGE_NAME);
		setTitle(Messages.ExportPracticeFolderPage_1);
		setDescription(Messages.ExportPracticeFolderPage_0);
		setImageDescriptor(Activator.getDefault().getImageDescriptor("full/wizban/exp_jtp_wizban.gif")); //$NON-NLS-1$

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
	 */
	public boolean isPageComplete() {

		return super.isPageComplete();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		new Label(composite, SWT.NONE).setText(Messages.ExportPracticeFolderPage_2); 

		pathText = new Text(composite, SWT.BORDER);
		pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The prefill comes before the modify listener is added, so it is not validated here; the
		// last line of createControl checks it.
		pathText.setText(ExportJtpPreferences.getZipFile());
		pathText.addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				// The text is trimmed before validation, so surrounding spaces are not stored in
				// path.
				if (isValidPath(pathText.getText().trim())) {
					setPageComplete(true);
					setErrorMessage(null);
				} else {
					setPageComplete(false);
					setErrorMessage(Messages.ExportPracticeFolderPage_3);
				}
			}
		});
		
		Button browseButton = new Button(composite, SWT.PUSH);
		browseButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		browseButton.setText(Messages.ExportPracticeFolderPage_4);  
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// A save dialog lets the user name a file that does not exist yet. Zip files are
				// filtered first, and any file second.
				FileDialog fd = new FileDialog(Display.getCurrent().getActiveShell(), SWT.SAVE);
				fd.setFilterExtensions(new String[]{"*.zip", "*.*"}); 
				String path = fd.open();
				// A cancelled dialog returns null, which keeps the current completion state.
				boolean ok = ExportPracticeFolderPage.this.isPageComplete();
				if(path != null) {
					// This also fires the modify listener, which validates the trimmed text and
					// sets or clears the error message.
					pathText.setText(path);
					ok = isValidPath(path);
				}
				ExportPracticeFolderPage.this.setPageComplete(ok);
				// Refreshes Finish, since completion may have changed.
				ExportPracticeFolderPage.this.getWizard().getContainer().updateButtons();
			}
		});

		setControl(composite);

		// Sets the starting state from the prefilled text; a saved path that fails validation
		// leaves the page incomplete.
		setPageComplete(isValidPath(pathText.getText().trim()));
	}

	private boolean isValidPath(String path) {
		
		IPath ecPath = Path.fromOSString(path);
		// The suffix check is case-sensitive. For example, "out/practices.zip" passes, while
		// "out/practices.ZIP" and "out/practices" fail.
		if (ecPath.isValidPath(path) && path.endsWith(".zip")) {  //$NON-NLS-1$
			this.path = path;
			return true;
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
	 */
	public IWizardPage getNextPage() {
		
		// Last page, so Next stays disabled.
		return null;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

}
