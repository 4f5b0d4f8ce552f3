/*
 * Builds a source library with one tagged task, then imports that library into a new empty target
 * library through ConfigurationImportService, and reads the tag file copied into the target.
 * analyze has to succeed before performImport runs. data.errorMsg is both the message shown on a
 * failed analysis and the sign of a failed import.
 */
package com.ibm.rmc.library.importing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.LibraryFixture;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITagManager;
import com.ibm.rmc.library.tag.ITags;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.importing.services.ConfigurationImportData;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Importing a library (exported configuration) into an empty library also brings its tag files.
 */
public class ConfigurationImportTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		LibraryFixture.setUp();
	}

	@Test
	public void theTagFilesComeWithTheFirstImport() throws Exception {
		File source = tmp.newFolder("source");
		MethodLibrary lib = LibraryFixture.newLibrary(source);
		MethodPlugin plugin = LibraryFixture.newPlugin("p1");
		Task task = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "t1");
		LibraryFixture.save(lib);
		// A separate service instance writes the tag and is disposed once its file has been saved.
		AbstractTagService svc = AbstractTagService.newInstance(AbstractTagService.DEFAULT_CONTEXT);
		ITagManager mgr = svc.getActiveTagManager();
		ITags tags = mgr.createTags(task);
		tags.getTags().add(mgr.createTag("imported"));
		tags.save();
		svc.dispose();
		// The tag file is named by tag set, a dash, the plug-in guid, then "-.tags".
		String tagFile = "DEFAULT-" + plugin.getGuid() + "-.tags";

		File target = tmp.newFolder("target");
		// Creates the empty library that the import writes into.
		LibraryFixture.newLibrary(target);
		ConfigurationImportData data = new ConfigurationImportData();
		// The library to import is found through the source folder given as the parent folder.
		data.llData.setParentFolder(source.getPath());
		ConfigurationImportService importer = new ConfigurationImportService(data);
		// errorMsg is passed as the assertion message, so a failed analysis reports its reason.
		assertTrue(data.errorMsg, importer.analyze(new NullProgressMonitor()));
		importer.performImport(new NullProgressMonitor());
		assertNull(data.errorMsg);

		Properties props = new Properties();
		// The imported file must sit under the target's .tags folder with the same name, keyed by
		// the task's guid.
		InputStream in = new FileInputStream(new File(target, ".tags/" + tagFile));
		props.load(in);
		in.close();
		assertEquals("imported", props.getProperty(task.getGuid()));
	}
}
