/*
 * Drives the session page inside a real wizard dialog over the fixture's library, typing into the
 * page's first text field and checking completion, error message and the accepted name. The
 * fixture saves a configuration named "baseCfg", which is why that name is expected to be refused.
 */
package com.ibm.rmc.tailoring.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.tailoring.ui.TailoringUIFixture;
import com.ibm.rmc.tailoring.ui.TailoringUIResources;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** The session page of the New Tailoring Session wizard accepts only names no plug-in or configuration has. */
public class SessionWizardPageTest extends TailoringUIFixture {

	@Test
	public void rejectsNameOfExistingConfiguration() {
		Shell shell = new Shell(Display.getDefault());
		final TailoringSessionWizardPage page = new TailoringSessionWizardPage();
		// The wizard holds only the page under test; performFinish just returns true because the
		// test never presses Finish.
		Wizard wizard = new Wizard() {
			public void addPages() {
				addPage(page);
			}

			public boolean performFinish() {
				return true;
			}
		};
		WizardDialog dialog = new WizardDialog(shell, wizard);
		try {
			// create builds the shell and the page controls without opening the dialog, so
			// getControl is non-null and no event loop blocks the test.
			dialog.create();
			// This relies on the name field being a direct Text child of the page's top composite;
			// if it moves into a nested composite, firstText returns null and this line fails.
			Text name = firstText((Composite) page.getControl());
			name.setText("baseCfg"); //$NON-NLS-1$
			assertFalse(page.isPageComplete());
			assertEquals(TailoringUIResources.bind(TailoringUIResources.duplicateTailoringConfigNameError_msg, "baseCfg"), //$NON-NLS-1$
					page.getErrorMessage());
			name.setText(""); //$NON-NLS-1$
			assertFalse(page.isPageComplete());
			name.setText("S1"); //$NON-NLS-1$
			assertTrue(page.isPageComplete());
			assertNull(page.getErrorMessage());
			assertEquals("S1", page.getSessionName()); //$NON-NLS-1$
		} finally {
			dialog.close();
			shell.dispose();
		}
	}

	/**
	 * Looks only at direct children, not at nested composites, and returns null when none is a
	 * Text.
	 */
	private static Text firstText(Composite c) {
		for (Control child : c.getChildren()) {
			if (child instanceof Text) {
				return (Text) child;
			}
		}
		return null;
	}
}
