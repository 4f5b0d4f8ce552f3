/*
 * Wizard page that shows the current method configuration and its team as read-only fields, takes
 * an editable context root for the process site, and offers a practice-based checkbox.
 * createControl builds the widgets, then initControls sets their defaults, then addListeners wires
 * them up. onEnterPage refills the configuration and team fields from the library service each
 * time the page is entered. The page counts as complete only while the trimmed context root is
 * non-empty. Toggling the checkbox asks a hosting CreateJazzProcessTemplateWizard to clear
 * selection data on its pages.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.common.utils.AuthoringUIAPIAccessor;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.library.configuration.ConfigurationData;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ConfigOptionsPage extends BaseWizardPage {
	public static final String PAGE_NAME = ConfigOptionsPage.class.getName();
	/**
	 * Initial context root; because it is non-empty, the page can start out complete.
	 */
	private static final String DEFAULT_TEAM_PROCESS_SITE_CONTEXT_ROOT = "/rmc";

	private Text configText;
	private Combo teamCombo;
	private Text context;

	private Button practiceSelectBtn;

	public ConfigOptionsPage() {
		super(PAGE_NAME);
		setTitle(ExportJazzUIResources.configOptionsPage_title);
		setDescription(ExportJazzUIResources.configOptionsPage_desc);
		setImageDescriptor(ExportJazzUIPlugin.getDefault()
				.getImageDescriptor(
						"full/wizban/ExportJazzProcessTemplate.gif"));
	}

	public void createControl(Composite parent) {

		Composite composite = createGridLayoutComposite(parent, 1);

		Composite configComposite = createGridLayoutComposite(composite, 2);

		createLabel(configComposite, ExportJazzUIResources.Method_text);
		configText = createText(configComposite, "");
		createLabel(configComposite, ExportJazzUIResources.Team_text);
		teamCombo = new Combo(configComposite, SWT.BORDER | SWT.READ_ONLY);
		teamCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Group processSiteGrp = new Group(composite, SWT.NONE);
		processSiteGrp.setText(ExportJazzUIResources.configOptionsPage_ProcessSiteGrp_title);
		processSiteGrp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		processSiteGrp.setLayout(new GridLayout(2, false));

		Label contextLabel = new Label(processSiteGrp, SWT.NONE);
		contextLabel.setText(ExportJazzUIResources.configOptionsPage_ProcessSiteGrp_Context_label);

		context = new Text(processSiteGrp, SWT.SINGLE | SWT.BORDER);
		context.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		practiceSelectBtn = BaseWizardPage.createCheckbox(composite,
				RMCAuthoringUIResources.newPluginWizard_SelectConfigPage_practice_select);

		// Defaults are set before the listeners exist, so setting the context text does not run
		// validation; setPageComplete(true) below covers that case directly.
		initControls();
		addListeners();
		setControl(composite);
		setPageComplete(true);
	}

	protected void initControls() {
		context.setText(DEFAULT_TEAM_PROCESS_SITE_CONTEXT_ROOT);

		practiceSelectBtn.setSelection(false);
	}

	protected void addListeners() {
		context.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Every edit re-validates the page; for example, "  " trims to "" and marks the
				// page incomplete.
				setPageComplete(validatePage());
			}
		});

		practiceSelectBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only this wizard type has its page selections cleared; under any other wizard,
				// the toggle changes nothing else.
				if (getWizard() instanceof CreateJazzProcessTemplateWizard) {
					CreateJazzProcessTemplateWizard wizar = (CreateJazzProcessTemplateWizard) getWizard();
					wizar.clearSlectionDataOnPages();
				}
			}
		});

	}

	public void onEnterPage(Object obj) {
		MethodConfiguration config = LibraryService.getInstance()
				.getCurrentMethodConfiguration();

		ConfigurationData configData = (ConfigurationData) ConfigurationHelper.getDelegate()
				.getConfigurationData(config);

		// The team source is the configuration data's customize plugin, falling back to the
		// configuration itself when there is no configuration data or no plugin.
		Object team = (configData == null) ? config : configData
				.getCustomizePlugin();
		if (team == null) {
			team = config;
		}

		// A null configuration shows an empty name instead of failing.
		String ctext = (config == null) ? "" : config.getName();
		configText.setText(ctext);
		configText.setEnabled(false);

		String ttext = AuthoringUIAPIAccessor.getInstance()
				.getTeamText(team, config);
		// The combo holds exactly one entry and is disabled, so it only displays the team.
		String[] teamNames = { ttext };
		teamCombo.setItems(teamNames);
		teamCombo.setText(ttext);
		teamCombo.setEnabled(false);
	}

	private boolean validatePage() {
		String contextValue = getContextRoot();
		if (contextValue == null || contextValue.length() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Trimmed, so " /rmc " is returned as "/rmc" and whitespace alone counts as empty.
	 */
	public String getContextRoot() {
		return context.getText().trim();
	}

	/**
	 * False until the user checks it, since initControls clears it.
	 */
	public boolean isPracticeBased() {
		return practiceSelectBtn.getSelection();
	}

}
