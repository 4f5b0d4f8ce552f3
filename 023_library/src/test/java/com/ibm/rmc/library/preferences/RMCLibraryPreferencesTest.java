/*
 * Drives the static RMCLibraryPreferences API against one library made for the class, and checks
 * the raw preference strings. Each preference keeps one guid=value entry per library, each entry
 * ended by ':'. A selected tag set joins its names, each followed by '@'. The preference store is
 * shared between tests, so each test clears or seeds the strings it depends on first.
 */
package com.ibm.rmc.library.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.LibraryFixture;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.epf.uma.MethodLibrary;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The library preferences: tag sets per library, kept as one preference string.
 */
public class RMCLibraryPreferencesTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static MethodLibrary lib;

	@BeforeClass
	public static void setUp() throws Exception {
		LibraryFixture.setUp();
		lib = LibraryFixture.newLibrary(tmp.newFolder("lib"));
	}

	@Test
	public void tagSetsAreKeptPerLibrary() {
		// Both strings are cleared so entries from earlier runs cannot change the expected text.
		RMCLibraryPreferences.getPreferenceStore().setValue(RMCLibraryPreferences.SELECTED_TAG_SET, "");
		RMCLibraryPreferences.getPreferenceStore().setValue(RMCLibraryPreferences.ACTIVE_TAG_SET, "");
		RMCLibraryPreferences.setSelectedTagSet(lib, new String[] { "a", "b" });
		// Names "a" and "b" become "a@b@", and the entry for the library's guid ends with ':'.
		assertEquals(lib.getGuid() + "=a@b@:",
				RMCLibraryPreferences.getPreferenceStore().getString(RMCLibraryPreferences.SELECTED_TAG_SET));
		assertEquals(Arrays.asList("a", "b"), RMCLibraryPreferences.getSelectedTagSet(lib));
		// a library with no entry: no selection, the default active tag set
		RMCLibraryPreferences.getPreferenceStore().setValue(RMCLibraryPreferences.SELECTED_TAG_SET, "other=x@:");
		assertEquals(Collections.emptyList(), RMCLibraryPreferences.getSelectedTagSet(lib));
		// With no entry for the library, the active tag set is "DEFAULT".
		assertEquals("DEFAULT", RMCLibraryPreferences.getActiveTagSet(lib));
		RMCLibraryPreferences.setActiveTagSet(lib, "S1");
		assertEquals("S1", RMCLibraryPreferences.getActiveTagSet(lib));
	}

	@Test
	public void atMostFiveLibrariesAreRemembered() {
		// Five libraries are seeded, g1 through g5.
		RMCLibraryPreferences.getPreferenceStore().setValue(RMCLibraryPreferences.ACTIVE_TAG_SET,
				"g1=s:g2=s:g3=s:g4=s:g5=s:");
		RMCLibraryPreferences.setActiveTagSet(lib, "t");
		String value = RMCLibraryPreferences.getPreferenceStore().getString(RMCLibraryPreferences.ACTIVE_TAG_SET);
		// A sixth library drops the oldest entry, g1, and is appended last, so five entries
		// remain.
		assertEquals("g2=s:g3=s:g4=s:g5=s:" + lib.getGuid() + "=t:", value);
	}

	@Test
	public void defaults() {
		// Defaults: closure option index 8, namespace rule on, tag set option off; no test here
		// sets these values.
		assertEquals(8, RMCLibraryPreferences.getClosureOptionsIndex());
		assertTrue(RMCLibraryPreferences.getMethodPluginNameSpaceRule());
		assertEquals(false, RMCLibraryPreferences.getShowTagSetOption());
	}
}
