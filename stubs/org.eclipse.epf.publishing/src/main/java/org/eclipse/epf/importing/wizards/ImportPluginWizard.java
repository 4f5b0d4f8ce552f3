/*
 * Stand-in for the framework's import wizards (org.eclipse.epf.importing.wizards), written from this project's callers.
 */
package org.eclipse.epf.importing.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.importing.ImportPlugin;
import org.eclipse.epf.importing.ImportResources;
import org.eclipse.epf.importing.services.PluginImportData;
import org.eclipse.epf.importing.services.PluginImportingService;
import org.eclipse.epf.ui.wizards.BaseWizard;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The Import Method Plug-ins wizard: the folder of a plug-in export, then the plug-ins and
 * configurations to import; Finish runs the plug-in import service (the one the object factory
 * makes for PluginImportingService, if any). It works without init (then unextended); plug-ins
 * extend it on org.eclipse.epf.publishing.importPluginWizardExtender, and subclasses give the
 * source page (createSourcePage).
 */
public class ImportPluginWizard extends BaseWizard implements IImportWizard {

	public static final String WIZARD_EXTENDER_EXTENSION_POINT_ID = "org.eclipse.epf.publishing.importPluginWizardExtender"; //$NON-NLS-1$

	protected final PluginImportData data = new PluginImportData();

	protected final PluginImportingService service;

	protected SelectPluginsToImportPage selectPluginsPage;

	public ImportPluginWizard() {
		super();
		setWindowTitle(ImportResources.importPluginsWizard_title);
		setNeedsProgressMonitor(true);
		Object o = ExtensionHelper.create(PluginImportingService.class, data);
		service = o instanceof PluginImportingService ? (PluginImportingService) o : new PluginImportingService(data);
	}

	public String getWizardExtenderExtensionPointId() {
		return WIZARD_EXTENDER_EXTENSION_POINT_ID;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
	}

	public PluginImportData getData() {
		return data;
	}

	public PluginImportingService getService() {
		return service;
	}

	/** The page that chooses the folder to import from. */
	protected SelectImportPluginSource createSourcePage(PluginImportData data, PluginImportingService service) {
		return new SelectImportPluginSource(data, service);
	}

	public void addPages() {
		addPage(createSourcePage(data, service));
		selectPluginsPage = new SelectPluginsToImportPage(data, service);
		addPage(selectPluginsPage);
	}

	public boolean canFinish() {
		if (wizardExtender != null) {
			return super.canFinish();
		}
		return getContainer().getCurrentPage() == selectPluginsPage && selectPluginsPage.isPageComplete();
	}

	public boolean doFinish() {
		selectPluginsPage.saveDataToModel();
		List<String> guids = new ArrayList<String>();
		for (PluginImportData.PluginInfo info : data.getPlugins()) {
			if (info.selected && info.existingPlugin != null) {
				guids.add(info.guid);
			}
		}
		PluginModifyInfo modifyInfo = SelectImportConfigurationSource.checkModify(guids, getShell(), true);
		if (!modifyInfo.readOnlyPlugins.isEmpty()) {
			return false;
		}
		if (!modifyInfo.lockedPlugins.isEmpty()
				&& !ImportPlugin.getDefault().getMsgDialog().displayConfirmation(ImportResources.importPluginsWizard_title,
						modifyInfo.getLockedMessage() + ImportResources.ImportPluginWizard_confirm_continue)) {
			return false;
		}
		try {
			getContainer().run(false, false, monitor -> service.performImport(monitor));
		} catch (Exception e) {
			data.errorMsg = e.toString();
		}
		if (data.errorMsg != null) {
			ImportPlugin.getDefault().getMsgDialog().displayError(ImportResources.importPluginsWizard_title,
					ImportResources.importError_msg, data.errorMsg);
			return false;
		}
		ImportPlugin.getDefault().getMsgDialog().displayInfo(ImportResources.importPluginsWizard_title,
				ImportResources.importSuccess_msg);
		return true;
	}

	public void dispose() {
		service.dispose();
		super.dispose();
	}
}
