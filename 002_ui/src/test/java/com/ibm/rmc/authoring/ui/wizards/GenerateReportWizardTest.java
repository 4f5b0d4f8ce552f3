package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.library.LibraryFixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.preferences.RMCAuthoringPreferences;

import java.io.File;

import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The report wizard writes the CSV report of the library to the file given and remembers the file
 * (first in the list it offers next time).
 */
public class GenerateReportWizardTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** The last control of the type (with the text, for a button) in the tree of the control. */
	private static <T extends Control> T find(Control control, Class<T> type, String text) {
		T found = null;
		if (type.isInstance(control) && (text == null || text.equals(((Button) control).getText()))) {
			found = type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T inChild = find(child, type, text);
				found = inChild != null ? inChild : found;
			}
		}
		return found;
	}

	@Test
	public void writesTheLibraryReport() throws Exception {
		AuthoringUIFixture.setUp();
		MethodLibrary lib = LibraryFixture.newLibrary(tmp.newFolder("lib"));
		LibraryFixture.add(LibraryFixture.newPlugin("p1"), UmaFactory.eINSTANCE.createTask(), "t1");
		LibraryFixture.save(lib);
		// before any report, a default file is offered
		assertEquals(1, RMCAuthoringPreferences.getReportNames().length);

		Shell shell = new Shell(Display.getDefault());
		try {
			GenerateReportWizard wizard = new GenerateReportWizard();
			wizard.init(null, null);
			WizardDialog dialog = new WizardDialog(shell, wizard);
			dialog.create();
			Control page = wizard.getPages()[0].getControl();
			find(page, Button.class, RMCAuthoringUIResources.generateReportWizard_SelectScopePage_Scope_library)
					.setSelection(true);
			File report = new File(tmp.getRoot(), "out/r.csv");
			// (the report file is the last combo of the page)
			find(page, Combo.class, null).setText(report.getPath());
			assertTrue(wizard.performFinish());
			assertTrue(report.length() > 0);
			assertEquals(report.getAbsolutePath(), RMCAuthoringPreferences.getReportNames()[0]);
		} finally {
			shell.dispose();
		}
	}
}
