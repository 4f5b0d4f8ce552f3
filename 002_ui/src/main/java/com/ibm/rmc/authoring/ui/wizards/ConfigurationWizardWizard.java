/*
 * Runs the new-configuration wizard, which has four pages: an existing or new configuration, a
 * project location, a wizard definition and tag groups. Finishing builds a practice configuration
 * and opens it in the process builder view. performFinish runs the base class finish under a
 * LibraryLockingOperationRunner. doFinish either derives a working copy or practice configuration
 * from a chosen configuration, or validates a new name and creates the configuration in the
 * library's non-distributed or distributed mode. The result is kept in the config, configWizardDef
 * and tagGroups fields, which openProcessBuilderView reads, so they must be set before it is
 * called.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.def.ConfigWizardDef;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.RMCProcessBuilderPerspective;
import com.ibm.rmc.authoring.ui.util.RMCPerspectiveUtil;
import com.ibm.rmc.authoring.ui.views.ConfigurationWizardView;
import com.ibm.rmc.authoring.ui.views.ProcessBuilderView;
import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.library.configuration.ImplicitConfigMgr;
import com.ibm.rmc.library.persistence.distributed.Activator;
import com.ibm.rmc.library.persistence.distributed.DistributedPersistenceResources;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIPlugin;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;
import com.ibm.rmc.library.ui.xmi.wizards.SelectConfigProjectPathPage;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.BrowsingPerspective;
import org.eclipse.epf.authoring.ui.PerspectiveListUtil;
import org.eclipse.epf.authoring.ui.views.ViewHelper;
import org.eclipse.epf.common.ui.util.PerspectiveUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.library.edit.validation.IValidator;
import org.eclipse.epf.library.edit.validation.IValidatorFactory;
import org.eclipse.epf.library.ui.LibraryUIManager;
import org.eclipse.epf.library.ui.actions.ConfigurationContributionItem;
import org.eclipse.epf.library.ui.actions.LibraryLockingOperationRunner;
import org.eclipse.epf.ui.wizards.BaseWizard;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class ConfigurationWizardWizard extends BaseWizard implements INewWizard {

	/**
	 * The wizard id.
	 */
	static public final String WIZARD_ID = ConfigurationWizardWizard.class
			.getName();

	/**
	 * Its getConfiguration result picks the path in canFinish and doFinish: non-null means an
	 * existing configuration was picked, and null means a new one is being named.
	 */
	protected ConfigurationWizardMainPage mainPage;

	/**
	 * Consulted only in distributed mode, to choose between a new configuration project (name and
	 * path) and an existing project.
	 */
	private SelectConfigProjectPathPage selectConfigProjectPathPage;

	private ConfigurationWizardDefPage configWizardDefPage;
	
	private ConfigurationWizardSelectTagGroupPage selectTagGroupPage;

	/**
	 * Configuration handed to the process builder view and set in doFinish.
	 * createMethodConfiguration also reads it and reuses it for name validation when already set.
	 */
	private MethodConfiguration config;
	
	private ConfigWizardDef configWizardDef;
	
	/**
	 * Tag groups chosen on the last page; openProcessBuilderView writes them into the
	 * configuration's tag sets.
	 */
	private List<String> tagGroups;

	public String getWizardExtenderExtensionPointId() {
		return null;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);

		setWindowTitle(RMCAuthoringUIResources.configurationWizard_title);
	}

	/**
	 * Overrides {@link BaseWizard#addPages()}
	 */
	public void addPages() {
		// Pages are added only when no wizard extender is present, and this order is the default
		// Next order that getNextPage falls back on.
		if (wizardExtender == null) {
			mainPage = createMainPage();
			super.addPage(mainPage);
			selectConfigProjectPathPage = createProjectPathPage();
			super.addPage(selectConfigProjectPathPage);
		
			configWizardDefPage = createWizardDefPage();
			super.addPage(configWizardDefPage);
			
			selectTagGroupPage = createSelectTagGroupPage();
			super.addPage(selectTagGroupPage);
		}
	}

	private ConfigurationWizardMainPage createMainPage() {
		return new ConfigurationWizardMainPage();
	}

	private SelectConfigProjectPathPage createProjectPathPage() {
		return new SelectConfigProjectPathPage();
	}

	private ConfigurationWizardDefPage createWizardDefPage() {
		return new ConfigurationWizardDefPage();
	}

	private ConfigurationWizardSelectTagGroupPage createSelectTagGroupPage() {
		return new ConfigurationWizardSelectTagGroupPage();
	}
	
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		pageContainer.getShell().setImage(
				AuthoringUIPlugin.getDefault().getSharedImage(
						"full/obj16/MethodConfiguration.gif")); //$NON-NLS-1$
	}
	
	public boolean canFinish() {		
		// With an existing configuration chosen, Finish needs a wizard definition and at least one
		// tag group; for example, a definition with an empty tag list disables Finish. With no
		// configuration chosen, the base rule decides.
		if(mainPage.getConfiguration() != null) {
			if(mainPage.getConfigWizardDef() != null) {
				
				if(!selectTagGroupPage.getselectedTagGroups().isEmpty())  
					return true;
				else
					return false;
			}
			else
				return false;
		}
		return super.canFinish();
	}
	
	private void openConfigurationWizardView() {
		ConfigurationWizardView viewPart = null;
		// When the browsing perspective is already active, the view is opened in place. Otherwise
		// the perspective is switched first, then the view is looked up and shown only if it
		// belongs to that perspective.
		if (PerspectiveListUtil.isBrowsingPerspective()) {
			viewPart = (ConfigurationWizardView) ViewHelper
					.openView(ConfigurationWizardView.VIEW_ID);
		} else {
			PerspectiveUtil.openPerspective(BrowsingPerspective.PERSPECTIVE_ID);
			boolean show = ViewHelper
					.isViewInCurrentPerspective(ConfigurationWizardView.VIEW_ID);
			viewPart = (ConfigurationWizardView) ViewHelper.findView(
					ConfigurationWizardView.VIEW_ID, show);
		}
		if (viewPart != null) {
			viewPart.setInputForViewer(config, configWizardDef);
		}

		LibraryUIManager.getInstance().getConfigCombo();
		ConfigurationContributionItem.refresh();
		// Makes the configuration just shown the library's current one, after the configuration
		// contribution item has been refreshed.
		LibraryService.getInstance().setCurrentMethodConfiguration(config);
	}
	
	private void openProcessBuilderView() {
		ProcessBuilderView viewPart = null;
		// Same pattern as openConfigurationWizardView, but for the process builder perspective. If
		// no view is found, nothing is shown and no tag sets are written.
		if (RMCPerspectiveUtil.isProcessBuilderPerspective()) {
			viewPart = (ProcessBuilderView) ViewHelper
			.openView(ProcessBuilderView.VIEW_ID);
		} else {
			PerspectiveUtil.openPerspective(RMCProcessBuilderPerspective.PERSPECTIVE_ID);
			boolean show = ViewHelper
			.isViewInCurrentPerspective(ProcessBuilderView.VIEW_ID);
			viewPart = (ProcessBuilderView) ViewHelper.findView(
					ProcessBuilderView.VIEW_ID, show);
		}
		if (viewPart != null) {
			// Tag sets are written to config only when the view was found. tagGroups is assigned
			// from the tag group page in both branches of doFinish.
			ConfigurationPublishOptionHelper.setTagSets(this, config, tagGroups, null);
			viewPart.setProcessBuilderViewPage(config, configWizardDef);
		}
	}
	
	
	public boolean doFinish() {
		if (mainPage.getConfiguration() != null) {
			
			// On the existing-configuration path the chosen configuration is not the one opened; a
			// practice configuration or working copy derived from it is.
			config = mainPage.getConfiguration();

			MethodElementProperty prop = MethodElementPropertyHelper
					.getProperty(
							config,
							"TouchedByConfigEditor"); //$NON-NLS-1$
			
			// A "TouchedByConfigEditor" property on the selected configuration makes the user
			// choose how to proceed. Button indices from openConfirmationDialog are 0 Yes, 1 No
			// and 2 Cancel. Any other result, such as closing the dialog, is treated as Cancel.
			if (prop != null) {
				int result = openConfirmationDialog();
				if (result != 0 && result != 1) {
					 // Cancel ends the finish with true, before any configuration is derived or
					 // view opened.
					 return true;
				 } else if (result == 0) {
					 config = ImplicitConfigMgr.getInstance()
					 
					 .createPracticeConfiguration(config);
				 } else if (result == 1) {
					 config = ImplicitConfigMgr.getInstance()
					 .createPracticeConfigurationWorkingCopy(mainPage.getConfiguration());
				 }
				}
				else{
					// Without the property, a working copy of the chosen configuration is used,
					// the same result as answering No.
					config = ImplicitConfigMgr.getInstance()
					 .createPracticeConfigurationWorkingCopy(mainPage.getConfiguration());
				}	
					
				configWizardDef = mainPage.getConfigWizardDef();
				tagGroups = selectTagGroupPage.getselectedTagGroups();
				openProcessBuilderView();
		} else {
			String configName = null;
			String configBriefDesc = null;
			String configWizardID = null;
			// On the new-configuration path, the name, description and definition id are all read
			// from the pages before anything is created.
			configWizardDef = configWizardDefPage.getConfigWizardDefinition();
			configName = mainPage.getConfigurationName();
			configBriefDesc = mainPage.getBriefDescription();
			configWizardID = configWizardDef.getId(); 
			tagGroups = selectTagGroupPage.getselectedTagGroups();
			IProject project = null;

			// Create method configuration in library.
			boolean ret = createMethodConfiguration(configName,
					configBriefDesc, configWizardID, mainPage);

			// A false result means the name failed validation, and the error is already shown on
			// the main page.
			if (!ret) {
				return false;
			}
			if(ret){
				// The library's resource set decides the mode: non-distributed creates the
				// practice configuration directly, while distributed places it in a configuration
				// project.
				XMILibraryResourceSet resourceSet = (XMILibraryResourceSet) LibraryService.getInstance()
				.getCurrentLibraryManager().getEditingDomain().getResourceSet(); 

				// In non-distributed mode.
				if (!resourceSet.isDistributed()) {
					config = ImplicitConfigMgr
					.getInstance()
					.createPracticeConfiguration(configName, configBriefDesc, configWizardID);
					openProcessBuilderView();
					return true;
				}

				// Create project in distributed mode.
				try {
					// In distributed mode, this is either a new project with the name and path
					// entered on the project page, or an existing project selected there.
					if(selectConfigProjectPathPage.getCreateNewConfigProjectSelection()){
						config = ImplicitConfigMgr
						.getInstance()
						.createPracticeConfiguration(configName, configBriefDesc,
								configWizardID, selectConfigProjectPathPage.getConfigProjectName(), selectConfigProjectPathPage.getConfigProjectPath());
					}else{
						project = selectConfigProjectPathPage.getConfigProject();
						config = ImplicitConfigMgr
						.getInstance()
						.createPracticeConfiguration(configName, configBriefDesc,
								configWizardID, project);
					}
				}catch (Exception e) {
					// Any failure while creating the configuration or its project is shown in an
					// error dialog, and the finish returns false.
					displayError(
							AuthoringUIResources.createConfigError_msg,
							AuthoringUIResources.internalError_reason,
							RMCXMILibraryUIResources.createConfigProjectError_reason, e);
					return false;
				}
				openProcessBuilderView();
			}
		}
		return true;
	}
	
	private int openConfirmationDialog() {
		
		// Yes is the default button at index 0. open returns the index of the pressed button,
		// which doFinish maps to its three choices.
		MessageDialog dlg = new MessageDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), 		
					RMCAuthoringUIResources.configuration_altered_dlg_title, 
					null, 
					RMCAuthoringUIResources.configuration_altered_dlg_msg, MessageDialog.QUESTION, 
					new String[] { IDialogConstants.YES_LABEL,
					IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL },
					0);
		return dlg.open();
	}
	
	private IProject createMethodConfigurationProject(
			XMILibraryResourceSet resourceSet, String name, String path) {

		IProject project = null;
		try {
			// An existing file-system location is refused by raising a CoreException, which the
			// catch below turns into an error dialog. In that case, or if creation fails, null is
			// returned.
			File projFile = new File(path);

			// raise exception here if file system location exists.
			if (projFile.exists()) {
				throw new CoreException(new Status(IStatus.ERROR,
						RMCXMILibraryUIPlugin.PLUGIN_ID, 0,
						DistributedPersistenceResources.projectPathExists_msg,
						null));
			}

			project = resourceSet.getMethodLibraryProjects()
					.createMethodConfigurationProject(name, path, null);
			// The new project is opened with a background refresh before it is returned.
			project.open(IResource.BACKGROUND_REFRESH, null);

		} catch (CoreException e) {
			displayError(AuthoringUIResources.createConfigError_msg,
					AuthoringUIResources.internalError_reason,
					RMCXMILibraryUIResources.createConfigProjectError_reason, e);
		}
		return project;
	}

	private void displayError(String msg, String reason, String detail, Throwable e) {
		Activator
		.getDefault()
		.getMsgDialog()
		.displayError(
				AuthoringUIResources.newConfigurationWizard_title,
				msg, reason, detail, e);
	}
	
	/**
	 * Create method configuration.
	 * 
	 * @param name
	 * @param briefDesc
	 */
	private boolean createMethodConfiguration(String name, String briefDesc, String configWizardID,
			WizardPage wizardPage) {
		// A null or empty name is rejected with IllegalArgumentException before any library
		// access.
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException();
		}

		try {
			MethodLibrary library = LibraryService.getInstance()
					.getCurrentMethodLibrary();

			// Reuses the config field when it is set; otherwise a new in-memory configuration is
			// made only to carry the name for validation, and it is not added to the library here.
			MethodConfiguration c = config == null ? UmaFactory.eINSTANCE
					.createMethodConfiguration() : config;

			c.setName(name);
			boolean result = nameCheck(name, wizardPage, library, c);
			if (result) {

				return true;
			}
			return false;

		} catch (Exception e) {
			// On an unexpected exception an internal error dialog is shown and the method still
			// returns true, so doFinish goes on to create the configuration.
			AuthoringUIPlugin
					.getDefault()
					.getMsgDialog()
					.displayError(
							AuthoringUIResources.newConfigurationWizard_title,
							AuthoringUIResources.internalError_msg, e);
		}
		return true;
	}

	
	/**
	 * @param resourceSet
	 * @param project
	 */
	private void deleteMethodConfigurationProject(
			XMILibraryResourceSet resourceSet, IProject project) {

		try {
			// A failed delete is only logged; no dialog is shown.
			resourceSet.getMethodLibraryProjects().deleteProject(project);
		} catch (CoreException e) {
			Activator.getDefault().getLogger().logError(e);
		}
	}

	private boolean nameCheck(String name, WizardPage wizardPage,
			MethodLibrary library, MethodConfiguration methodConfig) {
		String errmsg = null;

	
		// '&' is checked before the library validator. For example, the name "A&B" gets
		// invalidElementNameError4_msg bound with that name, and no validator is built.
		if (name.indexOf("&") > -1) { //'&' is not allowed in names //$NON-NLS-1$
		    errmsg = NLS.bind(LibraryEditResources.invalidElementNameError4_msg,
                    name);
		}
		else {
	        IValidator validator = IValidatorFactory.INSTANCE
            .createNameValidator(library, methodConfig);
	        errmsg = validator.isValid(name);
		}

		// A non-null message means the name is invalid: it is shown on the given page and false is
		// returned.
		if (errmsg != null) {
			wizardPage.setErrorMessage(errmsg);
			return false;
		}
		return true;
	}
	
	/**
	 * This is called by the anonymous implementer of the 
	 * IRunnableWithProgress interface declared in performFinish.
	 * @return
	 */
	private boolean superPerformFinish() {
		return super.performFinish();
	}	
	
	public boolean performFinish() {

		// A one-element array lets the anonymous runnable pass back the base finish result, since
		// it can only capture final locals. The value stays false if the runnable never sets it.
		final boolean [] resultHolder = new boolean[1];
		
		LibraryLockingOperationRunner runner = new LibraryLockingOperationRunner();
		// Runs this code within a progress monitor dialog operation.
		runner.run(
				new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
						resultHolder[0] = superPerformFinish();
					}		
				});
		return resultHolder[0];
	}
	
	public IWizardPage getNextPage(IWizardPage page) {
		
		if(page == configWizardDefPage){
			// Leaving the definition page goes to the tag group page only when the definition page
			// allows it; returning null disables Next. Every other page follows the order the
			// pages were added.
			if(configWizardDefPage.canFlipToNextPage())
				return selectTagGroupPage;
			else
				return null;
 		}
		return super.getNextPage(page);
		
	}

	/**
	 * Selects all tag groups on the tag group page.
	 */
	public void selectAllTagGroups() {
		// Does nothing until addPages has created the tag group page.
		if (selectTagGroupPage != null) {
			selectTagGroupPage.selectAllTagGroups();
		}
	}
}
