/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.wizards;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.editors.EditorChooser;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.ui.wizards.BaseWizard;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.INewWizard;

/**
 * Creates a method configuration in the current library. Extended through the extension point
 * org.eclipse.epf.authoring.ui.newConfigurationWizard (see {@link BaseWizard}).
 */
public class NewConfigurationWizard extends BaseWizard implements INewWizard {

	public static final String WIZARD_EXTENDER_POINT = "org.eclipse.epf.authoring.ui.newConfigurationWizard"; //$NON-NLS-1$

	protected NewConfigurationMainPage mainPage;

	protected MethodConfiguration newConfig;

	public NewConfigurationWizard() {
		setWindowTitle(AuthoringUIResources.newConfigurationWizard_title);
	}

	public String getWizardExtenderExtensionPointId() {
		return WIZARD_EXTENDER_POINT;
	}

	public void addPages() {
		mainPage = new NewConfigurationMainPage();
		addPage(mainPage);
	}

	public boolean canFinish() {
		if (wizardExtender != null) {
			return super.canFinish();
		}
		return LibraryService.getInstance().getCurrentMethodLibrary() != null && mainPage.isPageComplete();
	}

	public boolean doFinish() {
		return createMethodConfiguration(mainPage.getConfigurationName(), mainPage.getBriefDescription(), mainPage);
	}

	/**
	 * Creates the configuration in the current library (which saves it), selects it and opens its
	 * editor; false (with the error shown on the page) when it could not be created.
	 */
	public boolean createMethodConfiguration(String name, String briefDesc, WizardPage page) {
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		if (lib == null) {
			if (page != null) {
				page.setErrorMessage(AuthoringUIResources.createConfigError_msg);
			}
			return false;
		}
		try {
			newConfig = LibraryService.getInstance().createMethodConfiguration(name, lib);
			if (briefDesc != null && briefDesc.length() > 0) {
				newConfig.setBriefDescription(briefDesc);
				LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();
			}
		} catch (Exception e) {
			AuthoringUIPlugin.getDefault().getLogger().logError(e);
			if (page != null) {
				page.setErrorMessage(AuthoringUIResources.createConfigError_msg + " " + e.getMessage()); //$NON-NLS-1$
			}
			return false;
		}
		LibraryView view = LibraryView.getView();
		if (view != null) {
			view.refresh(null);
			view.setSelection(new StructuredSelection(newConfig));
		}
		EditorChooser.getInstance().openEditor(newConfig);
		return true;
	}

	/** The configuration made by the last successful finish (null before). */
	public MethodConfiguration getMethodConfiguration() {
		return newConfig;
	}
}
