/*
 * Drives OpenLibraryWizard with the extender and page that the fixture contributes. The tests
 * check the outcome and the titles of the dialogs that the fixture's watcher closed or answered.
 * open creates the wizard dialog so the page controls exist, and combo finds the path field. The
 * upgrade test saves a library, closes it, rewrites the version attributes of its files and then
 * opens it through the wizard.
 */
package com.ibm.rmc.library.ui.xmi.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.common.service.versioning.RMCVersions;
import com.ibm.rmc.library.distributed.DistributedXMILibraryManager;
import com.ibm.rmc.library.ui.xmi.XMILibraryUIFixture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.eclipse.epf.common.serviceability.VersionUtil;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.library.ui.wizards.OpenLibraryWizard;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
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
 * library of the workspace (distributed), upgrading an older one, and the refusal of a distributed
 * library elsewhere.
 */
public class OpenLibraryWizardTest extends XMILibraryUIFixture {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creating the dialog builds the pages and their controls, which the tests then set directly.
	 * The assertion confirms that this plug-in's extender replaced the default one.
	 */
	private static RMCOpenLibraryMainPage open(OpenLibraryWizard wizard) {
		wizard.init(null, null);
		new WizardDialog(null, wizard).create();
		assertTrue(wizard.getWizardExtender() instanceof OpenLibraryWizardExtender);
		return (RMCOpenLibraryMainPage) wizard.getStartingPage();
	}

	/**
	 * Searches depth-first in child order and returns the first Combo, or null when there is none.
	 * Controls that are not composites yield an empty child array.
	 */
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
		// The library opened by the fixture is closed so the wizard opens it anew.
		LibraryService.getInstance().closeCurrentMethodLibrary();
		OpenLibraryWizard wizard = new OpenLibraryWizard();
		RMCOpenLibraryMainPage page = open(wizard);
		// Setting the selection in code sends no SWT event, so the listeners are notified by hand.
		// That switches the page's library path to the workspace folder.
		page.openWorkspaceLibraryCheckbox.setSelection(true);
		page.openWorkspaceLibraryCheckbox.notifyListeners(SWT.Selection, null);
		assertEquals(ws.getPath(), page.getLibraryPath());

		assertTrue(wizard.performFinish());
		wizard.getContainer().getShell().close();
		assertTrue(resourceSet().isDistributed());
		// No dialog came up while opening.
		assertEquals(Collections.emptyList(), dialogs);
	}

	@Test
	public void refusesADistributedLibraryOutsideTheWorkspace() throws Exception {
		// Kept so the test can check that the refusal leaves the current library open.
		MethodLibrary current = LibraryService.getInstance().getCurrentMethodLibrary();
		File elsewhere = tmp.newFolder("elsewhere"); //$NON-NLS-1$
		// A minimal library.xmi that carries only the distributed marker.
		Files.write(new File(elsewhere, "library.xmi").toPath(), //$NON-NLS-1$
				"<lib xmlns:rmc=\"rmc\" rmc:distributed=\"true\"/>".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		OpenLibraryWizard wizard = new OpenLibraryWizard();
		RMCOpenLibraryMainPage page = open(wizard);
		combo(page.getControl()).setText(elsewhere.getPath());

		assertFalse(wizard.performFinish());
		wizard.getContainer().getShell().close();
		// Exactly one dialog, titled as the wizard, reported the refusal.
		assertEquals(Collections.singletonList(LibraryUIResources.openLibraryWizard_title), dialogs);
		assertSame(current, LibraryService.getInstance().getCurrentMethodLibrary());
	}

	/** Marks the file of the workspace as written by that release of tool "rmc". */
	private static void setRmcVersion(String path, String version) throws Exception {
		// Adds the namespace and rmc:version after the first xmi:version="2.0". If that text is
		// absent, replaceFirst changes nothing and the file is written back unchanged.
		File file = new File(ws, path);
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Files.write(file.toPath(), xml.replaceFirst("xmi:version=\"2.0\"", "xmi:version=\"2.0\" xmlns:rmc=\"" //$NON-NLS-1$ //$NON-NLS-2$
				+ RMCVersions.nsUri + "\" rmc:version=\"" + version + '"').getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
	}

	@Test
	public void upgradesAnOlderWorkspaceLibraryAndOpensIt() throws Exception {
		// Registers RMCVersions as the version provider of tool "rmc", so the library's files can
		// be compared against its releases.
		contribute("<extension point=\"org.eclipse.epf.common.version\"><version toolID=\"rmc\" class=\"" //$NON-NLS-1$
				+ RMCVersions.class.getName() + "\"/></extension>"); //$NON-NLS-1$
		// a plug-in of release 7.1 and a configuration of 7.5 in a configuration project
		MethodPlugin plugin = UmaFactory.eINSTANCE.createMethodPlugin();
		plugin.setName("core"); //$NON-NLS-1$
		((DistributedXMILibraryManager) LibraryService.getInstance().getCurrentLibraryManager()).addMethodPlugin(plugin);
		String cfgs = new File(ws, "cfgs").getPath(); //$NON-NLS-1$
		resourceSet().getMethodLibraryProjects().createMethodConfigurationProject("cfgs", cfgs, null).open(null); //$NON-NLS-1$
		MethodConfiguration config = UmaFactory.eINSTANCE.createMethodConfiguration();
		config.setName("old"); //$NON-NLS-1$
		// The configuration is saved into the configuration project made on the line above.
		resourceSet().createResource(cfgs, config).save(null);
		// Closed before the files are edited, so the wizard reads the edited versions from disk.
		LibraryService.getInstance().closeCurrentMethodLibrary();
		setRmcVersion("core/plugin.xmi", "7.1"); //$NON-NLS-1$ //$NON-NLS-2$
		setRmcVersion("cfgs/old.xmi", "7.5"); //$NON-NLS-1$ //$NON-NLS-2$

		OpenLibraryWizard wizard = new OpenLibraryWizard();
		RMCOpenLibraryMainPage page = open(wizard);
		page.openWorkspaceLibraryCheckbox.setSelection(true);
		page.openWorkspaceLibraryCheckbox.notifyListeners(SWT.Selection, null);
		accept = true; // the upgrade, then the backup
		assertTrue(wizard.performFinish());
		wizard.getContainer().getShell().close();
		// Two dialogs were answered, and the library then opened with its plug-in and
		// configuration.
		assertEquals(2, dialogs.size());
		MethodLibrary opened = LibraryService.getInstance().getCurrentMethodLibrary();
		assertEquals("core", opened.getMethodPlugins().get(0).getName()); //$NON-NLS-1$
		assertEquals("old", opened.getPredefinedConfigurations().get(0).getName()); //$NON-NLS-1$
		// After the upgrade, the configuration file records tool version 7.5.1.
		assertEquals("7.5.1", VersionUtil.checkLibraryVersion(new File(ws, "cfgs/old.xmi")).toolVersion); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
