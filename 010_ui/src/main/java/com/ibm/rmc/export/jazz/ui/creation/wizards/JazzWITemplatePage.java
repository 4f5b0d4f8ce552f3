/*
 * Builds a wizard page that collects a work item template id and name plus four check-box options.
 * The id and name fields are prefilled from the owning CreateWITemplateWizard, and the page counts
 * as complete only while both trimmed values are non-empty; every edit to either field re-runs
 * that check. The public getters read the widgets directly, so they work only after createControl
 * has built them. ifExcludeIterationAndPhase reports the opposite of its check box, whose default
 * is checked.
 */
package com.ibm.rmc.export.jazz.ui.creation.wizards;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class JazzWITemplatePage extends WizardPage {

	private IWizard wizard;
	private Text id;
	private Text name;
	private Button plannedBtn;
	private Button prefixBtn;
	private Button iterationAndPhaseBtn;
	private Button stepsBtn;

	protected JazzWITemplatePage(String pageName) {
		super(pageName);

		setTitle(ExportJazzUIResources.JazzWITemplatePage_title);
		setDescription(ExportJazzUIResources.JazzWITemplatePage_desc);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets
	 * .Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		// Kept so initControls can cast it and read the wizard's initial template values.
		wizard = this.getWizard();

		Composite topLevel = new Composite(parent, SWT.NONE);
		topLevel.setLayout(new GridLayout(1, false));

		// Build the template id and name controls
		Composite templateComp = new Composite(topLevel, SWT.NONE);
		templateComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		templateComp.setLayout(new GridLayout(2, false));
		Label idLabel = new Label(templateComp, SWT.NONE);
		idLabel.setText(ExportJazzUIResources.JazzWITemplatePage_TemplateId_label);
		id = new Text(templateComp, SWT.SINGLE | SWT.BORDER);
		id.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label nameLabel = new Label(templateComp, SWT.NONE);
		nameLabel.setText(ExportJazzUIResources.JazzWITemplatePage_TemplateName_label);
		name = new Text(templateComp, SWT.SINGLE | SWT.BORDER);
		name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Build the miscellaneous options group
		Group miscGrp = new Group(topLevel, SWT.NONE);
		miscGrp.setText(ExportJazzUIResources.JazzWITemplatePage_MiscGrp_label);
		miscGrp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		miscGrp.setLayout(new GridLayout(1, false));

		plannedBtn = new Button(miscGrp, SWT.CHECK);
		plannedBtn
				.setText(ExportJazzUIResources.JazzWITemplatePage_Planned_label);
		plannedBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		prefixBtn = new Button(miscGrp, SWT.CHECK);
		prefixBtn
				.setText(ExportJazzUIResources.JazzWITemplatePage_Prefix_label);
		prefixBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		iterationAndPhaseBtn = new Button(miscGrp, SWT.CHECK);
		iterationAndPhaseBtn
				.setText(ExportJazzUIResources.JazzWITemplatePage_IterationAndPhase_label);
		iterationAndPhaseBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		stepsBtn = new Button(miscGrp, SWT.CHECK);
		stepsBtn.setText(ExportJazzUIResources.JazzWITemplatePage_Steps_label);
		stepsBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// initialize the controls on the page
		initControls();

		// add the listeners
		addListeners();

		this.setControl(topLevel);
		// The starting completeness comes from the prefilled values, so a wizard that supplies a
		// non-empty id and name lets the page start complete without any edits.
		setPageComplete(validatePage());
	}

	private void initControls() {
		// This cast needs the page to be added to a CreateWITemplateWizard; any other wizard
		// throws ClassCastException when the page is built.
		CreateWITemplateWizard wizard = (CreateWITemplateWizard) this.wizard;
		id.setText(wizard.getTemplateId());
		name.setText(wizard.getTemplateName());

		// Checked by default, so ifExcludeIterationAndPhase returns false until the user clears
		// the box.
		this.iterationAndPhaseBtn.setSelection(true);
	}

	private void addListeners() {
		// Only the two text fields have listeners, because the check boxes never affect whether
		// the page is complete.
		id.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		});

		name.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		});

	}

	/**
	 * Works on trimmed text, so a field holding only spaces, such as "   ", counts as empty and
	 * keeps the page incomplete.
	 */
	private boolean validatePage() {
		if (getTemplateId().length() == 0)
			return false;

		if (getTemplateName().length() == 0)
			return false;

		return true;
	}

	public String getTemplateId() {
		return id.getText().trim();
	}

	public String getTemplateName() {
		return name.getText().trim();
	}

	public boolean ifPlannedWBSOnly() {
		return plannedBtn.getSelection();
	}

	public boolean ifAddPrefix() {
		return prefixBtn.getSelection();
	}

	/**
	 * Inverted: a checked box means the iteration and phase items are kept, so this returns true
	 * only when the box is cleared.
	 */
	public boolean ifExcludeIterationAndPhase() {
		return !iterationAndPhaseBtn.getSelection();
	}

	public boolean ifAddSteps() {
		return stepsBtn.getSelection();
	}
}
