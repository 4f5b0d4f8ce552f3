package com.ibm.rmc.library.ui.xmi.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.ui.xmi.XMILibraryUIFixture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.library.ui.wizards.OpenLibraryWizard;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Open Method Library with this plug-in's extender and page: the option that opens the
 * library of the workspace (distributed), and the refusal of a distributed library elsewhere.
 */
public class OpenLibraryWizardTest extends XMILibraryUIFixture {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static RMCOpenLibraryMainPage open(OpenLibraryWizard wizard) {
		wizard.init(null, null);
		new WizardDialog(null, wizard).create();
		assertTrue(wizard.getWizardExtender() instanceof OpenLibraryWizardExtender);
		return (RMCOpenLibraryMainPage) wizard.getStartingPage();
	}

	private static Combo combo(Control control) {
		if (control instanceof Combo) {
			return (Combo) control;
		}
		for (Control c : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
			Combo combo = combo(c);
			if (combo != null) {
				return combo;
			}
		}
		return null;
	}

	@Test
	public void opensTheWorkspaceLibrary() throws Exception {
		LibraryService.getInstance().closeCurrentMethodLibrary();
		OpenLibraryWizard wizard = new OpenLibraryWizard();
		RMCOpenLibraryMainPage page = open(wizard);
		page.openWorkspaceLibraryCheckbox.setSelection(true);
		page.openWorkspaceLibraryCheckbox.notifyListeners(SWT.Selection, null);
		assertEquals(ws.getPath(), page.getLibraryPath());

		assertTrue(wizard.performFinish());
		wizard.getContainer().getShell().close();
		assertTrue(resourceSet().isDistributed());
		assertEquals(Collections.emptyList(), dialogs);
	}

	@Test
	public void refusesADistributedLibraryOutsideTheWorkspace() throws Exception {
		MethodLibrary current = LibraryService.getInstance().getCurrentMethodLibrary();
		File elsewhere = tmp.newFolder("elsewhere"); //$NON-NLS-1$
		Files.write(new File(elsewhere, "library.xmi").toPath(), //$NON-NLS-1$
				"<lib xmlns:rmc=\"rmc\" rmc:distributed=\"true\"/>".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		OpenLibraryWizard wizard = new OpenLibraryWizard();
		RMCOpenLibraryMainPage page = open(wizard);
		combo(page.getControl()).setText(elsewhere.getPath());

		assertFalse(wizard.performFinish());
		wizard.getContainer().getShell().close();
		assertEquals(Collections.singletonList(LibraryUIResources.openLibraryWizard_title), dialogs);
		assertSame(current, LibraryService.getInstance().getCurrentMethodLibrary());
	}
}
