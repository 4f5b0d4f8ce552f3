/*
 * Imports the file the export wrote back into the library through ImportService, then checks what
 * arrives there. Before each test, setUp builds the fixture library and exports configuration "C"
 * to out.xml. importAs then sets up a service with the plug-in name, configuration name and merge
 * flag, loads the file and imports it. The tests cover a first import that creates a new plug-in
 * and configuration, and merges that update the element the user picks in a dialog and rebuild the
 * activity diagram instead of adding one. They also cover how MergeManager keeps a descriptor's
 * performers, and the exceptions raised for an unreadable file and for a missing merge
 * configuration.
 */
package com.ibm.rmc.integration.wbm.imprt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WbmFixture;
import com.ibm.rmc.integration.wbm.model.ModelFactory;
import com.ibm.rmc.integration.wbm.model.WBMLocalTask;
import com.ibm.rmc.integration.wbm.model.WBMRole;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.diagram.ui.service.DiagramUIService;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file the export writes, imported back through the service API: as a new plug-in, then
 * merged into it (the user choosing among same-named tasks).
 */
public class ImportServiceTest {

	/**
	 * Each test gets its own folder for the library, the export file and the logs.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The exported file that every test imports.
	 */
	private File xml;

	@Before
	public void setUp() throws Exception {
		xml = new File(tmp.getRoot(), "out.xml"); //$NON-NLS-1$
		// The fixture's library stays current, and the imports add to it.
		new WbmFixture(tmp.newFolder("lib")).export(xml); //$NON-NLS-1$
	}

	@After
	public void tearDown() throws Exception {
		// Closes the library so the next test's fixture can create a new current one.
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	private static boolean importAs(String plugin, String config, boolean merge, String file) throws Exception {
		// The names and the merge flag are set before the file is loaded and imported. dispose
		// runs in finally, also when doImport throws.
		ImportService service = new ImportService();
		service.setRmcProjectName(plugin);
		service.setRmcConfigName(config);
		service.setMergeWithExistingPlugin(merge);
		service.loadXml(file);
		try {
			// Returns doImport's result, which the tests assert to be true.
			return service.doImport(new NullProgressMonitor());
		} finally {
			service.dispose();
		}
	}

	/**
	 * Returns the first element of the requested type among the plug-in's elements with that
	 * presentation name, or null when there is none; the type check sets aside other kinds of
	 * element that share the name.
	 */
	private static <T extends MethodElement> T find(MethodPlugin plugin, Class<T> type, String presentationName) {
		List<MethodElement> found = com.ibm.rmc.integration.wbm.WBMUtil.retrieveAllElementsByPresentationName(
				presentationName, plugin);
		for (MethodElement e : found) {
			if (type.isInstance(e)) {
				return type.cast(e);
			}
		}
		return null;
	}

	@Test
	public void exportedFileBecomesANewPluginWithItsConfiguration() throws Exception {
		// A first import, without merging, creates plug-in "WbmTest" and configuration
		// "WbmTest_config".
		assertTrue(importAs("WbmTest", "WbmTest_config", false, xml.getPath())); //$NON-NLS-1$ //$NON-NLS-2$

		MethodPlugin plugin = WbmFixture.plugin("WbmTest"); //$NON-NLS-1$
		Task plan = find(plugin, Task.class, "Plan"); //$NON-NLS-1$
		assertEquals("Plan the release", plan.getBriefDescription()); //$NON-NLS-1$
		// Discipline Planning comes back as the content package that holds Plan.
		assertEquals("Planning", ((ContentPackage) plan.eContainer()).getName()); //$NON-NLS-1$
		// The performer and the work products are the plug-in's own imported elements, the very
		// same instances.
		assertSame(find(plugin, org.eclipse.epf.uma.Role.class, "PM"), plan.getPerformedBy()); //$NON-NLS-1$
		assertEquals("Plans the work", plan.getPerformedBy().getBriefDescription()); //$NON-NLS-1$
		assertSame(find(plugin, org.eclipse.epf.uma.Artifact.class, "Vision"), plan.getMandatoryInput().get(0)); //$NON-NLS-1$
		assertSame(find(plugin, org.eclipse.epf.uma.Artifact.class, "Plan Doc"), plan.getOutput().get(0)); //$NON-NLS-1$

		CapabilityPattern deliver = find(plugin, CapabilityPattern.class, "Deliver"); //$NON-NLS-1$
		// descriptors of the tasks, with those of their performer and work products
		assertSame(plan, ((TaskDescriptor) deliver.getBreakdownElements().get(0)).getTask());
		// Two task descriptors plus one each for PM, Vision and Plan Doc make 5.
		assertEquals(5, deliver.getBreakdownElements().size());
		// its activity diagram shows the flow: start, the two tasks, stop and the three links
		DiagramManager manager = DiagramManager.getInstance(deliver, this);
		try {
			Diagram diagram = manager.getDiagrams(deliver, DiagramManager.ACTIVITY_DIAGRAM).get(0);
			List<String> types = new ArrayList<String>();
			for (Node n : new DiagramUIService().getAllNodes(diagram)) {
				types.add(n.getType());
			}
			// Sorted, so the check does not depend on the order of the nodes.
			types.sort(null);
			assertEquals("[FinalNode, InitialNode, TaskDescriptor, TaskDescriptor]", types.toString()); //$NON-NLS-1$
			// Three edges: start to Plan, Plan to Review, and Review to stop.
			assertEquals(3, diagram.getEdges().size());
		} finally {
			manager.removeConsumer(this);
		}

		MethodConfiguration config = LibraryServiceUtil.getMethodConfiguration(
				LibraryService.getInstance().getCurrentMethodLibrary(), "WbmTest_config"); //$NON-NLS-1$
		// The new configuration selects the imported plug-in.
		assertTrue(config.getMethodPluginSelection().contains(plugin));
		// The import log is written under the library folder, at logs/wbm/info.log.
		String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "lib/logs/wbm/info.log").toPath())); //$NON-NLS-1$
		assertTrue(log.contains(":import completed successfully")); //$NON-NLS-1$
	}

	@Test
	public void mergeUpdatesTheSameNamedElementTheUserChooses() throws Exception {
		assertTrue(importAs("WbmTest", "WbmTest_config", false, xml.getPath())); //$NON-NLS-1$ //$NON-NLS-2$
		MethodPlugin plugin = WbmFixture.plugin("WbmTest"); //$NON-NLS-1$
		// A second task with presentation name Plan but internal name "plan_2", so the merge finds
		// two tasks of that name.
		Task other = UmaFactory.eINSTANCE.createTask();
		other.setName("plan_2"); //$NON-NLS-1$
		other.setPresentationName("Plan"); //$NON-NLS-1$
		other.setBriefDescription("old"); //$NON-NLS-1$
		UmaUtil.findContentPackage(plugin, new String[] { "Content", "CoreContent" }).getContentElements().add(other); //$NON-NLS-1$ //$NON-NLS-2$
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();

		// the choice dialog: the last of the same-named tasks is chosen
		final Display display = Display.getDefault();
		// Collects the names the dialog's combo offers.
		final List<String> offered = new ArrayList<String>();
		// Polls every 100 ms until the import wizard's dialog is visible. It then picks the last
		// entry, presses the first button found in the dialog's tree and stops re-arming.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell s : display.getShells()) {
					if (s.isVisible() && WBMIntegrationResources.ImportWBMXMLWizard_title.equals(s.getText())) {
						Combo combo = WbmFixture.find(s, Combo.class);
						offered.addAll(java.util.Arrays.asList(combo.getItems()));
						// The last entry; the assertions below show that it is plan_2.
						combo.select(combo.getItemCount() - 1);
						WbmFixture.find(s, Button.class).notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
		// The merge runs while the timer watches, and returns once the dialog has been answered.
		assertTrue(importAs("WbmTest", "WbmTest_config", true, xml.getPath())); //$NON-NLS-1$ //$NON-NLS-2$

		// Both same-named tasks are offered: the imported Plan and plan_2.
		assertEquals(2, offered.size());
		plugin = WbmFixture.plugin("WbmTest"); //$NON-NLS-1$
		// Fetched again by GUID, so the assertions read the element the library manager holds
		// after the merge.
		other = (Task) LibraryService.getInstance().getCurrentLibraryManager().getMethodElement(other.getGuid());
		assertEquals("Plan the release", other.getBriefDescription()); //$NON-NLS-1$
		assertEquals("PM", other.getPerformedBy().getPresentationName()); //$NON-NLS-1$
		assertEquals("Vision", other.getMandatoryInput().get(0).getPresentationName()); //$NON-NLS-1$
		// The synchronization log, under logs/wbm/synch, records that plan_2 got PM as its primary
		// performer.
		String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "lib/logs/wbm/synch/info.log").toPath())); //$NON-NLS-1$
		assertTrue(log, log.contains(",plan_2," + NLS.bind(WBMIntegrationResources.ImportWBMSynchronization_AddPrimPerformer, "PM"))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void mergeRebuildsTheActivityDiagramInsteadOfAddingOne() throws Exception {
		assertTrue(importAs("WbmTest", "WbmTest_config", false, xml.getPath())); //$NON-NLS-1$ //$NON-NLS-2$
		// Merges the same file into the plug-in the first import created.
		assertTrue(importAs("WbmTest", "WbmTest_config", true, xml.getPath())); //$NON-NLS-1$ //$NON-NLS-2$
		CapabilityPattern deliver = find(WbmFixture.plugin("WbmTest"), CapabilityPattern.class, "Deliver"); //$NON-NLS-1$ //$NON-NLS-2$
		DiagramManager manager = DiagramManager.getInstance(deliver, this);
		try {
			// Exactly one activity diagram remains after the merge.
			assertEquals(1, manager.getDiagrams(deliver, DiagramManager.ACTIVITY_DIAGRAM).size());
		} finally {
			manager.removeConsumer(this);
		}
	}

	@Test
	public void mergeKeepsThePrimaryPerformerOfATaskDescriptor() {
		// Built in memory, without a library: a descriptor with role0 as primary and role1 as
		// additional performer, and a modeler task performed by both roles, matched through
		// rmcGuid.
		UmaFactory f = UmaFactory.eINSTANCE;
		TaskDescriptor td = f.createTaskDescriptor();
		WBMLocalTask task = ModelFactory.eINSTANCE.createWBMLocalTask();
		RoleDescriptor[] rds = new RoleDescriptor[2];
		for (int i = 0; i < 2; i++) {
			Role role = f.createRole();
			role.setGuid("role" + i); //$NON-NLS-1$
			rds[i] = f.createRoleDescriptor();
			rds[i].setRole(role);
			WBMRole wbmRole = ModelFactory.eINSTANCE.createWBMRole();
			wbmRole.setRmcGuid(role.getGuid());
			task.getPerformedByRoles().add(wbmRole);
		}
		td.setPerformedPrimarilyBy(rds[0]);
		td.getAdditionallyPerformedBy().add(rds[1]);

		// The third argument is null in this call.
		MergeManager.getInstance().updateRMCElement(td, task, null);
		// The primary performer stays rds[0], and the additional list holds only rds[1].
		assertSame(rds[0], td.getPerformedPrimarilyBy());
		assertEquals(Collections.singletonList(rds[1]), td.getAdditionallyPerformedBy());
	}

	@Test
	public void unreadableFileAndMissingMergeTargetsAreReported() throws Exception {
		try {
			// A file that doesn't exist raises WBMImportException, whose message names the file.
			importAs("X", "X_config", false, new File(tmp.getRoot(), "none.xml").getPath()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			fail();
		} catch (WBMImportException e) {
			assertTrue(e.getMessage().contains("none.xml")); //$NON-NLS-1$
		}
		try {
			// Merging into "base" with configuration "nothing" raises an exception whose cause
			// carries the configuration-not-found message.
			importAs("base", "nothing", true, xml.getPath()); //$NON-NLS-1$ //$NON-NLS-2$
			fail();
		} catch (WBMImportException e) {
			assertNotNull(e.getCause());
			assertEquals(NLS.bind(WBMIntegrationResources.ImportService_Unable_to_find_config, "nothing"), //$NON-NLS-1$
					e.getCause().getMessage());
		}
	}
}
