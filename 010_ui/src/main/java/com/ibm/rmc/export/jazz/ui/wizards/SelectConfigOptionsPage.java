/*
 * Builds a wizard page where the user sees the process passed in on entry, picks one of its
 * configurations, and chooses one of four publishing modes; the use-web-site mode also needs a
 * directory. createControl builds the widgets, initControls restores the mode from
 * ExportJazzUIPreferences, and addListeners wires the radio buttons, combos and browse button to
 * enable the directory row, validate it and recompute page completeness. onEnterPage fills the
 * process name and configuration list. getNextPage skips a page unless the config or process
 * publishing mode is chosen, and dispose writes the mode back to the preferences.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.PublishedWebSite;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.preferences.ExportJazzUIPreferences;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Prompts the user to select a EPF method configuration.
 * 
 */
public class SelectConfigOptionsPage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectConfigOptionsPage.class
			.getName();

	/**
	 * Parent shell kept for the directory dialog opened by the browse button.
	 */
	private Shell shell;
	private Text processText;
	private Combo configCombo;
	private Button publishConfigButton;
	private Button publishProcessButton;
	private Button skipPublishingButton;
	private Button useProcessWebSiteButton;
	private Label processWebSiteLabel;
	private Combo processWebSiteDirCombo;
	private Button browseButton;

	public SelectConfigOptionsPage() {
		super(PAGE_NAME);
		setTitle(ExportJazzUIResources.selectConfigWizardPage_title);
		setDescription(ExportJazzUIResources.selectConfigWizardPage_text);
		setImageDescriptor(ExportJazzUIPlugin.getDefault()
				.getImageDescriptor("full/wizban/ExportJazzProcessTemplate.gif")); //$NON-NLS-1$
	}

	@Override
	public void createControl(Composite parent) {
		shell = parent.getShell();
		Composite composite = createGridLayoutComposite(parent, 1);

		Composite configComposite = createGridLayoutComposite(composite, 2);
		createLabel(configComposite,
				ExportJazzUIResources.selectedProcessLabel_text);
		processText = createText(configComposite,
				ExportJazzUIResources.processLabel_text);
		createLabel(configComposite,
				ExportJazzUIResources.configurationLabel_text);
		configCombo = new Combo(configComposite, SWT.BORDER | SWT.READ_ONLY);
		configCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Group publishOptionsGroup = createGridLayoutGroup(composite,
				ExportJazzUIResources.publishingOptionsGroup_text, 1);
		publishConfigButton = createRadioButton(
				publishOptionsGroup,
				ExportJazzUIResources.publishConfigButton_text);
		publishProcessButton = createRadioButton(
				publishOptionsGroup,
				ExportJazzUIResources.publishProcessButton_text);
		skipPublishingButton = createRadioButton(
				publishOptionsGroup,
				ExportJazzUIResources.skipPublishingButton_text);
		useProcessWebSiteButton = createRadioButton(
				publishOptionsGroup,
				ExportJazzUIResources.useProcessWebSiteButton_text);
		// Directory row indented 12 pixels under the radio buttons, laid out as label, combo and
		// browse button in three columns.
		Composite processWebSiteDirComposite = createGridLayoutComposite(
				publishOptionsGroup, 3);
		((GridLayout) processWebSiteDirComposite.getLayout()).marginLeft = 12;
		processWebSiteLabel = createLabel(
				processWebSiteDirComposite,
				ExportJazzUIResources.processWebSiteDirLabel_text);
		processWebSiteDirCombo = createCombobox(processWebSiteDirComposite);
		browseButton = createButton(processWebSiteDirComposite,
				ExportJazzUIResources.browseButton_text);

		// init controls
		initControls();

		// add event handlers
		addListeners();

		// initControls and addListeners run before this and after every widget they touch has been
		// created.
		setControl(composite);
	}

	/**
	 * Restores one radio selection from the preferences, giving the web site flag priority, then
	 * skip, then publish process; when all three are false the publish configuration button is
	 * chosen, so exactly one button starts selected. The directory row is then enabled only if the
	 * web site option won.
	 */
	protected void initControls() {
		boolean publishProcess = ExportJazzUIPreferences.getPublishProcess();
		boolean skipPublishing = ExportJazzUIPreferences.getSkipPublishing();
		boolean useProcessWebSite = ExportJazzUIPreferences
				.getUseProcessWebSite();

		if (useProcessWebSite) {
			useProcessWebSiteButton.setSelection(true);
		} else if (skipPublishing) {
			skipPublishingButton.setSelection(true);
		} else if (publishProcess) {
			publishProcessButton.setSelection(true);
		} else {
			publishConfigButton.setSelection(true);
		}

		updateProjectWebSiteGroupControls(getUseProcessWebSiteSelection());
	}

	protected void addListeners() {
		// Fires when the configuration selection changes, including when updateConfigCombo sets
		// it, so completeness tracks whether the name resolves.
		configCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// Each of the three non-web-site modes disables the directory row and clears any directory
		// error left by validation, since the directory no longer matters.
		publishConfigButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				updateProjectWebSiteGroupControls(false);
				setErrorMessage(null);
				setPageComplete(isPageComplete());
			}
		});

		publishProcessButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				updateProjectWebSiteGroupControls(false);
				setErrorMessage(null);
				setPageComplete(isPageComplete());
			}
		});

		skipPublishingButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				updateProjectWebSiteGroupControls(false);
				setErrorMessage(null);
				setPageComplete(isPageComplete());
			}
		});

		// Choosing the web site mode marks the page incomplete until the directory combo is
		// edited, which re-runs validation and refreshes the buttons.
		useProcessWebSiteButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				updateProjectWebSiteGroupControls(true);
				setPageComplete(false);
			}
		});

		processWebSiteDirCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatesPublishedProcessWebSite();
				isPageComplete();
				// updateButtons makes the wizard container query page completeness again and
				// enable or disable Next and Finish accordingly.
				getWizard().getContainer().updateButtons();
			}
		});

		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				try {
					DirectoryDialog dialog = new DirectoryDialog(shell,
							SWT.NONE);
					String selectedDir = dialog.open();
					// open returns null when the dialog is cancelled, leaving the combo untouched;
					// otherwise the path goes first in the list and becomes the text, which
					// triggers the modify listener and so validation.
					if (selectedDir != null) {
						processWebSiteDirCombo.add(selectedDir, 0);
						processWebSiteDirCombo.setText(selectedDir);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void updateProjectWebSiteGroupControls(boolean enabled) {
		processWebSiteLabel.setEnabled(enabled);
		processWebSiteDirCombo.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}

	protected void updateConfigCombo(
			org.eclipse.epf.uma.Process selectedProcess) {
		String[] contextNames = LibraryServiceUtil.getContexts(selectedProcess);
		configCombo.setItems(contextNames);
		// Assumes the process has a default context; its name becomes the initial selection.
		String defaultContext = selectedProcess.getDefaultContext().getName();
		configCombo.setText(defaultContext);
	}

	/**
	 * Checks run in the order empty, missing, invalid; the first that fails sets its message and a
	 * passing directory clears it. Because getProcessWebSiteDir trims, a text of only spaces such
	 * as "  " becomes "" and reports the empty error.
	 */
	protected void validatesPublishedProcessWebSite() {
		String dir = getProcessWebSiteDir();
		if (dir == null | dir.length() == 0) {
			setErrorMessage(ExportJazzUIResources.emptyPublishedProcessWebSiteError_msg);
		} else {
			PublishedWebSite site = new PublishedWebSite(dir);
			if (!site.exists()) {
				setErrorMessage(ExportJazzUIResources.missingPublishedProcessWebSiteError_msg);
			} else if (!site.isValid()) {
				setErrorMessage(ExportJazzUIResources.invalidPublishedProcessWebSiteError_msg);
			} else {
				setErrorMessage(null);
			}
		}
	}

	/**
	 * Only a Process argument refreshes the name and configuration list; any other data leaves the
	 * controls as they were.
	 */
	public void onEnterPage(Object data) {
		if (data != null && data instanceof org.eclipse.epf.uma.Process) {
			org.eclipse.epf.uma.Process selectedProcess = (org.eclipse.epf.uma.Process) data;
			processText.setText(selectedProcess.getName());
			updateConfigCombo(selectedProcess);
		}
	}

	/**
	 * The configuration name must resolve in the current library; with the web site mode selected
	 * the directory must also be non-empty. Only emptiness is checked here, while existence and
	 * validity only set the error message.
	 */
	@Override
	public boolean isPageComplete() {
		boolean valid = getMethodConfiguration() != null;
		if (valid) {
			if (getUseProcessWebSiteSelection() && getProcessWebSiteDir().length() == 0) {
				valid = false;
			}
		}
		return valid;
	}

	@Override
	public IWizardPage getNextPage() {
		// The two publishing modes go to the next page; skip and web site modes jump to the page
		// after it, which requires the next page to exist.
		if (getPublishConfigSelection() || getPublishProcessSelection()) {
			return super.getNextPage();
		} else {
			return super.getNextPage().getNextPage();
		}
	}

	/**
	 * The trimmed configuration name is the data this page offers to the page that follows.
	 */
	public Object getNextPageData() {
		return getMethodConfigurationName();
	}

	/**
	 * isPageComplete treats a null result from this lookup as incomplete.
	 */
	public MethodConfiguration getMethodConfiguration() {
		MethodLibrary lib = LibraryService.getInstance()
				.getCurrentMethodLibrary();
		return LibraryServiceUtil.getMethodConfiguration(lib,
				getMethodConfigurationName());
	}

	public String getMethodConfigurationName() {
		return configCombo.getText().trim();
	}

	public boolean getPublishConfigSelection() {
		return publishConfigButton.getSelection();
	}

	public boolean getPublishProcessSelection() {
		return publishProcessButton.getSelection();
	}

	public boolean getSkipPublishingSelection() {
		return skipPublishingButton.getSelection();
	}

	public boolean getUseProcessWebSiteSelection() {
		return useProcessWebSiteButton.getSelection();
	}

	public String getProcessWebSiteDir() {
		return processWebSiteDirCombo.getText().trim();
	}

	@Override
	public void dispose() {
		// persist selections
		ExportJazzUIPreferences.setPublishProcess(getPublishProcessSelection());
		ExportJazzUIPreferences.setSkipPublishing(getSkipPublishingSelection());
		ExportJazzUIPreferences.setUseProcessWebSite(getUseProcessWebSiteSelection());			


		super.dispose();
	}
}
