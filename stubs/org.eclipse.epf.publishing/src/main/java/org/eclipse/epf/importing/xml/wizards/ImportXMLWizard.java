/*
 * Stand-in for the framework's XML import wizard (org.eclipse.epf.importing.xml.wizards), written from this project's callers.
 */
package org.eclipse.epf.importing.xml.wizards;

import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.importing.xml.ImportXMLPlugin;
import org.eclipse.epf.importing.xml.ImportXMLResources;
import org.eclipse.epf.importing.xml.services.ImportXMLService;
import org.eclipse.epf.ui.wizards.BaseWizard;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The Import XML wizard: Finish imports the XML file with the XML import service (the one the
 * object factory makes for ImportXMLService, if any). Plug-ins extend it on
 * org.eclipse.epf.publishing.importXMLWizardExtender (see BaseWizard).
 */
public class ImportXMLWizard extends BaseWizard implements IImportWizard {

	public static final String WIZARD_EXTENDER_EXTENSION_POINT_ID = "org.eclipse.epf.publishing.importXMLWizardExtender"; //$NON-NLS-1$

	protected SelectXMLFilePage selectXMLFilePage;

	public ImportXMLWizard() {
		super();
		setWindowTitle(ImportXMLResources.importXMLWizard_title);
		setNeedsProgressMonitor(true);
	}

	public String getWizardExtenderExtensionPointId() {
		return WIZARD_EXTENDER_EXTENSION_POINT_ID;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
	}

	public void addPages() {
		selectXMLFilePage = new SelectXMLFilePage();
		addPage(selectXMLFilePage);
	}

	public boolean doFinish() {
		SelectXMLFilePage page = (SelectXMLFilePage) getPage(SelectXMLFilePage.PAGE_NAME);
		String file = page.getPath();
		Object o = ExtensionHelper.create(ImportXMLService.class, null);
		final ImportXMLService service = o instanceof ImportXMLService ? (ImportXMLService) o : new ImportXMLService();
		if (!service.loadXml(file)) {
			ImportXMLPlugin.getDefault().getMsgDialog().displayError(ImportXMLResources.importXMLWizard_title,
					ImportXMLResources.importXMLError_msg, service.getErrorMsg());
			return false;
		}
		try {
			getContainer().run(false, false, monitor -> service.doImport(monitor));
		} catch (Exception e) {
			ImportXMLPlugin.getDefault().getMsgDialog().displayError(ImportXMLResources.importXMLWizard_title,
					ImportXMLResources.importXMLError_msg, e.toString());
			return false;
		}
		if (service.getErrorMsg() != null) {
			ImportXMLPlugin.getDefault().getMsgDialog().displayError(ImportXMLResources.importXMLWizard_title,
					ImportXMLResources.importXMLError_msg, service.getErrorMsg());
			return false;
		}
		ImportXMLPlugin.getDefault().getMsgDialog().displayInfo(ImportXMLResources.importXMLWizard_title,
				ImportXMLResources.importXMLSuccess_msg);
		return true;
	}
}
