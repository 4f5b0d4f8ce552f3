/*
 * Wizard that exports the selected process elements as a work item template XML file. It has three
 * pages: template information, export options and target file. performFinish checks the path, asks
 * before overwriting, and gathers the page values into an option map. It then saves the choices to
 * preferences and runs generation and the UTF-8 file write in a forked, cancelable operation with
 * a progress monitor. Errors from that operation appear in an error dialog.
 */
package com.ibm.rmc.export.rtc.ui.wizards;

import com.ibm.rmc.authoring.ui.preferences.RMCAuthoringPreferences;
import com.ibm.rmc.export.rtc.IJazzExporter;
import com.ibm.rmc.export.rtc.ui.Activator;
import com.ibm.rmc.export.rtc.ui.ExportRTCWITemplateUIResources;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

public class ExportToWorkItemTemplateWizard extends Wizard {

	/**
	 * The elements to export, passed unchanged to the exporter. The first element also decides the
	 * owning process.
	 */
	private Collection<?> selection;

	private ExportToWorkItemTemplateMainWizardPage mainPage;
	private OptionSelectionPage optionPage;
	private SelectExportFilePage selectFilePage;
	
	
	public ExportToWorkItemTemplateWizard(Collection<?> selection) {
		this.selection = selection;
		setWindowTitle(ExportRTCWITemplateUIResources.ExportToWorkItemTemplateWizard_0);
		// A progress monitor is needed because performFinish runs the export through
		// getContainer().run.
		setNeedsProgressMonitor(true);
	}

	public boolean performFinish() {
		// The path is checked before anything is written or saved.
		if (!selectFilePage.isValidPath()) {
			return false;
		}

		String templateFileName = selectFilePage.getPath();
		File templateFile = new File(templateFileName);
		if (templateFile.exists()) {
			boolean ok = Activator
					.getDefault()
					.getMsgDialog()
					.displayPrompt(
							ExportRTCWITemplateUIResources.exportRTCWITemplateWizard_title,
							ExportRTCWITemplateUIResources.bind(ExportRTCWITemplateUIResources.overwriteWarning_msg, new String[] { templateFileName }));
			// If the user declines the overwrite, false keeps the wizard open so another file can
			// be chosen.
			if (!ok) {
				return false;
			}
		}
		StringBuffer log = new StringBuffer();
		
		// The string keys name the exporter options, and the values are Booleans, Strings and the
		// log buffer. The map is final so the runnable can capture it.
		final Map<String, Object> options = new HashMap<String, Object>();
		options.put("BASE_URL_RMC", optionPage.isRmcURLType()); //$NON-NLS-1$
		options.put("BASE_URL", optionPage.getBaseURL()); //$NON-NLS-1$
		options.put("LOG_BUFFER", log); //$NON-NLS-1$
		options.put("TEMPLATE_DESCRIPTION", mainPage.getTemplateDescription()); //$NON-NLS-1$
		options.put("TEMPLATE_DISPLAY_NAME", mainPage.getTemplateDisplayName()); //$NON-NLS-1$
		options.put("TEMPLATE_ID", mainPage.getTemplateId()); //$NON-NLS-1$
		options.put("ADD_TYPE_PREFIX", optionPage.typePrefixAdded()); //$NON-NLS-1$
		options.put("EXCLUDE_PHASE_AND_ITERATION", optionPage.iterationAndPhaseExcluded()); //$NON-NLS-1$
		options.put("STEPS_IN_TASK_DESCRIPTION", optionPage.stepsInDescriptionExported()); //$NON-NLS-1$
		

		// Preferences are saved before the export runs, so they are kept even if the export later
		// fails or is cancelled.
		RMCAuthoringPreferences.addExportedRTCWITemplateIDs(mainPage.getTemplateId());
		RMCAuthoringPreferences.setExportedRTCWITemplateXmlFolder(selectFilePage.getXmlFileFolder());
		optionPage.saveAllCheckbox();
		
		// The configuration is read into a final local before the runnable starts.
		final MethodConfiguration config = optionPage.getMethodConfiguration();
		
		IRunnableWithProgress operation = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException,
					InterruptedException {
				try {
					monitor.beginTask(ExportRTCWITemplateUIResources.ExportToWorkItemTemplateWizard_1, IProgressMonitor.UNKNOWN);
					String xml = IJazzExporter.INSTANCE.generateWorkItemTemplates(selection, config, options);
					
					monitor.setTaskName(ExportRTCWITemplateUIResources.ExportToWorkItemTemplateWizard_2);
					FileUtil.writeUTF8File(selectFilePage.getPath(), xml);
				} catch (Exception e) {
					// Any exception is wrapped so the container rethrows it as an
					// InvocationTargetException, which the catch below reports.
					throw new InvocationTargetException(e);
				} finally {
					// The monitor is closed on success and on failure.
					monitor.done();
				}
			}
		};
		try {
			// The first true forks the work off the UI thread, and the second allows cancel.
			getContainer().run(true, true, operation);
		} catch (InvocationTargetException e) {
			// The wrapped cause is preferred for the message, and toString is used when the
			// message is null.
			Throwable ex = e.getTargetException() != null ? e.getTargetException() : e;
			String msg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
			Activator.getDefault().getMsgDialog().displayError(getWindowTitle(), ExportRTCWITemplateUIResources.ExportToWorkItemTemplateWizard_3, msg, ex);
		}
		catch (InterruptedException e) {
			// cancelled
			return false;
		}
		

		// This is also reached after an export error has been shown, so the wizard closes in that
		// case too.
		return true;
	}

	public void addPages() {
		mainPage = new ExportToWorkItemTemplateMainWizardPage();
		optionPage = new OptionSelectionPage();
		// The selection must not be empty, because the iterator's next would throw. The process is
		// handed to the options page before its controls are created, since createControl reads
		// it.
		org.eclipse.epf.uma.Process proc = TngUtil.getOwningProcess(selection.iterator().next());
		optionPage.setProcess(proc);
		selectFilePage = new SelectExportFilePage();
		// The pages are shown in the order they are added: template information, options, then
		// target file.
		addPage(mainPage);
		addPage(optionPage);
		addPage(selectFilePage);
	}

	

	/**
	 * Passes through the main page's trimmed ID.
	 */
	public String getTemplateId() {
		return mainPage.getTemplateId();
	}
	
}
