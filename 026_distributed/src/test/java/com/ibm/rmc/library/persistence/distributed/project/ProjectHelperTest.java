/*
 * Checks ProjectHelper's rules for project paths and names, and checks how MethodLibraryProjects
 * creates plug-in and configuration projects and finds them again. WorkspaceFixture gives both
 * tests one shared workspace folder.
 */
package com.ibm.rmc.library.persistence.distributed.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.persistence.distributed.DistributedPersistenceResources;
import com.ibm.rmc.library.persistence.distributed.WorkspaceFixture;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Where a library project may be created, and the projects of the distributed library.
 */
public class ProjectHelperTest {

	private static File ws;

	@BeforeClass
	public static void setUp() throws Exception {
		// The workspace is cleared once for the whole class, not before each test, so a project
		// made by one test stays visible to the other.
		ws = WorkspaceFixture.setUp();
		WorkspaceFixture.clear();
	}

	@Test
	public void projectPathRules() throws Exception {
		// A folder directly under the workspace passes, a path one level deeper is refused as
		// invalid, and the existing workspace folder itself is refused as existing.
		assertTrue(ProjectHelper.checkProjectPath(new File(ws, "a").getPath()).isOK());
		assertEquals(DistributedPersistenceResources.invalidProjectPathError_msg,
				ProjectHelper.checkProjectPath(new File(ws, "a/b").getPath()).getMessage());
		assertEquals(DistributedPersistenceResources.projectPathExists_msg,
				ProjectHelper.checkProjectPath(ws.getPath()).getMessage());
	}

	@Test
	public void projectsOfTheLibraryAreFoundByNature() throws Exception {
		MethodLibraryProjects projects = new MethodLibraryProjects();
		try {
			IProject plugin = projects.createMethodPluginProject("p1", new File(ws, "p1").getPath(), null);
			IProject config = projects.createMethodConfigurationProject("c1", new File(ws, "c1").getPath(), null);
			plugin.open(null);
			config.open(null);
			assertEquals(MethodLibraryProjects.ESTIMATION_PROJECT_NAME, projects.getEstimationProject().getName());
			// A name already taken by the plug-in project made above is refused.
			assertEquals(DistributedPersistenceResources.projectAlreadyExistsError_msg,
					ProjectHelper.checkProjectName("p1").getMessage());
		} finally {
			// Disposing in finally releases the helper even when an assertion fails. The projects
			// are then listed again without the helper.
			projects.dispose();
		}
		// found again from the natures alone
		assertEquals("[P/p1, P/c1]", MethodLibraryProjects.getDistributedLibProjects().toString());
	}
}
