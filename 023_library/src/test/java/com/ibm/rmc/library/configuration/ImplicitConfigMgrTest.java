/*
 * Checks the manager of practice configurations against one library shared by the class: a plug-in
 * base, a plug-in practice based on it, and a custom category view in base. Each test makes its
 * own manager. The test then drives a configuration through creation or a working copy, plug-in
 * updates, exclusions and inclusions, and ends with cancel, final save or clearing of the preview.
 * The first and third tests take out the configurations they add; the second leaves existing in
 * the library.
 */
package com.ibm.rmc.library.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.LibraryFixture;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Practice configurations of the process builder: the plug-ins the user selects imply their bases
 * and packages; included and excluded elements; cancel, save and the preview configuration.
 */
public class ImplicitConfigMgrTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static MethodLibrary lib;

	private static MethodPlugin base;

	private static MethodPlugin practice;

	private static CustomCategory cc;

	/**
	 * Runs once for the class; the fixture's setUp returns at once after its first call, so every
	 * test class in the same run shares one platform. newLibrary must come before newPlugin,
	 * because plug-ins are added to the current library that newLibrary makes.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		LibraryFixture.setUp();
		lib = LibraryFixture.newLibrary(tmp.newFolder("lib"));
		base = LibraryFixture.newPlugin("base");
		// practice names base as its base, which is what update later adds by itself.
		practice = LibraryFixture.newPlugin("practice", base);
		// The category sits in base, so after base is excluded the test can see it come back
		// through the included and view lists.
		cc = LibraryFixture.add(base, UmaFactory.eINSTANCE.createCustomCategory(), "view");
	}

	@Test
	public void selectedPluginsImplyTheirBases() {
		ImplicitConfigMgr mgr = new ImplicitConfigMgr();
		// The third argument is stored as the wizard-id property, as read back below; the new
		// configuration also becomes the manager's first config and joins the library at once.
		MethodConfiguration config = mgr.createPracticeConfiguration("pc", "brief", "w1");
		assertSame(config, mgr.getFirstConfig());
		assertTrue(lib.getPredefinedConfigurations().contains(config));
		assertEquals("w1", MethodElementPropertyHelper.getProperty(config, ImplicitConfigMgr.CONFIG_WIZARD_ID_PROPERTY)
				.getValue());

		// Selecting only practice yields practice followed by base: the implied base is appended
		// after the user's selection, and the list assertion depends on that order.
		mgr.update(config, Collections.singletonList(practice));
		assertEquals(Arrays.asList(practice, base), config.getMethodPluginSelection());
		assertTrue(config.getMethodPackageSelection().containsAll(practice.getMethodPackages()));
		// base is reported as a base of the UI selection, not as a plug-in the user chose.
		assertEquals(Collections.singleton(base), mgr.getBasesOfUISelectedPlugins(config));

		// Excluding base takes it out of the plug-in selection and its packages out of the package
		// selection, while practice stays.
		mgr.setExcluded(config, Collections.<MethodElement> singletonList(base));
		mgr.setIncluded(config, Collections.<MethodElement> singletonList(cc));
		mgr.setViews(config, Collections.<MethodElement> singletonList(cc));
		assertEquals(Collections.singletonList(practice), config.getMethodPluginSelection());
		assertFalse(config.getMethodPackageSelection().containsAll(base.getMethodPackages()));
		assertEquals(Collections.singletonList(cc), config.getAddedCategory());
		assertEquals(Collections.singletonList(cc), config.getProcessViews());

		// Removing the one UI-selected plug-in leaves the plug-in selection empty.
		mgr.remove(config, Collections.singletonList(practice));
		assertTrue(config.getMethodPluginSelection().isEmpty());

		// cancel removes a new configuration
		mgr.cancelPracticeConfiguration(config);
		assertFalse(lib.getPredefinedConfigurations().contains(config));
	}

	@Test
	public void cancelRestoresAnEditedConfigurationAndSaveHandsItOver() {
		ImplicitConfigMgr mgr = new ImplicitConfigMgr();
		// newConfig selects base with all its packages; the count taken next is what cancel must
		// restore.
		MethodConfiguration existing = LibraryFixture.newConfig("existing", base);
		int packages = existing.getMethodPackageSelection().size();
		// For a configuration that already exists, the working copy is the same object, so edits
		// land on it directly and cancel has to undo them.
		assertSame(existing, mgr.createPracticeConfigurationWorkingCopy(existing));
		mgr.update(existing, Collections.singletonList(practice));
		assertTrue(existing.getMethodPluginSelection().contains(practice));
		mgr.cancelPracticeConfiguration(existing);
		// Cancel drops practice again and brings the package selection back to its earlier size.
		assertEquals(Collections.singletonList(base), existing.getMethodPluginSelection());
		assertEquals(packages, existing.getMethodPackageSelection().size());

		mgr.createPracticeConfigurationWorkingCopy(existing);
		final MethodConfiguration[] saved = new MethodConfiguration[1];
		// The helper only records the loaded configuration of the data it is given, which turns
		// out to be the edited object itself.
		mgr.finalSave(existing, new ImplicitConfigMgr.SaveHelper() {
			public void save(MethodConfiguration config, ImplicitConfigMgr.ConfigData configData) {
				saved[0] = configData.loadedConfig;
			}
		});
		assertSame(existing, saved[0]);
		// After the final save the manager keeps no entry for the configuration.
		assertEquals(null, mgr.getMapEntry(existing));
	}

	@Test
	public void onePreviewConfigurationAtATime() {
		ImplicitConfigMgr mgr = new ImplicitConfigMgr();
		// A temporary configuration adds the bases of the given plug-ins, as update does.
		MethodConfiguration first = mgr.createTemporaryConfiguration("preview", Collections.singletonList(practice));
		assertTrue(first.getMethodPluginSelection().contains(base));
		// Creating a second temporary configuration takes the first out of the library, so only
		// one is present at a time.
		MethodConfiguration second = mgr.createTemporaryConfiguration("preview", Collections.singletonList(base));
		assertFalse(lib.getPredefinedConfigurations().contains(first));
		assertTrue(lib.getPredefinedConfigurations().contains(second));
		mgr.clearTemporaryConfiguration();
		assertFalse(lib.getPredefinedConfigurations().contains(second));
	}
}
