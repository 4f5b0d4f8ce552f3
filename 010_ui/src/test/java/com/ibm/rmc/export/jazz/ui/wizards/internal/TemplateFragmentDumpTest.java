/*
 * Checks that the process template tree writes configuration fragments of a known template into
 * the workspace folder, and does so only once. The test defines a Scrum template with a compiled
 * specification and a process state, then resets the provider's static generated flag by
 * reflection. It then loads the tree twice. The first load must write three XML fragments, and the
 * second load, after the files are deleted, must not write them again.
 */
package com.ibm.rmc.export.jazz.ui.wizards.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.export.jazz.ui.TeamUIFixture;
import com.ibm.team.repository.client.ITeamRepository;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.eclipse.core.runtime.Platform;
import org.junit.After;
import org.junit.Test;

/**
 * With -Dcom.ibm.rmc.export.jazz.generateTemplates=true, opening the process template tree writes
 * the configuration fragments of the known process templates into the workspace folder once.
 */
public class TemplateFragmentDumpTest extends TeamUIFixture {

	/**
	 * Template id used both when defining the template and in the fragment file names.
	 */
	private static final String ID = "scrum.process.ibm.com"; //$NON-NLS-1$

	private File file(String element) {
		// For example, the element project-configuration maps to
		// scrum.process.ibm.com_project-configuration.xml in the workspace location.
		return new File(Platform.getLocation().toFile(), ID + '_' + element + ".xml"); //$NON-NLS-1$
	}

	@After
	public void deleteFragments() {
		// Removes all three fragment files after each test so none are left in the workspace.
		// File.delete simply returns false for a file that is absent.
		for (String e : new String[] { "project-configuration", "team-configuration", "iteration-type-definitions" }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			file(e).delete();
	}

	@Test
	public void treeWritesTheFragmentsOfKnownTemplatesOnce() throws Exception {
		// Defines the template with two process data entries: the compiled specification, holding
		// project and team configuration, and the state, holding iteration type definitions.
		definition("Scrum", ID, "com.ibm.team.internal.process.40.compiled.xml", //$NON-NLS-1$ //$NON-NLS-2$
				"<process-specification xmlns=\"http://com.ibm.team.process\"><project-configuration>" //$NON-NLS-1$
						+ "<initialization><workitems development-line=\"development\"/></initialization></project-configuration>" //$NON-NLS-1$
						+ "<team-configuration><development-line id=\"d\"/><data/></team-configuration></process-specification>", //$NON-NLS-1$
				"com.ibm.team.internal.process.state.xml", //$NON-NLS-1$
				"<process-state xmlns=\"http://com.ibm.team.process\"><iteration-type-definitions>" //$NON-NLS-1$
						+ "<iteration-type-definition type-id=\"sprint\"/></iteration-type-definitions></process-state>"); //$NON-NLS-1$
		// the switch is read when the class is loaded
		Field generated = ProcessTemplateTreeContentProvider.class.getDeclaredField("generated"); //$NON-NLS-1$
		generated.setAccessible(true);
		// Clears the static generated flag so that the first getElements call in this test writes
		// the fragments.
		generated.set(null, Boolean.FALSE);

		ProcessTemplateTreeContentProvider provider = new ProcessTemplateTreeContentProvider();
		ITeamRepository[] input = { repo };
		provider.inputChanged(null, null, input);
		// One repository is given as input, and one element comes back for it.
		assertEquals(1, provider.getElements(input).length);

		String project = Files.readString(file("project-configuration").toPath()); //$NON-NLS-1$
		// The concrete development-line value is replaced by the ${development-line-name}
		// placeholder.
		assertTrue(project, project.contains("development-line=\"${development-line-name}\"")); //$NON-NLS-1$
		String team = Files.readString(file("team-configuration").toPath()); //$NON-NLS-1$
		// The team fragment keeps its data element but loses the development-line element.
		assertTrue(team, team.contains("<data/>") && !team.contains("development-line")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(Files.readString(file("iteration-type-definitions").toPath()).contains("type-id=\"sprint\"")); //$NON-NLS-1$ //$NON-NLS-2$

		// After the files are deleted, loading again must not recreate them. The fragments are
		// written once per set flag.
		deleteFragments();
		provider.getElements(input);
		assertTrue(!file("project-configuration").exists()); //$NON-NLS-1$
	}
}
