/*
 * Drives RenameDialog, ElementEstimatingParameterDialog and ModifyEstimatesDialog on a real SWT
 * shell. Each dialog opens without blocking, so the test can fill its Text fields (found by type
 * and order), press OK, and then undo what the dialog did. openShell first closes any dialogs left
 * open by earlier tests and then makes a new parent shell; closeShell disposes it after each test.
 */
package com.ibm.rmc.estimation.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.EstimationFixture;
import com.ibm.rmc.estimation.ui.edit.EstimationAdapterFactory;

import java.util.List;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.authoring.ui.views.ProcessViewer;
import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rename dialog of Edit Estimating Models and the modify estimates dialog of the process
 * editor's Estimation page (run under a display, e.g. xvfb-run).
 */
public class EstimationDialogsTest extends EstimationFixture {

	private Shell shell;

	@Before
	public void openShell() {
		closeStrayDialogs();
		shell = new Shell(Display.getDefault());
	}

	@After
	public void closeShell() {
		shell.dispose();
	}

	@Test
	public void renameDialogRenamesTheModelWithAnUndoableCommand() {
		// A second model called "Other" exists, so the dialog has a duplicate name to refuse.
		MGR.addEstimatingModel(named(com.ibm.rmc.ecore.estimation.EstimationFactory.eINSTANCE.createEstimatingModel(), "Other")); //$NON-NLS-1$
		RenameDialog dlg = new RenameDialog(shell, model);
		dlg.setBlockOnOpen(false);
		dlg.open();
		Text text = find(dlg.getShell(), Text.class).get(0);
		Button ok = null;
		// The OK button is picked out among the dialog's buttons by its label.
		for (Button b : find(dlg.getShell(), Button.class)) {
			if (IDialogConstants.OK_LABEL.equals(b.getText())) {
				ok = b;
			}
		}
		// A blank name or the name of another model keeps OK disabled. " Sizing " enables it and
		// is stored trimmed as "Sizing".
		text.setText(" "); //$NON-NLS-1$
		assertFalse(ok.isEnabled());
		text.setText("Other"); //$NON-NLS-1$
		assertFalse(ok.isEnabled());
		text.setText(" Sizing "); //$NON-NLS-1$
		assertTrue(ok.isEnabled());
		ok.notifyListeners(SWT.Selection, new Event());
		assertEquals("Sizing", model.getName()); //$NON-NLS-1$
		// The command the dialog ran is undone, which puts back the name "M".
		dlg.getCommand().undo();
		assertEquals("M", model.getName()); //$NON-NLS-1$
	}

	@Test
	public void elementParameterDialogAppliesTheCountWhenTheLibraryHasNoMetrics() {
		EstimatingParameter p = param("Size", 2, 1, 5, 8); //$NON-NLS-1$
		// With no selected metric, the count is entered directly.
		p.setSelectedMetric(null);
		MGR.createEstimate(td).getParameter().add(p);
		ActionManager actionMgr = new ActionManager();
		ElementEstimatingParameterDialog dlg = new ElementEstimatingParameterDialog(shell, td, p,
				actionMgr, "Edit", true); //$NON-NLS-1$
		dlg.setBlockOnOpen(false);
		dlg.open();
		// The second Text field takes the count, as the assertion on p shows; the first field is
		// left unchanged.
		find(dlg.getShell(), Text.class).get(1).setText("4"); //$NON-NLS-1$
		dlg.okPressed();
		assertEquals(4f, p.getCount(), 0f);
		// The dialog runs its command on the ActionManager it was given, so undoing that stack
		// brings the count back to 2.
		actionMgr.getCommandStack().undo();
		assertEquals(2f, p.getCount(), 0f);
	}

	@Test
	public void modifyEstimatesDialogAppliesToTheSelectedSubTree() {
		EstimatingParameter p = param("Size", 2, 1, 5, 8); //$NON-NLS-1$
		MGR.createEstimate(td).getParameter().add(p);
		ProcessViewer viewer = new ProcessViewer(shell, SWT.MULTI);
		// The content provider's only root is dp, so the tree shows that one process with act and
		// td beneath it.
		viewer.setContentProvider(new AdapterFactoryContentProvider(
				EstimationAdapterFactory.INSTANCE.getEstimation_ComposedAdapterFactory()) {
			public Object[] getElements(Object input) {
				return new Object[] { dp };
			}
		});
		viewer.setInput(pc);
		viewer.expandAll();
		// Only act is selected, yet td's estimate beneath it changes, which shows that the dialog
		// applies to the whole subtree of the selection.
		viewer.setSelection(new StructuredSelection(act));

		ActionManager actionMgr = new ActionManager();
		ModifyEstimatesDialog dlg = new ModifyEstimatesDialog(shell, viewer, actionMgr);
		dlg.setBlockOnOpen(false);
		dlg.open();
		List<Text> texts = find(dlg.getShell(), Text.class);
		// The first field becomes the multiplier and the second the adjustment.
		texts.get(0).setText("2"); //$NON-NLS-1$
		texts.get(1).setText("0.5"); //$NON-NLS-1$
		dlg.okPressed();
		assertEquals(2f, p.getMultiplier(), 0f);
		assertEquals(0.5f, p.getAdjustment(), 0f);
		actionMgr.getCommandStack().undo();
		assertNull(p.getMultiplier());
	}
}
