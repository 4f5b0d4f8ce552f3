/*
 * Drives the tailoring publishing wizard end to end on top of the publishing fixture's
 * configuration. createTailoringProcess adds a delivery process "Base" to the configuration's
 * first plug-in, opens session "S1" and extends Base into tailoring process "P". Each test then
 * steps through the wizard pages with a dialog subclass, finishes, and reads the files written
 * under the default publish path. The second test first adds descriptors, a work order and a
 * suppression to the process, then checks the process page and the validator report. closeSession
 * runs after each test so the singleton service starts the next one without an open session.
 */
package com.ibm.rmc.tailoring.publishing.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.persistence.distributed.xmi.DistributedXMILibraryResourceSetFactory;
import com.ibm.rmc.publishing.ui.PublishingUIFixture;
import com.ibm.rmc.publishing.ui.wizards.RMCSelectDestinationPage;
import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;
import com.ibm.rmc.tailoring.publishing.ui.TailoringPublishingUIResources;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.suppression.RelationshipSuppression.RelationShipSuppressionCommand;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.persistence.PersistenceService;
import org.eclipse.epf.publishing.services.ElementPageWriter;
import org.eclipse.epf.publishing.services.PublishingContentValidator;
import org.eclipse.epf.publishing.ui.preferences.PublishingUIPreferences;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.WorkOrder;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.wizard.WizardDialog;
import org.junit.After;
import org.junit.Test;

/**
 * The tailoring publishing wizard: a tailoring session's process, chosen on the session and process
 * pages, published as a web site; a session published whose process suppresses a step.
 */
public class TailoringPublishingWizardTest extends PublishingUIFixture {

	/**
	 * WizardDialog.nextPressed is protected, so this subclass exposes it to move through pages
	 * without a shell; the parent shell is null.
	 */
	private static class Dialog extends WizardDialog {
		Dialog(TailoringPublishingWizard wizard) {
			super(null, wizard);
		}

		void next() {
			nextPressed();
		}
	}

	@After
	public void closeSession() throws Exception {
		// The tailoring service is a singleton, so the session opened by a test is closed here
		// before the next test creates "S1" again.
		ITailoringService.INSTANCE.closeSession();
	}

	private DeliveryProcess dp;

	/** Delivery process "Base" of p1, in the configuration; a session "S1" with process "P" extending it. */
	private TailoringProcess createTailoringProcess() throws Exception {
		new TailoringPlugin();
		PersistenceService.INSTANCE.setFactory("xmi", new DistributedXMILibraryResourceSetFactory()); //$NON-NLS-1$
		MethodPlugin plugin = config.getMethodPluginSelection().get(0);
		dp = UmaFactory.eINSTANCE.createDeliveryProcess();
		dp.setName("Base"); //$NON-NLS-1$
		dp.setPresentationName("Base"); //$NON-NLS-1$
		ProcessComponent pc = UmaFactory.eINSTANCE.createProcessComponent();
		pc.setName("Base"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.deliveryProcessPath))
				.getChildPackages().add(pc);
		pc.setProcess(dp);
		dp.setDefaultContext(config);
		config.getMethodPackageSelection().add(pc);
		ITailoringService.INSTANCE.createSession("S1"); //$NON-NLS-1$
		// Created by extension rather than deep copy: descriptors added to dp later still appear
		// among P's children, which the second test relies on.
		return ITailoringService.INSTANCE.createTailoringProcessByExtend(new NullProgressMonitor(), dp, "P"); //$NON-NLS-1$
	}

	@Test
	public void publishesTailoringProcess() throws Exception {
		TailoringProcess tp = createTailoringProcess();

		TailoringPublishingWizard wizard = new TailoringPublishingWizard(true);
		// Null workbench and selection, yet the session page is asserted complete right away, so
		// it finds a session without any selection.
		wizard.init(null, null);
		assertEquals(TailoringPublishingUIResources.publishTailoringProcessWizard_title, wizard.getWindowTitle());
		Dialog dialog = new Dialog(wizard);
		dialog.create();
		TailoringPublishSelectSessionPage sessionPage = (TailoringPublishSelectSessionPage) dialog.getCurrentPage();
		assertTrue(sessionPage.isPageComplete());
		dialog.next();
		TailoringPublishSelectProcessPage processPage = (TailoringPublishSelectProcessPage) dialog.getCurrentPage();
		// The process page starts with nothing checked, so it is incomplete until tp is checked in
		// its viewer.
		assertFalse(processPage.isPageComplete());
		processPage.processViewer.setChecked(tp, true);
		dialog.next();
		// The page order checked here is session, process, publishing options, then destination,
		// where finishing is allowed.
		assertTrue(dialog.getCurrentPage() instanceof TailoringSelsectPublishingOptionsPage);
		dialog.next();
		assertTrue(dialog.getCurrentPage() instanceof RMCSelectDestinationPage);
		assertTrue(wizard.canFinish());

		assertTrue(wizard.performFinish());
		dialog.close();
		// The site folder is named after the configuration name shown on the session page.
		File site = new File(PublishingUIPreferences.getDefaultPublishPath(), sessionPage.getConfigName());
		assertTrue(new File(site, "index.htm").isFile()); //$NON-NLS-1$
		String tree = read(new File(site, "theme/treeNodes.json")); //$NON-NLS-1$
		// P's label in the navigation tree shows that the tailoring process was published.
		assertTrue(tree, tree.contains("\"label\": \"P\"")); //$NON-NLS-1$
	}

	@Test
	public void publishedSessionLeavesOutSuppressedStep() throws Exception {
		TailoringProcess tp = createTailoringProcess();
		// Refreshes the service's sessions before the process is changed and published.
		ITailoringService.INSTANCE.refreshSessions(); // as the Tailoring Sessions view does
		org.eclipse.epf.uma.Process p = tp.getLinkedProcess();
		TaskDescriptor dig = UmaFactory.eINSTANCE.createTaskDescriptor();
		dig.setName("Dig Bed"); //$NON-NLS-1$
		TaskDescriptor waterRows = UmaFactory.eINSTANCE.createTaskDescriptor();
		waterRows.setName("Water Rows"); //$NON-NLS-1$
		Task water = UmaFactory.eINSTANCE.createTask();
		water.setName("water_rows"); //$NON-NLS-1$
		// water lives in Base's plug-in, inside the configuration; weed is put in a new plug-in
		// that the configuration does not include.
		UmaUtil.findContentPackage(UmaUtil.getMethodPlugin(dp), ModelStructure.DEFAULT.coreContentPath).getContentElements().add(water);
		waterRows.setTask(water);
		// its category's page leaves it out; a task of a plug-in out of the session is really missing there
		MethodPlugin other = LibraryServiceUtil.createMethodPlugin("other", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(other);
		Task weed = UmaFactory.eINSTANCE.createTask();
		weed.setName("weed_beds"); //$NON-NLS-1$
		UmaUtil.findContentPackage(other, ModelStructure.DEFAULT.coreContentPath).getContentElements().add(weed);
		((CustomCategory) config.getDefaultView()).getCategorizedElements().addAll(Arrays.asList(water, weed));
		for (TaskDescriptor td : new TaskDescriptor[] { dig, waterRows }) {
			// Each descriptor goes both into dp's breakdown and into its process component's
			// elements.
			dp.getBreakdownElements().add(td);
			((ProcessComponent) dp.eContainer()).getProcessElements().add(td);
		}
		WorkOrder order = UmaFactory.eINSTANCE.createWorkOrder();
		// Makes waterRows a predecessor of dig, so the published page could reach the suppressed
		// descriptor through this work order.
		order.setPred(waterRows);
		dig.getLinkToPredecessor().add(order);
		((ProcessComponent) dp.eContainer()).getProcessElements().add(order);
		// Water Rows suppressed in P, as the tailoring process editor does (its task too, in the session)
		TailoringSuppression sup = TailoringSuppression.getSuppression(p);
		AdapterFactoryContentProvider provider = new AdapterFactoryContentProvider(
				TailoringAdapterFactory.TAILORING_INSTANCE.getProcessComposedAdapterFactory());
		sup.setContentProvider(provider);
		// dp's breakdown is dig then waterRows, so index 1 is the wrapper for Water Rows, which
		// the assertion confirms.
		Object wrapper = provider.getChildren(p)[1];
		assertEquals(waterRows, TngUtil.unwrap(wrapper));
		new RelationShipSuppressionCommand(sup, Collections.singletonList(wrapper), true).execute();
		// Writes the suppression into the model so publishing sees it.
		sup.saveToModel();

		// false selects session publishing rather than process publishing.
		TailoringPublishingWizard wizard = new TailoringPublishingWizard(false);
		wizard.init(null, null);
		Dialog dialog = new Dialog(wizard);
		dialog.create();
		TailoringPublishSelectSessionPage sessionPage = (TailoringPublishSelectSessionPage) dialog.getCurrentPage();
		assertTrue(sessionPage.isPageComplete());
		dialog.next();
		// Two Next presses from the session page, then finish.
		dialog.next();
		assertTrue(wizard.performFinish());
		dialog.close();
		File site = new File(PublishingUIPreferences.getDefaultPublishPath(), sessionPage.getConfigName());
		String page = read(new File(site, ElementPageWriter.getUrl(p)));
		// P's page must still link Dig Bed and must not mention the suppressed Water Rows
		// anywhere.
		assertTrue(page, page.contains(">Dig Bed</a>") && !page.contains("Water Rows")); //$NON-NLS-1$ //$NON-NLS-2$
		File report = new File(site, PublishingContentValidator.REPORT_FILE);
		String text = read(report);
		// (?s) lets the dot span line breaks so the pattern searches the whole report; weed_beds
		// must be reported missing, water_rows and Water Rows must not.
		assertTrue(text, text.contains("-> weed_beds") && !text.matches("(?s).*-> (water_rows|Water Rows).*")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
