/*
 * Stand-in for the framework's MS Project export wizard (org.eclipse.epf.export.msp.ui.wizards), written from this project's callers.
 */
package org.eclipse.epf.export.msp.ui.wizards;

import org.eclipse.epf.export.msp.ui.ExportMSPUIPlugin;
import org.eclipse.epf.export.msp.ui.ExportMSPUIResources;
import org.eclipse.epf.library.ui.wizards.SelectProcessPage;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Text;

/**
 * The last page of the MS Project export: the name of the project (the file is &lt;name&gt;.xml)
 * and the folder it is written to.
 */
public class SelectExportDirectoryPage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectExportDirectoryPage.class.getName();

	protected Text projectNameText;

	protected Text dirText;

	protected Button browseButton;

	public SelectExportDirectoryPage(String pageName) {
		super(pageName);
		setTitle(ExportMSPUIResources.selectExportDirWizardPage_title);
		setDescription(ExportMSPUIResources.selectExportDirWizardPage_text);
		setImageDescriptor(ExportMSPUIPlugin.getDefault().getImageDescriptor("full/wizban/exp_ms_prj_wizban.gif")); //$NON-NLS-1$
	}

	public SelectExportDirectoryPage() {
		this(PAGE_NAME);
	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 3);
		createLabel(composite, ExportMSPUIResources.projectNameLabel_text);
		projectNameText = createEditableText(composite, "", 360, 2); //$NON-NLS-1$
		createLabel(composite, ExportMSPUIResources.dirLabel_text);
		dirText = createEditableText(composite, System.getProperty("user.home"), 360, 1); //$NON-NLS-1$
		browseButton = createButton(composite, ExportMSPUIResources.browseButton_text);
		ModifyListener l = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		};
		projectNameText.addModifyListener(l);
		dirText.addModifyListener(l);
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.NONE);
				dialog.setFilterPath(dirText.getText());
				String dir = dialog.open();
				if (dir != null) {
					dirText.setText(dir);
				}
			}
		});
		setControl(composite);
		setPageComplete(false);
	}

	/** Proposes the process's name as the project name. */
	public void setVisible(boolean visible) {
		if (visible && projectNameText.getText().length() == 0) {
			IWizardPage page = getWizard().getPage(SelectProcessPage.PAGE_NAME);
			if (page instanceof SelectProcessPage && ((SelectProcessPage) page).getProcess() != null) {
				projectNameText.setText(((SelectProcessPage) page).getProcess().getName());
			}
		}
		super.setVisible(visible);
	}

	public boolean isPageComplete() {
		return projectNameText != null && projectNameText.getText().trim().length() > 0
				&& dirText.getText().trim().length() > 0;
	}

	public String getExportDirectory() {
		return dirText.getText().trim();
	}

	public String getMSProjectName() {
		return projectNameText.getText().trim();
	}
}
