/*
 * Tests the nested command that places a configuration added to a workspace library. The test runs
 * an AddCommand itself, then asks the nested command providers that plugin.xml registers for a
 * related command, as the add command would. A configuration project "cfg" is created and opened
 * first, so a new configuration moves into cfg/C.xmi. A configuration already marked with a
 * project location only loses that property, and a library that is not distributed gets no
 * command.
 */
package com.ibm.rmc.library.distributed.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ibm.rmc.library.distributed.Activator;
import com.ibm.rmc.library.persistence.distributed.WorkspaceFixture;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import java.io.File;
import java.util.Collections;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.epf.library.edit.command.INestedCommandProvider;
import org.eclipse.epf.library.edit.command.MethodElementAddCommand;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A configuration added to the workspace library gets its resource in the first configuration
 * project (unless the wizard already placed it there).
 */
public class CreateProjectCommandTest {

	private static File ws;

	@BeforeClass
	public static void setUp() throws Exception {
		ws = WorkspaceFixture.setUp();
		new Activator();
		// Starts from a workspace with no projects, so "cfg" is the only configuration project.
		WorkspaceFixture.clear();
	}

	/**
	 * Adds the configuration to the library's predefined configurations, then returns the first
	 * non-null command from the providers, or null if none gives one; the caller must execute it.
	 */
	private static Command added(MethodLibrary lib, MethodConfiguration config) {
		AddCommand add = new AddCommand(null, lib, UmaPackage.Literals.METHOD_LIBRARY__PREDEFINED_CONFIGURATIONS, config);
		add.execute();
		// the nested command providers that the add command runs (from plugin.xml)
		for (INestedCommandProvider provider : ExtensionManager.getNestedCommandProviders()) {
			Command cmd = provider.createRelatedObjects(Collections.singletonList(config), new MethodElementAddCommand(add));
			if (cmd != null) {
				return cmd;
			}
		}
		return null;
	}

	@Test
	public void newConfigurationGetsAResourceInTheConfigurationProject() throws Exception {
		XMILibraryResourceSet rs = new XMILibraryResourceSet();
		rs.loadMethodLibraries(URI.createFileURI(ws.getPath()), Collections.EMPTY_MAP);
		IProject project = rs.getMethodLibraryProjects().createMethodConfigurationProject("cfg",
				new File(ws, "cfg").getPath(), null);
		// The project is opened before the configuration is added.
		project.open(null);
		MethodLibrary lib = rs.getMethodLibrary();

		MethodConfiguration config = UmaFactory.eINSTANCE.createMethodConfiguration();
		config.setName("C");
		Command cmd = added(lib, config);
		// The command is executed separately from the add; the configuration named "C" ends up in
		// cfg/C.xmi.
		cmd.execute();
		assertEquals(new File(ws, "cfg/C.xmi").getPath(), config.eResource().getURI().toFileString());

		// placed by the wizard: only the note of its project goes
		MethodConfiguration placed = UmaFactory.eINSTANCE.createMethodConfiguration();
		placed.setName("P");
		// The PROJECT_LOCATION property marks a configuration as already placed, so the command
		// removes the property and leaves it in the library's resource.
		MethodElementPropertyHelper.setProperty(placed, CreateProjectCommand.PROJECT_LOCATION, "somewhere");
		Resource libResource = lib.eResource();
		added(lib, placed).execute();
		assertNull(MethodElementPropertyHelper.getProperty(placed, CreateProjectCommand.PROJECT_LOCATION));
		assertSame(libResource, placed.eResource());
		rs.reset();

		// a library that is not distributed gets no command
		XMILibraryResourceSet plain = new XMILibraryResourceSet();
		MethodLibrary other = UmaFactory.eINSTANCE.createMethodLibrary();
		// The plain library's resource belongs to its own resource set, at a path that need not
		// exist.
		plain.createResource(URI.createFileURI("/nowhere/library.xmi")).getContents().add(other);
		// No provider returns a command for it, so added gives null.
		assertNull(added(other, UmaFactory.eINSTANCE.createMethodConfiguration()));
	}
}
