/*
 * Tests user defined types: parsing one type element into a TypeDef, the RMC extension object
 * created for a method plug-in, and loading user_defined_types.xml from the configurations folder
 * of a library made in a temporary folder. LibraryFixture.setUp runs once before all tests. The
 * TemporaryFolder rule gives each test a fresh folder and deletes it afterwards.
 */
package com.ibm.rmc.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.LibraryFixture;
import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.uma.MethodPluginExt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * User defined types: the type definitions read from user_defined_types.xml, and the RMC type
 * definition utility.
 */
public class UserDefinedTypeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		LibraryFixture.setUp();
	}

	@Test
	public void parsesATypeDefinition() throws Exception {
		// The type element is parsed in memory with the JDK DOM parser, so no file is needed.
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(("<type id=\"t1\" name=\"N\"><rte_1> P </rte_1>"
						+ "<reference_qualifiers><qualifier id=\"q\">Q</qualifier><qualifier id=\"\">X</qualifier>"
						+ "</reference_qualifiers></type>").getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
		TypeDef type = TypeDef.parse(e);
		assertEquals("t1", type.getId());
		assertEquals("N", type.getName());
		// The text of rte_1, " P ", comes back trimmed as the problem text.
		assertEquals("P", type.getProblem());
		// a missing rich text field gets the caption and the field's number
		assertEquals(RMCLibraryResources.RichTextField_Caption + " 2", type.getGoals());
		// qualifiers without an id are left out
		assertEquals("q", type.getReferenceQualifierIds());
		assertEquals("Q", type.getReferenceQualifierNames());
		// A type with no icon gives an empty relative icon path rather than null.
		assertEquals("", type.getIconRelative());
	}

	@Test
	public void pluginsGetTheRmcExtension() {
		// createExtendObject on a plain method plug-in must hand back the RMC MethodPluginExt.
		assertTrue(new RmcTypeDefUtil().createExtendObject(UmaFactory.eINSTANCE.createMethodPlugin()) instanceof MethodPluginExt);
	}

	@Test
	public void loadsTheTypesOfALibraryCreatedOutsideTheWorkspace() throws Exception {
		File folder = tmp.newFolder("udtlib");
		LibraryFixture.newLibrary(folder);
		// The configurations folder must exist before Files.write, which does not create parent
		// folders.
		new File(folder, "configurations").mkdirs();
		Files.write(new File(folder, "configurations/user_defined_types.xml").toPath(),
				"<types><type id=\"risk\" name=\"Risk\"/></types>".getBytes(StandardCharsets.UTF_8));
		ILibraryManager manager = LibraryService.getInstance().getCurrentLibraryManager();
		// Types are read for the current library manager, the one that holds the library
		// newLibrary just made.
		UserDefinedTypeUtil.getInstance().loadUserDefinedType(manager);
		// The single type "risk" is first in the manager's list, and its name sits under
		// "typeName" in the rich text name map.
		assertEquals("Risk", manager.getUserDefinedTypes().get(0).getRteNameMap().get("typeName"));
	}
}
