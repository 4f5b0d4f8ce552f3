package com.ibm.rmc.tailoring.publishing.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.persistence.distributed.xmi.DistributedXMILibraryResourceSetFactory;
import com.ibm.rmc.publishing.ui.PublishingUIFixture;
import com.ibm.rmc.publishing.ui.wizards.RMCSelectDestinationPage;
import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.publishing.ui.TailoringPublishingUIResources;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcess;

import java.io.File;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.persistence.PersistenceService;
import org.eclipse.epf.publishing.ui.preferences.PublishingUIPreferences;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.wizard.WizardDialog;
import org.junit.After;
import org.junit.Test;

/**
 * The tailoring publishing wizard: a tailoring session's process, chosen on the session and process
 * pages, published as a web site.
 */
public class TailoringPublishingWizardTest extends PublishingUIFixture {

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
		ITailoringService.INSTANCE.closeSession();
	}

	@Test
	public void publishesTailoringProcess() throws Exception {
		new TailoringPlugin();
		PersistenceService.INSTANCE.setFactory("xmi", new DistributedXMILibraryResourceSetFactory()); //$NON-NLS-1$
		MethodPlugin plugin = config.getMethodPluginSelection().get(0);
		DeliveryProcess dp = UmaFactory.eINSTANCE.createDeliveryProcess();
		dp.setName("Base"); //$NON-NLS-1$
		dp.setPresentationName("Base"); //$NON-NLS-1$
		ProcessComponent pc = UmaFactory.eINSTANCE.createProcessComponent();
		pc.setName("Base"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.deliveryProcessPath))
				.getChildPackages().add(pc);
		pc.setProcess(dp);
		dp.setDefaultContext(config);
		ITailoringService.INSTANCE.createSession("S1"); //$NON-NLS-1$
		TailoringProcess tp = ITailoringService.INSTANCE.createTailoringProcessByExtend(new NullProgressMonitor(), dp, "P"); //$NON-NLS-1$

		TailoringPublishingWizard wizard = new TailoringPublishingWizard(true);
		wizard.init(null, null);
		assertEquals(TailoringPublishingUIResources.publishTailoringProcessWizard_title, wizard.getWindowTitle());
		Dialog dialog = new Dialog(wizard);
		dialog.create();
		TailoringPublishSelectSessionPage sessionPage = (TailoringPublishSelectSessionPage) dialog.getCurrentPage();
		assertTrue(sessionPage.isPageComplete());
		dialog.next();
		TailoringPublishSelectProcessPage processPage = (TailoringPublishSelectProcessPage) dialog.getCurrentPage();
		assertFalse(processPage.isPageComplete());
		processPage.processViewer.setChecked(tp, true);
		dialog.next();
		assertTrue(dialog.getCurrentPage() instanceof TailoringSelsectPublishingOptionsPage);
		dialog.next();
		assertTrue(dialog.getCurrentPage() instanceof RMCSelectDestinationPage);
		assertTrue(wizard.canFinish());

		assertTrue(wizard.performFinish());
		dialog.close();
		File site = new File(PublishingUIPreferences.getDefaultPublishPath(), sessionPage.getConfigName());
		assertTrue(new File(site, "index.htm").isFile()); //$NON-NLS-1$
		String tree = read(new File(site, "theme/treeNodes.json")); //$NON-NLS-1$
		assertTrue(tree, tree.contains("\"label\": \"P\"")); //$NON-NLS-1$
	}
}
