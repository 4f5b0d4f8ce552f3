/*
 * Wizard page where the user picks one configuration template, one iteration type and whether to
 * review selections. createControl asks the export service for the templates and makes one radio
 * button per template inside a scrollable group, storing each template's id as the button's data.
 * initControls then preselects the first template and the agile iteration type. The getters read
 * the widgets directly, so they work only after createControl has run. The page is complete only
 * when at least one template was found.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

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

/**
 * Allows the user to select a template
 * 
 */
public class TemplatePage extends BaseWizardPage {

	public final static String PAGE_NAME = TemplatePage.class.getName();

	/**
	 * Radio buttons in the order the service returned the templates; each carries its template id
	 * as widget data, which getConfigurationTemplateId reads back.
	 */
	private List<Button> templateRadioButtons;

	private Button agileBtn;
	private Button iterativeBtn;
	private Button customBtn;
	private Button noneBtn;

	private Button reviewButton;

	public TemplatePage() {
		super(PAGE_NAME);
		templateRadioButtons = new ArrayList<Button>();
		setTitle(ExportJazzUIResources.customizeTemplatePage_title);
		setDescription(ExportJazzUIResources.customizeTemplatePage_text);
		setImageDescriptor(ExportJazzUIPlugin.getDefault().getImageDescriptor(
				"full/wizban/ExportJazzProcessTemplate.gif"));

	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		// The template list sits in a scrolled composite with a fixed 180-pixel height hint, so a
		// long list scrolls instead of growing the page.
		ScrolledComposite sc = new ScrolledComposite(composite, SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 180;
		sc.setLayoutData(gd);

		Group processDetailsGroup = createGridLayoutGroup(sc, ExportJazzUIResources.workItemsCreationGroup_text,
				1);
		sc.setContent(processDetailsGroup);

		// A failing lookup is only logged; templates stays null, no template buttons are made and
		// the page stays incomplete.
		List<ConfigurationTemplate> templates = null;
		try {
			templates = ExportJazzProcessTemplateService.getConfigurationTemplates(true);
		} catch (Exception e) {
			ExportJazzUIPlugin.getDefault().getLogger().logError(e);
		}

		if (templates != null && !templates.isEmpty()) {
			Button btn = null;
			for (ConfigurationTemplate template : templates) {
				btn = createRadioButton(processDetailsGroup, template.getName());
				btn.setData(template.getId());
				templateRadioButtons.add(btn);
			}
		}
		// A ScrolledComposite does not lay out its content, so the group is sized here: 600 pixels
		// wide and, with -1, as tall as its buttons need.
		Point size = processDetailsGroup.computeSize(600, -1);
		processDetailsGroup.setSize(size);

		Group iterationTypeGrp = createGridLayoutGroup(composite, ExportJazzUIResources.iterationTypeGrp_title,
				1);
		GridData gd1 = new GridData();
		gd1.widthHint = 600;
		iterationTypeGrp.setLayoutData(gd1);

		agileBtn = createRadioButton(iterationTypeGrp,
				ExportJazzUIResources.iterationType_agile);
		iterativeBtn = createRadioButton(iterationTypeGrp,
				ExportJazzUIResources.iterationType_iterative);
		customBtn = createRadioButton(iterationTypeGrp,
				ExportJazzUIResources.iterationType_custom);
		noneBtn = createRadioButton(iterationTypeGrp,
				ExportJazzUIResources.iterationType_none);

		reviewButton = createCheckbox(composite, ExportJazzUIResources.reviewCheckBox_text);

		reviewButton.setSelection(false);

		initControls();
		addListeners();
		// assign the composite to top control to enable setFocus()
		setControl(composite);
		// complete only when at least one template exists
		setPageComplete(!templateRadioButtons.isEmpty());
	}

	/**
	 * Selects the first template and the agile iteration type as defaults; with no templates
	 * nothing is selected and the page is marked incomplete.
	 */
	protected void initControls() {
		if (!templateRadioButtons.isEmpty()) {
			templateRadioButtons.get(0).setSelection(true);
			agileBtn.setSelection(true);
		} else {
			// no template found
			setPageComplete(false);
		}
	}

	protected void addListeners() {

	}

	/**
	 * Returns the id stored on the first selected template button, or null when there are no
	 * templates or none is selected.
	 */
	public String getConfigurationTemplateId() {
		if (!templateRadioButtons.isEmpty()) {
			for (Button btn : templateRadioButtons) {
				if (btn.getSelection()) {
					return btn.getData().toString();
				}
			}
		}
		return null;
	}

	/**
	 * Maps the selected iteration radio button to its id string; with no selection the default
	 * "none" is returned, the same as choosing noneBtn.
	 */
	public String getIterationTypeId() {
		String iterationTypeId = "none";
		if (agileBtn.getSelection()) {
			iterationTypeId = "agile";
		} else if (iterativeBtn.getSelection()) {
			iterationTypeId = "iterative";
		} else if (customBtn.getSelection()) {
			iterationTypeId = "custom";
		} else if (noneBtn.getSelection()) {
			iterationTypeId = "none";
		}
		return iterationTypeId;
	}

	/**
	 * True when the review checkbox is ticked; createControl leaves it unticked.
	 */
	public boolean toReviewSelections() {
		return reviewButton.getSelection();
	}
}
