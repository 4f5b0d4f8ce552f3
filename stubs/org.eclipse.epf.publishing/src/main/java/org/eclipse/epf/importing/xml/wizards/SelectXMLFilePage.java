/*
 * Stand-in for the framework's XML import wizard (org.eclipse.epf.importing.xml.wizards), written from this project's callers.
 */
package org.eclipse.epf.importing.xml.wizards;

import java.io.File;

import org.eclipse.epf.importing.xml.ImportXMLPlugin;
import org.eclipse.epf.importing.xml.ImportXMLResources;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * The page of the XML import: the XML file (subclasses may add controls,
 * createAdditionalControls).
 */
public class SelectXMLFilePage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectXMLFilePage.class.getName();

	protected Text pathText;

	public SelectXMLFilePage() {
		super(PAGE_NAME);
		setTitle(ImportXMLResources.selectXMLFilePage_title);
		setDescription(ImportXMLResources.selectXMLFilePage_text);
		setImageDescriptor(ImportXMLPlugin.getDefault().getImageDescriptor("full/wizban/ImportXML.gif")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 3);
		createLabel(composite, ImportXMLResources.fileLabel_text);
		pathText = createEditableText(composite, "", 360, 1); //$NON-NLS-1$
		Button browse = createButton(composite, ImportXMLResources.browseButton_text);
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				dialog.setFilterExtensions(new String[] { "*.xml" }); //$NON-NLS-1$
				String file = dialog.open();
				if (file != null) {
					pathText.setText(file);
				}
			}
		});
		pathText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});
		createAdditionalControls(composite);
		setControl(composite);
		setPageComplete(false);
	}

	/** Further controls of the page (none here). */
	protected void createAdditionalControls(Composite composite) {
	}

	public boolean isPageComplete() {
		return pathText != null && new File(pathText.getText().trim()).isFile();
	}

	public String getPath() {
		return pathText.getText().trim();
	}
}
