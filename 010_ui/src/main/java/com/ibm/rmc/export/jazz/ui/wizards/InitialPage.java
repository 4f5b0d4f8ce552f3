package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;

import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page with a single checkbox asking whether to review the published process template
 * before exporting to Jazz.
 */
public class InitialPage extends BaseWizardPage {
	
	public static final String PAGE_NAME = InitialPage.class.getName();
	private Button reviewButton;

	/**
	 * Creates this wizard page.
	 * 
	 */
	public InitialPage() {
		super(PAGE_NAME);		
		setTitle(ExportJazzUIResources.initialPage_title);
		setDescription(ExportJazzUIResources.initialPage_desc);
		setImageDescriptor(ExportJazzUIPlugin.getDefault()
				.getImageDescriptor("full/wizban/ExportJazzProcessTemplate.gif"));
	}

	/**
	 * {@inheritDoc}
	 */
	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 3);
		reviewButton = createCheckbox(composite, ExportJazzUIResources.reviewCheckBox_text, 3);
		// Starts unchecked each time the control is created, so the choice is not kept between
		// runs.
		reviewButton.setSelection(false);
		// Lets the container re-query page state and refresh its buttons whenever the box changes.
		reviewButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				InitialPage.this.getContainer().updateButtons();
			}
		});

		setControl(composite);
	}

	/**
	 * Returns true if the user checked the review button and false otherwise.
	 * 
	 * @return if the user wants to open the published process template before exporting to Jazz.
	 */
	public boolean toReview() {
		// Valid only after createControl, since reviewButton is null before that.
		return reviewButton.getSelection();
	}
		
}
