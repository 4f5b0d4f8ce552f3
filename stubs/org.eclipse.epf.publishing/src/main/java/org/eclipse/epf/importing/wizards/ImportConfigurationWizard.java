/*
 * Stand-in for the framework's import wizards (org.eclipse.epf.importing.wizards), written from this project's callers.
 */
package org.eclipse.epf.importing.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.importing.ImportPlugin;
import org.eclipse.epf.importing.ImportResources;
import org.eclipse.epf.importing.services.ConfigurationImportData;
import org.eclipse.epf.importing.services.ConfigurationImportService;
import org.eclipse.epf.importing.services.ElementDiffTree;
import org.eclipse.epf.ui.wizards.BaseWizard;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The Import Method Configuration wizard: the folder of a configuration export, then the plug-ins
 * and configurations to import; Finish runs the configuration import service (the one the object
 * factory makes for ConfigurationImportService, if any). It works without init (then unextended);
 * plug-ins extend it on org.eclipse.epf.publishing.importConfigurationWizardExtender, and
 * subclasses give the source page (createSourcePage).
 */
public class ImportConfigurationWizard extends BaseWizard implements IImportWizard {

	public static final String WIZARD_EXTENDER_EXTENSION_POINT_ID = "org.eclipse.epf.publishing.importConfigurationWizardExtender"; //$NON-NLS-1$

	protected final ConfigurationImportData data = new ConfigurationImportData();

	protected final ConfigurationImportService service;

	protected SelectConfigSpecsToImportPage selectSpecsPage;

	public ImportConfigurationWizard() {
		super();
		setWindowTitle(ImportResources.importConfigWizard_title);
		setNeedsProgressMonitor(true);
		Object o = ExtensionHelper.create(ConfigurationImportService.class, data);
		service = o instanceof ConfigurationImportService ? (ConfigurationImportService) o
				: new ConfigurationImportService(data);
	}

	public String getWizardExtenderExtensionPointId() {
		return WIZARD_EXTENDER_EXTENSION_POINT_ID;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
	}

	public ConfigurationImportData getData() {
		return data;
	}

	public ConfigurationImportService getService() {
		return service;
	}

	/** The page that chooses the folder to import from. */
	protected SelectImportConfigurationSource createSourcePage(ConfigurationImportData data,
			ConfigurationImportService service) {
		return new SelectImportConfigurationSource(data, service);
	}

	public void addPages() {
		addPage(createSourcePage(data, service));
		selectSpecsPage = new SelectConfigSpecsToImportPage(data, service);
		addPage(selectSpecsPage);
	}

	public boolean canFinish() {
		if (wizardExtender != null) {
			return super.canFinish();
		}
		return getContainer().getCurrentPage() == selectSpecsPage && selectSpecsPage.isPageComplete();
	}

	public boolean doFinish() {
		selectSpecsPage.saveDataToModel();
		List<String> guids = new ArrayList<String>();
		for (Object o : data.importList) {
			if (o instanceof ElementDiffTree && ((ElementDiffTree) o).getBaseElement() instanceof MethodPlugin) {
				guids.add(((ElementDiffTree) o).getBaseElement().getGuid());
			}
		}
		PluginModifyInfo modifyInfo = SelectImportConfigurationSource.checkModify(guids, getShell(), true);
		if (!modifyInfo.readOnlyPlugins.isEmpty()) {
			return false;
		}
		if (!modifyInfo.lockedPlugins.isEmpty()
				&& !ImportPlugin.getDefault().getMsgDialog().displayConfirmation(ImportResources.importConfigWizard_title,
						modifyInfo.getLockedMessage() + ImportResources.ImportPluginWizard_confirm_continue)) {
			return false;
		}
		try {
			getContainer().run(false, false, monitor -> service.performImport(monitor));
		} catch (Exception e) {
			data.errorMsg = e.toString();
		}
		if (data.errorMsg != null) {
			ImportPlugin.getDefault().getMsgDialog().displayError(ImportResources.importConfigWizard_title,
					ImportResources.importError_msg, data.errorMsg);
			return false;
		}
		ImportPlugin.getDefault().getMsgDialog().displayInfo(ImportResources.importConfigWizard_title,
				ImportResources.importSuccess_msg);
		return true;
	}

	public void dispose() {
		service.dispose();
		super.dispose();
	}
}
