/*
 * Checks RMCVersions in two ways. First, as the table that VersionUtil returns for tool "rmc" once
 * a fresh default registry holds the framework's plugin.xml and this plug-in's plugin.xml. Second,
 * as a directly built table that answers minimum tool versions.
 */
package com.ibm.rmc.common.service.versioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.epf.common.service.versioning.EPFVersions;
import org.eclipse.epf.common.service.versioning.VersionUtil;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Version;

/**
 * The version table of tool "rmc" as the framework finds it: declared in this plug-in's plugin.xml under
 * the stand-in's extension point org.eclipse.epf.common.version.
 */
public class RMCVersionsTest {

	/**
	 * Creates the registry and is given again with each contribution, which the registry only
	 * accepts with its own token.
	 */
	private static final Object TOKEN = new Object();

	private static IExtensionRegistry registry;

	@BeforeClass
	public static void setUp() throws Exception {
		registry = RegistryFactory.createRegistry(null, TOKEN, null);
		// The lambda makes this registry the one RegistryFactory hands out. setUp runs once,
		// before both tests.
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		URL common = VersionUtil.class.getProtectionDomain().getCodeSource().getLocation();
		contribute("org.eclipse.epf.common", new URL("jar:" + common + "!/plugin.xml").openStream());
		// This path is relative, so the tests must run from this plug-in's folder.
		contribute("com.ibm.rmc.common.service", new FileInputStream("plugin.xml"));
	}

	private static void contribute(String contributor, InputStream in) {
		registry.addContribution(in, ContributorFactorySimple.createContributor(contributor), false, null, null, TOKEN);
	}

	@Test
	public void theRegisteredTableListsTheReleases() {
		// The table is expected to be an RMCVersions instance.
		EPFVersions versions = VersionUtil.getVersions("rmc");
		assertTrue(versions instanceof RMCVersions);
		assertEquals("http://www.ibm.com/rmc", versions.getNsURI());
		// Five releases are listed. 7.5.1 is the current one and 6.0 is not among them, so
		// getVersion("6.0") returns null.
		assertEquals(5, versions.getAllVersions().size());
		assertEquals(new Version("7.5.1"), versions.getCurrentVersion().getToolVersion());
		assertEquals(new Version("1.0.5.0"), versions.getVersion("7.5.0").getLibraryVersion());
		assertNull(versions.getVersion("6.0"));
		// The current version's string is expected to end with two fields of 1.0.0.
		assertTrue(versions.getCurrentVersion().toString().endsWith(",1.0.0,1.0.0"));
	}

	@Test
	public void minimumToolVersions() {
		// Built directly, without VersionUtil or the registry.
		RMCVersions versions = new RMCVersions();
		// every release has HTML and estimation 1.0.0: the oldest, 7.1, is the minimum for them
		assertEquals(new Version("7.1"), versions.getMinToolVersionForCurrentHTMLVersion().getToolVersion());
		// No release carries estimation 2.0, so no minimum tool version exists for it.
		assertNull(versions.getMinToolVersionForEstimationVersion(new Version("2.0")));
		// library 1.0.6.0 first came with 7.5.1, later than 7.1: the library's minimum wins
		assertEquals(new Version("7.5.1"), versions.getMinToolVersionForCurrentLibraryVersion().getToolVersion());
	}
}
