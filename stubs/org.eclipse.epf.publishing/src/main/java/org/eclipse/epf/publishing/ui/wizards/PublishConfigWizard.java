/*
 * Stand-in for the framework's publishing wizard (org.eclipse.epf.publishing.ui.wizards), written from this project's callers.
 */
package org.eclipse.epf.publishing.ui.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.common.serviceability.MsgBox;
import org.eclipse.epf.publishing.services.PublishHTMLOptions;
import org.eclipse.epf.publishing.services.PublishManager;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.publishing.ui.preferences.PublishingUIPreferences;
import org.eclipse.epf.ui.wizards.BaseWizard;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The Publish Method Configuration wizard: configuration, content, web site options and
 * destination pages; Finish publishes the configuration with a PublishManager. Plug-ins extend it
 * on the extension point org.eclipse.epf.publishing.publishConfigWizardExtender (an extender that
 * takes over the page flow and finish, pages added or replaced; see BaseWizard).
 */
public class PublishConfigWizard extends BaseWizard implements INewWizard {

	public static final String WIZARD_EXTENDER_EXTENSION_POINT_ID = "org.eclipse.epf.publishing.publishConfigWizardExtender"; //$NON-NLS-1$

	protected SelectConfigPage selectConfigPage;

	protected SelectContentPage selectContentPage;

	protected SelectPublishingOptionsPage selectPublishingOptionsPage;

	protected SelectDestinationPage selectDestinationPage;

	public PublishConfigWizard() {
		super();
		setWindowTitle(PublishingUIResources.publishConfigWizard_title);
		setNeedsProgressMonitor(true);
	}

	public String getWizardExtenderExtensionPointId() {
		return WIZARD_EXTENDER_EXTENSION_POINT_ID;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		setWindowTitle(PublishingUIResources.publishConfigWizard_title);
	}

	public void addPages() {
		selectConfigPage = new SelectConfigPage();
		addPage(selectConfigPage);
		selectContentPage = new SelectContentPage();
		addPage(selectContentPage);
		selectPublishingOptionsPage = new SelectPublishingOptionsPage();
		addPage(selectPublishingOptionsPage);
		selectDestinationPage = new SelectDestinationPage();
		addPage(selectDestinationPage);
	}

	/** Publishes the configuration with the options of the pages. */
	public boolean doFinish() {
		MethodConfiguration config = selectConfigPage.getSelectedConfig();
		if (config == null) {
			return false;
		}
		PublishOptions options = selectPublishingOptionsPage.getPublishingOptions();
		boolean whole = selectContentPage.getPublishConfigSelection();
		options.setPublishConfiguration(whole);
		options.setPublishProcess(!whole);
		if (!whole) {
			options.setProcesses(selectContentPage.getSelectedProcesses());
		}
		options.setPublishDir(selectDestinationPage.getPublishDirectory());
		if (options instanceof PublishHTMLOptions) {
			PublishHTMLOptions html = (PublishHTMLOptions) options;
			html.setPublishDynamicWebApp(selectDestinationPage.getJavaWebAppSelection());
			html.setIncludeServletSearch(selectDestinationPage.getIncludeSearchSelection());
			html.setDynamicWebAppName(selectDestinationPage.getWebAppName());
		}
		selectContentPage.savePreferences();
		selectPublishingOptionsPage.savePreferences();
		selectDestinationPage.savePreferences();
		PublishingUIPreferences.setConfigPrefInitialized(config.getGuid(), true);
		PublishingUIPreferences.saveAllPreferences();

		PublishManager publisher = new PublishManager();
		try {
			return publishConfig(config, options, publisher);
		} finally {
			publisher.dispose();
		}
	}

	/**
	 * Publishes the configuration with the options through the publish manager, showing the
	 * progress; false when it failed (the error is shown) or was cancelled.
	 */
	public boolean publishConfig(MethodConfiguration config, PublishOptions options, final PublishManager publisher) {
		String dir = options.getPublishDir();
		if (config == null || dir == null || dir.trim().length() == 0) {
			PublishingUIPlugin.getDefault().getMsgDialog().displayError(PublishingUIResources.publishConfigWizard_title,
					PublishingUIResources.cannotPublishError_msg);
			return false;
		}
		final Exception[] error = new Exception[1];
		try {
			publisher.init(dir, config, options);
			IRunnableWithProgress op = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					monitor.beginTask(PublishingUIResources.publishConfigWizard_title, IProgressMonitor.UNKNOWN);
					try {
						publisher.publish(monitor);
					} catch (Exception e) {
						error[0] = e;
					} finally {
						monitor.done();
					}
				}
			};
			PublishProgressMonitorDialog dlg = new PublishProgressMonitorDialog(getShellForDialogs(),
					publisher.getViewBuilder());
			dlg.run(true, true, op);
			if (error[0] != null) {
				throw error[0];
			}
			return !dlg.getProgressMonitor().isCanceled();
		} catch (Exception e) {
			Throwable t = e instanceof InvocationTargetException ? ((InvocationTargetException) e).getTargetException() : e;
			PublishingUIPlugin.getDefault().getLogger().logError(t);
			PublishingUIPlugin.getDefault().getMsgDialog().displayError(PublishingUIResources.publishConfigWizard_title,
					PublishingUIResources.publishConfigError_msg, t.getMessage(), t);
			return false;
		}
	}

	private Shell getShellForDialogs() {
		if (getContainer() != null && getContainer().getShell() != null) {
			return getContainer().getShell();
		}
		return MsgBox.getDefaultShell();
	}
}
