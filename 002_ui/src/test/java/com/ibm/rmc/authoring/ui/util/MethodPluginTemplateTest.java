/*
 * Tests writing and reading plug-in template definitions. A template written with
 * writeTemplateProperties into its own folder must be found again by readTemplatesFromDir on the
 * parent folder. installBundle builds a folder bundle on disk, installs it by reference into the
 * running framework, starts it and contributes the template extension for it, so the extension
 * handler can be checked against bundles with and without templates.
 */
package com.ibm.rmc.authoring.ui.util;

import static org.junit.Assert.assertEquals;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plug-in templates: an exported template's template.properties, read back from a templates
 * folder, and the templates that bundles extending com.ibm.rmc.authoring.ui.pluginTemplate offer
 * (a bundle without a templates folder offers none).
 */
public class MethodPluginTemplateTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		AuthoringUIFixture.setUp();
	}

	/** A folder bundle of that name, with the template folders given. */
	private static void installBundle(String name, String... templates) throws Exception {
		// A plain folder with a minimal manifest whose symbolic name is the folder name; the blank
		// line after the headers ends the manifest's main section.
		File dir = tmp.newFolder(name);
		write(new File(dir, "META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n"
				+ "Bundle-SymbolicName: " + name + "\n\n");
		for (String t : templates) {
			// Each template gets a folder templates/<name> holding properties for the plug-ins a
			// and b, which bundlesOfferTheirTemplates expects back.
			new MethodPluginTemplate(t, "about " + t, Arrays.asList("a", "b"))
					.writeTemplateProperties(mkdirs(new File(dir, "templates/" + t)));
		}
		// The reference: location makes the framework use the folder in place instead of copying
		// its contents.
		InternalPlatform.getDefault().getBundleContext().installBundle("reference:" + dir.toURI()).start();
		// Both bundles contribute to the extension point, so the only difference between them is
		// whether a templates folder exists.
		AuthoringUIFixture.contribute(name, "<extension point=\"com.ibm.rmc.authoring.ui.pluginTemplate\"/>");
	}

	/**
	 * Returns the same folder so creation can be nested inside the writeTemplateProperties
	 * argument.
	 */
	private static File mkdirs(File dir) {
		dir.mkdirs();
		return dir;
	}

	private static void write(File file, String text) throws Exception {
		// Parent folders are created first because META-INF does not yet exist inside a new bundle
		// folder.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void exportedTemplateIsReadBack() throws Exception {
		// newFolder("custom", "Demo") makes custom/Demo; the reader is pointed at custom, so it
		// must find Demo as a template subfolder and report its absolute path as the location.
		File dir = tmp.newFolder("custom", "Demo");
		new MethodPluginTemplate("Demo", "d", Arrays.asList("p1", "p2")).writeTemplateProperties(dir);
		List<MethodPluginTemplate> read = (List<MethodPluginTemplate>) MethodPluginTemplate
				.readTemplatesFromDir(dir.getParent());
		assertEquals(1, read.size());
		assertEquals("Demo", read.get(0).getTemplateName());
		assertEquals(Arrays.asList("p1", "p2"), read.get(0).getPluginNames());
		assertEquals(dir.getAbsolutePath(), read.get(0).getTemplateLocation());
	}

	@Test
	public void bundlesOfferTheirTemplates() throws Exception {
		// One bundle with template T1 and one with none: exactly T1 must come back, with the
		// plug-in names installBundle wrote for it.
		installBundle("test.templates", "T1");
		installBundle("test.notemplates");
		List<MethodPluginTemplate> templates = MethodPluginTemplateExtensionHandler.getInstance()
				.getTemplateProviders();
		assertEquals(1, templates.size());
		assertEquals("T1", templates.get(0).getTemplateName());
		assertEquals(Arrays.asList("a", "b"), templates.get(0).getPluginNames());
	}
}
