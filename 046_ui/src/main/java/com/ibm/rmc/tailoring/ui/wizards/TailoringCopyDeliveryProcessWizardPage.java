/*
 * Builds a wizard page with two radio-button groups: one choosing how suppression states are
 * handled when a delivery process is copied, and one choosing between a complete copy and a
 * referenced copy. createControl builds the widgets first, then calls initControls to set the
 * default selections and addListeners. After the page control is set, the copy-option group is
 * hidden, and the referenced-copy button is also disabled and hidden, so only the suppression
 * choice is visible. The enclosing wizard reads the user's choice through the button getters,
 * which return null until createControl has run.
 */
package com.ibm.rmc.tailoring.ui.wizards;

import com.ibm.rmc.tailoring.ui.TailoringUIResources;

import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * provide the wizard page to copy the delivery process
 * 
 */
public class TailoringCopyDeliveryProcessWizardPage extends BaseWizardPage {
	/**
	 * The fully qualified class name is passed to the superclass as this page's identifier.
	 */
	public static final String PAGE_NAME = TailoringCopyDeliveryProcessWizardPage.class
			.getName();

	/**
	 * Root of the page with one grid column; it is handed to setControl as the page control.
	 */
	protected Composite composite;
	protected Group suppressionGroup;
	protected Button preserveSuppressionRadioButton;
	protected Button suppressAllRadioButton;
	protected Group copyOptionGroup;
	protected Button createCompleteCopyRadioButton;
	protected Button createReferencedCopyRadioButton;

	/**
	 * Creates a new wizard page.
	 */
	public TailoringCopyDeliveryProcessWizardPage() {
		super(PAGE_NAME);
		setTitle(TailoringUIResources.copyDeliveryProcessPage_title);
		setDescription(TailoringUIResources.copyDeliveryProcessPage_desc);
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {

		composite = createGridLayoutComposite(parent, 1);

		suppressionGroup = createGridLayoutGroup(composite,
				TailoringUIResources.suppression_states, 1);
		Label label = new Label(suppressionGroup, SWT.WRAP);
		{
			// A preferred width of 800 lets the wrapping label break its long description into
			// lines instead of sizing itself to one line.
			GridData data = new GridData();
			data.grabExcessHorizontalSpace = true;
			data.widthHint = 800;
			label.setLayoutData(data);
		}
		label.setText(TailoringUIResources.suppression_states_descriptor);
		// The two radio buttons share one parent, so SWT treats them as one mutually exclusive
		// choice.
		Composite suppressionGroupChildComposite = createChildGridLayoutComposite(
				suppressionGroup, 1);
		preserveSuppressionRadioButton = createRadioButton(
				suppressionGroupChildComposite,
				TailoringUIResources.preserveSuppression_txt);
		suppressAllRadioButton = createRadioButton(
				suppressionGroupChildComposite,
				TailoringUIResources.suppressAll_txt);

		copyOptionGroup = createGridLayoutGroup(composite,
				TailoringUIResources.copy_option, 1);
		createLabel(copyOptionGroup, TailoringUIResources.copy_option_descriptor);
		Composite copyOptionGroupChildComposite = createChildGridLayoutComposite(
				copyOptionGroup, 1);
		createCompleteCopyRadioButton = createRadioButton(
				copyOptionGroupChildComposite,
				TailoringUIResources.deep_copy_option_desc);
		createReferencedCopyRadioButton = createRadioButton(
				copyOptionGroupChildComposite,
				TailoringUIResources.extend_option_desc);

		//hide the referenced copy option
		createReferencedCopyRadioButton.setEnabled(false);
		createReferencedCopyRadioButton.setVisible(false);
		// This must run after every button has been created, because initControls sets their
		// selection and would otherwise hit null fields.
		initControls();
		addListeners();

		// The copy-option group is hidden only after the page control is set, but its defaults
		// still apply, so complete copy stays selected for callers.
		setControl(composite);

		//hide all copy options
		copyOptionGroup.setVisible(false);
	}

	/**
	 * Defaults are preserve suppression and complete copy, one selected button per group.
	 */
	protected void initControls() {
		preserveSuppressionRadioButton.setSelection(true);
		suppressAllRadioButton.setSelection(false);

		createCompleteCopyRadioButton.setSelection(true);
		createReferencedCopyRadioButton.setSelection(false);
	}

	protected void addListeners() {

	}

	/**
	 * @return the createCompleteCopyRadioButton
	 */
	public Button getCreateCompleteCopyRadioButton() {
		return createCompleteCopyRadioButton;
	}

	/**
	 * @return the createReferencedCopyRadioButton
	 */
	public Button getCreateReferencedCopyRadioButton() {
		return createReferencedCopyRadioButton;
	}

	/**
	 * @return the preserveSuppressionRadioButton
	 */
	public Button getPreserveSuppressionRadioButton() {
		return preserveSuppressionRadioButton;
	}

	/**
	 * @return the suppressAllRadioButton
	 */
	public Button getSuppressAllRadioButton() {
		return suppressAllRadioButton;
	}
}
