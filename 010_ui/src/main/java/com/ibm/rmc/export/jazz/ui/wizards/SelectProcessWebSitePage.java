package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.PublishedWebSite;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.preferences.ExportJazzUIPreferences;

import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Wizard page for choosing the directory of a published process web site. It completes only when
 * PublishedWebSite reports that directory as valid.
 */
public class SelectProcessWebSitePage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectProcessWebSitePage.class
			.getName();

	private Shell shell;

	private Combo publishedProcessDirCombo;

	private Button browseButton;

	public SelectProcessWebSitePage() {
		super(PAGE_NAME);
		setTitle(ExportJazzUIResources.selectProcessWebSiteWizardPage_title);
		setDescription(ExportJazzUIResources.selectProcessWebSiteWizardPage_text);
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
		shell = parent.getShell();
		// Three columns put the label, the combo and the browse button on one row.
		Composite composite = createGridLayoutComposite(parent, 3);
		createLabel(composite,
				ExportJazzUIResources.processWebSiteDirLabel_text);
		publishedProcessDirCombo = createCombobox(composite);
		browseButton = createButton(composite,
				ExportJazzUIResources.browseButton_text);
		initControls();
		setControl(composite);
	}

	/**
	 * Inits controls in the page.
	 */
	protected void initControls() {

		String lastPublishedProcessPath = ExportJazzUIPreferences
				.getPublishedProcessPath();
		// A non-empty last-used path becomes both the only list entry and the initial text. This
		// runs before addEventHandlers, so setting the text shows no error message.
		if (lastPublishedProcessPath != null
				&& lastPublishedProcessPath.length() > 0) {
			publishedProcessDirCombo
					.setItems(new String[] { lastPublishedProcessPath });
			publishedProcessDirCombo.setText(lastPublishedProcessPath);
		}
		addEventHandlers();
	}

	/**
	 * Adds event handling to UI elements
	 */
	protected void addEventHandlers() {

		// Every edit refreshes the error message and asks the container to query completion again.
		publishedProcessDirCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatesPublishedProcessWebSite();
				isPageComplete();
				getWizard().getContainer().updateButtons();
			}

		});
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				try {
					DirectoryDialog dialog = new DirectoryDialog(shell, SWT.NONE);
					String dir = dialog.open();
					if (dir != null) {
						// The chosen directory goes to the top of the list and into the text.
						// Browsing the same directory twice adds it twice.
						publishedProcessDirCombo.add(dir, 0);
						publishedProcessDirCombo.setText(dir);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	protected boolean isValidatesPublishedProcessWebSite(String dirPath){
		boolean valid = (dirPath != null) && (dirPath.length() > 0);
		if (valid) {
			PublishedWebSite pws = new PublishedWebSite(dirPath);
			valid = pws.isValid();
		}
		return valid;
	}

	/**
	 * Only the first matching problem is shown, in this order: empty path, directory missing, site
	 * invalid. The message is cleared when none applies.
	 */
	protected void validatesPublishedProcessWebSite() {
		String msg = null;
		
		String dirPath = getPublishedProcessDir();		
		if ((dirPath == null) | (dirPath.length() == 0)) {
			msg = ExportJazzUIResources.emptyPublishedProcessWebSiteError_msg;
		} else {
			PublishedWebSite pws = new PublishedWebSite(dirPath);			
			if (!pws.exists()){
				msg = ExportJazzUIResources.missingPublishedProcessWebSiteError_msg;								
			} else if (!pws.isValid()) {
				msg = ExportJazzUIResources.invalidPublishedProcessWebSiteError_msg;
			}						
		}
		if (msg != null) {
			setErrorMessage(msg);
		} else {
			setErrorMessage(null);
		}		
	}

	/**
	 * Checks if all user input data is valid. This checking is done during
	 * navigation from page to page (when user presses Next button or tab) or
	 * during finishing of whole wizard (when user presses Finish button or tab
	 * key).
	 */
	public boolean isPageComplete() {
		// Completion uses only the validity check. The error text is set separately, on each edit.
		return isValidatesPublishedProcessWebSite(getPublishedProcessDir());
	}

	/**
	 * Returns the next page in the wizard.
	 * 
	 * @return
	 */
	public IWizardPage getNextPage() {
		ExportProcessContentWizard wizard = (ExportProcessContentWizard) super
				.getWizard();
		// This page always leads to the process template page.
		return wizard.getSelectProcessTemplatePage();
	}

	/**
	 * Gets the path to the published process web site directory.
	 * 
	 * @return the full path to the published process web site directory.
	 */
	public String getPublishedProcessDir() {
		// Trimmed, so leading or trailing spaces affect neither validation nor the saved
		// preference.
		return publishedProcessDirCombo.getText().trim();
	}

	public void dispose() {

		// The path is saved before super.dispose(), while the combo still exists.
		ExportJazzUIPreferences.setPublishedProcessPath(getPublishedProcessDir());
		super.dispose();
	}
}
