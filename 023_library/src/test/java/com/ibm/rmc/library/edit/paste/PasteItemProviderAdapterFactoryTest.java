/*
 * Asks an editing domain over a PasteItemProviderAdapterFactory for an add command that puts a new
 * plug-in and a new configuration into a library, as a paste would. collect flattens the command
 * tree so the test can count the MethodElementAddCommand nodes, one per added element. It then
 * runs the command on the domain's stack and checks where each element landed, and that the
 * configuration's file exists on disk.
 */
package com.ibm.rmc.library.edit.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandWrapper;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.epf.library.edit.command.MethodElementAddCommand;
import com.ibm.rmc.library.LibraryFixture;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plug-ins and configurations pasted into the library (as the new plug-in wizard copies them) are
 * added by method element add commands, which save the library.
 */
public class PasteItemProviderAdapterFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Walks depth first and adds each command before its children. Compound commands contribute
	 * every subcommand, and wrappers are opened, except a MethodElementAddCommand, which stays a
	 * leaf so its inner command is not walked.
	 */
	private static void collect(Command cmd, List<Command> result) {
		result.add(cmd);
		if (cmd instanceof CompoundCommand) {
			for (Command c : ((CompoundCommand) cmd).getCommandList()) {
				collect(c, result);
			}
		} else if (cmd instanceof CommandWrapper && !(cmd instanceof MethodElementAddCommand)) {
			collect(((CommandWrapper) cmd).getCommand(), result);
		}
	}

	@Test
	public void pasteIntoTheLibraryAddsAndSaves() throws Exception {
		LibraryFixture.setUp();
		MethodLibrary lib = LibraryFixture.newLibrary(tmp.newFolder("lib"));
		ResourceSet rs = lib.eResource().getResourceSet();
		// Neither the plug-in nor the configuration is in a resource yet; the add command has to
		// place and save them.
		MethodPlugin plugin = UmaFactory.eINSTANCE.createMethodPlugin();
		plugin.setName("copy");
		MethodConfiguration config = UmaFactory.eINSTANCE.createMethodConfiguration();
		config.setName("config");

		ComposedAdapterFactory factory = new ComposedAdapterFactory(new PasteItemProviderAdapterFactory());
		AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(factory, new BasicCommandStack(), rs);
		// With a null feature, the item provider picks the feature for each value: the plug-in
		// goes to method plug-ins and the configuration to predefined configurations.
		Command cmd = AddCommand.create(domain, lib, null, Arrays.asList(plugin, config));
		List<Command> all = new ArrayList<Command>();
		collect(cmd, all);
		int adds = 0;
		for (Command c : all) {
			adds += c instanceof MethodElementAddCommand ? 1 : 0;
		}
		// Exactly two: one MethodElementAddCommand for each pasted element.
		assertEquals(2, adds);

		domain.getCommandStack().execute(cmd);
		assertEquals(Collections.singletonList(plugin), lib.getMethodPlugins());
		assertEquals(Collections.singletonList(config), lib.getPredefinedConfigurations());
		// A file on disk shows that executing the command saved the configuration's new resource.
		assertTrue(new File(config.eResource().getURI().toFileString()).isFile());
	}
}
