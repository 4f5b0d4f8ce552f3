/*
 * Builds a wizard page on which the user picks one configuration template, an iteration type and
 * whether to review selections. Templates come from ExportJazzProcessTemplateService and each
 * becomes a radio button in a scrolling group, with the template id kept as the button's data.
 * createControl builds the widgets, then calls initControls to set defaults and addListeners, and
 * marks the page complete only when at least one template was loaded. The three public getters are
 * read afterwards and turn the current widget state into a template id, an iteration type string
 * and a review flag.
 */
package com.ibm.rmc.export.jazz.ui.wizards.rtc;

import com.ibm.rmc.export.jazz.internal.ConfigurationTemplate;
import com.ibm.rmc.export.jazz.internal.ExportJazzProcessTemplateService;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class TemplatePage extends BaseWizardPage {
	public static final String PAGE_NAME = TemplatePage.class.getName();

	/**
	 * One button per loaded template, in the order the service returned them; each button's data
	 * holds that template's id.
	 */
	private List<Button> templateRadioButtons = new ArrayList<Button>();

	private Button agileBtn;
	private Button iterativeBtn;
	private Button customBtn;
	private Button noneBtn;

	private Button reviewButton;

	public TemplatePage() {
		super(PAGE_NAME);
		setTitle(ExportJazzUIResources.customizeTemplatePage_title);
		setDescription(ExportJazzUIResources.customizeTemplatePage_text);
		setImageDescriptor(ExportJazzUIPlugin.getDefault()
				.getImageDescriptor("full/wizban/ExportJazzProcessTemplate.gif")); //$NON-NLS-1$		
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		// The template list sits in a scrolled area with a fixed height hint of 180, so a long
		// list scrolls instead of stretching the page.
		ScrolledComposite scrolledComposite = new ScrolledComposite(composite, SWT.H_SCROLL | SWT.V_SCROLL);
		GridData scrollData = new GridData(GridData.FILL_HORIZONTAL);
		scrollData.heightHint = 180;
		scrolledComposite.setLayoutData(scrollData);

		Group workItemsCreationGroup = createGridLayoutGroup(scrolledComposite,
				ExportJazzUIResources.workItemsCreationGroup_text, 1);
		scrolledComposite.setContent(workItemsCreationGroup);
		List<ConfigurationTemplate> templates = null;
		// If loading fails, the error is only logged and templates stays null, so no template
		// buttons are created and the page stays incomplete.
		try {
			templates = ExportJazzProcessTemplateService.getConfigurationTemplates(true);
		} catch (Exception e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}
		if (templates != null && !templates.isEmpty()) {
			for (ConfigurationTemplate template : templates) {
				Button radioButton = createRadioButton(workItemsCreationGroup, template.getName());
				radioButton.setData(template.getId());
				templateRadioButtons.add(radioButton);
			}
		}

		// A ScrolledComposite does not lay out its content, so the group is sized by hand: width
		// 600 and its natural height, which is then scrolled inside the 180-high area.
		Point preferSize = workItemsCreationGroup.computeSize(600, SWT.DEFAULT);
		workItemsCreationGroup.setSize(preferSize);

		Group iterationTypeGrp = createGridLayoutGroup(composite,
				ExportJazzUIResources.iterationTypeGrp_title, 1);

		GridData iterationData = new GridData();
		iterationData.widthHint = 600;
		iterationTypeGrp.setLayoutData(iterationData);

		agileBtn = createRadioButton(iterationTypeGrp, ExportJazzUIResources.iterationType_agile);
		iterativeBtn = createRadioButton(iterationTypeGrp,
				ExportJazzUIResources.iterationType_iterative);
		customBtn = createRadioButton(iterationTypeGrp, ExportJazzUIResources.iterationType_custom);
		noneBtn = createRadioButton(iterationTypeGrp, ExportJazzUIResources.iterationType_none);

		reviewButton = createCheckbox(composite, ExportJazzUIResources.reviewCheckBox_text);
		reviewButton.setSelection(false);

		// This must run after every button exists, because initControls selects the first template
		// button and the agile button.
		initControls();
		addListeners();
		setControl(composite);
		setPageComplete(!templateRadioButtons.isEmpty());
	}

	/**
	 * Defaults are set only when templates exist; with none, no iteration button is selected
	 * either, so getIterationTypeId returns "none".
	 */
	protected void initControls() {
		if (!templateRadioButtons.isEmpty()) {
			templateRadioButtons.get(0).setSelection(true);
			agileBtn.setSelection(true);
		} else {
			setPageComplete(false);
		}
	}

	protected void addListeners() {

	}

	/**
	 * Returns the id stored on the first selected template button, via toString on its data, or
	 * null when there are no buttons or none is selected.
	 */
	public String getConfigurationTemplateId() {
		if (!templateRadioButtons.isEmpty()) {
			for (Button templateRadioButton : templateRadioButtons) {
				if (templateRadioButton.getSelection()) {
					return templateRadioButton.getData().toString();
				}
			}
		}
		return null;
	}

	public String getIterationTypeId() {
		// Buttons are checked in a fixed order (agile, iterative, custom, none), and the first
		// selected one gives the returned string.
		if (agileBtn.getSelection()) {
			return "agile";
		} else if (iterativeBtn.getSelection()) {
			return "iterative";
		} else if (customBtn.getSelection()) {
			return "custom";
		} else if (noneBtn.getSelection()) {
			return "none";
		} else {
			// nothing selected: fall back to "none"
			return "none"; //$NON-NLS-1$
		}
	}

	/**
	 * The checkbox starts unchecked, so this is false unless the user ticks it.
	 */
	public boolean toReviewSelections() {
		return reviewButton.getSelection();
	}

}
