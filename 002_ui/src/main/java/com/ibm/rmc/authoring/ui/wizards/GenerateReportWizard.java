/*
 * Collects report options from a single scope page, builds ReportOptions from them and runs a
 * reporting manager under the wizard's progress monitor. init stores the workbench and selection
 * and takes a snapshot of the current method library's plugins and configurations, which the
 * getters return. On finish, prepare fills option and asks before overwriting an existing file;
 * the runnable then calls generateReport, which sets generateResult. The report path is saved to
 * the page's preference only on success, and the wizard closes only when generation succeeded.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.reporting.IReportingManager;
import com.ibm.rmc.library.reporting.ReportOptions;
import com.ibm.rmc.library.util.RMCLibraryUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * Generate Report wizard that extends <code>Wizard</code>.
 * 
 *
 */
public class GenerateReportWizard extends Wizard implements IWorkbenchWizard{
	
	private IWorkbench workbench;
	private IStructuredSelection selection;
	/**
	 * Null when no method library is open; plugins and configs are then never assigned, so
	 * getAllPlugins and getAllConfigurations return null.
	 */
	private MethodLibrary library;
	private List<MethodPlugin> plugins;
	private List<MethodConfiguration> configs;
	private GenerateReportSelectScopePage selectScope;
	private ReportOptions option;
	/**
	 * Written by generateReport inside the runnable and read by performFinish after run returns;
	 * it starts as false.
	 */
	private boolean generateResult;

	public GenerateReportWizard() {
	
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle(RMCAuthoringUIResources.generateReportWizard_title);
		setDefaultPageImageDescriptor(RMCAuthoringUIPlugin.getDefault()
				.getImageDescriptor("full/wizban/report.gif")); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
		// The library snapshot is taken once here, so configurations or plugins added later are
		// not seen by this wizard instance.
		loadData();
	}

	public boolean performFinish() {
		// Returning false keeps the wizard open, for example when the user declines to overwrite
		// an existing report file.
		if (!prepare()) {
			return false;
		}
		IRunnableWithProgress job = new IRunnableWithProgress() {

			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				try {
					monitor.beginTask(
							RMCAuthoringUIResources.generateReportJob_msg, -1);
					generateReport();
				} finally {
					monitor.done();
				}
			}

		};
		try {
			// Runs in the UI thread (not forked, so generateReport can open its error dialog) and
			// not cancelable; generateReport sets generateResult, which is read once run returns.
			// Exceptions are only logged.
			getContainer().run(false, false, job);
		} catch (Exception e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
		}
		// The preference is written only after success, so a path whose generation failed is not
		// remembered.
		if (generateResult) {			
			selectScope.saveReportPreference(option.getReportFile().getAbsolutePath());
		}
		return generateResult;
	}

	public void addPages() {
		selectScope = new GenerateReportSelectScopePage(this, GenerateReportSelectScopePage.class.getName());
		addPage(selectScope);
	}

	private void loadData() {
		library = LibraryService.getInstance().getCurrentMethodLibrary();
		if (library != null) {
			plugins = library.getMethodPlugins();
			// Arrays.asList gives a fixed-size list backed by the returned array.
			configs = Arrays.asList(LibraryServiceUtil.getMethodConfigurations(library));
		}
	}

	public MethodLibrary getLibrary() {
		return library;
	}

	public List<MethodPlugin> getAllPlugins() {
		return plugins;
	}

	public List<MethodConfiguration> getAllConfigurations() {
		return configs;
	}

	private boolean prepare() {
		option = new ReportOptions();
		option.setLib(library);
		// Scopes are checked in order: library, then configuration, then plugins. Only the chosen
		// scope's extra data (configuration or plugin list) is set. If none is selected, no scope
		// is set at all.
		if(selectScope.ifLibrarySelected()){
			option.setScope(ReportOptions.Scope_library);
		}else if(selectScope.ifConfigurationSelected()){
			option.setScope(ReportOptions.Scope_config);
			option.setConfig(selectScope.getSelectedConfiguration());
		}else if(selectScope.ifPluginSelected()){
			option.setScope(ReportOptions.Scope_plugins);
			option.setSelectedPlugins(selectScope.getSelectedPlugins());
		}
		option.setReportVariability(selectScope.ifVariabilitySelected());
		option.setReportReferences(selectScope.ifReferencesSelected());
		option.setReportRteLinks(selectScope.ifReferencesInRteSelected());
		String reportFilePath = selectScope.getReportFile();
		// getAbsoluteFile resolves a relative path against the working directory, so getParent
		// yields a real directory; for example "report.html" becomes "<working dir>/report.html".
		File reportFile = new File(reportFilePath).getAbsoluteFile();
		File directory = new File(reportFile.getParent());
		// Missing parent directories are created before the overwrite question, so they remain
		// even if the user then cancels.
		if(!directory.exists()){
			directory.mkdirs();
		}
		if(reportFile.exists()){
			String msg = NLS.bind(
					RMCAuthoringUIResources.generateReport_FileExist_msg, reportFilePath);
			// openConfirm returns false on Cancel; prepare then returns without setting the report
			// file and finish is aborted.
			boolean question = MessageDialog.openConfirm(getShell(), 
					RMCAuthoringUIResources.generateReport_FileExist_title, msg);
			if(!question){
				return false;
			}
		}
		// The file is set last so that only a path the user confirmed reaches the reporting
		// manager.
		option.setReportFile(reportFile);
		return true;
	}
	
	private void generateReport(){
		IReportingManager reportMgr = RMCLibraryUtil.newReportingManager(option);
		IStatus status = reportMgr.executeReporting();
		// Any status object other than Status.OK_STATUS counts as failure: the error dialog is
		// shown and generateResult becomes false.
		if(status != Status.OK_STATUS){
			MessageDialog.openError(getShell(), 
					RMCAuthoringUIResources.generateReportStatus_title,
					RMCAuthoringUIResources.generateReportStatus_msg);
			generateResult = false;
		} else {
			generateResult = true;
		}
	}
}
