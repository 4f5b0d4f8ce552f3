/*
 * Provides a new-file wizard that creates the user-defined types XML file and then opens it in the
 * default text editor. init stores the workbench and selection, addPages builds the single main
 * page from that selection, and performFinish asks the page to create the file before opening it.
 * The page accepts only the fixed file name. When configuration folders are known, the chosen
 * container's file system location must be one of them. New files start with an empty types
 * element.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.util.UserDefinedTypeUtil;

import java.io.InputStream;
import java.util.List;

import org.apache.tools.ant.filters.StringInputStream;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;

public class CreateUdtDefWizard extends Wizard implements INewWizard {

	private IWorkbench workbench;
	private IStructuredSelection selection;
	private CreateUdtDefWizardMainPage mainPage;

	/**
	 * Returns false, which keeps the wizard open, when the page could not create the file or the
	 * editor failed to open; in the second case the file has already been created and stays.
	 */
	public boolean performFinish() {
		IFile file = mainPage.createNewFile();
		if (file == null) {
			return false;
		}

		try {
			IDE.openEditor(workbench.getActiveWorkbenchWindow().getActivePage(), file,
					"org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$
		} catch (PartInitException e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
			return false;
		}

		return true;
	}

	/**
	 * Must run before addPages, since the main page is built from the selection stored here.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle(RMCAuthoringUIResources.createUdtDefWizard_title);
	}

	public void addPages() {
		mainPage = new CreateUdtDefWizardMainPage(selection);
		addPage(mainPage);
	}

	private class CreateUdtDefWizardMainPage extends WizardNewFileCreationPage {

		public CreateUdtDefWizardMainPage(IStructuredSelection selection) {
			super("mainPage", selection);//$NON-NLS-1$
			setTitle(RMCAuthoringUIResources.createUdtDefWizard_mainPage_title);
			setDescription(RMCAuthoringUIResources.createUdtDefWizard_mainPage_des);
			setImageDescriptor(RMCAuthoringUIPlugin.getDefault().getImageDescriptor("full/wizban/NewUdtDef.gif")); //$NON-NLS-1$
			setFileName("user_defined_types.xml"); //$NON-NLS-1$
		}

		/**
		 * Runs the checks in order: folder, then name, then the inherited checks; the first
		 * failure sets its message and stops the rest. The folder check is skipped when the
		 * library reports no configuration folders or no container is entered. Example: a
		 * container whose OS location is missing from the list fails even when the file name is
		 * right.
		 */
		protected boolean validatePage() {
			List<String> configFolders = UserDefinedTypeUtil.getInstance().getConfigurationFolderOfCurrentLibrary();
			IPath path = getContainerFullPath();
			if (configFolders != null && path != null) {
				// a container that does not exist yet cannot be a configuration folder
				IResource member = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
				String selectFolder = member != null && member.getLocation() != null
						? member.getLocation().toOSString() : null;
				if (selectFolder == null || !configFolders.contains(selectFolder)) {
					setErrorMessage(RMCAuthoringUIResources.createUdtDefWizard_mainPage_selectConfigFolder_msg);
					return false;
				}
			}
			String fileName = getFileName();
			if (!fileName.equals("user_defined_types.xml")) { //$NON-NLS-1$
				String errorMsg = NLS
						.bind(RMCAuthoringUIResources.createUdtDefWizard_mainPage_wrongName_msg,
								"user_defined_types.xml"); //$NON-NLS-1$
				setErrorMessage(errorMsg);
				return false;
			}
			return super.validatePage();
		}

		/**
		 * Seeds the new file with an XML declaration and an empty root element in the user types
		 * namespace, encoded as UTF-8.
		 */
		protected InputStream getInitialContents() {
			return new StringInputStream(
					"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<types xmlns=\"http://www.ibm.com/rmc/library/usertype\">\n</types>", //$NON-NLS-1$
					"UTF-8"); //$NON-NLS-1$
		}
	}
}
