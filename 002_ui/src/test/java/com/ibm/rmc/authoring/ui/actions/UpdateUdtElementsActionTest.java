/*
 * Defines the user-defined type "risk" in the library's definition file, loads it, stores it on a
 * practice and saves the library. The file is then rewritten under a new name, and the action's
 * doIt is invoked by reflection. The test checks the returned status, the practice's type name in
 * memory and the text of the saved plug-in file.
 */
package com.ibm.rmc.authoring.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.library.LibraryFixture;
import com.ibm.rmc.library.util.UserDefinedTypeUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.PracticePropUtil;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Update User Defined Type Elements: the elements of a user-defined type take the type as
 * the definition file gives it when the action runs, and are saved.
 */
public class UpdateUdtElementsActionTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Overwrites the file each time with one type whose id is always "risk"; only its name
	 * changes.
	 */
	private static void define(File file, String name) throws Exception {
		Files.write(file.toPath(), ("<types><type id=\"risk\" name=\"" + name + "\"/></types>")
				.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void updateAppliesTheFileAsItIsNow() throws Exception {
		AuthoringUIFixture.setUp();
		File folder = tmp.newFolder("lib");
		MethodLibrary lib = LibraryFixture.newLibrary(folder);
		MethodPlugin plugin = LibraryFixture.newPlugin("p1");
		Practice practice = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createPractice(), "pr1");
		// The definition file lives in the configurations folder inside the library folder.
		File types = new File(folder, "configurations/user_defined_types.xml");
		types.getParentFile().mkdirs();
		define(types, "Risk");
		// the Library view's first selection loads the types
		ILibraryManager manager = LibraryService.getInstance().getCurrentLibraryManager();
		UserDefinedTypeUtil.getInstance().loadUserDefinedType(manager);
		// The file defines just one type, so element 0 is "risk".
		PracticePropUtil.getPracticePropUtil().storeUtdData(practice, manager.getUserDefinedTypes().get(0));
		// Saved here so that the plug-in file holds the old name before the update.
		LibraryFixture.save(lib);

		// Only the file changes; the types already loaded still say "Risk", so "Hazard" can reach
		// the practice only if doIt reads the file again.
		define(types, "Hazard");
		// getDeclaredMethod with setAccessible reaches doIt whatever its visibility; it takes no
		// arguments and returns an IStatus.
		Method doIt = UpdateUdtElementsAction.class.getDeclaredMethod("doIt");
		doIt.setAccessible(true);
		assertTrue(((IStatus) doIt.invoke(new UpdateUdtElementsAction())).isOK());
		assertEquals("Hazard", PracticePropUtil.getPracticePropUtil().getUdtMeta(practice).getRteNameMap().get("typeName"));
		// The saved plug-in resource is read back from disk, so the check covers the save as well
		// as the model.
		String saved = new String(Files.readAllBytes(new File(plugin.eResource().getURI().toFileString()).toPath()),
				StandardCharsets.UTF_8);
		assertTrue(saved.contains("Hazard"));
	}
}
