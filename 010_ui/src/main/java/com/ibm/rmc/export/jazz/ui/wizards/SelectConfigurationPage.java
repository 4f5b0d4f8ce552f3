/*
 * Builds a simpler wizard page showing the selected process name, a read-only list of that
 * process's configurations and a choice between publishing the configuration or the process.
 * initControls restores the choice from ExportJazzUIPreferences and attaches the combo listener.
 * onEnterPage fills the name and list from a Process passed in, isPageComplete needs an open
 * library and a configuration that resolves in it, and dispose saves the choice.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.preferences.ExportJazzUIPreferences;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Prompts the user to select a EPF method configuration.
 * 
 */
public class SelectConfigurationPage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectConfigurationPage.class.getName();

	private Text processText;
	private Combo configCombo;	
	private Button publishConfigButton;
	private Button publishProcessButton;
	
	public SelectConfigurationPage() {
		super(PAGE_NAME);
		setTitle(ExportJazzUIResources.selectConfigWizardPage_title);
		setDescription(ExportJazzUIResources.selectConfigWizardPage_text);
		setImageDescriptor( ExportJazzUIPlugin.getDefault().getImageDescriptor("full/wizban/ExportJazzProcessContent.gif")); //$NON-NLS-1$
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 2);

		createLabel(composite, ExportJazzUIResources.processLabel_text);
		processText = createText(composite, ExportJazzUIResources.processLabel_text);

		createLabel(composite, ExportJazzUIResources.configurationLabel_text);
		configCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		configCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Both radio buttons span the two grid columns so each sits on its own row below the label
		// and field pairs.
		publishConfigButton = createRadioButton(composite, ExportJazzUIResources.publishConfigButton_text, 2, false);
		publishProcessButton = createRadioButton(composite, ExportJazzUIResources.publishProcessButton_text, 2, false);

		// init controls		
		initControls();
		
		setControl(composite);
	}
	
	/**
	 * Only the publish process flag is stored, so a false value selects publish configuration. The
	 * combo listener is attached here, after the selection is set.
	 */
	protected void initControls() {
		boolean publishProcess = ExportJazzUIPreferences.getPublishProcess();		
		if (publishProcess) {
			publishProcessButton.setSelection(true);
		} else {
			publishConfigButton.setSelection(true);
		}
		addEventHandlers();
	}
		
	protected void addEventHandlers() {
		configCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}

		});
	}
	
	/**
	 * Items are the process's context names and the default context's name becomes the initial
	 * text; the process must have a default context.
	 */
	protected void updateConfigCombo(org.eclipse.epf.uma.Process selectedProcess) {
		String[] contextNames = LibraryServiceUtil.getContexts(selectedProcess);
		configCombo.setItems(contextNames);
		String defaultContext = selectedProcess.getDefaultContext().getName();
		configCombo.setText(defaultContext);
	}
	
	/**
	 * Data that is not a Process leaves the fields unchanged.
	 */
	public void onEnterPage(Object data) {
		if (data != null && data instanceof org.eclipse.epf.uma.Process) {
			org.eclipse.epf.uma.Process selectedProcess = (org.eclipse.epf.uma.Process) data;			
			processText.setText(selectedProcess.getName());
			updateConfigCombo(selectedProcess);
		}
	}
	
	/**
	 * With no library open the warning is shown and the page stays incomplete whatever the combo
	 * holds; otherwise the trimmed combo text must name a configuration in that library.
	 */
	@Override
	public boolean isPageComplete() {
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(ExportJazzUIResources.noOpenLibraryWarning_msg);
			return false;
		}

		if (getMethodConfiguration() != null) {
			return true;
		}

		return false;
	}

	public MethodConfiguration getMethodConfiguration() {
		String configName = configCombo.getText().trim();
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		return LibraryServiceUtil.getMethodConfiguration(lib, configName);
	}

	public boolean getPublishConfigSelection() {
		return publishConfigButton.getSelection();
	}
	
	public boolean getPublishProcessSelection() {
		return publishProcessButton.getSelection();
	}
	
	@Override
	public void dispose() {
		// persist selection
		ExportJazzUIPreferences.setPublishProcess(getPublishProcessSelection());		
		super.dispose();
	}
}
