/*
 * Wizard page that collects the name and brief description for a new method configuration, and
 * validates the name against element-name rules and against existing configuration names.
 * createControl builds a radio button and an input composite. initControls proposes an unused
 * default name and selects the radio button, and addListeners revalidates when the radio button or
 * the name changes. getNextPage depends on the radio button and on whether the library's resource
 * set is distributed. When the radio button is cleared, completion depends instead on the config
 * and configWizardDef fields.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.def.ConfigWizardDef;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.library.ui.LibraryUIText;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ConfigurationWizardMainPage extends BaseWizardPage {
	public static final String PAGE_NAME = ConfigurationWizardMainPage.class
			.getName();

	private Label nameLabel;
	private Label briefDescLabel;
	private Text nameText;
	private Text briefDescText;
	private Button createNewConfigRadioButton;

	private MethodConfiguration config;
	private ConfigWizardDef configWizardDef;

	/**
	 * Constructor.
	 */
	public ConfigurationWizardMainPage() {
		this(PAGE_NAME);
	}

	/**
	 * Constructor with page name.
	 * 
	 * @param pageName
	 */
	public ConfigurationWizardMainPage(String pageName) {
		super(pageName);
		setTitle(RMCAuthoringUIResources.configurationWizardMainPage_pageTitle);
		setDescription(RMCAuthoringUIResources.configurationWizardMainPage_pageDescription);
		setImageDescriptor(AuthoringUIPlugin.getDefault()
				.getImageDescriptor("full/wizban/New.gif")); //$NON-NLS-1$

	}

	/**
	 * Returns the configuration name as the data for the next page.
	 */
	public Object getNextPageData() {
		// The trimmed name is what the next page receives.
		return getConfigurationName();
	}

	/**
	 * If the library is not distributed, the page following this one is
	 * skipped.
	 */
	@Override
	public IWizardPage getNextPage() {
		if (getCreateNewConfigWizardSelection()) {

			// The cast requires the current library manager's resource set to be an
			// XMILibraryResourceSet; any other type throws ClassCastException.
			XMILibraryResourceSet resourceSet = (XMILibraryResourceSet) LibraryService
					.getInstance().getCurrentLibraryManager()
					.getEditingDomain().getResourceSet();

			if (resourceSet.isDistributed()) {
				return super.getNextPage();
			} else {
				// Skips exactly one page, so at least two pages must follow this one in the
				// wizard.
				return super.getNextPage().getNextPage();
			}

		} else {
			// With the radio button cleared there is no next page.
			return null;
		}
	}

	/**
	 * Creates the controls for entering the new configuration's name and
	 * description.
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		createNewConfigRadioButton = createRadioButton(
				composite,
				RMCAuthoringUIResources.createNewConfigWizardRadioButton_text);
		Composite newConfigWizardComposite = createChildGridLayoutComposite(
				composite, 3);
		nameLabel = createVerticallyAlignedLabel(newConfigWizardComposite,
				AuthoringUIText.NAME_TEXT);
		nameText = createEditableText(newConfigWizardComposite, 2);
		briefDescLabel = createVerticallyAlignedLabel(newConfigWizardComposite,
				AuthoringUIText.DESCRIPTION_TEXT);
		briefDescText = createEditableText(newConfigWizardComposite, 400, 80, 2);
		initControls();
		addListeners();
		setControl(composite);
	}

	protected void initControls() {

		MethodLibrary lib = LibraryService.getInstance()
				.getCurrentMethodLibrary();

		// Base name for the proposal; getNextAvailableName returns a name not already used among
		// the library's predefined configurations.
		String name = "new_config"; //$NON-NLS-1$
		if (lib != null) {
			name = TngUtil.getNextAvailableName(
					lib.getPredefinedConfigurations(), name);
		}

		nameText.setText(name);
		// Selecting the radio button here makes isPageComplete take the new-configuration branch
		// and keeps the input fields enabled.
		createNewConfigRadioButton.setSelection(true);
		setNewConfigWizardControls(true);

	}

	protected void addListeners() {
		createNewConfigRadioButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				// Any previously chosen existing configuration is discarded on every toggle.
				config = null;
				boolean enable = getCreateNewConfigWizardSelection();
				setNewConfigWizardControls(enable);
				setPageComplete(isPageComplete());
			}

			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		nameText.addModifyListener(new ModifyListener() {
			// Revalidates on every keystroke so errors and the Next or Finish state track the
			// typed name.
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

	}

	@Override
	public void onEnterPage(Object obj) {

		// nameText is null if the page is entered before createControl has run.
		if (nameText != null) {
			nameText.setFocus();
			// The proposed name is selected so that typing replaces it.
			nameText.selectAll();
		}

		setPageComplete(isPageComplete());

	}

	/**
	 * Return true if a valid new configuration name is entered, or an existing
	 * configuration with a matching wizard definition is chosen.
	 */
	public boolean isPageComplete() {

		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
			return false;
		}

		if (getCreateNewConfigWizardSelection()) {

			String configName = getConfigurationName();
			// validateConfigurationName has already set the error message when it returns false.
			if (!validateConfigurationName(configName)) {
				return false;
			}

			// The comparison ignores case, so "MyConfig" is rejected when "myconfig" already
			// exists.
			if (configurationExists(configName)) {
				setErrorMessage(LibraryEditResources.duplicateElementNameError_simple_msg);
				return false;
			}

			// Clearing the message and then reading it back makes this branch return true.
			setErrorMessage(null);
			return getErrorMessage() == null;

		}

		// Reached only when the radio button is cleared; an existing configuration also needs a
		// matching wizard definition.
		if (config != null) {

			if (configWizardDef == null) {

				setErrorMessage(RMCAuthoringUIResources.noCorrespondingConfigWizardDef_msg);
				return false;

			}

			setErrorMessage(null);
			return true;

		} else {
			return false;
		}

	}

	protected boolean configurationExists(String configName) {
		String[] configNames = LibraryServiceUtil
				.getMethodConfigurationNames(LibraryService.getInstance()
						.getCurrentMethodLibrary());
		// Linear scan over every configuration name in the current library, stopping at the first
		// case-insensitive match.
		for (int i = 0; i < configNames.length; i++) {
			if (configName.equalsIgnoreCase(configNames[i])) {
				return true;
			}
		}
		return false;
	}

	protected boolean validateConfigurationName(String name) {
		String errmsg = TngUtil.checkElementName(name,
				LibraryUIText.TEXT_METHOD_CONFIGURATON);
		if (errmsg != null) {
			// Blank-line breaks are collapsed, so "Invalid name\n\nUse letters" becomes "Invalid
			// name Use letters" on the page's single-line message area.
			errmsg = errmsg.replaceAll("\n\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		setErrorMessage(errmsg);
		return (errmsg == null);
	}

	public MethodConfiguration getConfiguration() {
		return config;
	}

	public ConfigWizardDef getConfigWizardDef() {

		return configWizardDef;

	}

	public String getConfigurationName() {
		// Surrounding spaces are dropped, so "  cfg  " is validated, checked and passed on as
		// "cfg".
		return nameText.getText().trim();
	}

	public String getBriefDescription() {
		return briefDescText.getText().trim();
	}

	private boolean getCreateNewConfigWizardSelection() {
		return createNewConfigRadioButton.getSelection();
	}

	protected void setNewConfigWizardControls(boolean enable) {
		nameLabel.setEnabled(enable);
		briefDescLabel.setEnabled(enable);
		nameText.setEnabled(enable);
		briefDescText.setEnabled(enable);
	}

}
