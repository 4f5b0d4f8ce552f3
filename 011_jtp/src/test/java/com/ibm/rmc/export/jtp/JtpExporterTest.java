/*
 * Tests the practice exporter from the exporter factory against a small library built on disk in
 * setUp. The library has one plug-in containing a task performed by a role, a practice that
 * references only the task, and a custom category view that holds the practice as the
 * configuration's default view. The tests cover these cases: a zip of chosen practices, a zip of
 * all practices, an empty selection, a whole library exported to a folder, and a library opened by
 * path with an unknown configuration name. Zip entries are found by name prefix and by the number
 * of dot-separated name segments.
 */
package com.ibm.rmc.export.jtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.common.CommonPlugin;
import com.ibm.rmc.publisher.RMCPublisherPlugin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Practice export: a configuration's practice to a zip (with the process description of the
 * default view), an open library to a folder (elements without an owning practice go to a
 * temporary extras practice, which is removed again), and a library by path with an unknown
 * configuration.
 */
public class JtpExporterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File libDir;

	private MethodLibrary lib;

	private MethodConfiguration config;

	private Practice review;

	@Before
	public void setUp() throws Exception {
		new CommonPlugin();
		new RMCPublisherPlugin();
		// the exporter works in user.home/EPF/Export before zipping
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		libDir = tmp.newFolder("lib");
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", libDir.getAbsolutePath());
		// The library is stored in libDir, which the by-path test reuses.
		lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args);
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin("p1", null, null, null);
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		Task task = add(plugin, UmaFactory.eINSTANCE.createTask(), "Do Review");
		task.getPresentation().setMainDescription("<p>Check the work</p>");
		// The role is linked to the task but not to the practice, so in the library export it has
		// no owning practice.
		task.setPerformedBy(add(plugin, UmaFactory.eINSTANCE.createRole(), "Reviewer"));
		review = add(plugin, UmaFactory.eINSTANCE.createPractice(), "Review");
		review.getContentReferences().add(task);
		CustomCategory view = add(plugin, UmaFactory.eINSTANCE.createCustomCategory(), "View");
		// The view categorizes the practice and becomes the default view. The process description
		// entries are expected to carry its name.
		view.getCategorizedElements().add(review);
		config = LibraryService.getInstance().createMethodConfiguration("cfg", lib);
		config.getMethodPluginSelection().add(plugin);
		config.getProcessViews().add(view);
		config.setDefaultView(view);
		LibraryUtil.saveLibrary(lib, true, false);
	}

	private static <T extends ContentElement> T add(MethodPlugin plugin, T element, String name) {
		// The element name has spaces replaced by underscores while the presentation name keeps
		// them. So "Do Review" appears as Do_Review in entry names and as "Do Review" in dc:title.
		element.setName(name.replace(' ', '_'));
		element.setPresentationName(name);
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getContentElements().add(element);
		return element;
	}

	/** The model file (KIND.TITLE.ID.xml) whose name starts with prefix. */
	private static ZipEntry model(ZipFile zip, String prefix) {
		// For example, Practice.Review.<id>.xml splits on dots into four segments.
		return find(zip, prefix, 4);
	}

	/** The file with that many name segments whose name starts with prefix. */
	private static ZipEntry find(ZipFile zip, String prefix, int segments) {
		for (ZipEntry e : Collections.list(zip.entries())) {
			// split takes a regular expression, so the dot is escaped. The first matching entry in
			// zip order wins, and null is returned when none matches.
			if (e.getName().startsWith(prefix) && e.getName().split("\\.").length == segments) {
				return e;
			}
		}
		return null;
	}

	private static String read(ZipFile zip, ZipEntry e) throws Exception {
		return new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void exportsPracticesToZip() throws Exception {
		File zipFile = new File(tmp.getRoot(), "out/review.zip");
		JtpExporterFactory.createJtpExporter(config, Collections.singletonList(review), zipFile.getPath(), true)
				.export(new NullProgressMonitor());

		try (ZipFile zip = new ZipFile(zipFile)) {
			ZipEntry practice = model(zip, "Practice.Review.");
			ZipEntry task = model(zip, "PracticeElement.Do_Review.");
			assertNotNull(practice);
			assertNotNull(task);
			// The third segment of the task's entry name is its id, which the practice model
			// refers to.
			String taskId = task.getName().split("\\.")[2];
			String xml = read(zip, practice);
			// The practice links its task under the ${storage-service-url} placeholder and the
			// practice elements path, followed by the task id.
			assertTrue(xml, xml.contains("<element rdf:resource=\"${storage-service-url}/com.ibm.team.process.practice.elements/"
					+ taskId + "\"/>"));
			assertTrue(xml, xml.contains("<rmc.type>Practice</rmc.type>"));
			// text content: KIND.TITLE.ID.en.CONTENTID.xml
			String text = read(zip, find(zip, "PracticeElement.Do_Review." + taskId + ".en.", 6));
			assertTrue(text, text.contains("<dc:title>Do Review</dc:title>"));
			assertTrue(text, text.contains("Check the work"));
			assertNotNull(model(zip, "ProcessDescription.View."));
		}
		// the work folder is zipped and then deleted
		assertEquals(0, new File(System.getProperty("user.home"), "EPF/Export").list().length);
	}

	@Test
	public void exportsOpenLibraryToFolder() throws Exception {
		File out = tmp.newFolder("out");
		// Configuration, practices and target are null here because exportLibrary takes the
		// library, configuration and folder as its own arguments.
		JtpExporterFactory.createJtpExporter(null, null, null, false)
				.exportLibrary(lib, config, out.getPath(), new NullProgressMonitor());

		String[] names = out.list();
		Arrays.sort(names);
		String all = String.join(" ", names);
		assertTrue(all, all.contains("Practice.Review."));
		assertTrue(all, all.contains("PracticeElement.Do_Review."));
		// the role has no practice: it is exported under the extras practice
		assertTrue(all, all.contains("PracticeElement.Reviewer."));
		// The role is placed under an extras practice whose name starts with Core_.
		assertTrue(all, all.contains("Practice.Core_"));
		// The temporary extras plug-in must be gone from the library afterwards, and the
		// configuration must again select only its one plug-in.
		for (MethodPlugin p : lib.getMethodPlugins()) {
			assertFalse(p.getName().equals("extras"));
		}
		assertEquals(1, config.getMethodPluginSelection().size());
	}

	@Test
	public void noSelectionExportsEveryPracticeWithTheProcessDescription() throws Exception {
		File zipFile = new File(tmp.getRoot(), "out/all.zip");
		// A null practice list exports every practice of the configuration, together with the
		// default view's process description.
		JtpExporterFactory.createJtpExporter(config, null, zipFile.getPath(), true).export(new NullProgressMonitor());

		try (ZipFile zip = new ZipFile(zipFile)) {
			assertNotNull(model(zip, "Practice.Review."));
			assertNotNull(model(zip, "ProcessDescription.View."));
		}
	}

	@Test
	public void emptySelectionExportsNothing() throws Exception {
		File zipFile = new File(tmp.getRoot(), "none.zip");
		// An empty list, unlike null, produces no zip file at all.
		JtpExporterFactory.createJtpExporter(config, Collections.<Practice> emptyList(), zipFile.getPath(), false)
				.export(new NullProgressMonitor());
		assertFalse(zipFile.exists());
	}

	@Test
	public void unknownConfigurationByPathFails() throws Exception {
		try {
			// The library is opened by path and the configuration is looked up by name. A missing
			// name ends in a JtpExportException whose cause carries the message.
			JtpExporterFactory.createJtpExporter(null, null, null, false).exportLibrary(libDir.getPath(), "nope",
					tmp.newFolder("out").getPath(), new NullProgressMonitor());
			fail();
		} catch (JtpExportException e) {
			assertEquals("Could not find configuration 'nope'", e.getCause().getMessage());
		}
	}
}
