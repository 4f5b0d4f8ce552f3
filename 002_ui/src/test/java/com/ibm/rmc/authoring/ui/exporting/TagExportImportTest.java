/*
 * Tags a task in library "a", saves it, and exports its plug-in into a separate folder through the
 * export service that the object factory builds from the export data. Library "b" is then created,
 * the plug-in is imported from the export folder through the RMC import service, and the tag files
 * of "b" are searched for the task's tag. tagsIn reads each file of a library's .tags folder as a
 * properties file keyed by element GUID.
 */
package com.ibm.rmc.authoring.ui.exporting;

import com.ibm.rmc.library.LibraryFixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.commands.SetTagCommand;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Properties;

import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.export.services.PluginExportData;
import org.eclipse.epf.importing.services.PluginImportData;
import org.eclipse.epf.importing.services.PluginImportingService;
import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plug-ins exported by the RMC export service take their tags along (.tags/tags.zip beside the
 * exported library), and the RMC import service brings them into the library imported into.
 */
public class TagExportImportTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** The tags of the element in the tag files of the library folder (null if none). */
	private static String tagsIn(File libFolder, String guid) throws Exception {
		// listFiles gives null when the .tags folder is missing; the loop then runs over nothing
		// and the method returns null.
		File[] files = new File(libFolder, ".tags").listFiles();
		for (File file : files == null ? new File[0] : files) {
			Properties props = new Properties();
			// Each tag file is loaded fully and closed before its entry is looked up.
			InputStream in = new FileInputStream(file);
			props.load(in);
			in.close();
			// The first file that holds the GUID gives the result; later files are not read.
			if (props.getProperty(guid) != null) {
				return props.getProperty(guid);
			}
		}
		return null;
	}

	@Test
	public void tagsTravelWithExportedPlugins() throws Exception {
		AuthoringUIFixture.setUp();
		MethodLibrary lib = LibraryFixture.newLibrary(tmp.newFolder("a"));
		MethodPlugin plugin = LibraryFixture.newPlugin("p1");
		Task task = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "t1");
		// The library is saved before tagging, and the tag change itself is saved next through the
		// action manager's modified resources.
		LibraryFixture.save(lib);
		ActionManager actionMgr = new ActionManager();
		actionMgr.execute(new SetTagCommand(task, "alpha", 0));
		LibraryEditUtil.getInstance().save(actionMgr.getModifiedResources());

		File exported = tmp.newFolder("exported");
		PluginExportData exportData = new PluginExportData();
		// The export writes under this folder, which is where the tag archive is expected.
		exportData.llData.setParentFolder(exported.getAbsolutePath());
		exportData.setSelectedPlugins(Collections.singletonList(plugin));
		// Export data that names only plug-ins gets its configuration map built before the service
		// runs.
		exportData.buildAssociatedConfigMap();
		((org.eclipse.epf.export.services.PluginExportService) ExtensionHelper.create(
				org.eclipse.epf.export.services.PluginExportService.class, exportData)).run(null);
		// A null errorMsg means the export met no error; the tag archive must sit beside the
		// exported library.
		assertNull(exportData.errorMsg);
		assertTrue(new File(exported, ".tags/tags.zip").isFile());

		File target = tmp.newFolder("b");
		// The import is expected to land in "b", whose tag files are read at the end.
		LibraryFixture.newLibrary(target);
		PluginImportData importData = new PluginImportData();
		// The import reads the same folder the export wrote to.
		importData.llData.setParentFolder(exported.getAbsolutePath());
		PluginImportingService importer = (PluginImportingService) ExtensionHelper.create(PluginImportingService.class,
				importData);
		// The object factory gives the RMC subclass, which is what brings the tags along.
		assertTrue(importer instanceof com.ibm.rmc.authoring.ui.importing.PluginImportingService);
		// The import data must pass validation before performImport.
		assertTrue(importer.validate(null));
		importer.performImport(null);
		assertNull(importData.errorMsg);
		// The lookup uses the task's GUID from library "a", so it passes only if the import keeps
		// that GUID and its tag.
		assertEquals("alpha", tagsIn(target, task.getGuid()));
	}
}
