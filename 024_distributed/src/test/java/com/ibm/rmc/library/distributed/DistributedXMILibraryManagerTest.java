/*
 * Tests DistributedXMILibraryManager in an Eclipse workspace that WorkspaceFixture starts once. It
 * covers opening the workspace library whose plug-ins are projects, opening a plain library
 * folder, the LibraryInfo version check that decides whether files must be upgraded or are
 * refused, and the backup. Setup registers version tables for tools "t" and "rmc" through the
 * org.eclipse.epf.common.version extension point. All projects are deleted before each test, so a
 * test first builds its library with newWorkspaceLibrary and may then stamp the plug-in file with
 * setToolVersion.
 */
package com.ibm.rmc.library.distributed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.common.service.versioning.RMCVersions;
import com.ibm.rmc.library.persistence.distributed.WorkspaceFixture;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.common.serviceability.EPFVersion;
import org.eclipse.epf.common.serviceability.EPFVersions;
import org.eclipse.epf.library.LibraryResources;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceException;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The library manager of XMI libraries: the workspace library (distributed), a plain library
 * folder, the version check that must pass before the workspace library opens, the backup.
 */
public class DistributedXMILibraryManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Workspace location returned by WorkspaceFixture; the workspace library is created and opened
	 * here by every test that uses it.
	 */
	private static File ws;

	/** The versions of a tool "t" whose current release is 2.0. */
	public static class Versions extends EPFVersions {

		/**
		 * Current release 2.0: the version tests expect a file stamped 1.0 to be upgradable and
		 * one stamped 3.0 to be refused.
		 */
		private final EPFVersion current = new EPFVersion("2.0", "2.0", "2.0");

		public EPFVersion getCurrentVersion() {
			return current;
		}

		public EPFVersion getVersion(String toolVersion) {
			// No version is looked up by tool version string; null is returned for any input.
			return null;
		}

		public Collection<EPFVersion> getAllVersions() {
			return Collections.singletonList(current);
		}

		public String getNsURI() {
			// "t" is the prefix setToolVersion writes before the version attribute of the plug-in
			// file.
			return "t";
		}
	}

	@BeforeClass
	public static void setUpWorkspace() throws Exception {
		ws = WorkspaceFixture.setUp();
		// Creating the activator sets the shared instance that getDefault returns; the activator
		// is never started.
		new Activator();
		WorkspaceFixture.contribute("<extension point=\"org.eclipse.epf.common.version\"><version toolID=\"t\" class=\""
				+ Versions.class.getName() + "\"/><version toolID=\"rmc\" class=\"" + RMCVersions.class.getName() + "\"/></extension>");
	}

	@Before
	public void clearWorkspace() throws Exception {
		WorkspaceFixture.clear();
	}

	/**
	 * Builds open and create options: the path under "library.path", plus the distributed flag
	 * only when one is given, so null leaves the manager to decide from the path alone.
	 */
	private static Map<String, Object> options(String path, String distributed) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("library.path", path);
		if (distributed != null) {
			options.put(DistributedXMILibraryManager.ARG_DISTRIBUTED, distributed);
		}
		return options;
	}

	/** A workspace library with the plug-in "core", added through the manager. */
	private static void newWorkspaceLibrary() throws Exception {
		DistributedXMILibraryManager manager = new DistributedXMILibraryManager();
		// Upper case "TRUE" still opens the library as distributed.
		manager.openMethodLibrary(options(ws.getPath(), "TRUE"));
		MethodPlugin plugin = UmaFactory.eINSTANCE.createMethodPlugin();
		plugin.setName("core");
		// The added plug-in "core" is expected to be written to core/plugin.xmi once the library
		// closes.
		manager.addMethodPlugin(plugin);
		manager.closeMethodLibrary();
	}

	/**
	 * Inserts a prefixed version attribute after the first xmi:version="2.0" of core/plugin.xmi;
	 * tool "t" and "1.0" give t:version="1.0". If that attribute is missing, replaceFirst leaves
	 * the file unchanged.
	 */
	private static void setToolVersion(String tool, String version) throws Exception {
		File file = new File(ws, "core/plugin.xmi");
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Files.write(file.toPath(), xml.replaceFirst("xmi:version=\"2.0\"", "xmi:version=\"2.0\" " + tool + ":version=\"" + version + "\"")
				.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void opensTheWorkspaceLibraryFromItsProjects() throws Exception {
		newWorkspaceLibrary();
		assertTrue(new File(ws, "core/plugin.xmi").isFile());

		// as the program opens it: the library service with the manager contributed for "xmi"
		MethodLibrary current = LibraryService.getInstance().openMethodLibrary("xmi", options(ws.getPath(), "true"));
		assertTrue(LibraryService.getInstance().getCurrentLibraryManager() instanceof DistributedXMILibraryManager);
		assertEquals("core", current.getMethodPlugins().get(0).getName());
		LibraryService.getInstance().closeCurrentMethodLibrary();

		// the workspace location, or its library.xmi, opens the distributed library without the option
		for (String path : new String[] { ws.getPath(), new File(ws, "library.xmi").getPath() }) {
			DistributedXMILibraryManager manager = new DistributedXMILibraryManager();
			MethodLibrary lib = manager.openMethodLibrary(options(path, null));
			// Both the workspace folder and its library.xmi path must give a distributed resource
			// set with no option set.
			assertTrue(((XMILibraryResourceSet) lib.eResource().getResourceSet()).isDistributed());
			assertEquals("core", lib.getMethodPlugins().get(0).getName());
			manager.closeMethodLibrary();
		}
	}

	@Test
	public void plainLibraryFolderWhenNotDistributed() throws Exception {
		File folder = tmp.newFolder("plain");
		DistributedXMILibraryManager manager = new DistributedXMILibraryManager();
		// With no distributed option, a new folder gets a plain library named "plain".
		manager.createMethodLibrary("plain", options(folder.getPath(), null));
		manager.closeMethodLibrary();

		MethodLibrary lib = manager.openMethodLibrary(options(folder.getPath(), "false"));
		assertEquals("plain", lib.getName());
		assertFalse(((XMILibraryResourceSet) lib.eResource().getResourceSet()).isDistributed());
		manager.closeMethodLibrary();

		try {
			// An empty path with distributed "true" must raise IllegalArgumentException.
			manager.openMethodLibrary(options("", "true"));
			fail();
		} catch (IllegalArgumentException e) {
			// a distributed library needs the workspace path
		}
	}

	@Test
	public void olderFilesMustBeUpgradedFirst() throws Exception {
		newWorkspaceLibrary();
		setToolVersion("t", "1.0");
		// A file stamped 1.0 against current 2.0 leaves the status OK and is listed as upgradable.
		LibraryInfo info = LibraryInfo.checkVersion();
		assertTrue(info.getStatus().isOK());
		assertEquals(Collections.singletonList(new File(ws, "core/plugin.xmi")), info.getUpgradableFiles());
		try {
			// Although the check passes, opening fails with the upgrade-required message until the
			// file is upgraded.
			new DistributedXMILibraryManager().openMethodLibrary(options(ws.getPath(), "true"));
			fail();
		} catch (LibraryServiceException e) {
			assertEquals(LibraryResources.libUpgradeRequired_err_msg, e.getMessage());
		}
	}

	@Test
	public void newerFilesAreRefused() throws Exception {
		newWorkspaceLibrary();
		setToolVersion("t", "3.0");
		LibraryInfo info = LibraryInfo.checkVersion();
		// Version 3.0 is newer than current 2.0, so the status is not OK, nothing is upgradable,
		// and the error message names 3.0.
		assertFalse(info.getStatus().isOK());
		assertTrue(info.getUpgradableFiles().isEmpty());
		try {
			new DistributedXMILibraryManager().openMethodLibrary(options(ws.getPath(), "true"));
			fail();
		} catch (LibraryServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("3.0"));
		}
	}

	@Test
	public void filesOfANewerReleaseOfRmcAreRefused() throws Exception {
		// the version table of tool "rmc" is the one com.ibm.rmc.common.service registers
		newWorkspaceLibrary();
		// 9.9 is taken to be newer than every release in the rmc version table, so the check
		// fails.
		setToolVersion("rmc", "9.9");
		assertFalse(LibraryInfo.checkVersion().getStatus().isOK());
	}

	@Test
	public void backupCopiesEveryProjectWithoutLocks() throws Exception {
		newWorkspaceLibrary();
		// An empty lock file in the project; the backup must copy the project's other files but
		// not this one.
		new File(ws, "core/.lock").createNewFile();
		DistributedXMILibraryManager manager = new DistributedXMILibraryManager();
		manager.openMethodLibrary(options(ws.getPath(), "true"));
		File target = tmp.newFolder("backup");
		manager.backupMethodLibrary(target.getPath());
		manager.closeMethodLibrary();
		assertTrue(new File(target, "core/plugin.xmi").isFile());
		assertTrue(new File(target, "core/.project").isFile());
		assertFalse(new File(target, "core/.lock").exists());
	}
}
