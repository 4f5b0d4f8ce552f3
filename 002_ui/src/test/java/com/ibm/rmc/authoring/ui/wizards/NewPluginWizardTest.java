/*
 * Tests that exercise the New Method Plug-in wizard and its extender, each on a fresh library in
 * its own subfolder of a shared temporary folder. One test opens the wizard in a dialog and checks
 * its page order and a blank finish. Others call the extender's copy and contributor methods
 * directly, with field data already set. The template test exports two plug-ins into a folder,
 * loads them as a template, copies one through the wizard, then saves and reopens the library to
 * check that cross-plugin references, bases and configurations survive reloading. Results are
 * found by plug-in name in the current library or by walking a model's contents.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.library.LibraryFixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.util.MethodPluginTemplate;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.authoring.ui.wizards.NewPluginWizard;
import org.eclipse.epf.export.services.PluginExportData;
import org.eclipse.epf.export.services.PluginExportService;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The New Method Plug-in wizard with this plug-in's extender: the creation way comes first and the
 * name page replaces the framework's; a blank plug-in is made. The "contributor" way: the new
 * plug-in holds, for the element types chosen only, copies of the original plug-in's elements that
 * keep their names, and has the original plug-in as a base.
 */
public class NewPluginWizardTest {

	/**
	 * One folder serves the class; each test takes a subfolder under a different name, because
	 * newFolder fails on a name already taken.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void blankPluginThroughTheWizard() throws Exception {
		AuthoringUIFixture.setUp();
		LibraryFixture.newLibrary(tmp.newFolder("blank"));
		Shell shell = new Shell(Display.getDefault());
		try {
			NewPluginWizard wizard = new NewPluginWizard();
			wizard.init(null, null);
			WizardDialog dialog = new WizardDialog(shell, wizard);
			// Creating the dialog builds the wizard's pages, so getPages and getNextPage have
			// something to answer.
			dialog.create();
			IWizardPage[] pages = wizard.getPages();
			assertTrue(pages[0] instanceof NewPluginCreationMethodPage);
			assertTrue(pages[1] instanceof NewPluginPluginNamePage);
			// The next page depends on the creation method in the extender's field data:
			// contributor leads to the contributee page, blank leads to the name page.
			NewPluginWizardExtender extender = (NewPluginWizardExtender) wizard.getWizardExtender();
			extender.fieldData.setCreationMethod(MethodPluginFieldData.CREATION_CONTRIBUTOR);
			assertTrue(wizard.getNextPage(pages[0]) instanceof NewPluginSelectContributeePage);
			extender.fieldData.setCreationMethod(MethodPluginFieldData.CREATION_BLANK);
			assertTrue(wizard.getNextPage(pages[0]) instanceof NewPluginPluginNamePage);
			extender.fieldData.setNewPluginName("blank1");
			// Only a name is set for a blank plug-in, and finishing must add "blank1" to the
			// current library.
			assertTrue(wizard.performFinish());
			assertNotNull(LibraryUtil.getMethodPluginByName(LibraryService.getInstance().getCurrentMethodLibrary(),
					"blank1"));
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void copiedPluginKeepsTheNameGiven() throws Exception {
		AuthoringUIFixture.setUp();
		LibraryFixture.newLibrary(tmp.newFolder("copy"));
		MethodPlugin sales = LibraryFixture.newPlugin("sales");
		// The extender is used without a wizard; the copy method reads the existing objects and
		// the new name from the field data.
		NewPluginWizardExtender extender = new NewPluginWizardExtender();
		extender.fieldData.setCreationMethod(MethodPluginFieldData.CREATION_EXISTING);
		extender.fieldData.setExistingObjectsToCopy(Collections.singletonList(sales));
		extender.fieldData.setNewPluginName("sales.copy");
		assertTrue(extender.copyPluginsAndConfigurations(extender.fieldData));
		assertNotNull(LibraryUtil.getMethodPluginByName(LibraryService.getInstance().getCurrentMethodLibrary(),
				"sales.copy"));
	}

	@Test
	public void contributorPluginContributesToTheOriginal() throws Exception {
		AuthoringUIFixture.setUp();
		LibraryFixture.newLibrary(tmp.newFolder("lib"));
		MethodPlugin original = LibraryFixture.newPlugin("orig");
		Task task = LibraryFixture.add(original, UmaFactory.eINSTANCE.createTask(), "design");
		LibraryFixture.add(original, UmaFactory.eINSTANCE.createRole(), "designer");

		NewPluginWizardExtender extender = new NewPluginWizardExtender();
		extender.fieldData.setCreationMethod(MethodPluginFieldData.CREATION_CONTRIBUTOR);
		extender.fieldData.setNewPluginName("contrib");
		extender.fieldData.setQualifier("q");
		// The original maps only to the Task class, so only tasks are copied and the role is not.
		extender.fieldData.getContributionMap().put(original,
				Collections.singletonList(UmaPackage.eINSTANCE.getTask()));
		assertTrue(extender.createContributorPlugin(new NewPluginWizard(), extender.fieldData));

		MethodPlugin contrib = LibraryUtil.getMethodPluginByName(LibraryService.getInstance()
				.getCurrentMethodLibrary(), "contrib");
		assertNotNull(contrib);
		assertTrue(contrib.getBases().contains(original));
		Task copy = null;
		int roles = 0;
		// All contents of the new plug-in are walked: the last Task seen is kept and Roles are
		// counted.
		for (java.util.Iterator<EObject> it = contrib.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof Task) {
				copy = (Task) o;
			} else if (o instanceof org.eclipse.epf.uma.Role) {
				roles++;
			}
		}
		assertNotNull(copy);
		// The copy's name must begin with the original's name, so text added after it is allowed;
		// a copy name shorter than the original would make substring throw.
		assertEquals(task.getName(), copy.getName().substring(0, task.getName().length()));
		// No role is copied, because Role was not among the chosen types.
		assertEquals(0, roles);
	}

	@Test
	public void pluginFromATemplateReferencesTheLibrarysElements() throws Exception {
		AuthoringUIFixture.setUp();
		LibraryFixture.newLibrary(tmp.newFolder("tpllib"));
		MethodPlugin core = LibraryFixture.newPlugin("acme.core");
		Role architect = LibraryFixture.add(core, UmaFactory.eINSTANCE.createRole(), "architect");
		MethodPlugin ext = LibraryFixture.newPlugin("acme.ext", core);
		// A task in acme.ext performed by a role in acme.core gives a reference across plug-ins
		// that must survive the template round trip.
		LibraryFixture.add(ext, UmaFactory.eINSTANCE.createTask(), "build").setPerformedBy(architect);
		LibraryFixture.newConfig("acme_cfg", core, ext);
		// The library is saved before the export reads the plug-ins.
		LibraryService.getInstance().saveCurrentMethodLibrary();
		// the template AcmeKit, as File > Export > template writes it
		File tplDir = tmp.newFolder("AcmeKit");
		// Both plug-ins, with their associated configurations, are exported into the template
		// folder; the run gets a null progress monitor.
		PluginExportData data = new PluginExportData();
		data.llData.setParentFolder(tplDir.getPath());
		data.setSelectedPlugins(Arrays.asList(core, ext));
		data.buildAssociatedConfigMap();
		new PluginExportService(data).run(null);
		// The template's properties name the two plug-ins, and its location points at the exported
		// folder.
		MethodPluginTemplate template = new MethodPluginTemplate("AcmeKit", "", Arrays.asList("acme.core", "acme.ext"));
		template.writeTemplateProperties(tplDir);
		template.setTemplateLocation(tplDir.getPath());

		Shell shell = new Shell(Display.getDefault());
		File tempCore;
		try {
			NewPluginWizard wizard = new NewPluginWizard();
			wizard.init(null, null);
			new WizardDialog(shell, wizard).create();
			NewPluginWizardExtender extender = (NewPluginWizardExtender) wizard.getWizardExtender();
			NewPluginSelectTemplatePage page = extender.newPluginSelectTemplatePage;
			// Loading the template gives the page a separate library as its tree input, holding
			// the template's plug-ins.
			page.loadPluginsViewer(template);
			MethodLibrary tempLib = (MethodLibrary) page.pluginsViewerPart.getTreeInput();
			// The file of the template's acme.core is kept so the test can later check it still
			// exists.
			tempCore = new File(LibraryUtil.getMethodPluginByName(tempLib, "acme.core").eResource().getURI().toFileString());
			// Only acme.ext is chosen to copy; acme.core is not copied from the template.
			page.doSetExistingObjectsToCopy(new ArrayList<Object>(Collections.singletonList(LibraryUtil
					.getMethodPluginByName(tempLib, "acme.ext"))));
			extender.fieldData.setCreationMethod(MethodPluginFieldData.CREATION_TEMPLATE);
			extender.fieldData.setNewPluginName("acme.fromtpl");
			assertTrue(wizard.performFinish());
		} finally {
			shell.dispose();
		}
		// The library is saved, reopened and saved again, so the checks below run on objects
		// loaded back from disk.
		LibraryService.getInstance().saveCurrentMethodLibrary();
		MethodLibrary lib = LibraryService.getInstance().reopenCurrentMethodLibrary();
		LibraryService.getInstance().saveCurrentMethodLibrary();

		core = LibraryUtil.getMethodPluginByName(lib, "acme.core");
		MethodPlugin fromTpl = LibraryUtil.getMethodPluginByName(lib, "acme.fromtpl");
		// The new plug-in's only base is the library's own acme.core, not a copy of it.
		assertEquals(Collections.singletonList(core), fromTpl.getBases());
		Role role = null;
		Task task = null;
		// The last Role in the library is kept, along with the task that belongs to the new
		// plug-in.
		for (java.util.Iterator<EObject> it = lib.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof Role) {
				role = (Role) o;
			} else if (o instanceof Task && UmaUtil.getMethodPlugin((Task) o) == fromTpl) {
				task = (Task) o;
			}
		}
		// The copied task is performed by the library's role, so its reference points at the
		// existing element and not at a copy.
		assertSame(role, task.getPerformedBy());
		// Every predefined configuration must include acme.core.
		for (MethodConfiguration config : lib.getPredefinedConfigurations()) {
			assertTrue(config.getMethodPluginSelection().contains(core));
		}
		// The library ends up with exactly two predefined configurations.
		assertEquals(2, lib.getPredefinedConfigurations().size());
		// Making the plug-in leaves the template's acme.core file in place.
		assertTrue(tempCore.exists());
		// export.xmi, which the export wrote, is still in the template folder.
		assertTrue(new File(tplDir, "export.xmi").exists());
	}
}
