/*
 * Exports a process template to a Jazz process engine through a five-page wizard, publishing the
 * selected process and configuration or using an existing process web site. Finish is enabled only
 * when a method library is open and the define-template page is shown and complete. performFinish
 * builds ExportJazzProcessTemplateOptions in three parts: the repository, then either an existing
 * process definition or a new template's name, id and summary, then the work directories and
 * customization choices. It runs ExportJazzService.exportProcessTemplate in the container's
 * progress context. Only after that run succeeds does it save the customization choices as
 * preferences and show a success dialog.
 */
package com.ibm.rmc.export.jazz.ui.wizards;

import com.ibm.rmc.export.jazz.ExportJazzProcessTemplateOptions;
import com.ibm.rmc.export.jazz.ExportJazzService;
import com.ibm.rmc.export.jazz.ExportJazzServiceException;
import com.ibm.rmc.export.jazz.PublishedWebSite;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.preferences.ExportJazzUIPreferences;
import com.ibm.rmc.publisher.services.RMCPublishOptions;
import com.ibm.team.process.common.IProcessDefinition;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.preferences.LibraryUIPreferences;
import org.eclipse.epf.publishing.services.PublishHTMLOptions;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class ExportProcessTemplateWizard extends Wizard implements
		IExportWizard {
	
	/**
	 * Set by init when the workbench opens the export wizard.
	 */
	protected IWorkbench workbench;
	protected IStructuredSelection selection;

	/**
	 * Each page field stays null until addPages runs, and performFinish reads every one of them.
	 */
	protected SelectProcessPage selectProcessPage;
	protected SelectConfigOptionsPage selectConfigOptionsPage;
	protected SelectPublishingOptionsPage selectPublishingOptionsPage;
	protected CustomizeTemplatePage customizeTemplatePage;
	protected DefineProcessTemplatePage defineProcessTemplatePage;
	
	/**
	 * Creates a wizard for exporting a process template to Jazz
	 */
	public ExportProcessTemplateWizard() {
		setWindowTitle(ExportJazzUIResources.exportTemplateWizard_title);
		// Needed because performFinish runs the export through getContainer().run, which uses the
		// wizard's progress monitor area.
		setNeedsProgressMonitor(true);
	}

    /**
     * {@inheritDoc}
     */
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		this.workbench = workbench;
        this.selection = currentSelection;
	}
	
    /**
     * {@inheritDoc}
     */
	public void addPages() {
		selectProcessPage = new SelectProcessPage();
		selectConfigOptionsPage = new SelectConfigOptionsPage();
		selectPublishingOptionsPage = new SelectPublishingOptionsPage();
		customizeTemplatePage = new CustomizeTemplatePage();
		defineProcessTemplatePage = new DefineProcessTemplatePage();
		
		// The order of addPage calls sets the default page sequence, and defineProcessTemplatePage
		// is added last because canFinish only allows Finish there.
		super.addPage(selectProcessPage);
		super.addPage(selectConfigOptionsPage);
		super.addPage(selectPublishingOptionsPage);
		super.addPage(customizeTemplatePage);
		super.addPage(defineProcessTemplatePage);
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		
		pageContainer.getShell().setImage(ExportJazzUIPlugin.getDefault().getSharedImage("full/obj16/JazzProcessTemplate.gif"));
	}

    /**
     * {@inheritDoc}
     */
    public boolean canFinish() {  	
        
        // With no current method library there is nothing to export, so Finish stays disabled.
        if(LibraryService.getInstance().getCurrentMethodLibrary() == null) {
        	return false;
        }
    	
	    // Finish requires the define page to be the page being shown and to report complete.
	    if (getContainer().getCurrentPage() == defineProcessTemplatePage && defineProcessTemplatePage.isPageComplete())
	      return true;
	    return false;
    }

    /**
     * {@inheritDoc}
     */
	public boolean performFinish() {

		try {
			final ExportJazzProcessTemplateOptions exportOptions = new ExportJazzProcessTemplateOptions();
			exportOptions.setTeamRepository(defineProcessTemplatePage
					.getTeamRepository());
            // When the define page returns an existing process definition, the export targets it
            // and name, id and summary are not set. Otherwise those three values describe a new
            // template.
            IProcessDefinition processDefinition = defineProcessTemplatePage
					.getProcessDefinition();
            if (processDefinition != null) {
			    exportOptions.setProcessDefinition(processDefinition);
            } else {
				exportOptions.setProcessTemplateName(defineProcessTemplatePage
						.getProcessTemplateName());
				exportOptions.setProcessTemplateId(defineProcessTemplatePage
						.getProcessTemplateId());
				exportOptions.setProcessTemplateSummary(defineProcessTemplatePage
						.getProcessTemplateSummary());
            }
			
			// For example, with user.home /home/u, short name X and a "/" separator, export work
			// goes to /home/u/X/jazz/export and published output to /home/u/X/jazz/publish.
			String workPath = System.getProperty("user.home") + FileUtil.FILE_SEP + LibraryUIPreferences.getApplicationShortName() + FileUtil.FILE_SEP + "jazz";
			final File workDir = new File(workPath, "export");
			File publishDir = new File(workPath, "publish");
			
			exportOptions.setWorkDir(workDir);
			exportOptions.setExportDir(publishDir);
						
			// Unlike the content wizard, process, config and publishingOptions are always read and
			// passed to the service, even when an existing web site is chosen.
			final org.eclipse.epf.uma.Process process = selectProcessPage.getProcess();
			final MethodConfiguration config = selectConfigOptionsPage.getMethodConfiguration();
			final PublishOptions publishingOptions = selectPublishingOptionsPage.getPublishingOptions();
			// In web-site mode the publishing flags and search settings are left exactly as
			// getPublishingOptions returned them.
			if (selectConfigOptionsPage.getUseProcessWebSiteSelection()) {
				exportOptions.setProcessWebSite(new PublishedWebSite(selectConfigOptionsPage.getProcessWebSiteDir()));				  
			} else {
				// Here the final else clears both flags, so when neither radio choice is set,
				// neither configuration nor process publishing is requested.
				if (selectConfigOptionsPage.getPublishConfigSelection()) {
					publishingOptions.setPublishConfiguration(true);
					publishingOptions.setPublishProcess(false);
				} else if (selectConfigOptionsPage.getPublishProcessSelection()){
					publishingOptions.setPublishConfiguration(false);
					publishingOptions.setPublishProcess(true);
				} else {
					publishingOptions.setPublishConfiguration(false);
					publishingOptions.setPublishProcess(false);
				}

		        // Disable search.
		        if (publishingOptions instanceof PublishHTMLOptions) {
		        	// Turns off the dynamic web app and servlet search for HTML publishing
		        	// options.
		        	PublishHTMLOptions htmlOptions = (PublishHTMLOptions) publishingOptions;
		        	htmlOptions.setPublishDynamicWebApp(false);
			        htmlOptions.setIncludeServletSearch(false);
		        }

		        if (publishingOptions instanceof RMCPublishOptions) {
		        	// Also turns off client-side search and search index generation when the
		        	// options are RMCPublishOptions, checked separately from the HTML case.
		        	RMCPublishOptions rmcOptions = (RMCPublishOptions) publishingOptions;
		        	rmcOptions.setClientSideSearch(false);
		        	rmcOptions.setGenerateSearchIndex(false);
		        }
			}
			// Customization options are set in both modes, and savePreferences later stores the
			// same three customize page values.
			exportOptions.setCreateInitProjectAreaOperationsOption(customizeTemplatePage.getCreateInitProjectAreaOperationsSelection());
			exportOptions.setCreateInitialWorkItemsOption(customizeTemplatePage.getCreateInitialWorkItemsSelection());
			String baseTemplateId = customizeTemplatePage.getConfigurationTemplateId();
			exportOptions.setBaseTemplateId(baseTemplateId);

			IRunnableWithProgress operation = new IRunnableWithProgress() {
		    	// Wraps ExportJazzServiceException in InvocationTargetException, the only checked
		    	// exception run may throw besides InterruptedException. The run is forked and not
		    	// cancelable.
		    	public void run(IProgressMonitor monitor) throws InvocationTargetException {
			    	try { 	    		
				    	ExportJazzService.getInstance().exportProcessTemplate(process, config, exportOptions, publishingOptions, monitor);
					} catch (ExportJazzServiceException e) {
						throw new InvocationTargetException(e);
					}
		    	}
		    };
		    
		    // Run the wizard as a long running operation.
		    getContainer().run(true, false, operation);
		    
			// save user preferences
			savePreferences();

			// Preferences were saved just before this, and neither step happens if run throws, so
			// a failed export leaves the stored preferences unchanged.
			ExportJazzUIPlugin.getDefault().getMsgDialog().displayInfo(ExportJazzUIResources.ExportProcessTemplateWizard_title, ExportJazzUIResources.ExportProcessTemplateWizard_success_msg);
			
		} catch (InterruptedException e) {
			// Returns true on interruption, closing the wizard without a message or a preference
			// save.
			return true;
		} catch (InvocationTargetException e) {
			// Recovers the exception thrown inside the runnable.
			Throwable realException = e.getTargetException();
			
			// An IllegalArgumentException gets the generic reason text. Other failures show their
			// own message followed by the action text.
			if ( realException instanceof IllegalArgumentException ) {
				
				ExportJazzUIPlugin.getDefault().getMsgDialog().displayError(ExportJazzUIResources.ExportProcessTemplateWizard_title, ExportJazzUIResources.exportOperationError_msg, ExportJazzUIResources.exportOperationError_reason+"\n\n"+ExportJazzUIResources.exportOperationError_action, realException);
			} else {
				String errorMsg = realException.getMessage();
				// For example, a null or empty message shows just the action text, while message
				// "M" becomes "M", a blank line, then the action text.
				if (errorMsg == null || errorMsg.length() == 0 ) {
					errorMsg = ExportJazzUIResources.exportOperationError_action;
				} else {
					errorMsg = errorMsg + "\n\n"+ExportJazzUIResources.exportOperationError_action;
				}
				
				ExportJazzUIPlugin.getDefault().getMsgDialog().displayError(ExportJazzUIResources.ExportProcessTemplateWizard_title, ExportJazzUIResources.exportOperationError_msg, errorMsg, realException);		
			}
		} catch (Exception e) {
			// Exceptions thrown outside the runnable, for example while reading page values or
			// saving preferences, get the generic reason and action text.
			ExportJazzUIPlugin.getDefault().getMsgDialog().displayError(ExportJazzUIResources.ExportProcessTemplateWizard_title, ExportJazzUIResources.exportOperationError_msg, ExportJazzUIResources.exportOperationError_reason+"\n\n"+ExportJazzUIResources.exportOperationError_action, e);
		}
		// Returns true in every path, so the wizard closes after success or after an error has
		// been shown.
		return true;
	}
	
	/**
	 * Saves user preferences for creating a process template within the Jazz process engine.
	 */
	private void savePreferences() {
		// Reads the same customize page selections that were set on exportOptions, so the stored
		// values match what was exported.
		ExportJazzUIPreferences.setCreateInitialWorkItems(customizeTemplatePage.getCreateInitialWorkItemsSelection());
		ExportJazzUIPreferences.setCreateInitProjectAreaOperations(customizeTemplatePage.getCreateInitProjectAreaOperationsSelection());
		ExportJazzUIPreferences.setConfigurationTemplateId(customizeTemplatePage.getConfigurationTemplateId());
	}
	
	/**
	 * Each getter returns the page created in addPages, or null before addPages has run.
	 */
	public SelectProcessPage getSelectProcessPage() {
		return selectProcessPage;
	}

	public SelectConfigOptionsPage getSelectConfigOptionsPage() {
		return selectConfigOptionsPage;
	}

	public SelectPublishingOptionsPage getSelectPublishingOptionsPage() {
		return selectPublishingOptionsPage;
	}

	public DefineProcessTemplatePage getDefineProcessTemplatePage() {
		return defineProcessTemplatePage;
	}

}
