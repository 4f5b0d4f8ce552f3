/*
 * Checks that publish options are read and written as properties of a configuration through the
 * helper classes. Unset options read defaults, non-default values are stored as strings, and
 * listeners hear the names of the options that changed. Template maps and visible-tag lists are
 * kept as single strings and parsed back. Only the platform fixture is needed; the configurations
 * here are bare ones that belong to no library.
 */
package com.ibm.rmc.library.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.LibraryFixture;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Publish options stored as properties of a configuration.
 */
public class PublishOptionsTest {

	@BeforeClass
	public static void setUp() throws Exception {
		LibraryFixture.setUp();
	}

	@Test
	public void optionsAreStoredAsConfigurationProperties() {
		// A bare configuration has no properties, so each getter below falls back to its default.
		MethodConfiguration config = UmaFactory.eINSTANCE.createMethodConfiguration();
		// unset options read their defaults
		assertTrue(ConfigurationPublishOptionHelper.getPublishConfiguration(config));
		assertFalse(ConfigurationPublishOptionHelper.getPublishGlossary(config));
		assertEquals(Collections.singletonList("DEFAULT"), ConfigurationPublishOptionHelper.getTagSets(config));
		assertEquals("WBS", ConfigurationPublishOptionHelper.getDefaultActivityTab(config));

		final List<String> changed = new java.util.ArrayList<String>();
		// The listener records the event text, which carries the name of the option that changed.
		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				changed.add(event.text);
			}
		};
		ConfigurationPublishOptionHelper.addPropertyListener(listener);
		try {
			// setting a default value stores nothing and tells nobody
			ConfigurationPublishOptionHelper.setPublishConfiguration(this, config, Boolean.TRUE, null);
			assertNull(MethodElementPropertyHelper.getProperty(config, "publishConfiguration"));
			// A non-default value is stored as its string form and read back as a boolean.
			ConfigurationPublishOptionHelper.setPublishConfiguration(this, config, Boolean.FALSE, null);
			assertEquals("false", MethodElementPropertyHelper.getProperty(config, "publishConfiguration").getValue());
			assertFalse(ConfigurationPublishOptionHelper.getPublishConfiguration(config));
			ConfigurationPublishOptionHelper.setTitle(this, config, "My Site", null);
			assertEquals("My Site", ConfigurationPublishOptionHelper.getTitle(config));
			// Only the two stored changes reached the listener, in the order they were made.
			assertEquals(Arrays.asList("publishConfiguration", "title"), changed);
		} finally {
			// The listener is registered on the helper class, not on this test, so it is removed
			// in finally to keep it from outliving the test.
			ConfigurationPublishOptionHelper.removePropertyListener(listener);
		}

		ConfigurationPublishDocOptionHelper.setTemplates(this, config, Collections.singletonMap("a", "b"), null);
		// The map is stored as key, empty field, value joined by commas: {a=b} becomes a,,b, and
		// reading parses it back to the same map.
		assertEquals("a,,b", ConfigurationPublishOptionHelper.getStringProperty(config, "templates"));
		Map<String, String> templates = ConfigurationPublishDocOptionHelper.getTemplates(config);
		assertEquals(Collections.singletonMap("a", "b"), templates);
	}

	@Test
	public void visibleTagsAreGroupsOrTagsOfGroups() {
		MethodConfiguration config = UmaFactory.eINSTANCE.createMethodConfiguration();
		// In G1:,,G2:a,b the group G1 has no tags after its colon and counts as a whole group,
		// while a and b follow G2 and come back prefixed as G2:a and G2:b.
		MethodElementPropertyHelper.setProperty(config, "visibleTags", "G1:,,G2:a,b");
		VisibleTagInfo info = VisibleTagInfo.createVisibleTagInfo(config);
		assertEquals(Collections.singleton("G1"), info.getGroups());
		assertEquals(new HashSet<String>(Arrays.asList("G2:a", "G2:b")), info.getTagsWithGroup());
		// A configuration without the property gives an empty info.
		assertTrue(VisibleTagInfo.createVisibleTagInfo(UmaFactory.eINSTANCE.createMethodConfiguration()).isEmpty());
	}
}
