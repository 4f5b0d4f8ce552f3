package com.ibm.rmc.export.jtp.ui.wizards;

import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.export.wizards.ExportConfigSelectConfigPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Page to select a configuration. 
 * The selected configuration must include a default View, otherwise the user
 * won't be able to click on "next".
 *
 */
public class SelectJTPConfigPage extends ExportConfigSelectConfigPage {

	
	public SelectJTPConfigPage(ConfigurationExportData data) {
		super(data);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.epf.export.wizards.ExportConfigSelectConfigPage#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		super.selectionChanged(event);
		// Recomputed after the base handling so the page state and the Next button follow the
		// default-view rule as soon as the selection changes.
		setPageComplete(isPageComplete());
		getWizard().getContainer().updateButtons();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
	 */
	public boolean isPageComplete() {
		// Only the first selected configuration is checked. The error is cleared first so a
		// message from an earlier selection does not linger.
		StructuredSelection selection = (StructuredSelection) ctrl_tableViewer.getSelection();
		setErrorMessage(null);
		if (!selection.isEmpty()) {
			Object[] config = selection.toArray();
			
			MethodConfiguration methodConfig = (MethodConfiguration) config[0];
			if (methodConfig.getDefaultView() == null) {
				setErrorMessage(Messages.SelectJTPConfigPage_1);
				return false;
			}
			return true;
		}
		// An empty selection makes the page incomplete without an error message.
		return false;
	}
}
