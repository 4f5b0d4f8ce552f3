/*
 * Exercises XMILibraryResourceSet on the workspace folder. open loads the library through the
 * persistence service, the model is edited with UmaFactory, and save writes through the fail-safe
 * persister. The files, projects and natures are then checked on disk. Every test starts from a
 * cleared workspace, and each resource set opened on the workspace is reset before the test ends.
 * Temporary folders give the locations outside the workspace.
 */
package com.ibm.rmc.library.persistence.distributed.xmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.library.persistence.distributed.DistributedPersistenceResources;
import com.ibm.rmc.library.persistence.distributed.WorkspaceFixture;
import com.ibm.rmc.library.persistence.distributed.project.MethodConfigurationProjectNature;
import com.ibm.rmc.library.persistence.distributed.project.MethodLibraryProjects;
import com.ibm.rmc.library.persistence.distributed.project.MethodPluginProjectNature;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.persistence.LibraryResourceException;
import org.eclipse.epf.library.persistence.PersistenceService;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.persistence.util.PersistenceUtil;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A library spread over the workspace projects: saved into plug-in and configuration projects,
 * opened again from them; a plug-in's project goes with it; its library file is refused outside
 * the workspace.
 */
public class DistributedLibraryTest {

	/**
	 * The rule gives each test a fresh folder outside the workspace and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static File ws;

	@BeforeClass
	public static void setUpWorkspace() throws Exception {
		ws = WorkspaceFixture.setUp();
	}

	@Before
	public void clearWorkspace() throws Exception {
		// Clearing before each test keeps one test's projects and library.xmi from reaching the
		// next.
		WorkspaceFixture.clear();
	}

	/**
	 * Casts whatever the service creates for "xmi", so another type fails with ClassCastException
	 * here. The library is then loaded from the folder URI.
	 */
	static XMILibraryResourceSet open(File ws) throws Exception {
		// the resource set of XMI libraries, as the library managers get it
		XMILibraryResourceSet rs = (XMILibraryResourceSet) PersistenceService.INSTANCE.createResourceSet("xmi");
		rs.loadMethodLibraries(URI.createFileURI(ws.getPath()), Collections.EMPTY_MAP);
		return rs;
	}

	static MethodPlugin addPlugin(MethodLibrary lib, String name) {
		MethodPlugin plugin = UmaFactory.eINSTANCE.createMethodPlugin();
		plugin.setName(name);
		lib.getMethodPlugins().add(plugin);
		return plugin;
	}

	/**
	 * The resource is saved and then committed; the tests look for the files on disk only after
	 * commit.
	 */
	static void save(XMILibraryResourceSet rs) throws Exception {
		ILibraryPersister.FailSafeMethodLibraryPersister p = rs.getPersister().getFailSafePersister();
		p.save(rs.getMethodLibrary().eResource());
		p.commit();
	}

	private static IProject project(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	@Test
	public void savesIntoProjectsAndReopens() throws Exception {
		XMILibraryResourceSet rs = open(ws);
		// A library opened from the workspace folder is distributed.
		assertTrue(rs.isDistributed());
		MethodLibrary lib = rs.getMethodLibrary();
		addPlugin(lib, "core");
		MethodConfiguration config = UmaFactory.eINSTANCE.createMethodConfiguration();
		config.setName("Default");
		lib.getPredefinedConfigurations().add(config);
		save(rs);

		// one project per plug-in; the configuration goes to the project the user names (proposed: configurations)
		assertTrue(MethodLibraryProjects.isProjectOfNature(project("core"), MethodPluginProjectNature.NATURE_ID));
		assertTrue(new File(ws, "core/plugin.xmi").isFile());
		assertTrue(MethodLibraryProjects.isProjectOfNature(project("configurations"),
				MethodConfigurationProjectNature.NATURE_ID));
		assertTrue(new File(ws, "configurations/Default.xmi").isFile());
		// The distributed marker is read as the top attribute of library.xmi.
		assertEquals("true", PersistenceUtil.getTopAttribute(new File(ws, "library.xmi"), "rmc:distributed"));
		// After reset the set is no longer distributed, so a fresh open reloads everything from
		// disk.
		rs.reset();
		assertFalse(rs.isDistributed());

		// Reopening rebuilds exactly one plug-in and one configuration from the project files.
		XMILibraryResourceSet again = open(ws);
		MethodLibrary lib2 = again.getMethodLibrary();
		assertEquals(1, lib2.getMethodPlugins().size());
		assertEquals("core", lib2.getMethodPlugins().get(0).getName());
		assertEquals(1, lib2.getPredefinedConfigurations().size());
		assertEquals("Default", lib2.getPredefinedConfigurations().get(0).getName());
		again.reset();
	}

	@Test
	public void modificationChecksSkipTheLibraryFile() throws Exception {
		XMILibraryResourceSet rs = open(ws);
		MethodLibrary lib = rs.getMethodLibrary();
		// Opening the workspace library leaves the distributed access controller and file manager
		// in place.
		assertTrue(Services.getAccessController() instanceof DistributedAccessController);
		assertTrue(FileManager.getInstance() instanceof DistributedFileManager);
		assertTrue(rs.checkModify(Collections.<EObject> singletonList(lib), null).isOK());
		// The result is not checked; the call only has to return without throwing.
		rs.checkModify(new Resource[] { lib.eResource() }, null);
		assertTrue(Services.getAccessController().checkModify(new Resource[] { lib.eResource() }, null).isOK());
		rs.reset();
	}

	@Test
	public void deletingAPluginDeletesItsProject() throws Exception {
		XMILibraryResourceSet rs = open(ws);
		MethodPlugin plugin = addPlugin(rs.getMethodLibrary(), "gone");
		save(rs);
		assertTrue(project("gone").exists());

		// Deleting through the persister removes the project, its folder and the plug-in from the
		// library, with no save afterwards.
		rs.getPersister().delete(plugin);
		assertFalse(project("gone").exists());
		assertFalse(new File(ws, "gone").exists());
		assertTrue(rs.getMethodLibrary().getMethodPlugins().isEmpty());
		rs.reset();
	}

	@Test
	public void newPluginGetsTheProjectLocationGiven() throws Exception {
		File elsewhere = new File(tmp.getRoot(), "ext");
		XMILibraryResourceSet rs = open(ws);
		DistributedFilePathProvider provider = (DistributedFilePathProvider) rs.getURIProvider();
		// The map entry sends plug-in "ext" to a folder outside the workspace, and its project
		// takes that location.
		provider.addToPluginLocationMap("ext", elsewhere.getPath());
		addPlugin(rs.getMethodLibrary(), "ext");
		save(rs);
		assertTrue(new File(elsewhere, "plugin.xmi").isFile());
		// Both sides are compared in canonical form, so two spellings of the same folder match.
		assertEquals(elsewhere.getCanonicalFile(), project("ext").getLocation().toFile().getCanonicalFile());

		// With the map cleared, the next plug-in falls back to a folder named after it under the
		// workspace.
		provider.clearPluginLocationMap();
		addPlugin(rs.getMethodLibrary(), "local");
		save(rs);
		assertTrue(new File(ws, "local/plugin.xmi").isFile());
		rs.reset();
	}

	@Test
	public void libraryFileOfTheWorkspaceIsRefusedElsewhere() throws Exception {
		// Opening and resetting leaves a library.xmi in the workspace, which is copied next.
		open(ws).reset();
		File copy = new File(tmp.newFolder("copy"), "library.xmi");
		Files.copy(new File(ws, "library.xmi").toPath(), copy.toPath());
		try {
			// Loading the copy from outside the workspace must throw, and fail() catches the case
			// where it does not.
			new XMILibraryResourceSet().loadMethodLibraries(URI.createFileURI(copy.getPath()), Collections.EMPTY_MAP);
			fail();
		} catch (LibraryResourceException e) {
			assertEquals(DistributedPersistenceResources.openOutsideWorspaceLibError_msg, e.getMessage());
		}
	}

	@Test
	public void plainLibraryFolderOpensAsBefore() throws Exception {
		File folder = tmp.newFolder("plain");
		XMILibraryResourceSet rs = new XMILibraryResourceSet();
		MethodLibrary lib = UmaFactory.eINSTANCE.createMethodLibrary();
		lib.setName("plain");
		// The library is made by hand in a temporary folder, so it never becomes distributed.
		rs.createResource(URI.createFileURI(new File(folder, "library.xmi").getPath())).getContents().add(lib);
		addPlugin(lib, "p");
		save(rs);
		// The plug-in is saved in a subfolder named after it, beside library.xmi.
		assertTrue(new File(folder, "p/plugin.xmi").isFile());

		XMILibraryResourceSet again = new XMILibraryResourceSet();
		again.loadMethodLibraries(URI.createFileURI(new File(folder, "library.xmi").getPath()), Collections.EMPTY_MAP);
		assertFalse(again.isDistributed());
		assertEquals("plain", again.getMethodLibrary().getName());
		assertEquals("p", again.getMethodLibrary().getMethodPlugins().get(0).getName());
	}
}
