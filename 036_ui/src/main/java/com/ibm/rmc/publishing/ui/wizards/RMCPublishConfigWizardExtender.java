/*
 * Runs the publish-configuration wizard's page flow and its finish step, for HTML output or for
 * document output, which is either PDF or Word. initWizardPages sorts the wizard's pages into
 * typed fields by their runtime class. Every other method reads those fields, so initWizardPages
 * must run first. getNextPage and canFinish pick the page order from the format page's choices.
 * doFinish builds publish options, either from the pages or from values stored in the selected
 * method configuration, then saves page preferences and publishes. When the user asks for it, the
 * options are written back into the configuration and the configuration's resource is saved. Tag
 * sets picked for a single run are put on the configuration only while publishing and are restored
 * afterwards.
 */
package com.ibm.rmc.publishing.ui.wizards;

import com.ibm.rmc.library.ConfigHelperDelegate;
import com.ibm.rmc.library.configuration.ConfigurationPublishDocOptionHelper;
import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.publisher.services.DojoSite;
import com.ibm.rmc.publisher.services.RMCPublishManager;
import com.ibm.rmc.publisher.services.RMCPublishOptions;
import com.ibm.rmc.publishing.doc.service.PublishDocManager;
import com.ibm.rmc.publishing.doc.service.PublishDocOptions;
import com.ibm.rmc.publishing.doc.service.TemplateManager;
import com.ibm.rmc.publishing.doc.service.TemplateSpec;
import com.ibm.rmc.publishing.ui.RMCPublishingUIPlugin;
import com.ibm.rmc.publishing.ui.RMCPublishingUIResources;
import com.ibm.rmc.publishing.ui.preferences.RMCPublishingUIPreferences;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.ui.UIHelper;
import org.eclipse.epf.library.edit.util.IRunnableWithProgress;
import org.eclipse.epf.library.layout.elements.AbstractElementLayout;
import org.eclipse.epf.publishing.services.PublishHTMLOptions;
import org.eclipse.epf.publishing.services.PublishManager;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.publishing.ui.PublishingUIPlugin;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.publishing.ui.preferences.PublishingUIPreferences;
import org.eclipse.epf.publishing.ui.wizards.PublishConfigWizard;
import org.eclipse.epf.publishing.ui.wizards.PublishProgressMonitorDialog;
import org.eclipse.epf.publishing.ui.wizards.SelectConfigPage;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.ui.wizards.WizardExtender;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Display;

/**
 * RMC extender for the publish configuration wizard.
 * 
 */
public class RMCPublishConfigWizardExtender extends WizardExtender {

	/**
	 * Taken from the inherited wizard field in doFinish. publishHTML calls through it, so it must
	 * only run after doFinish has set it.
	 */
	protected PublishConfigWizard publishConfigWizard;
	/**
	 * Each page field stays null when no page of its type was in the list given to
	 * initWizardPages.
	 */
	protected RMCSelectPublishingFormatPage selectPublishingFormatPage;
	protected SelectConfigPage selectConfigPage;
	protected RMCSelectContentPage selectContentPage;
	protected RMCSelectPublishingOptionsPage selectPublishingOptionsPage;
	protected RMCSelectDocPublishingOptionsPage selectDocPublishingOptionsPage;
	protected RMCSelectDestinationPage selectDestinationPage;
	protected RMCSelectDocDestinationPage selectDocDestinationPage;
	protected RMCSelectTagLayersPage selectTagLayersPage;

	/**
	 * The branches form an else-if chain, so each page goes into at most one field. A page of a
	 * type not listed is ignored. If two pages share a type, the later one in the list replaces
	 * the earlier one.
	 */
	public void initWizardPages(java.util.List wizardPages) {
		for ( Iterator it = wizardPages.iterator(); it.hasNext(); ) {
			IWizardPage wizardPage = (IWizardPage) it.next();
			if (wizardPage instanceof RMCSelectPublishingFormatPage)  {
				selectPublishingFormatPage = (RMCSelectPublishingFormatPage) wizardPage;
			} else if (wizardPage instanceof SelectConfigPage) {
				selectConfigPage = (SelectConfigPage) wizardPage;
			} else if (wizardPage instanceof RMCSelectContentPage) {
				selectContentPage = (RMCSelectContentPage) wizardPage;
			} else if (wizardPage instanceof RMCSelectPublishingOptionsPage) {
				selectPublishingOptionsPage = (RMCSelectPublishingOptionsPage) wizardPage;
			} else if (wizardPage instanceof RMCSelectDocPublishingOptionsPage) {
				selectDocPublishingOptionsPage = (RMCSelectDocPublishingOptionsPage) wizardPage;
			} else if (wizardPage instanceof RMCSelectDestinationPage) {
				selectDestinationPage = (RMCSelectDestinationPage) wizardPage;
			} else if (wizardPage instanceof RMCSelectDocDestinationPage) {
				selectDocDestinationPage = (RMCSelectDocDestinationPage) wizardPage;
			} else if (wizardPage instanceof RMCSelectTagLayersPage) {
				selectTagLayersPage = (RMCSelectTagLayersPage) wizardPage;
			}
		}
	}

	/**
	 * Page order: format page, then config page, then content page. For HTML the flow continues to
	 * publishing options, tag layers and the destination page. For documents it continues to doc
	 * publishing options, tag layers and the doc destination page. With saved options and no
	 * review, the config page jumps straight to the matching destination page.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		if (page == selectPublishingFormatPage) {
			return selectConfigPage;
		}
		// Without a format page, only the first check above can return a page; every other page
		// gets null.
		if (selectPublishingFormatPage != null) {
			// This test comes before the format test, so for both HTML and document output, fresh
			// options always go from config to content. The pages are told not to use saved
			// values.
			if (page == selectConfigPage && !selectPublishingFormatPage.getUseSavedOptions()) {
				selectContentPage.setUseAndReviewSavedOptions(false);
				selectPublishingOptionsPage.setUseAndReviewSavedOptions(false);
				selectTagLayersPage.setUseAndReviewSavedOptions(false);
				return selectContentPage;
			}
			if (selectPublishingFormatPage.getPublishHTMLSelection()) {
				if (page == selectConfigPage && selectPublishingFormatPage.getUseSavedOptions()) {
					// From Configuration page
					// If Review Saved Options, Look at Pages in Prescribed Order
					if (!selectPublishingFormatPage.getReviewSavedOptions()) {
						// The destination page gets both flags so it can reflect that the saved
						// options are used unchanged.
						selectDestinationPage.setUseSavedOptions(selectPublishingFormatPage.getUseSavedOptions(), selectPublishingFormatPage.getReviewSavedOptions());
						return selectDestinationPage;
					} else {
						// With review, every page is loaded with the saved values and visited in
						// the usual order.
						selectContentPage.setUseAndReviewSavedOptions(true);
						selectPublishingOptionsPage.setUseAndReviewSavedOptions(true);
						selectTagLayersPage.setUseAndReviewSavedOptions(true);
						return selectContentPage;
					}
				} else if (page == selectContentPage) {
					return selectPublishingOptionsPage;
				} else if (page == selectPublishingOptionsPage) {
					return selectTagLayersPage;
				} else if (page == selectTagLayersPage) {
					// Flags are passed again here because the destination page can also be reached
					// through the review path or the fresh path.
					selectDestinationPage.setUseSavedOptions(selectPublishingFormatPage.getUseSavedOptions(), selectPublishingFormatPage.getReviewSavedOptions());
					return selectDestinationPage;
				}
			} else {
				if (page == selectConfigPage && selectPublishingFormatPage.getUseSavedOptions()) {
					// From Configuration page
					// If Review Saved Options, Look at Pages in Prescribed Order
					if (!selectPublishingFormatPage.getReviewSavedOptions()) {
						selectDocDestinationPage.setUseSavedOptions(selectPublishingFormatPage.getUseSavedOptions(), selectPublishingFormatPage.getReviewSavedOptions());
						return selectDocDestinationPage;
					} else {
						selectContentPage.setUseAndReviewSavedOptions(true);
						selectDocPublishingOptionsPage.setUseAndReviewSavedOptions(true);
						selectTagLayersPage.setUseAndReviewSavedOptions(true);
						return selectContentPage;
					}
				} else if (page == selectContentPage) {
					return selectDocPublishingOptionsPage;
				} else if (page == selectDocPublishingOptionsPage) {
					return selectTagLayersPage;
				} else if (page == selectTagLayersPage) {
					selectDocDestinationPage.setUseSavedOptions(selectPublishingFormatPage.getUseSavedOptions(), selectPublishingFormatPage.getReviewSavedOptions());
					return selectDocDestinationPage;
				}
			}
		}
		// Reached for the destination pages and any page not named above, which ends the forward
		// sequence.
		return null;
	}

	/**
	 * Finishing is allowed only on the destination page for the chosen format, and only when that
	 * page is complete. For example, with HTML selected and the tag layers page showing, this
	 * returns false even if every page is filled in.
	 */
	public boolean canFinish() {
		if (wizard == null) {
			return false;
		}
		if (selectPublishingFormatPage != null) {
			if (selectPublishingFormatPage.getPublishHTMLSelection()) {
				if (wizard.getContainer().getCurrentPage() == selectDestinationPage && selectDestinationPage.isPageComplete()) {
					return true;
				} else {
					return false;
				}
			} else {
				if (wizard.getContainer().getCurrentPage() == selectDocDestinationPage && selectDocDestinationPage.isPageComplete()) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns the publish result when the needed pages are present. When the wizard or its pages
	 * are missing, it shows an error and returns true.
	 */
	public boolean doFinish() {
		if (wizard != null && wizard instanceof PublishConfigWizard) {
			publishConfigWizard = (PublishConfigWizard) wizard;
		}
		if (publishConfigWizard == null) {
			displayError(
				PublishingUIResources.publishConfigError_msg,
				RMCPublishingUIResources.internalError_reason,
				RMCPublishingUIResources.initializeWizardError_reason,
				null);
			return true;
		}
		// These pages are checked before publishing. The doc options and doc destination pages are
		// not part of this check.
		if (selectPublishingFormatPage != null && 
			selectConfigPage != null && 
			selectContentPage != null &&
			selectPublishingOptionsPage != null &&
			selectDestinationPage != null) {
			
			// config comes from the config page's current selection and is used for the tag sets,
			// the publish and the saving steps.
			boolean success = false;
			MethodConfiguration config = getConfig();			
			// See if the config now has different tag sets
			boolean sameTagSets = true;
			List<String> oldTagSetList = ConfigurationPublishDocOptionHelper.getTagSets(config);
			// Picks the save-in-configuration choice from whichever destination page matches the
			// chosen format.
			boolean saveInConfig = selectPublishingFormatPage.getPublishHTMLSelection()
					? selectDestinationPage.getSaveOptionsInConfigurationSelection()
					: selectDocDestinationPage.getSaveOptionsInConfigurationSelection();
			// Tag sets are applied for the run only when the user chose fresh options and is not
			// saving them into the configuration. In the save case, savePublishingOptions writes
			// the tag sets permanently through saveTagSetSelection.
			if (selectTagLayersPage != null && !selectPublishingFormatPage.getUseSavedOptions() && !saveInConfig) {
				List<String> tagSetList = selectTagLayersPage.getTagSetSelection();
				// Compared as sets. For example, an old list [A,B] and a new list [B,A] count as
				// equal, so nothing is written. An old list [A] and a new list [A,C] are written
				// here and restored in the finally block.
				sameTagSets = equals(oldTagSetList, tagSetList);
				if (!sameTagSets) {
					ConfigurationPublishDocOptionHelper.setTagSets(this, config, tagSetList, null);
				}
			}
			// The finally block restores the old tag sets even when publishing throws.
			try {
				// Set Tag Service
				ConfigHelperDelegate.getTagService(null);
	
				// HTML is checked first, then PDF. Any other choice is published as Word.
				if (selectPublishingFormatPage.getPublishHTMLSelection()) {
					success = publishHTML(config);
				} else if (selectPublishingFormatPage.getPublishPDFSelection()) {
					success = publishPDF(config);
				} else {
					success = publishWord(config);
				}
			} finally {
				// Reset Old Tag Sets
				if (!sameTagSets) {
					// Runs only when new tag sets were written above, so an unchanged
					// configuration is left alone.
					ConfigurationPublishDocOptionHelper.setTagSets(this, config, oldTagSetList, null);
				}
				// Reset Tag Service
				ConfigHelperDelegate.getTagService(null);
			}
			
			return success;
		}
		displayError(
			PublishingUIResources.publishConfigError_msg,
			RMCPublishingUIResources.internalError_reason,
			RMCPublishingUIResources.initializeWizardPagesError_reason,
			null);
		return true;
	}
	
	/**
	 * Compares the two lists by their distinct values, ignoring order and repeats; null and empty
	 * count the same. For example, [a,a,b] and [b,a] both become {a,b}, which gives true. null and
	 * [] give true. [a] and null give false.
	 */
	private boolean equals(List<String> aList, List<String> bList){
		int sa = aList == null ? 0 : aList.size();
		int sb = bList == null ? 0 : bList.size();
		if (sa == 0 && sb == 0)	return true;
		if (sa == 0 || sb == 0)	return false;
		HashSet<String> aSet = new HashSet<String>();
		HashSet<String> bSet = new HashSet<String>();
		aSet.addAll(aList);		
		bSet.addAll(bList);
		// Sets of equal size where every member of one is found in the other must hold the same
		// members.
		if (aSet.size() != bSet.size()) return false;
		for (String str: aSet){
			if (!bSet.contains(str)) return false;
		}
		return true;	
	}

	/**
	 * Returns null when no config page was found.
	 */
	protected String getConfigName() {
		if (selectConfigPage != null) {
			return selectConfigPage.getConfigName();
		}
		return null;
	}

	/**
	 * Returns null when no config page was found. Callers such as doFinish pass the result on
	 * unchecked.
	 */
	protected MethodConfiguration getConfig() {
		if (selectConfigPage != null) {
			return selectConfigPage.getSelectedConfig();
		}
		return null;
	}

	/**
	 * Saves preferences and any requested configuration values first, then builds the options from
	 * the pages or the configuration. The RMC publisher is disposed after publishConfig returns.
	 */
	protected boolean publishHTML(MethodConfiguration config) {

		// Publish the selected configuration.
		PublishManager publisher = new RMCPublishManager();
		savePublishingOptions(config);
		boolean success = publishConfigWizard.publishConfig(config, getPublishingOptions(), publisher);
		if (publisher != null) {
			publisher.dispose();
		}
		return success;
	}

	/**
	 * Passes output format code 1 to publishDoc.
	 */
	protected boolean publishPDF(MethodConfiguration config) {
		return publishDoc(config, 1);
	}

	/**
	 * Passes output format code 2 to publishDoc.
	 */
	protected boolean publishWord(MethodConfiguration config) {
		return publishDoc(config, 2);
	}

	/**
	 * Returns false only when checkAndCreateDir declines. That can happen when the user rejects
	 * the path or the overwrite, or when the directory cannot be made. Once publishing runs it
	 * returns true, whatever the publisher's status.
	 */
	protected boolean publishDoc(MethodConfiguration config, int format) {
		PublishDocOptions options = getPublishingDocOptions();
		// getPublishingDocOptions returns null when there is no doc options page, so this path
		// needs that page to be present.
		options.setOutputFormat(format);
		options.setConfig(config);
		// Options are saved only after the directory is confirmed, so a declined prompt leaves the
		// preferences and the configuration untouched.
		if (checkAndCreateDir(options)) {
			savePublishingOptions(config);
			// Publish the selected configuration.
			final PublishDocManager publisher = new PublishDocManager(options);
			// The publisher is final so that the anonymous runnable can use it. The runnable
			// passes the progress monitor through to publish.
			IRunnableWithProgress operation = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					publisher.publish(monitor);
				}
			};
			
			// Run the operation.
			PublishProgressMonitorDialog dlg = new PublishProgressMonitorDialog(Display.getCurrent().getActiveShell(), null);
			// Display.getCurrent() is non-null only on the SWT UI thread, so this method must run
			// there.
			UIHelper.runWithProgress(operation, dlg, true, PublishingUIResources.publishConfigWizard_title);

			// See if have an error.
			int status = publisher.getStatus();
			// A cancelled run counts as no error, so only statuses other than OK and CANCEL show
			// the message.
			if (status != IStatus.OK && status != IStatus.CANCEL) {
				// Popup an error.
				displayError(RMCPublishingUIResources.publishDocError_msg, null, null, null);
			}
			// Dispose the publisher.
			if (publisher != null) {
				publisher.dispose();
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The pages are the source unless saved options are used without review. In that case the
	 * configuration's stored values are used. The content page must be present, since it is read
	 * without a null check.
	 */
	protected PublishDocOptions getPublishingDocOptions() {
		// Return null if no doc options page is present in the wizard.
		if (selectDocPublishingOptionsPage == null) {
			return null;
		}
		// See if the user wants us to load saved publishing options or if we
		// only need to review them.
		if (selectPublishingFormatPage != null && selectPublishingFormatPage.getUseSavedOptions() && !selectPublishingFormatPage.getReviewSavedOptions()) {
			return loadSavedPublishingDocOptions();
		}
		PublishDocOptions options = (PublishDocOptions) selectDocPublishingOptionsPage.getPublishingOptions();
		if (selectDocDestinationPage != null) {
			options.setPublishDir(selectDocDestinationPage.getPublishDirectory());
		}
		// publishProcess is always the opposite of publishConfiguration. A process list is set
		// only when selected processes are being published.
		boolean publishConfig = selectContentPage.getPublishConfigSelection();
		options.setPublishConfiguration(publishConfig);
		options.setPublishProcess(!publishConfig);
		if (!publishConfig) {
			options.setProcesses(selectContentPage.getSelectedProcesses());
		}
		return options;
	}
	
	/**
	 * Builds doc options from the values stored in the configuration named on the config page.
	 * Blank stored values fall back to defaults.
	 */
	protected PublishDocOptions loadSavedPublishingDocOptions() {
		// Get Config Name
		String configName = selectConfigPage.getConfigName();
		MethodConfiguration config = LibraryServiceUtil.getMethodConfiguration(LibraryService.getInstance().getCurrentMethodLibrary(), configName);
		PublishDocOptions options = new PublishDocOptions();
		// Set Glossary Publishing Option
		boolean includeGlossary = ConfigurationPublishDocOptionHelper.getPublishGlossary(config);
		options.setPublishGlossary(includeGlossary);
		// Set Cover Page Option
		boolean includeCoverPage = ConfigurationPublishDocOptionHelper.getPublishCoverPage(config);
		options.setPublishCoverPage(includeCoverPage);
		// Set Report Library
		String reportLib = ConfigurationPublishDocOptionHelper.getReportLib(config);
		if (StrUtil.isBlank(reportLib)) {
			// The report library is resolved before the theme because the default theme is looked
			// up through this library's TemplateManager.
			reportLib = PublishDocOptions.getDefaultReportLib();
		}
		options.setReportLib(reportLib);
		// Set Theme
		String theme = ConfigurationPublishDocOptionHelper.getTheme(config);
		if (StrUtil.isBlank(theme)) {
			theme = TemplateManager.getInstance(reportLib).getDefaultTheme();
		}
		options.setTheme(theme);
		// Publish Technique Descriptors
		boolean includeTD = ConfigurationPublishDocOptionHelper.getPublishTD(config);
		options.setPublishTD(includeTD);
		// Related Descriptors
		options.setShowRelatedDescriptors(ConfigurationPublishDocOptionHelper.getShowRelatedDescriptors(config));
		// Set Templates
		Map<String, String> templateStrings = ConfigurationPublishDocOptionHelper.getTemplates(config);
		Map<String, TemplateSpec> templates = new HashMap<String, TemplateSpec>();
		// With no stored templates, defaults are chosen from the cover page, glossary and
		// technique-descriptor flags read above. Otherwise each stored element-to-template-name
		// pair becomes a TemplateSpec keyed by the element.
		if (templateStrings == null || templateStrings.isEmpty()) {
			templates = TemplateManager.getInstance(reportLib).getDefaultTemplates(includeCoverPage, includeGlossary, includeTD);
		} else {
			for (Iterator<String> it = templateStrings.keySet().iterator(); it.hasNext();) {
				String element = it.next();
				String templateName = templateStrings.get(element);
				TemplateSpec spec = new TemplateSpec(element, templateName);
				templates.put(element, spec);
			}
		}
		options.setTemplates(templates);
		// The publish directory comes from the doc destination page, not from the configuration.
		if (selectDocDestinationPage != null) {
			options.setPublishDir(selectDocDestinationPage.getPublishDirectory());
		}
		boolean publishConfig = ConfigurationPublishDocOptionHelper.getPublishConfiguration(config);
		options.setPublishConfiguration(publishConfig);
		options.setPublishProcess(!publishConfig);
		if (!publishConfig) {
			// Each stored ID is looked up in the current library and cast to Process, so every ID
			// must resolve to a Process element.
			List<String> processIds = ConfigurationPublishDocOptionHelper.getProcesses(config);
			List<org.eclipse.epf.uma.Process> processes = new ArrayList<org.eclipse.epf.uma.Process>();
			for (Iterator<String> i = processIds.iterator(); i.hasNext();) {
				processes.add((org.eclipse.epf.uma.Process) LibraryService.getInstance().getCurrentLibraryManager().getMethodElement(i.next()));
			}
			options.setProcesses(processes);
		}
		return options;
	}
	
	/**
	 * Copies the destination page's directory, and for HTML options its site settings, onto
	 * options. options must be non-null whenever a destination page exists.
	 */
	protected void loadDestinationPageOptions(PublishOptions options) {
		if (selectDestinationPage != null) {
			options.setPublishDir(selectDestinationPage.getPublishDirectory());
			if (options instanceof PublishHTMLOptions) {
				PublishHTMLOptions htmlOptions = (PublishHTMLOptions) options;
				// A dynamic web app is published exactly when a static site is not selected.
				htmlOptions.setPublishDynamicWebApp(!selectDestinationPage.getStaticWebSiteSelection());
				// With the new look and feel this option is not used
				if (!RMCPublishingUIPreferences.getNewLookAndFeel() && htmlOptions instanceof RMCPublishOptions){
					((RMCPublishOptions) htmlOptions).setIncludeViewCustomization(selectDestinationPage.getIncludeViewCustomizatonSelection());
				}
				htmlOptions.setIncludeServletSearch(selectDestinationPage.getIncludeSearchSelection());
				htmlOptions.setDynamicWebAppName(selectDestinationPage.getWebAppName());
			}
		}
	}
	
	/**
	 * Publishing the whole configuration and publishing processes exclude each other. Selected
	 * processes are copied only in the process case.
	 */
	protected void loadConfigurationPageOptions(PublishOptions options) {
		if (selectContentPage != null) {
			boolean publishConfig = selectContentPage.getPublishConfigSelection();
			options.setPublishConfiguration(publishConfig);
			options.setPublishProcess(!publishConfig);
			if (!publishConfig) {
				options.setProcesses(selectContentPage.getSelectedProcesses());
			}
		}		
	}

	/**
	 * Options come from the configuration when saved options are used without review. Otherwise
	 * they come from the publishing options page plus the content page. Either way the destination
	 * page's values are then laid on top.
	 */
	protected PublishOptions getPublishingOptions() {
		PublishOptions options = null;

		// See if the user wants us to load saved publishing options or if we
		// only need to review them.
		if (selectPublishingFormatPage != null && selectPublishingFormatPage.getUseSavedOptions() && !selectPublishingFormatPage.getReviewSavedOptions()) {
			options = loadSavedPublishingOptions();
		} else if (selectPublishingOptionsPage != null) {
			options = selectPublishingOptionsPage.getPublishingOptions();
			loadConfigurationPageOptions(options);
		}
		loadDestinationPageOptions(options);

		// loadSavedPublishingOptions returns an RMCPublishOptions, so this block applies to saved
		// options as well as page options when the page supplies that type.
		if (options instanceof RMCPublishOptions) {
			RMCPublishOptions rmcOptions = (RMCPublishOptions) options;

			if (selectDestinationPage != null) {

				if (selectDestinationPage.getStaticWebSiteSelection()) {
					if (!RMCPublishingUIPreferences.getNewLookAndFeel()) {
						rmcOptions.setIncludeViewCustomization(selectDestinationPage.getIncludeViewCustomizatonSelection());
					}
					rmcOptions.setClientSideSearch(selectDestinationPage.getIncludeAppletSearchSelection());
					rmcOptions.setClientSideSearch(selectDestinationPage.getIncludeAppletSearchSelection());
					// A search index is generated only when client-side search is on, so both
					// settings follow the applet search checkbox.
					rmcOptions.setGenerateSearchIndex(rmcOptions.isClientSideSearch());

				} else if (selectDestinationPage.getJavaWebAppSelection()) {
					// The EAR option is read only for a Java web app and is left unchanged for
					// other site kinds.
					rmcOptions.setGenerateEar(selectDestinationPage.getGenerateEarOption());
				}
			}
		}
		return options;
	}

	/**
	 * Passing null makes the overload read the configuration name from the config page.
	 */
	protected PublishOptions loadSavedPublishingOptions() {
		return loadSavedPublishingOptions(null);
	}

	/**
	 * Reads every HTML publish setting from the named configuration in the current library. With a
	 * null name, the config page's name is used and the config page must be present.
	 */
	public PublishOptions loadSavedPublishingOptions(String givenConfigName) {
		// Get Config Name
		PublishHTMLOptions options = new PublishHTMLOptions();
		String configName = (givenConfigName == null) ? selectConfigPage.getConfigName() : givenConfigName;
		MethodConfiguration config = LibraryServiceUtil.getMethodConfiguration(LibraryService.getInstance().getCurrentMethodLibrary(), configName);

		options.setTitle(ConfigurationPublishOptionHelper.getTitle(config));
		options.setBannerImage(ConfigurationPublishOptionHelper.getBannerImage(config));
		options.setAboutHTML(ConfigurationPublishOptionHelper.getAboutHTML(config));
		options.setFeedbackURL(ConfigurationPublishOptionHelper.getFeedbackURL(config));

		// Set Glossary Publishing Option
		options.setPublishGlossary(ConfigurationPublishOptionHelper.getPublishGlossary(config));

		// Set Search Index Option
		options.setPublishIndex(ConfigurationPublishOptionHelper.getPublishIndex(config));
		options.setCheckExternalLinks(ConfigurationPublishOptionHelper.getCheckExternalLinks(config));

		// Unopen Activity Details
		options.setPublishUnopenADD(ConfigurationPublishOptionHelper.getPublishUnopenADD(config));
		options.setPublishBaseAD(ConfigurationPublishOptionHelper.getPublishBaseAD(config));

		// Broken Links
		options.setConvertBrokenLinks(ConfigurationPublishOptionHelper.getConvertBrokenLinks(config));

		// Light Tree
		options.setPublishLightWeightTree(ConfigurationPublishOptionHelper.getPublishLightWeightTree(config));
		options.setShowRelatedLinks(ConfigurationPublishOptionHelper.getShowRelatedLinks(config));
		options.setShowMethodContentInDescriptors(ConfigurationPublishOptionHelper.getShowMethodContentInDescriptors(config));
		options.setShowRelatedDescriptors(ConfigurationPublishOptionHelper.getShowRelatedDescriptors(config));
		options.setShowRelatedDescriptorsOption(ConfigurationPublishOptionHelper.getShowRelatedDescriptorsOption(config));
		// This writes a static field of AbstractElementLayout, so loading saved options also
		// changes that setting for any code that reads it.
		if(options.isShowRelatedDescriptorsOption())
			AbstractElementLayout.processDescritorsNewOption = true;
		else
			AbstractElementLayout.processDescritorsNewOption = false;
		options.setShowDescriptorsInNavigationTree(ConfigurationPublishOptionHelper.getShowDescriptorsInNavigationTree(config));

		String defaultActivityTab = ConfigurationPublishOptionHelper.getDefaultActivityTab(config);
		// A missing stored tab leaves the default already held by the new options object.
		if (defaultActivityTab != null)
			options.setDefaultActivityTab(defaultActivityTab);

		// The settings below are made on rmcoptions, which is the object returned.
		RMCPublishOptions rmcoptions = new RMCPublishOptions(options);
		// The new look and feel takes its skin from the stored skin name. The old look and feel
		// always gets the old skin, whatever is stored.
		if (RMCPublishingUIPreferences.getNewLookAndFeel()) {
			String skinName = ConfigurationPublishOptionHelper.getSkinName(config);
			rmcoptions.setSkinInfo(DojoSite.INSTANCE.getSkin(skinName));
			// Set Banner Option
			rmcoptions.setPublishBanner(ConfigurationPublishOptionHelper.getPublishBanner(config));
			// Replace the default gif banner with the jpg one
			if (ConfigurationPublishOptionHelper.getPublishBanner(config) && options.getBannerImage().equals("banner.gif")) { //$NON-NLS-1$
				rmcoptions.setBannerImage("banner.jpg"); //$NON-NLS-1$
			}
		} else {
			// For the old look and feel set the skin to the old one
			rmcoptions.setSkinInfo(DojoSite.INSTANCE.getOldSkin());
		}
		// Publish Entire Library Option
		boolean publishConfig = ConfigurationPublishOptionHelper.getPublishConfiguration(config);
		rmcoptions.setPublishConfiguration(publishConfig);
		rmcoptions.setPublishProcess(!publishConfig);
		if (!publishConfig) {
			List<String> processIds = ConfigurationPublishOptionHelper.getProcesses(config);
			List<org.eclipse.epf.uma.Process> processes = new ArrayList<org.eclipse.epf.uma.Process>();
			for (Iterator<String> i = processIds.iterator(); i.hasNext();) {
				processes.add((org.eclipse.epf.uma.Process) LibraryService.getInstance().getCurrentLibraryManager().getMethodElement(i.next()));
			}
			rmcoptions.setProcesses(processes);
		}
		return rmcoptions;
	}

	/**
	 * First each present page saves its own preferences. Then the configuration is marked as
	 * initialized in both preference stores, and both stores are written. Finally, if asked, the
	 * options are stored in the configuration and its resource is saved. config must be non-null
	 * because its GUID is read.
	 */
	protected void savePublishingOptions(MethodConfiguration config) {
		if (selectTagLayersPage != null) {
			selectTagLayersPage.savePreferences();
		}
		if (selectContentPage != null) {
			selectContentPage.savePreferences();
		}
		if (selectPublishingOptionsPage != null) {
			selectPublishingOptionsPage.savePreferences();
		}
		if (selectDestinationPage != null) {
			selectDestinationPage.savePreferences();
		}
		if (selectDocPublishingOptionsPage != null) {
			selectDocPublishingOptionsPage.savePreferences();
		}
		if (selectDocDestinationPage != null) {
			selectDocDestinationPage.savePreferences();
		}

		String configId = config.getGuid();

		// Mark that the preferences have been initialized for the given config
		// so we don't
		// overwrite saved preferences for this config with the default
		// class-level preferences
		PublishingUIPreferences.setConfigPrefInitialized(configId, true);
		// Marking happens before the stores are written, so the flag itself is saved to disk too.
		RMCPublishingUIPreferences.setConfigPrefInitialized(configId, true);

		// Write preferences to disk.
		RMCPublishingUIPreferences.saveAllPreferences();
		PublishingUIPreferences.saveAllPreferences();

		// The HTML branch reads the destination page and the doc branch reads the doc destination
		// page, so the page for the chosen format must be present.
		if (selectPublishingFormatPage != null) {
			// Save the current options in the configuration if the save
			// option is set.
			if (selectPublishingFormatPage.getPublishHTMLSelection()) {
				if (selectDestinationPage.getSaveOptionsInConfigurationSelection()) {
					savePublishingHTMLOptionsInConfiguration();
					saveConfigInPersistance(config);
				}
			} else {
				if (selectDocDestinationPage.getSaveOptionsInConfigurationSelection()) {
					savePublishingDocOptionsInConfiguration();
					saveConfigInPersistance(config);
				}
			}
		}
	}

	/**
	 * Every error from this extender uses the wizard title and goes through the RMC plugin's
	 * message dialog.
	 */
	protected void displayError(String msg, String reason, String details, Throwable ex) {
		RMCPublishingUIPlugin.getDefault().getMsgDialog().displayError(PublishingUIResources.publishConfigWizard_title, msg, reason, details, ex);
	}

	/**
	 * Returns true only when the output directory exists or was created and no existing output
	 * file is about to be replaced without consent. A relative directory is first resolved under
	 * the default publish path, after the user confirms.
	 */
	public boolean checkAndCreateDir(PublishDocOptions options) {
		boolean answer = false;
		String dir = options.getPublishDir();
		String defaultPublishPath = PublishingUIPreferences.getDefaultPublishPath();

		IPath ecPath = Path.fromOSString( dir );
		if( ! ecPath.isAbsolute() ) {
			// For example, a directory "out" under a default path "/pub" becomes "/pub/out" on a
			// system whose separator is "/".
			String path = defaultPublishPath + System.getProperty("file.separator") + dir; //$NON-NLS-1$
			answer = PublishingUIPlugin
			.getDefault().getMsgDialog().displayPrompt(
				PublishingUIResources.publishConfigDialog_title,
				PublishingUIResources.bind(PublishingUIResources.confirmPathDialog_text, path));
			if(answer == false){ 
				return false;
			}
			// Use the confirmed path under the default publish location
			dir = path;
			// The resolved absolute path is written back, so the publisher and any later saving
			// see the same directory.
			options.setPublishDir( dir);
		}
		
		File file = new File( dir );
		// An existing directory is accepted as it is. A new one is created with all missing
		// parents.
		if (file.exists()) {
			answer = true;
		} else {
			try {
				answer = file.mkdirs();
			} catch (Exception e) {
				PublishingUIPlugin.getDefault().getMsgDialog()
						.displayError(PublishingUIResources.publishConfigDialog_title,
							PublishingUIResources.cannotPublishError_msg,
							PublishingUIResources.bind(PublishingUIResources.createDirError_reason, file.getAbsolutePath()),
							e);
				return false;
			}

			if (!answer) {
				PublishingUIPlugin.getDefault().getMsgDialog()
						.displayError(PublishingUIResources.publishConfigDialog_title,
							PublishingUIResources.cannotPublishError_msg,
							PublishingUIResources.bind(PublishingUIResources.createDirError_reason, file.getAbsolutePath()));
				return false;
			}
		}
		// Check if the output pdf/doc file already exists. If so, prompt the
		// user to overwrite.
		String output = options.getOutputFilename();
		File outputFile = new File( output );
		// A missing output file keeps answer true from the directory step. An existing one makes
		// the result depend on the overwrite prompt.
		if( outputFile.exists() ) {
			answer = PublishingUIPlugin.getDefault().getMsgDialog().displayPrompt(
									PublishingUIResources.publishConfigDialog_title,
									PublishingUIResources.bind(RMCPublishingUIResources.overwriteFilePrompt_msg, output));
		}
		return answer;
	}


	/**
	 * Writes the current HTML options, as built by getPublishingOptions, into the configuration
	 * named on the config page. That configuration is looked up in the current library by name.
	 * The content page and the publishing options page must be present.
	 */
	protected void savePublishingHTMLOptionsInConfiguration(){
		PublishHTMLOptions options = (PublishHTMLOptions) getPublishingOptions();
		String configName = selectConfigPage.getConfigName();
		MethodConfiguration config = LibraryServiceUtil.getMethodConfiguration(LibraryService.getInstance().getCurrentMethodLibrary(), configName);
		ConfigurationPublishOptionHelper.setTitle(this, config, options.getTitle(), null);
		ConfigurationPublishOptionHelper.setBannerImage(this, config, options.getBannerImage(), null);
		ConfigurationPublishOptionHelper.setAboutHTML(this, config, options.getAboutHTML(), null);
		ConfigurationPublishOptionHelper.setFeedbackURL(this, config, options.getFeedbackURL(), null);
		ConfigurationPublishOptionHelper.setPublishGlossary(this, config, options.isPublishGlossary(), null);
		ConfigurationPublishOptionHelper.setPublishIndex(this, config, options.isPublishIndex(), null);
		ConfigurationPublishOptionHelper.setCheckExternalLinks(this, config, options.isCheckExternalLinks(), null);
		ConfigurationPublishOptionHelper.setPublishUnopenADD(this, config, options.isPublishUnopenADD(), null);
		ConfigurationPublishOptionHelper.setPublishBaseAD(this, config, options.isPublishBaseAD(), null);
		ConfigurationPublishOptionHelper.setConvertBrokenLinks(this, config, options.isConvertBrokenLinks(), null);
		// Light Tree
		ConfigurationPublishOptionHelper.setShowMethodContentInDescriptors(this, config, options.isShowMethodContentInDescriptors(), null);
		ConfigurationPublishOptionHelper.setShowRelatedDescriptors(this, config, options.isShowRelatedDescriptors(), null);
		ConfigurationPublishOptionHelper.setShowRelatedDescriptorsOption(this, config, options.isShowRelatedDescriptorsOption(), null);
		ConfigurationPublishOptionHelper.setShowDescriptorsInNavigationTree(this, config, options.isShowDescriptorsInNavigationTree(), null);
		ConfigurationPublishOptionHelper.setDefaultActivityTab(this, config, options.getDefaultActivityTab(), null);
		ConfigurationPublishOptionHelper.setPublishLightWeightTree(this, config,  options.isPublishLightWeightTree(), null);
		ConfigurationPublishOptionHelper.setShowRelatedLinks(this, config, options.isShowRelatedLinks(), null);
		ConfigurationPublishOptionHelper.setPublishDir(this, config, options.getPublishDir(), null);
		
		ConfigurationPublishOptionHelper.setPublishDynamicWebApp(this, config, options.isPublishDynamicWebApp(), null);
		ConfigurationPublishOptionHelper.setIncludeServletSearch(this, config, options.isIncludeServletSearch(), null);
		ConfigurationPublishOptionHelper.setDynamicWebAppName(this, config, options.getDynamicWebAppName(), null);

		// The skin and banner are read straight from the publishing options page, not from the
		// options built above.
		RMCPublishOptions rmcoptions = (RMCPublishOptions) selectPublishingOptionsPage
				.getPublishingOptions();
		if (RMCPublishingUIPreferences.getNewLookAndFeel()) {
			ConfigurationPublishOptionHelper.setSkinName(this, config, rmcoptions.getSkinInfo().getName(), null);
			ConfigurationPublishOptionHelper.setPublishBanner(this, config, rmcoptions.isPublishBanner(), null);
		} else {
			// With the old look and feel, a fixed system skin name is stored instead of the page's
			// skin.
			ConfigurationPublishOptionHelper.setSkinName(this, config, DojoSite.SYSTEM_SKIN_RMC_71, null);
		}

		boolean publishConfig = selectContentPage.getPublishConfigSelection();
		if (publishConfig) {
			ConfigurationPublishOptionHelper.setPublishConfiguration(this, config, true, null);
		} else {
			ConfigurationPublishOptionHelper.setPublishConfiguration(this, config, false, null);
		}
		// Processes are stored by GUID, which loadSavedPublishingOptions looks up again. In the
		// whole-configuration case the stored process list is left as it was.
		if (!publishConfig) {
			List<String> processIds = new ArrayList<String>();
			for (Iterator<org.eclipse.epf.uma.Process> p = selectContentPage.getSelectedProcesses().iterator(); p.hasNext();) {
				processIds.add(p.next().getGuid());
			}
			ConfigurationPublishOptionHelper.setProcesses(this, config, processIds, null);
		}
		// Tag Set
		saveTagSetSelection(config);
	}
	

	/**
	 * Stores the doc options page's settings and the doc destination directory into the
	 * configuration named on the config page. Without a doc options page nothing is written.
	 */
	protected void savePublishingDocOptionsInConfiguration() {
		if (selectDocPublishingOptionsPage == null) {
			return;
		}
		// Get Method Configuration
		String configName = selectConfigPage.getConfigName();
		MethodConfiguration config = LibraryServiceUtil.getMethodConfiguration(LibraryService.getInstance().getCurrentMethodLibrary(), configName);
		PublishDocOptions options = (PublishDocOptions) selectDocPublishingOptionsPage.getPublishingOptions();
		
		// Set Options
		ConfigurationPublishDocOptionHelper.setPublishGlossary(this, config, options.isPublishGlossary(), null);
		ConfigurationPublishDocOptionHelper.setPublishBaseAD(this, config, options.isPublishBaseAD(), null);
		ConfigurationPublishDocOptionHelper.setPublishCoverPage(this, config, options.isPublishCoverPage(), null);
		ConfigurationPublishDocOptionHelper.setReportLib(this, config, options.getReportLib(), null);
		ConfigurationPublishDocOptionHelper.setTheme(this, config, options.getTheme(), null);
		ConfigurationPublishDocOptionHelper.setPublishTD(this, config, options.isPublishTD(), null);
		ConfigurationPublishDocOptionHelper.setShowRelatedDescriptors(this, config, options.isShowRelatedDescriptors(), null);
		// Templates
		String configId = config.getGuid();
		// The specify-templates flag comes from the RMC preferences for this configuration's GUID,
		// which savePublishingOptions has just saved.
		ConfigurationPublishDocOptionHelper.setSpecifyTemplates(this, config, RMCPublishingUIPreferences.getSpecifyTemplate(configId), null);
		
		if (selectDocDestinationPage != null) {
			ConfigurationPublishDocOptionHelper.setPublishDir(this, config, selectDocDestinationPage.getPublishDirectory(), null);
		}
		// As in the HTML case, process GUIDs are stored only when processes, not the whole
		// configuration, are published.
		boolean publishConfig = selectContentPage.getPublishConfigSelection();
		ConfigurationPublishDocOptionHelper.setPublishConfiguration(this, config, publishConfig, null);
		if (!publishConfig) {
			List<String> processIds = new ArrayList<String>();
			for (Iterator<org.eclipse.epf.uma.Process> p = selectContentPage.getSelectedProcesses().iterator(); p.hasNext();) {
				processIds.add(p.next().getGuid());
			}
			ConfigurationPublishDocOptionHelper.setProcesses(this, config, processIds, null);
		}
		// Tag Set
		saveTagSetSelection(config);
	}
	
	
	/**
	 * Writes the tag layers page's selection into the configuration through the doc option helper,
	 * for both HTML and document output. Without that page nothing changes.
	 */
	private void saveTagSetSelection(MethodConfiguration config){
		// Tag Preference Save
		if(selectTagLayersPage != null){
			List<String> tagList = selectTagLayersPage.getTagSetSelection();			
			ConfigurationPublishDocOptionHelper.setTagSets(this, config, tagList, null);
		}
	}
	
	/**
	 * Saves the configuration's resource through a fail-safe persister, then commits. If save or
	 * commit throws, the exception is logged and the changes are rolled back. An exception from
	 * the rollback itself is also logged.
	 */
	protected void saveConfigInPersistance(MethodConfiguration config) {

		// Declared outside the try so the catch can roll back. It stays null if getting the
		// persister fails, and then no rollback is tried.
		ILibraryPersister.FailSafeMethodLibraryPersister persister = null;
		try {
			Resource resource = config.eResource();
			persister = LibraryServiceUtil.getPersisterFor(resource).getFailSafePersister();
			persister.save(resource);
			persister.commit();
		} catch (Exception e) {
			RMCPublishingUIPlugin.getDefault().getLogger().logError(e);
			if (persister != null) {
				try {
					persister.rollback();
				} catch (Exception e1) {
					RMCPublishingUIPlugin.getDefault().getLogger().logError(e1);
				}
			}
		}
	}

}
