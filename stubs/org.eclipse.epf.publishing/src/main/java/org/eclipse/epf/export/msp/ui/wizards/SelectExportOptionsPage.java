/*
 * Stand-in for the framework's MS Project export wizard (org.eclipse.epf.export.msp.ui.wizards), written from this project's callers.
 */
package org.eclipse.epf.export.msp.ui.wizards;

import org.eclipse.epf.export.msp.ui.ExportMSPUIPlugin;
import org.eclipse.epf.export.msp.ui.ExportMSPUIResources;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.ui.wizards.SelectProcessPage;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.Process;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * The options of the MS Project export: the configuration the process is seen through, planned
 * elements only, and whether a web site is published with the plan (the whole configuration or the
 * process only). The options go into optionsComposite.
 */
public class SelectExportOptionsPage extends BaseWizardPage {

	public static final String PAGE_NAME = SelectExportOptionsPage.class.getName();

	protected Combo configCombo;

	/** The composite holding the option check boxes. */
	protected Composite optionsComposite;

	protected Button exportOnlyPlannedElementsCheckbox;

	protected Button publishWebSiteCheckbox;

	protected Button publishConfigRadioButton;

	protected Button publishProcessRadioButton;

	private MethodConfiguration[] configs = new MethodConfiguration[0];

	public SelectExportOptionsPage(String pageName) {
		super(pageName);
		setTitle(ExportMSPUIResources.selectExportOptionsWizardPage_title);
		setDescription(ExportMSPUIResources.selectExportOptionsWizardPage_text);
		setImageDescriptor(ExportMSPUIPlugin.getDefault().getImageDescriptor("full/wizban/exp_ms_prj_wizban.gif")); //$NON-NLS-1$
	}

	public SelectExportOptionsPage() {
		this(PAGE_NAME);
	}

	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 1);
		Composite configComposite = createGridLayoutComposite(composite, 2);
		createLabel(configComposite, ExportMSPUIResources.configLabel_text);
		configCombo = createCombobox(configComposite);
		optionsComposite = createGridLayoutComposite(composite, 1);
		exportOnlyPlannedElementsCheckbox = createCheckbox(optionsComposite,
				ExportMSPUIResources.exportOnlyPlannedElementsCheckbox_text);
		publishWebSiteCheckbox = createCheckbox(optionsComposite, ExportMSPUIResources.publishWebSiteCheckbox_text);
		Composite radios = createChildGridLayoutComposite(optionsComposite, 1);
		publishConfigRadioButton = createRadioButton(radios, ExportMSPUIResources.publishConfigRadioButton_text, 1, true);
		publishProcessRadioButton = createRadioButton(radios, ExportMSPUIResources.publishProcessRadioButton_text, 1, false);
		publishWebSiteCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateControls();
			}
		});
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		if (lib != null) {
			configs = LibraryServiceUtil.getMethodConfigurations(lib);
		}
		for (MethodConfiguration c : configs) {
			configCombo.add(c.getName());
		}
		updateControls();
		setControl(composite);
	}

	protected void updateControls() {
		publishConfigRadioButton.setEnabled(publishWebSiteCheckbox.getSelection());
		publishProcessRadioButton.setEnabled(publishWebSiteCheckbox.getSelection());
	}

	/** Selects the default configuration of the process chosen on the process page. */
	public void setVisible(boolean visible) {
		if (visible && configCombo.getSelectionIndex() < 0) {
			IWizardPage page = getWizard().getPage(SelectProcessPage.PAGE_NAME);
			Process process = page instanceof SelectProcessPage ? ((SelectProcessPage) page).getProcess() : null;
			MethodConfiguration def = process == null ? null : process.getDefaultContext();
			for (int i = 0; i < configs.length; i++) {
				if (configs[i] == def) {
					configCombo.select(i);
				}
			}
			if (configCombo.getSelectionIndex() < 0 && configs.length > 0) {
				configCombo.select(0);
			}
		}
		super.setVisible(visible);
	}

	/** The next page is entered with the configuration chosen. */
	public Object getNextPageData() {
		return getMethodConfiguration();
	}

	public MethodConfiguration getMethodConfiguration() {
		int i = configCombo.getSelectionIndex();
		return i < 0 ? null : configs[i];
	}

	public boolean getExportOnlyPlannedWBSElementsSelection() {
		return exportOnlyPlannedElementsCheckbox.getSelection();
	}

	public boolean getPublishWebSiteSelection() {
		return publishWebSiteCheckbox.getSelection();
	}

	public boolean getPublishConfigSelection() {
		return publishConfigRadioButton.getSelection();
	}

	public boolean getPublishProcessSelection() {
		return publishProcessRadioButton.getSelection();
	}
}
