/*
 * Drives the framework's PublishConfigWizard in a WizardDialog with no parent shell. Pages are
 * stepped with nextPressed, which Dialog exposes, and performFinish is called directly instead of
 * pressing Finish. The first test walks the pages from format through destination, changes two
 * options and the save checkbox, then checks the site in the default publish folder "cfg" and the
 * options stored in the configuration. The second test adds a plug-in whose task and view replace
 * the base ones, then checks which pages are written. Buttons are found by label through a
 * recursive widget search.
 */
package com.ibm.rmc.publishing.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.publishing.ui.PublishingUIFixture;
import com.ibm.rmc.publishing.ui.RMCPublishingUIResources;

import java.io.File;

import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.publishing.services.ElementPageWriter;
import org.eclipse.epf.publishing.services.PublishOptions;
import org.eclipse.epf.publishing.services.PublishingContentValidator;
import org.eclipse.epf.publishing.ui.PublishingUIResources;
import org.eclipse.epf.publishing.ui.preferences.PublishingUIPreferences;
import org.eclipse.epf.publishing.ui.wizards.PublishConfigWizard;
import org.eclipse.epf.publishing.ui.wizards.SelectConfigPage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.junit.Test;

/**
 * The Publish Configuration wizard with this plug-in's extender and pages: the web site page flow,
 * the publication at Finish, and the options saved in the configuration and read back.
 */
public class PublishConfigWizardTest extends PublishingUIFixture {

	/**
	 * WizardDialog's nextPressed is protected; next() exposes it so the test can advance pages
	 * without clicking.
	 */
	private static class Dialog extends WizardDialog {
		Dialog(PublishConfigWizard wizard) {
			super(null, wizard);
		}

		void next() {
			nextPressed();
		}
	}

	/**
	 * Depth-first search by exact label; returns null when no button matches, and the setSelection
	 * call on it would then throw a NullPointerException.
	 */
	private static Button button(Control control, String text) {
		if (control instanceof Button && text.equals(((Button) control).getText())) {
			return (Button) control;
		}
		if (control instanceof Composite) {
			for (Control c : ((Composite) control).getChildren()) {
				Button b = button(c, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void publishesWebSiteAndSavesOptions() throws Exception {
		PublishConfigWizard wizard = new PublishConfigWizard();
		wizard.init(null, null);
		Dialog dialog = new Dialog(wizard);
		// create builds the dialog shell and the wizard's pages; it must come before
		// getCurrentPage and next.
		dialog.create();
		// The cast throws a ClassCastException if the wizard's extender is not this plug-in's
		// extender.
		RMCPublishConfigWizardExtender extender = (RMCPublishConfigWizardExtender) wizard.getWizardExtender();
		assertTrue(wizard.getStartingPage() instanceof RMCSelectPublishingFormatPage);

		// format, configuration, content, options, tag sets, destination
		dialog.next();
		assertTrue(dialog.getCurrentPage() instanceof SelectConfigPage);
		dialog.next();
		assertTrue(dialog.getCurrentPage() instanceof RMCSelectContentPage);
		dialog.next();
		RMCSelectPublishingOptionsPage options = (RMCSelectPublishingOptionsPage) dialog.getCurrentPage();
		// Light weight tree is turned off and related links on, the two values checked on the
		// saved options at the end.
		button(options.getControl(), PublishingUIResources.publishLightWeightTreeLabel_text).setSelection(false);
		button(options.getControl(), PublishingUIResources.showRelatedLinks_text).setSelection(true);
		dialog.next();
		assertTrue(dialog.getCurrentPage() instanceof RMCSelectTagLayersPage);
		dialog.next();
		RMCSelectDestinationPage destination = (RMCSelectDestinationPage) dialog.getCurrentPage();
		// The destination page is the last one: the extender gives no page after it, and the
		// wizard can finish there.
		assertSame(null, extender.getNextPage(destination));
		assertTrue(wizard.canFinish());
		// With this box ticked, performFinish also stores the options in the configuration, which
		// are read back below.
		button(destination.getControl(), RMCPublishingUIResources.saveOptionsInConfigurationButton_text).setSelection(true);

		assertTrue(wizard.performFinish());
		dialog.close();
		// No folder was typed, so the site is expected in folder "cfg" under the default publish
		// path.
		File site = new File(PublishingUIPreferences.getDefaultPublishPath(), "cfg"); //$NON-NLS-1$
		assertTrue(read(new File(site, "index.htm")).contains("<html")); //$NON-NLS-1$ //$NON-NLS-2$
		// saved in the configuration as chosen, and read back the same way
		assertFalse(ConfigurationPublishOptionHelper.getPublishLightWeightTree(config));
		// The saved options are looked up by the configuration's name.
		PublishOptions saved = extender.loadSavedPublishingOptions("cfg"); //$NON-NLS-1$
		assertFalse(saved.isPublishLightWeightTree());
		assertTrue(saved.isShowRelatedLinks());
		// The stored publish folder is the folder the site was written to.
		assertEquals(site.getPath(), ConfigurationPublishOptionHelper.getPublishDir(config));
	}

	/**
	 * A task of another plug-in that replaces the view's task is published in its place: its page,
	 * the view's tree and page link it, no page of the task, no missing reference reported.
	 */
	@Test
	public void publishesAReplacerInItsBasesPlace() throws Exception {
		// The fixture's default view; its only categorized element is the task "Do_Review".
		CustomCategory view = (CustomCategory) config.getDefaultView();
		Task base = (Task) view.getCategorizedElements().get(0);
		// Plug-in "plus" is created with p1, the base task's plug-in, in its plug-in array.
		MethodPlugin plus = LibraryServiceUtil.createMethodPlugin("plus", null, null, //$NON-NLS-1$
				new MethodPlugin[] { UmaUtil.getMethodPlugin(base) });
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plus);
		Task well = UmaFactory.eINSTANCE.createTask();
		well.setName("Do_Review_Well"); //$NON-NLS-1$
		well.setVariabilityBasedOnElement(base);
		// With REPLACES, the replacer is published in place of the base, as the assertions at the
		// end check.
		well.setVariabilityType(VariabilityType.REPLACES);
		UmaUtil.findContentPackage(plus, ModelStructure.DEFAULT.coreContentPath).getContentElements().add(well);
		CustomCategory viewPlus = UmaFactory.eINSTANCE.createCustomCategory(); // the process view is replaced too
		viewPlus.setName("View_Plus"); //$NON-NLS-1$
		viewPlus.setVariabilityBasedOnElement(view);
		viewPlus.setVariabilityType(VariabilityType.REPLACES);
		// viewPlus lists the base task, not the replacer; the published view page and theme file
		// are expected to name the replacer instead.
		viewPlus.getCategorizedElements().add(base);
		UmaUtil.findContentPackage(plus, ModelStructure.DEFAULT.customCategoryPath).getContentElements().add(viewPlus);
		// Adds plus and all of its packages to the configuration, as the fixture does for p1.
		config.getMethodPluginSelection().add(plus);
		config.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(plus));
		LibraryUtil.saveLibrary(lib, true, false);
		File site = new File(PublishingUIPreferences.getDefaultPublishPath(), "cfg"); //$NON-NLS-1$
		// The first test publishes to the same folder, so it is deleted here; the exists checks
		// below then see only this run's output.
		FileUtil.deleteTree(site);

		PublishConfigWizard wizard = new PublishConfigWizard();
		wizard.init(null, null);
		Dialog dialog = new Dialog(wizard);
		dialog.create();
		// Five steps lead from the format page through configuration, content, options and tag
		// sets to the destination page, all with default options.
		for (int i = 0; i < 5; i++) { // to the destination page
			dialog.next();
		}
		assertTrue(wizard.performFinish());
		dialog.close();
		assertTrue(new File(site, ElementPageWriter.getUrl(well)).exists());
		// Neither the replaced task nor the replaced view gets a page of its own.
		assertFalse(new File(site, ElementPageWriter.getUrl(base)).exists());
		assertFalse(new File(site, ElementPageWriter.getUrl(view)).exists());
		assertTrue(read(new File(site, ElementPageWriter.getUrl(viewPlus))).contains(ElementPageWriter.getUrl(well)));
		// The view's theme file is named "View_Plus_" followed by the view's GUID, and it contains
		// the replacer's name.
		assertTrue(read(new File(site, "theme/View_Plus_" + viewPlus.getGuid() + ".json")).contains("Do_Review_Well")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// No missing-reference report is written.
		assertFalse(new File(site, PublishingContentValidator.REPORT_FILE).exists());
	}
}
