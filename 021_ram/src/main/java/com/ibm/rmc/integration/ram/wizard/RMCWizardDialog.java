/*
 * Wizard dialog that adjusts the workbench project import page when it is the wizard's first page.
 * It retitles that page, points its directory field at the asset folder and loads the projects
 * found there. It also disables the archive option and forces projects to be copied into the
 * workspace. Private fields of the page are reached by reflection, and any failure is logged while
 * the dialog still opens.
 */
package com.ibm.rmc.integration.ram.wizard;

import com.ibm.rmc.integration.ram.Messages;
import com.ibm.rmc.integration.ram.RMCAssetPlugin;
import com.ibm.rmc.integration.ram.util.AssetUtil;

import java.lang.reflect.Field;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.wizards.datatransfer.WizardProjectsImportPage;
import org.eclipse.ui.wizards.datatransfer.ExternalProjectImportWizard;

/**
 * Customize WizardProjectsImportPage
 * 
 */
public class RMCWizardDialog extends WizardDialog {

	public RMCWizardDialog(Shell shell, IWizard wizard) {
		super(shell, wizard);
	}

	@Override
	protected Control createContents(Composite parent) {
		// Customization happens after super.createContents, because the page's controls exist only
		// once the dialog contents are built.
		Control control = super.createContents(parent);
		IWizardPage firstPage = getWizard().getStartingPage();
		if (firstPage instanceof WizardProjectsImportPage) {
			try {
				WizardProjectsImportPage mainPage = (WizardProjectsImportPage) firstPage;
				((ExternalProjectImportWizard) mainPage.getWizard()).setWindowTitle(Messages.RMCDownloadAssetHandler_ws_importAsset_wizard_title);
				mainPage.setTitle(Messages.RMCDownloadAssetHandler_ws_importAsset_title);
				mainPage.setDescription(Messages.RMCDownloadAssetHandler_ws_importAsset_des);
				// Get directoryPathField
				Field directoryPathField = mainPage.getClass().getDeclaredField("directoryPathField"); //$NON-NLS-1$
				directoryPathField.setAccessible(true);
				Object textObj = directoryPathField.get(mainPage);
				if (textObj instanceof Combo) {
					((Combo) textObj).setText(AssetUtil.getDefaultAssetPath());
				}
				// Setting the combo text does not load anything by itself, so this call scans the
				// asset folder to fill the project list.
				mainPage.updateProjectsList(AssetUtil.getDefaultAssetPath());
				// Disable archive project choice
				Field projectFromArchiveRadioField = mainPage.getClass().getDeclaredField("projectFromArchiveRadio"); //$NON-NLS-1$
				projectFromArchiveRadioField.setAccessible(true);
				Object projectFromArchiveRadioObj = projectFromArchiveRadioField.get(mainPage);
				if (projectFromArchiveRadioObj instanceof Button) {
					((Button) projectFromArchiveRadioObj).setEnabled(false);
				}
				// Force copying into the workspace and disable the checkbox
				Button copyBtn = mainPage.getCopyCheckbox();
				copyBtn.setSelection(true);
				copyBtn.setEnabled(false);
				// setSelection fires no selection event, so the page's own copyFiles field is also
				// set directly.
				Field copyFilesField = mainPage.getClass().getDeclaredField("copyFiles"); //$NON-NLS-1$
				copyFilesField.setAccessible(true);
				copyFilesField.setBoolean(mainPage, true);
			} catch (Exception e) {
				RMCAssetPlugin.getDefault().getLogger().logError(e);
			}
		}
		return control;
	}

}
