/*
 * Drives the new estimating model wizard in a non-blocking dialog on a real display. A name
 * already held by an existing model keeps Finish disabled. Finishing with a new name appends the
 * model to the manager's list and writes it to models.xmi. The same finish also writes eight
 * default metrics to metrics.xmi.
 */
package com.ibm.rmc.estimation.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.estimation.ui.EstimationFixture;
import com.ibm.rmc.estimation.ui.EstimationUIResources;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** File > New > Estimating Model (run under a display, e.g. xvfb-run). */
public class NewEstimatingModelWizardTest extends EstimationFixture {

	@Test
	public void finishSavesTheNewModelAndTheDefaultMetrics() throws Exception {
		new AuthoringUIPlugin();
		closeStrayDialogs();
		Shell shell = new Shell(Display.getDefault());
		NewEstimatingModelWizard wizard = new NewEstimatingModelWizard();
		WizardDialog dialog = new WizardDialog(shell, wizard);
		// Without this, open would block until the dialog closed, and the test could not type into
		// the page.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			// Takes the first Text under the first page's control as the name field.
			Text name = find((Composite) wizard.getPages()[0].getControl(), Text.class).get(0);
			name.setText("M"); // the fixture's model //$NON-NLS-1$
			// M is the fixture model's name, so a duplicate keeps Finish off.
			assertFalse(wizard.canFinish());
			name.setText("Sizing"); //$NON-NLS-1$
			assertTrue(wizard.canFinish());
			// Finishing appends the new model at the end of the manager's list, which is why the
			// last entry is checked below.
			assertTrue(wizard.performFinish());
		} finally {
			// Closing and disposing in finally stops a failed assertion from leaving the shell
			// open for later tests.
			dialog.close();
			shell.dispose();
		}
		List<?> models = MGR.getAllEstimatingModels();
		assertEquals("Sizing", ((EstimatingModel) models.get(models.size() - 1)).getName()); //$NON-NLS-1$
		assertTrue(new String(Files.readAllBytes(new File(libDir, "estimation/models.xmi").toPath())) //$NON-NLS-1$
				.contains("name=\"Sizing\"")); //$NON-NLS-1$
		// The metrics are saved by the same finish: eight, the count that createEstimatingMetric
		// makes.
		assertEquals(8, MGR.getAllEstimagingMetrics().size());
		assertTrue(new String(Files.readAllBytes(new File(libDir, "estimation/metrics.xmi").toPath())) //$NON-NLS-1$
				.contains("name=\"LIKELY WEIGHTED\"")); //$NON-NLS-1$
	}

	@Test
	public void theDefaultNameOfAnExistingModelCannotFinish() {
		new AuthoringUIPlugin();
		closeStrayDialogs();
		// Gives the existing model the default name, so with nothing typed into the page the
		// wizard cannot finish.
		model.setName(EstimationUIResources.default_estimating_model_name);
		Shell shell = new Shell(Display.getDefault());
		WizardDialog dialog = new WizardDialog(shell, new NewEstimatingModelWizard());
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			// The wizard of the current page is checked, with no text entered.
			assertFalse(dialog.getCurrentPage().getWizard().canFinish());
		} finally {
			dialog.close();
			shell.dispose();
		}
	}
}
