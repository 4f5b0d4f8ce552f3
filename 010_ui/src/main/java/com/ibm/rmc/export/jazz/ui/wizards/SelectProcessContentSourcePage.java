package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.preferences.ExportJazzUIPreferences;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page that chooses between exporting a published process web site and exporting a process.
 * The choice decides which page comes next.
 */
public class SelectProcessContentSourcePage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectProcessContentSourcePage.class
			.getName();

	private Button processWebSiteButton;
	private Button processButton;

	public SelectProcessContentSourcePage() {
		super(PAGE_NAME);
		setTitle(ExportJazzUIResources.selectProcessContentSourceWizardPage_title);
		setDescription(ExportJazzUIResources.selectProcessContentSourceWizardPage_text);
		setImageDescriptor(ExportJazzUIPlugin.getDefault()
				.getImageDescriptor(
						"full/wizban/ExportJazzProcessContent.gif")); //$NON-NLS-1$
	}

	/**
	 * Creates the controls of this page.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		// Both radio buttons start unselected. initControls then selects exactly one of them from
		// the saved preference, so one choice is always set before the page is shown.
		processWebSiteButton = createRadioButton(composite,
				ExportJazzUIResources.processWebSiteButton_text, 1, false);
		processButton = createRadioButton(composite,
				ExportJazzUIResources.processButton_text, 1, false);
		initControls();
		setControl(composite);
	}

	/**
	 * Initializes the controls in this page.
	 */
	protected void initControls() {

		// When the stored flag is false, the process button is selected.
		boolean exportProcessWebSite = ExportJazzUIPreferences
				.getExportProcessWebSite();
		if (exportProcessWebSite) {
			processWebSiteButton.setSelection(true);
		} else {
			processButton.setSelection(true);
		}
	}

	/**
	 * Checks if all user input data is valid. This checking is done during
	 * navigation from page to page (when user presses Next button or tab) or
	 * during finishing of whole wizard (when user presses Finish button or tab
	 * key).
	 */
	public boolean isPageComplete() {
		// The page never completes while no method library is open, whichever option is chosen.
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(ExportJazzUIResources.noOpenLibraryWarning_msg);
			return false;
		}
		return true;
	}

	/**
	 * Returns the next page in the wizard.
	 * 
	 * @return
	 */
	public IWizardPage getNextPage() {
		// The cast requires this page to belong to an ExportProcessContentWizard.
		ExportProcessContentWizard wizard = (ExportProcessContentWizard) super
				.getWizard();
		if (getExportProcessWebSiteSelection()) {
			return wizard.getSelectProcessWebSitePage();
		} else {
			return wizard.getSelectProcessPage();
		}
	}

	/**
	 * Gets the User's export process web site selection.
	 * 
	 * @return boolean value indicating wether to export process web site or
	 *         not.
	 */
	public boolean getExportProcessWebSiteSelection() {
		return processWebSiteButton.getSelection();
	}

	/**
	 * Gets the User's export process selection.
	 * 
	 * @return boolean value indicating wether to export process model or not.
	 */
	public boolean getExportProcessSelection() {
		return processButton.getSelection();
	}

	public void dispose() {
		// The choice is saved before super.dispose(), while the button still exists, so the next
		// wizard opens with the same option.
		ExportJazzUIPreferences
				.setExportProcessWebSite(getExportProcessWebSiteSelection());
		super.dispose();
	}
}
