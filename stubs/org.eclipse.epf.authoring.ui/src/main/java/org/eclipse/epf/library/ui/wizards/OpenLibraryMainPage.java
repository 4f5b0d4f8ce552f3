/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.wizards;

import java.io.File;

import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.library.ui.preferences.LibraryUIPreferences;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;

/**
 * Asks for the folder of the method library to open (the folders opened last are offered).
 */
public class OpenLibraryMainPage extends BaseWizardPage {

	public static final String PAGE_NAME = OpenLibraryMainPage.class.getName();

	protected Composite composite;

	protected Label pathLabel;

	protected Combo libraryPathCombo;

	protected Button browseButton;

	public OpenLibraryMainPage() {
		this(PAGE_NAME);
	}

	public OpenLibraryMainPage(String pageName) {
		super(pageName);
		setTitle(LibraryUIResources.openLibraryWizard_title);
		setDescription("Choose the folder of the method library."); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		composite = createGridLayoutComposite(parent, 3);
		initControls();
		addListeners();
		setControl(composite);
		setPageComplete(isPageComplete());
	}

	/**
	 * Makes the path field (offering the folders opened last) and its browse button.
	 */
	protected void initControls() {
		pathLabel = createLabel(composite, "Path:"); //$NON-NLS-1$
		libraryPathCombo = createCombobox(composite);
		for (String path : LibraryUIPreferences.getOpenLibraryPaths()) {
			libraryPathCombo.add(path);
		}
		if (libraryPathCombo.getItemCount() > 0) {
			libraryPathCombo.setText(libraryPathCombo.getItem(0));
		}
		browseButton = createButton(composite, LibraryUIResources.browseButton_text);
	}

	protected void addListeners() {
		libraryPathCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(getShell());
				dialog.setFilterPath(getLibraryPath());
				String path = dialog.open();
				if (path != null) {
					libraryPathCombo.setText(path);
				}
			}
		});
	}

	public String getLibraryPath() {
		return libraryPathCombo == null ? "" : libraryPathCombo.getText().trim(); //$NON-NLS-1$
	}

	/**
	 * Complete when the path names a folder.
	 */
	public boolean isPageComplete() {
		String path = getLibraryPath();
		boolean ok = path.length() > 0 && new File(path).isDirectory();
		setErrorMessage(ok || path.length() == 0 ? null : "The folder does not exist."); //$NON-NLS-1$
		return ok;
	}
}
