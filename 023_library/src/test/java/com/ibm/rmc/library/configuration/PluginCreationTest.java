/*
 * Checks making plug-ins from configurations against a library with plug-in p1 holding task t1 and
 * a configuration Base that selects p1, saved once for the class. A copy made into a new plug-in
 * is found through its rmc_element_original property, which holds the guid of the element it was
 * copied from. Re-creating a plug-in opens the library again. The second and third tests therefore
 * fetch the current library and look elements up by guid, so they work whether or not that has
 * already happened.
 */
package com.ibm.rmc.library.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.LibraryFixture;
import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.configuration.internal.PluginCreationAction;
import com.ibm.rmc.library.util.CustomizePluginUtil;
import com.ibm.rmc.library.util.MethodPluginPropUtil;
import com.ibm.rmc.library.util.RMCLibraryUtil;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plug-ins made from configurations: a new plug-in with copies of the configuration's elements,
 * and customize plug-ins that hold local copies of elements.
 */
public class PluginCreationTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static MethodLibrary lib;

	private static MethodPlugin plugin;

	private static MethodConfiguration config;

	private static Task task;

	@BeforeClass
	public static void setUp() throws Exception {
		LibraryFixture.setUp();
		lib = LibraryFixture.newLibrary(tmp.newFolder("lib"));
		plugin = LibraryFixture.newPlugin("p1");
		task = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "t1");
		config = LibraryFixture.newConfig("Base", plugin);
		LibraryFixture.save(lib);
	}

	/**
	 * Scans only the direct content elements of the package and returns the first whose stored
	 * original guid equals the given element's guid, or null when none matches; nested packages
	 * are not searched.
	 */
	private static ContentElement copyOf(ContentPackage pkg, MethodElement original) {
		for (ContentElement e : pkg.getContentElements()) {
			if (original.getGuid().equals(
					MethodPluginPropUtil.getMethodPluginPropUtil().getStringValue(e, "rmc_element_original"))) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void createsAPluginFromAConfiguration() throws Exception {
		// The target plug-in is created and added to the library first; the options only name it
		// and the configuration to copy from.
		MethodPlugin newPlugin = LibraryFixture.newPlugin("made");
		PluginCreationOptions options = new PluginCreationOptions();
		options.setConfig(config);
		options.setNewPlugin(newPlugin);
		IStatus status = RMCLibraryUtil.newPluginCreationManager(options).executeCreation();
		// The status text is used as the failure message, so a failed creation shows its reason.
		assertTrue(status.toString(), status.isOK());

		// The copies go into one content package whose name is the library's resource string, not
		// a fixed literal.
		ContentPackage pkg = PluginCreationAction.getContenPkg(newPlugin);
		assertNotNull(pkg);
		assertEquals(RMCLibraryResources.Plugin_ContentPkg_Name, pkg.getName());
		ContentElement copy = copyOf(pkg, task);
		assertNotNull(copy);
		assertEquals("t1", copy.getName());
		// The copy is a new element with its own guid; only the stored property ties it to t1.
		assertFalse(task.getGuid().equals(copy.getGuid()));
		// The new plug-in records the guid of the configuration it was made from, which the
		// re-creation below relies on.
		assertEquals(config.getGuid(), MethodPluginPropUtil.getMethodPluginPropUtil().getStringValue(newPlugin,
				"rmc_plugin_createdFromConfig"));
		// A configuration named default. followed by the plug-in name is also added to the
		// library.
		assertNotNull(LibraryServiceUtil.getMethodConfiguration(lib, "default.made"));
		// without a configuration nothing is made
		assertEquals(IStatus.ERROR, RMCLibraryUtil.newPluginCreationManager(new PluginCreationOptions())
				.executeCreation().getSeverity());

		// made again from the configuration recorded in the plug-in: the copies keep their guids
		PluginCreationOptions.PluginRecreationOptions again = new PluginCreationOptions.PluginRecreationOptions();
		// Re-creation options carry only the plug-in; the configuration comes from the guid
		// recorded in it.
		again.setNewPlugin(newPlugin);
		status = RMCLibraryUtil.newPluginCreationManager(again).executeCreation();
		assertTrue(status.toString(), status.isOK());
		MethodLibrary reopened = LibraryService.getInstance().getCurrentMethodLibrary();
		// The old plug-in object is not reused; the plug-in is looked up again by guid in the
		// library that is current now.
		MethodPlugin remade = (MethodPlugin) RMCLibraryUtil.getMethodElement(reopened, newPlugin.getGuid(), true);
		ContentElement copyAgain = copyOf(PluginCreationAction.getContenPkg(remade), task);
		// The copy in the remade plug-in keeps the guid of the first copy.
		assertEquals(copy.getGuid(), copyAgain.getGuid());
	}

	@Test
	public void aLinkToAFileOfAnotherPluginIsKept() throws Exception {
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		// p1 is looked up by guid because the library may have been reopened by the re-creation in
		// the other test.
		MethodPlugin p1 = (MethodPlugin) RMCLibraryUtil.getMethodElement(lib, plugin.getGuid(), true);
		MethodPlugin p2 = LibraryFixture.newPlugin("p2");
		Task linking = LibraryFixture.add(p1, UmaFactory.eINSTANCE.createTask(), "t3");
		// The relative link points into p2's folder; with p2 in the configuration, the copy's text
		// is expected to stay unchanged.
		linking.getPresentation().setMainDescription("<img src=\"../../p2/x.gif\"/>");
		PluginCreationOptions options = new PluginCreationOptions();
		options.setConfig(LibraryFixture.newConfig("Two", p1, p2));
		// Saving after the configuration and the new task are made writes both before creation
		// starts.
		LibraryFixture.save(lib);
		MethodPlugin newPlugin = LibraryFixture.newPlugin("made2");
		options.setNewPlugin(newPlugin);
		IStatus status = RMCLibraryUtil.newPluginCreationManager(options).executeCreation();
		assertTrue(status.toString(), status.isOK());
		assertEquals("<img src=\"../../p2/x.gif\"/>",
				copyOf(PluginCreationAction.getContenPkg(newPlugin), linking).getPresentation().getMainDescription());
	}

	@Test
	public void customizePluginsHoldLocalCopies() {
		// (re-creating a plug-in opens the library again)
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		MethodConfiguration config = LibraryServiceUtil.getMethodConfiguration(lib, "Base");
		Task task = (Task) RMCLibraryUtil.getMethodElement(lib, PluginCreationTest.task.getGuid(), true);
		// The util is bound to Base; the name it gives is custom, then the configuration name,
		// then the suffix, as in custom.Base.ext.
		CustomizePluginUtil util = CustomizePluginUtil.getCustomizePluginUtil(config, null);
		assertEquals("custom.Base.ext", util.getNewPluginName(null, "ext", config));
		MethodPlugin custom = util.createCustomizePlugin(null, "ext");
		assertEquals("custom.Base.ext", custom.getName());
		// The configuration data lists the new customize plug-in and also holds it as the current
		// one.
		ConfigurationData data = (ConfigurationData) ConfigurationHelper.getDelegate().getConfigurationData(config);
		assertTrue(data.getCustomizePlugins().contains(custom));
		assertEquals(custom, data.getCustomizePlugin());

		// The customize element is a task in the customize plug-in that extends-replaces the
		// original task.
		MethodElement local = util.getCustomizeElement(task);
		assertNotNull(local);
		assertEquals(custom, UmaUtil.getMethodPlugin(local));
		assertEquals(task, ((Task) local).getVariabilityBasedOnElement());
		assertEquals(VariabilityType.EXTENDS_REPLACES, ((Task) local).getVariabilityType());
		// asked again, the same copy is found
		assertEquals(local, util.getCustomizeElement(task));
		// Neither the customize element nor the original counts as a local copy here.
		assertFalse(util.isLocalCopy(local));
		assertFalse(util.isLocalCopy(task));

		// a further customize plug-in of the same util gets the copies made after it
		MethodPlugin custom2 = util.createCustomizePlugin(null, "ext2");
		// After a second customize plug-in is made, the copy returned for the task comes from that
		// plug-in, not the first.
		assertEquals(custom2, UmaUtil.getMethodPlugin(util.getCustomizeElement(task)));
	}
}
