/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.wizards package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.wizards;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.editors.EditorChooser;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.ui.wizards.BaseWizard;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.INewWizard;

/**
 * Creates a method plug-in in the current library. Extended through the extension point
 * org.eclipse.epf.authoring.ui.newPluginWizard (see {@link BaseWizard}).
 */
public class NewPluginWizard extends BaseWizard implements INewWizard {

	public static final String WIZARD_EXTENDER_POINT = "org.eclipse.epf.authoring.ui.newPluginWizard"; //$NON-NLS-1$

	protected NewPluginMainPage mainPage;

	public NewPluginWizard() {
		setWindowTitle("New Method Plug-in"); //$NON-NLS-1$
	}

	public String getWizardExtenderExtensionPointId() {
		return WIZARD_EXTENDER_POINT;
	}

	public void addPages() {
		mainPage = new NewPluginMainPage();
		addPage(mainPage);
	}

	public boolean canFinish() {
		if (wizardExtender != null) {
			return super.canFinish();
		}
		return LibraryService.getInstance().getCurrentMethodLibrary() != null && mainPage.isPageComplete();
	}

	public boolean doFinish() {
		MethodPlugin plugin;
		try {
			plugin = LibraryServiceUtil.createMethodPlugin(mainPage.getPluginName(), mainPage
					.getBriefDescription(), mainPage.getAuthors(), mainPage.getReferencedPlugins());
		} catch (Exception e) {
			displayError(e);
			return false;
		}
		return initMethodPlugin(plugin);
	}

	/**
	 * Adds the new plug-in to the current library (which saves it), selects it in the library
	 * view and opens its editor. An error is reported, not thrown.
	 */
	public boolean initMethodPlugin(MethodPlugin plugin) {
		ILibraryManager manager = LibraryService.getInstance().getCurrentLibraryManager();
		if (manager == null || plugin == null) {
			return false;
		}
		try {
			manager.addMethodPlugin(plugin);
		} catch (Exception e) {
			displayError(e);
			return false;
		}
		LibraryView view = LibraryView.getView();
		if (view != null) {
			view.refresh(null);
			view.setSelection(new StructuredSelection(plugin));
		}
		EditorChooser.getInstance().openEditor(plugin);
		return true;
	}

	private void displayError(Exception e) {
		AuthoringUIPlugin.getDefault().getLogger().logError(e);
		AuthoringUIPlugin.getDefault().getMsgDialog().displayError(getWindowTitle(),
				AuthoringUIResources.newPluginError_msg, AuthoringUIResources.newPluginError_reason, e);
	}
}
