/*
 * Stand-in for the framework's import wizards (org.eclipse.epf.importing.wizards), written from this project's callers.
 */
package org.eclipse.epf.importing.wizards;

import java.io.File;

import org.eclipse.epf.importing.ImportPlugin;
import org.eclipse.epf.importing.ImportResources;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;

/**
 * The source page of an import: the folder of the exported library (which must hold the library
 * file), with the last folder used proposed; subclasses may add controls (createAdditionalControls).
 */
public abstract class SelectImportSourcePage extends BaseWizardPage {

	protected Combo exportPathCombo;

	protected Button browseButton;

	protected SelectImportSourcePage(String pageName) {
		super(pageName);
		setTitle(ImportResources.selectImportSourcePage_title);
		setImageDescriptor(ImportPlugin.getDefault().getImageDescriptor("full/wizban/ImportLibrary.gif")); //$NON-NLS-1$
	}

	/** The name of the library file the folder must hold. */
	protected abstract String getLibraryFileName();

	/** The preference key of the last folder used. */
	protected abstract String getPathPreferenceKey();

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 3);
		createLabel(composite, ImportResources.dirLabel_text);
		exportPathCombo = createCombobox(composite);
		browseButton = createButton(composite, ImportResources.browseButton_text);
		createAdditionalControls(composite);
		initControls();
		exportPathCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.NONE);
				dialog.setFilterPath(exportPathCombo.getText());
				String dir = dialog.open();
				if (dir != null) {
					exportPathCombo.setText(dir);
				}
			}
		});
		setControl(composite);
		setPageComplete(isPageComplete());
	}

	/** Further controls of the page (none here). */
	protected void createAdditionalControls(Composite composite) {
	}

	/** Proposes the last folder used. */
	protected void initControls() {
		String last = getPreferenceStore().getString(getPathPreferenceKey());
		if (last != null && last.length() > 0) {
			exportPathCombo.add(last);
			exportPathCombo.setText(last);
		}
	}

	protected IPreferenceStore getPreferenceStore() {
		return ImportPlugin.getDefault().getPreferenceStore();
	}

	/** The folder chosen. */
	public String getPath() {
		return exportPathCombo == null ? null : exportPathCombo.getText().trim();
	}

	/** Remembers the folder for the next import. */
	public void savePath() {
		getPreferenceStore().setValue(getPathPreferenceKey(), getPath());
	}

	public boolean isPageComplete() {
		String path = getPath();
		boolean ok = path != null && path.length() > 0 && new File(path, getLibraryFileName()).isFile();
		if (exportPathCombo != null) {
			setErrorMessage(ok || path == null || path.length() == 0 ? null : org.eclipse.osgi.util.NLS.bind(
					ImportResources.noLibraryFile_msg, getLibraryFileName()));
		}
		return ok;
	}
}
