/*
 * Drives ExportMSPWizard through a real WizardDialog, from process selection to Finish, and checks
 * the exported plan and the saved option. The static block registers the plug-ins and adds this
 * plug-in's plugin.xml to the extension registry, which the wizard needs in order to use
 * ExportMSPWizardExtender. setUpProcess adds a delivery process with one estimated task descriptor
 * to the fixture's library. export walks the pages, reaching private widgets through reflection
 * and find, and the two tests compare the path taken, the XML and the preference.
 */
package com.ibm.rmc.export.msp.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.export.msp.ExportMSPPlugin;
import com.ibm.rmc.export.msp.ui.ExportMSPUIResources;
import com.ibm.rmc.export.msp.ui.RMCExportMSPUIPlugin;
import com.ibm.rmc.export.msp.ui.preferences.ExportMSPUIPreferences;
import com.ibm.rmc.publishing.ui.PublishingUIFixture;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.URL;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.export.msp.ui.wizards.ExportMSPWizard;
import org.eclipse.epf.export.msp.ui.wizards.SelectExportDirectoryPage;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.ui.wizards.SelectProcessPage;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;

/**
 * File > Export > Microsoft Project Template with this plug-in's extension (its plugin.xml):
 * process, export options with "export estimates", publishing options, estimating model (only
 * when estimates are exported), destination; Finish writes the plan with the estimated work of the
 * chosen model, and the option is kept for the next time.
 */
public class ExportMSPWizardTest extends PublishingUIFixture {

	static {
		// Runs once when the class loads, before the fixture builds any library.
		new ExportMSPPlugin();
		new EstimationPlugin();
		new RMCExportMSPUIPlugin();
		// as the estimation UI's startup does
		OppositeFeature.registerOppositeFeature(EstimationPackage.OppositeFeatures.Task_Estimate);
		OppositeFeature.registerOppositeFeature(EstimationPackage.OppositeFeatures.WorkBreakdownElement_Estimate);
		try {
			// This is the location the plug-in's classes come from. It must be a folder that holds
			// plugin.xml directly.
			URL location = RMCExportMSPUIPlugin.class.getProtectionDomain().getCodeSource().getLocation();
			// The contribution is made under the plug-in's id and not persisted, so the registry
			// knows the extension only for this run.
			Platform.getExtensionRegistry().addContribution(new FileInputStream(new File(new File(location.toURI()), "plugin.xml")), //$NON-NLS-1$
					ContributorFactorySimple.createContributor("com.ibm.rmc.export.msp.ui"), false, null, null, null); //$NON-NLS-1$
		} catch (Exception e) {
			// Any failure aborts class initialization, so no test of the class runs.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Makes the protected nextPressed callable, so the test moves between pages as the Next button
	 * would.
	 */
	private static class Dialog extends WizardDialog {
		Dialog(ExportMSPWizard wizard) {
			super(null, wizard);
		}

		void next() {
			nextPressed();
		}
	}

	private DeliveryProcess plan;

	private File out;

	/** Delivery process "Plan" (in configuration "cfg") with task descriptor "Design", 10 h in model "M". */
	@Before
	public void setUpProcess() throws Exception {
		// This is the destination folder. The wizard names the file after the process, so Plan.xml
		// is read from here.
		out = tmp.newFolder("out"); //$NON-NLS-1$
		// The first plug-in of the fixture library takes the process.
		MethodPlugin plugin = lib.getMethodPlugins().get(0);
		plan = UmaFactory.eINSTANCE.createDeliveryProcess();
		plan.setName("Plan"); //$NON-NLS-1$
		plan.setPresentationName("Plan"); //$NON-NLS-1$
		ProcessComponent pc = UmaFactory.eINSTANCE.createProcessComponent();
		pc.setName("Plan"); //$NON-NLS-1$
		((ProcessPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.deliveryProcessPath))
				.getChildPackages().add(pc);
		pc.setProcess(plan);
		// The fixture's configuration becomes the process's default context.
		plan.setDefaultContext(config);
		TaskDescriptor design = UmaFactory.eINSTANCE.createTaskDescriptor();
		design.setName("Design"); //$NON-NLS-1$
		design.setPresentationName("Design"); //$NON-NLS-1$
		// Design hangs directly under the process and is added to the component's elements so it
		// is stored with the process.
		plan.getBreakdownElements().add(design);
		pc.getProcessElements().add(design);
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();

		EstimatingModel model = EstimationFactory.eINSTANCE.createEstimatingModel();
		model.setName("M"); //$NON-NLS-1$
		// Unlike in the service tests, the model is registered with the estimation manager, and
		// the model page is then expected to show M.
		IEstimationManager.INSTANCE.addEstimatingModel(model);
		EstimatingParameter p = EstimationFactory.eINSTANCE.createEstimatingParameter();
		p.setSourceModel(model);
		p.setOverridingEffort(10f);
		IEstimationManager.INSTANCE.createEstimate(design).getParameter().add(p);
	}

	private static <T extends Control> T find(Control control, Class<T> type, String text) {
		// Text is compared only for buttons, because a non-null text casts the match to Button.
		if (type.isInstance(control) && (text == null || text.equals(((Button) control).getText()))) {
			return type.cast(control);
		}
		// The search is depth-first in child order; controls that are not composites have no
		// children to search.
		for (Control c : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
			T found = find(c, type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Goes through the wizard with the option as given; the page after the publishing options. */
	private Object export(boolean estimates) throws Exception {
		ExportMSPWizard wizard = new ExportMSPWizard();
		// No workbench or selection is passed.
		wizard.init(null, null);
		Dialog dialog = new Dialog(wizard);
		// Creating the dialog builds the page controls and shows the process page first.
		dialog.create();
		assertTrue(wizard.getWizardExtender() instanceof ExportMSPWizardExtender);
		// The process viewer is private, so it is reached by reflection. Selecting Plan there does
		// what a click in the tree would do.
		Field viewer = SelectProcessPage.class.getDeclaredField("processViewer"); //$NON-NLS-1$
		viewer.setAccessible(true);
		((TreeViewer) viewer.get(dialog.getCurrentPage())).setSelection(new StructuredSelection(plan), true);
		dialog.next();
		SelectExportOptionsPage options = (SelectExportOptionsPage) dialog.getCurrentPage();
		Button box = find(options.getControl(), Button.class, ExportMSPUIResources.exportEstimatesCheckBox_text);
		// The box is set explicitly, so the preference left by an earlier test does not decide the
		// path.
		box.setSelection(estimates);
		dialog.next();
		assertTrue(dialog.getCurrentPage() instanceof SelectPublishingOptionsPage);
		dialog.next();
		Object afterPublishing = dialog.getCurrentPage();
		// The model page appears only on the path with estimates, and Finish stays disabled there
		// because the destination page is still ahead.
		if (afterPublishing instanceof SelectEstimatingModelPage) {
			assertEquals("M", find(((SelectEstimatingModelPage) afterPublishing).getControl(), Combo.class, null).getText()); //$NON-NLS-1$
			assertFalse(wizard.canFinish());
			dialog.next();
		}
		SelectExportDirectoryPage destination = (SelectExportDirectoryPage) dialog.getCurrentPage();
		// the project name (the process's) and the folder
		Field dir = SelectExportDirectoryPage.class.getDeclaredField("dirText"); //$NON-NLS-1$
		dir.setAccessible(true);
		((Text) dir.get(destination)).setText(out.getPath());
		assertTrue(wizard.canFinish());
		// Finish runs the export and writes the plan into out.
		assertTrue(wizard.performFinish());
		dialog.close();
		// The page after the publishing options tells the caller which path the wizard took.
		return afterPublishing;
	}

	private String plan() throws Exception {
		// Reads the exported file's text with the fixture's read.
		return read(new File(out, "Plan.xml")); //$NON-NLS-1$
	}

	@Test
	public void exportsTheEstimatesOfTheChosenModel() throws Exception {
		assertTrue(export(true) instanceof SelectEstimatingModelPage);
		// 10 h is the overriding effort given for model M in setUpProcess.
		assertTrue(plan(), plan().contains("<Work>PT10H0M0S</Work>")); //$NON-NLS-1$
		// kept for the next export
		assertTrue(ExportMSPUIPreferences.getExportEstimates());
	}

	@Test
	public void withoutEstimatesSkipsTheModelPage() throws Exception {
		// The page after the publishing options must be exactly the directory page class, not a
		// subclass.
		assertSame(SelectExportDirectoryPage.class, export(false).getClass());
		// Without estimates, no Work element appears at all.
		assertFalse(plan(), plan().contains("<Work>")); //$NON-NLS-1$
		assertFalse(ExportMSPUIPreferences.getExportEstimates());
	}
}
