/*
 * Wizard page where the user picks one of four ways to create a plugin: blank, from a template,
 * from an existing plugin, or as a contributor. One listener on all four radio buttons stores the
 * matching creation constant in the shared MethodPluginFieldData and swaps in the matching
 * explanation in a read-only text box. The page is marked complete when it is built and again
 * after any selection, so the user can move on without touching the radios.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * NewPluginCreationMethodPage. Allows the user to select how the new plugin
 * is created.
 * 
 */
public class NewPluginCreationMethodPage extends BaseWizardPage implements
		IMethodPluginWizardPage {

	/**
	 * Injected by setMethodPluginFieldData; the radio listener dereferences it, so it must be set
	 * before the user can select anything.
	 */
	protected MethodPluginFieldData fieldData;

	public static final String PAGE_NAME = NewPluginCreationMethodPage.class
			.getName();

	protected Button createBlankPluginButton;

	protected Button createFromTemplateButton;

	protected Button createFromExistingButton;

	protected Button createContributorButton;

	protected Text createDescText;

	/**
	 * Branches on the event widget; default selection is routed to the same handling. Each branch
	 * pairs a creation constant with its description, so adding a radio button means adding a
	 * branch here and registering the listener on it.
	 */
	protected SelectionListener radioButtonSelectionListener = new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e) {

			if (e.widget == createBlankPluginButton) {
				fieldData.setCreationMethod(MethodPluginFieldData.CREATION_BLANK);
				createDescText
						.setText(RMCAuthoringUIResources.newPluginWizard_CreationMethod_descBlank);
			} else if (e.widget == createFromTemplateButton) {
				fieldData.setCreationMethod(MethodPluginFieldData.CREATION_TEMPLATE);
				createDescText
						.setText(RMCAuthoringUIResources.newPluginWizard_CreationMethod_descTemplate);
			} else if (e.widget == createFromExistingButton) {
				fieldData.setCreationMethod(MethodPluginFieldData.CREATION_EXISTING);
				createDescText
						.setText(RMCAuthoringUIResources.newPluginWizard_CreationMethod_descExisting);
			} else if (e.widget == createContributorButton) {
				fieldData.setCreationMethod(MethodPluginFieldData.CREATION_CONTRIBUTOR);
				createDescText
						.setText(RMCAuthoringUIResources.newPluginWizard_CreationMethod_descContributor);
			}

			// Set after the branches, so even an event from an unmatched widget leaves the page
			// complete.
			setPageComplete(true);
		}
	};

	/**
	 * Constructor for NewPluginCreationMethodPage.
	 */
	public NewPluginCreationMethodPage() {
		super(PAGE_NAME);

		setTitle(RMCAuthoringUIResources.newPluginWizard_Title);
		setDescription(RMCAuthoringUIResources.newPluginWizard_CreationMethod_Text);

		setImageDescriptor(AuthoringUIPlugin.getDefault().getImageDescriptor(
				"full/wizban/New.gif")); //$NON-NLS-1$

	}

	/**
	 * @see org.eclipse.epf.ui.wizards.BaseWizardPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// create top level composite
		Composite composite = createGridLayoutComposite(parent, 1);

		Group group = new Group(composite, SWT.NONE);
		// One column, so the four radio buttons stack vertically in the group.
		GridLayout layout = new GridLayout(1, false);
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group
				.setText(RMCAuthoringUIResources.newPluginWizard_CreationMethod_RadioGroup);

		createBlankPluginButton = createRadioButton(
				group,
				RMCAuthoringUIResources.newPluginWizard_CreationMethod_BlankRadioButton,
				1, true);
		createBlankPluginButton.addSelectionListener(radioButtonSelectionListener);

		createFromTemplateButton = createRadioButton(
				group,
				RMCAuthoringUIResources.newPluginWizard_CreationMethod_TemplateRadioButton);
		createFromTemplateButton.addSelectionListener(radioButtonSelectionListener);

		createFromExistingButton = createRadioButton(
				group,
				RMCAuthoringUIResources.newPluginWizard_CreationMethod_ExistingRadioButton);
		createFromExistingButton.addSelectionListener(radioButtonSelectionListener);

		createContributorButton = createRadioButton(
				group,
				RMCAuthoringUIResources.newPluginWizard_CreationMethod_ContributorRadioButton);
		createContributorButton.addSelectionListener(radioButtonSelectionListener);

		Label createDescLabel = new Label(composite, SWT.NONE);
		createDescLabel.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, true, false));
		createDescLabel.setText(RMCAuthoringUIResources.newPluginWizard_CreationMethod_descLabel);
		
		// Read-only and wrapping, with a 100 pixel height hint so longer descriptions have room
		// without resizing the page.
		createDescText = new Text(composite, SWT.BORDER | SWT.READ_ONLY | SWT.WRAP);
		GridData gd = new GridData(SWT.FILL, SWT.DEFAULT, true, false);
		gd.heightHint = 100;
		createDescText.setLayoutData(gd);
		createDescText.setEditable(false);
		// Only the text starts on the blank description; no creation method is written to
		// fieldData here, so it keeps whatever value it already holds until a radio event fires.
		createDescText.setText(RMCAuthoringUIResources.newPluginWizard_CreationMethod_descBlank);
		
		setControl(composite);

		// Complete from the start, since a creation method needs no further input to be valid.
		setPageComplete(true);

	}

	/**
	 * 
	 * @see com.ibm.rmc.authoring.ui.wizards.IMethodPluginWizardPage#setMethodPluginFieldData(com.ibm.rmc.authoring.ui.wizards.MethodPluginFieldData)
	 */
	public void setMethodPluginFieldData(MethodPluginFieldData data) {
		// Stored without a null check; the shared instance is the one every page of the wizard
		// writes to.
		fieldData = data;
	}
}
