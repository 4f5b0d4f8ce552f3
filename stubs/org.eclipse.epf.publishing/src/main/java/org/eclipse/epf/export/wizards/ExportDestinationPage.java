/*
 * Stand-in for the framework's export wizards (org.eclipse.epf.export.wizards), written from this project's callers.
 */
package org.eclipse.epf.export.wizards;

import org.eclipse.epf.export.ExportPlugin;
import org.eclipse.epf.export.ExportResources;
import org.eclipse.epf.export.services.LibraryLocationData;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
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
 * The name and folder of an exported library.
 */
public class ExportDestinationPage extends BaseWizardPage {

	public static final String PAGE_NAME = ExportDestinationPage.class.getName();

	protected Text nameText;

	protected Text dirText;

	public ExportDestinationPage() {
		super(PAGE_NAME);
		setTitle(ExportResources.destinationPage_title);
		setDescription(ExportResources.destinationPage_text);
		setImageDescriptor(ExportPlugin.getDefault().getImageDescriptor("full/wizban/ExportLibrary.gif")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 3);
		createLabel(composite, ExportResources.libNameLabel_text);
		nameText = createEditableText(composite, "", 360, 2); //$NON-NLS-1$
		createLabel(composite, ExportResources.destinationLabel_text);
		dirText = createEditableText(composite, "", 360, 1); //$NON-NLS-1$
		Button browse = createButton(composite, ExportResources.browseButton_text);
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.NONE);
				String dir = dialog.open();
				if (dir != null) {
					dirText.setText(dir);
				}
			}
		});
		dirText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});
		setControl(composite);
		setPageComplete(false);
	}

	public boolean isPageComplete() {
		return dirText != null && dirText.getText().trim().length() > 0;
	}

	/** Puts the name and folder into the location data. */
	public void saveDataToModel(LibraryLocationData llData) {
		llData.setLibName(nameText.getText().trim());
		llData.setParentFolder(dirText.getText().trim());
	}
}
