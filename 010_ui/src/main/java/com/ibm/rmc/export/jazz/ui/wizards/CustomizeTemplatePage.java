/*
 * Builds a wizard page with two project-area option checkboxes and one radio button per
 * configuration template, using the template list that ExportJazzProcessTemplateService returns.
 * Each radio button keeps its template id as widget data. The initial states of the checkboxes and
 * radio buttons come from ExportJazzUIPreferences. getConfigurationTemplateId reads the id back
 * from whichever button is selected.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.internal.ConfigurationTemplate;
import com.ibm.rmc.export.jazz.internal.ExportJazzProcessTemplateService;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.preferences.ExportJazzUIPreferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Customize Jazz project area attributes
 */
public class CustomizeTemplatePage extends BaseWizardPage {

	public static final String PAGE_NAME = CustomizeTemplatePage.class.getName();

	private Button createInitProjectAreaOperationsCheckbox;
	private Button createInitialWorkItemsCheckbox;

	/**
	 * One button per configuration template, in the order the service returned them; this list is
	 * empty if the lookup failed or returned nothing.
	 */
	private List<Button> templateRadioButtons = new ArrayList<Button>();

	/**
	 * Constructor
	 */
	public CustomizeTemplatePage() {

		super(PAGE_NAME);

		// Set the title
		setTitle(ExportJazzUIResources.customizeTemplatePage_title);

		// Set the wizard page description
		setDescription(ExportJazzUIResources.customizeTemplatePage_text); 

		// Set the image descriptor
		setImageDescriptor(ExportJazzUIPlugin.getDefault().getImageDescriptor("full/wizban/ExportJazzProcessTemplate.gif")); //$NON-NLS-1$

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.DialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		
		Composite composite = createGridLayoutComposite(parent, 1);

		// Project area init group
		Group projectAreaInitGroup = createGridLayoutGroup(composite, 
				ExportJazzUIResources.projectAreaInitGroup_text, 1);
		
		createInitProjectAreaOperationsCheckbox = createCheckbox(projectAreaInitGroup, 
				ExportJazzUIResources.createInitProjectAreaOperationsCheckbox_text);
		
		createInitialWorkItemsCheckbox = createCheckbox(projectAreaInitGroup, 
				ExportJazzUIResources.createInitialWorkItemsCheckbox_text);

		// Work items creation group
		Group workItemsCreationGroup = createGridLayoutGroup(composite, 
				ExportJazzUIResources.workItemsCreationGroup_text, 1);
		
		List<ConfigurationTemplate> templates = null;
		// A failure here is logged and the work items group is left empty, so
		// getConfigurationTemplateId later returns null instead of the page failing to open.
		try {
			templates = ExportJazzProcessTemplateService.getConfigurationTemplates();
		} catch (Exception e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}
		
		if (templates != null && !templates.isEmpty()) {
			for (ConfigurationTemplate template : templates) {
				Button radioButton = createRadioButton(workItemsCreationGroup, 
						template.getName());
				// The id is stored on the button so the selection can be mapped back to a template
				// without a separate lookup table.
				radioButton.setData(template.getId());
				templateRadioButtons.add(radioButton);
			}
		}

		// Initialize controls
		initControls();

		// Add listeners
		addListeners();

		// Set the control
		setControl(composite);
	}

	protected void initControls() {
		createInitProjectAreaOperationsCheckbox.setSelection(
				ExportJazzUIPreferences.getCreateInitProjectAreaOperations());

		createInitialWorkItemsCheckbox.setSelection(
				ExportJazzUIPreferences.getCreateInitialWorkItems());

		// With no templates there are no buttons to select, so the preference is not read.
		if (! templateRadioButtons.isEmpty()) {
			String configTemplateId = ExportJazzUIPreferences.getConfigurationTemplateId();
			
			Button selectedButton = null;
			if (configTemplateId != null) {
				for (Button button : templateRadioButtons) {
					if (configTemplateId.equals(button.getData())) {
						selectedButton = button;
						break;
					}
				}
			}
			
			// If there is no stored id, or no template with that id, the first button is selected.
			// For example, a stored id that the service no longer returns selects
			// templates.get(0).
			if (selectedButton == null) {
				selectedButton = templateRadioButtons.get(0);
			}
   
			selectedButton.setSelection(true);
		}
	}

	/**
	 * Called after initControls; subclasses can override it to attach listeners.
	 */
	protected void addListeners() {
		// NOP
	}

	public boolean getCreateInitProjectAreaOperationsSelection() {
		return createInitProjectAreaOperationsCheckbox.getSelection();
	}

	public boolean getCreateInitialWorkItemsSelection() {
		return createInitialWorkItemsCheckbox.getSelection();
	}	

	/**
	 * Returns the id of the selected configuration template, or null if none is selected.
	 */
	public String getConfigurationTemplateId() {
    
		if (! templateRadioButtons.isEmpty()) {
			for (Button button : templateRadioButtons) {
				if (button.getSelection()) {
					// The data is the template id string set in createControl, so toString returns
					// that id unchanged.
					return button.getData().toString();
				}
			}
		}
    
		return null;
	}
    
	@Override
	public void dispose() {
		super.dispose();
	}
}
