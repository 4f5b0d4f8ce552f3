/*
 * Exports a practice from library a and imports it into new libraries. In setUp, plug-in p1 gets a
 * task with a description, one step, a performer role and an output artifact, plus a practice that
 * refers to the task only. The library is saved, the plug-in is selected into configuration cfg,
 * and the practice is exported to review.zip. Each test calls IJtpImporter.importPractices. The
 * checks then read, in the current library, the package imported under plug-in jtp-import's core
 * content. Two error tests compare the JtpImportException message for a missing archive and for a
 * library that has no resource.
 */
package com.ibm.rmc.imp.jtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.common.CommonPlugin;
import com.ibm.rmc.publisher.RMCPublisherPlugin;
import com.ibm.rmc.export.jtp.JtpExporterFactory;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Step;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Practice import: an archive exported from one library (a practice, its task with a step and the
 * task's performer outside the practice) imports into another library, once; and its error paths.
 */
public class JtpImporterTest {

	/**
	 * Gives each test fresh folders for libraries, the home folder and archives, deleted after the
	 * test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File zip;

	private Task task;

	private Practice review;

	private MethodConfiguration config;

	@Before
	public void setUp() throws Exception {
		new CommonPlugin();
		new RMCPublisherPlugin();
		// Points user.home into the temporary folder for the rest of the run.
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		// The library is created before the plug-in is added, because the plug-in goes to the
		// current library manager's library.
		MethodLibrary lib = newLibrary("a");
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin("p1", null, null, null);
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		// add turns Do Review into the name Do_Review and keeps Do Review as the presentation
		// name, which the import test checks for both.
		task = add(plugin, UmaFactory.eINSTANCE.createTask(), "Do Review");
		task.getPresentation().setMainDescription("<p>Check the work</p>");
		Step step = UmaFactory.eINSTANCE.createStep();
		step.setName("Read the work");
		step.setSectionDescription("<p>Read it all</p>");
		task.getSteps().add(step);
		// The role and the artifact live in p1 but the practice never refers to them; they only
		// reach the archive through the task.
		task.setPerformedBy(add(plugin, UmaFactory.eINSTANCE.createRole(), "Reviewer"));
		task.getOutput().add(add(plugin, UmaFactory.eINSTANCE.createArtifact(), "Review Record"));
		review = add(plugin, UmaFactory.eINSTANCE.createPractice(), "Review");
		// The practice refers to the task alone, so its content references after import must be
		// exactly the imported task.
		review.getContentReferences().add(task);
		config = LibraryService.getInstance().createMethodConfiguration("cfg", lib);
		config.getMethodPluginSelection().add(plugin);
		// The library is saved before exporting, and the second test saves again after changing
		// the description.
		LibraryUtil.saveLibrary(lib, true, false);
		zip = new File(tmp.getRoot(), "review.zip");
		JtpExporterFactory.createJtpExporter(config, Collections.singletonList(review), zip.getPath(), false)
				.export(new NullProgressMonitor());
		assertTrue(zip.isFile());
	}

	private MethodLibrary newLibrary(String name) throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", tmp.newFolder(name).getAbsolutePath());
		return LibraryService.getInstance().createMethodLibrary(name, "xmi", args);
	}

	/**
	 * Puts the element in the plug-in's core content package and returns it with its own type, so
	 * calls such as setPerformedBy(add(...)) chain.
	 */
	private static <T extends ContentElement> T add(MethodPlugin plugin, T element, String name) {
		element.setName(name.replace(' ', '_'));
		element.setPresentationName(name);
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getContentElements().add(element);
		return element;
	}

	/** The package jtp-import/core content/imported of the current library. */
	private static ContentPackage imported() {
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		// The assertion makes a failed import show up as a missing plug-in rather than a
		// NullPointerException in the next line.
		MethodPlugin plugin = LibraryUtil.getMethodPluginByName(lib, "jtp-import");
		assertNotNull(plugin);
		ContentPackage core = UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath);
		return UmaUtil.findContentPackage(core.getChildPackages(), "imported");
	}

	/**
	 * Returns the first element of the given type in the package's order, or null; the tests only
	 * ask for types that occur once.
	 */
	private static <T> T find(ContentPackage pkg, Class<T> type) {
		for (ContentElement e : pkg.getContentElements()) {
			if (type.isInstance(e)) {
				return type.cast(e);
			}
		}
		return null;
	}

	@Test
	public void exportedPracticeImportsBack() throws Exception {
		// The new library b becomes the one that imported() reads.
		IJtpImporter.INSTANCE.importPractices(zip, "en", newLibrary("b"), new NullProgressMonitor());

		ContentPackage pkg = imported();
		Practice practice = find(pkg, Practice.class);
		Task task = find(pkg, Task.class);
		Role role = find(pkg, Role.class);
		assertEquals("Review", practice.getPresentationName());
		assertEquals("Do_Review", task.getName());
		assertEquals("Do Review", task.getPresentationName());
		assertTrue(task.getPresentation().getMainDescription().contains("Check the work"));
		assertEquals("Read the work", task.getSteps().get(0).getName());
		assertTrue(task.getSteps().get(0).getSectionDescription().contains("Read it all"));
		assertEquals(Collections.singletonList(task), practice.getContentReferences());
		// The performer must be the imported role object itself, not merely an equal one.
		assertSame(role, task.getPerformedBy());
		// the output's role link (Role.modifies, derived) was exported as text only
		assertEquals(Collections.singletonList(find(pkg, Artifact.class)), task.getOutput());
		// The role's modifies list, derived from what it performs, matches the task's output.
		assertEquals(task.getOutput(), role.getModifies());
		// the extras practice that owned the role and the output was exported as excluded
		assertEquals(4, pkg.getContentElements().size());
	}

	@Test
	public void unresolvedLinkKeepsItsTextAsWritten() throws Exception {
		// The link points at an element that does not exist, and its text holds a dollar sign.
		task.getPresentation().setMainDescription("<p>Pay <a href=\"${process-authoring-context}/elements/gone\">US$ 5</a></p>");
		LibraryUtil.saveLibrary(LibraryService.getInstance().getCurrentMethodLibrary(), true, false);
		// A separate archive, so the review.zip built in setUp is left as it was.
		File linked = new File(tmp.getRoot(), "linked.zip");
		JtpExporterFactory.createJtpExporter(config, Collections.singletonList(review), linked.getPath(), false)
				.export(new NullProgressMonitor());

		IJtpImporter.INSTANCE.importPractices(linked, "en", newLibrary("b"), new NullProgressMonitor());
		String text = find(imported(), Task.class).getPresentation().getMainDescription();
		// Pay US$ 5 only appears as one run if the anchor tags are dropped and the dollar text is
		// kept as written; the text is passed as the message so a failure shows it.
		assertTrue(text, text.contains("Pay US$ 5"));
	}

	@Test
	public void importingAgainAddsNothing() throws Exception {
		IJtpImporter.INSTANCE.importPractices(zip, "en", newLibrary("b"), new NullProgressMonitor());
		// The second import goes into the same library b, now current, and the count stays at the
		// four elements of one import.
		IJtpImporter.INSTANCE.importPractices(zip, "en", LibraryService.getInstance().getCurrentMethodLibrary(),
				new NullProgressMonitor());
		assertEquals(4, imported().getContentElements().size());
	}

	@Test
	public void missingArchiveFails() throws Exception {
		try {
			// Nothing ever creates none.zip.
			IJtpImporter.INSTANCE.importPractices(new File(tmp.getRoot(), "none.zip"), "en",
					LibraryService.getInstance().getCurrentMethodLibrary(), new NullProgressMonitor());
			fail();
		} catch (JtpImportException e) {
			assertEquals("Error extracting import archive.", e.getMessage());
		}
	}

	@Test
	public void libraryWithoutResourceFails() throws Exception {
		try {
			// A bare model object from the factory, never loaded from or added to any resource.
			IJtpImporter.INSTANCE.importPractices(zip, "en", UmaFactory.eINSTANCE.createMethodLibrary(),
					new NullProgressMonitor());
			fail();
		} catch (JtpImportException e) {
			assertEquals("The method library is not loaded from a resource.", e.getMessage());
		}
	}
}
