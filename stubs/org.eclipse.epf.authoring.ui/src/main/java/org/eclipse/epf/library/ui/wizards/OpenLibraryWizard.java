/*
 * Stand-in for the framework's org.eclipse.epf.library.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.library.ui.wizards;

import java.io.File;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.library.ui.preferences.LibraryUIPreferences;
import org.eclipse.epf.ui.wizards.BaseWizard;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * Opens a method library (extension point org.eclipse.epf.authoring.ui.openLibraryWizard, see
 * {@link BaseWizard}).
 */
public class OpenLibraryWizard extends BaseWizard implements IWorkbenchWizard {

	public static final String WIZARD_EXTENDER_POINT = "org.eclipse.epf.authoring.ui.openLibraryWizard"; //$NON-NLS-1$

	protected OpenLibraryMainPage mainPage;

	public OpenLibraryWizard() {
		setWindowTitle(LibraryUIResources.openLibraryWizard_title);
	}

	public String getWizardExtenderExtensionPointId() {
		return WIZARD_EXTENDER_POINT;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
	}

	public void addPages() {
		mainPage = new OpenLibraryMainPage();
		addPage(mainPage);
	}

	public boolean doFinish() {
		return openMethodLibrary(mainPage.getLibraryPath(), "xmi"); //$NON-NLS-1$
	}

	/**
	 * Opens the library in the folder path with the persistence type; true when it is open. A
	 * failure is reported.
	 */
	public boolean openMethodLibrary(String path, String type) {
		try {
			if (LibraryService.getInstance().openMethodLibrary(type, new File(path).toURI()) != null) {
				LibraryUIPreferences.addOpenLibraryPath(new File(path).getAbsolutePath());
				return true;
			}
		} catch (Exception e) {
			LibraryUIPlugin.getDefault().getLogger().logError(e);
			LibraryUIPlugin.getDefault().getMsgDialog().displayError(LibraryUIResources.openLibraryWizard_title,
					"The method library could not be opened: " + path, e); //$NON-NLS-1$
			return false;
		}
		LibraryUIPlugin.getDefault().getMsgDialog().displayError(LibraryUIResources.openLibraryWizard_title,
				"The method library could not be opened: " + path); //$NON-NLS-1$
		return false;
	}
}
