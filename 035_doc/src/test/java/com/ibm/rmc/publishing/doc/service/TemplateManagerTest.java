/*
 * Checks TemplateManager: reading the data set type from query text, the catalogue of the shipped
 * library, a library copy with an extra table, and a missing library. The platform comes from
 * DocFixture before any test runs. LIB is shared with PublishDocManagerTest.
 */
package com.ibm.rmc.publishing.doc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.publishing.doc.DocFixture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The template catalogue of a report library: the shipped Configuration(simple).rptlibrary.
 */
public class TemplateManagerTest {

	/**
	 * The path resolves against the working directory, so the tests need the report_templates
	 * folder there.
	 */
	static final String LIB = new File("report_templates/Configuration(simple).rptlibrary").getAbsolutePath(); //$NON-NLS-1$

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		DocFixture.setUp();
	}

	@Test
	public void dataSetTypeIsReadFromTheQueryText() {
		// The type is the contextType of a method content query or the breakdownStructureType of a
		// process query. Any other element, or a missing attribute, gives null.
		assertEquals("Task", TemplateManager.getDataSetType( //$NON-NLS-1$
				"<querydef:MethodContentQueryDef contextType=\"Task\"/>")); //$NON-NLS-1$
		assertEquals("wbs", TemplateManager.getDataSetType( //$NON-NLS-1$
				"<querydef:ProcessQueryDef processGUID=\"\" breakdownStructureType=\"wbs\"/>")); //$NON-NLS-1$
		assertNull(TemplateManager.getDataSetType("<other contextType=\"Task\"/>")); //$NON-NLS-1$
		assertNull(TemplateManager.getDataSetType("<querydef:ProcessQueryDef processGUID=\"\"/>")); //$NON-NLS-1$
	}

	@Test
	public void shippedLibraryGivesThemesCoverPagesAndATemplatePerType() {
		TemplateManager mgr = TemplateManager.getInstance(LIB);
		assertEquals("RMC", mgr.getDefaultTheme()); //$NON-NLS-1$
		// The shipped library holds exactly one cover page.
		assertEquals("[CoverPage]", mgr.getCoverPages().toString()); //$NON-NLS-1$
		Map<String, TemplateSpec> templates = mgr.getDefaultTemplates(true, true, true);
		assertEquals("Task", templates.get(TemplateManager.TYPE_TASK).getTemplateName()); //$NON-NLS-1$
		assertEquals("Process", templates.get(TemplateManager.TYPE_PROCESS).getTemplateName()); //$NON-NLS-1$
		assertEquals("Glossary", templates.get(TemplateManager.TYPE_GLOSSARY).getTemplateName()); //$NON-NLS-1$
		// Null means that no template in the map is wrong for its type.
		assertNull(mgr.validateTemplates(templates));
		// With all three flags false, Task is listed but Glossary, TaskDescriptor and CoverPage
		// are not.
		List<String> names = mgr.getTemplateNames(false, false, false);
		assertTrue(names.toString(), names.contains("Task") && !names.contains("Glossary") //$NON-NLS-1$ //$NON-NLS-2$
				&& !names.contains("TaskDescriptor") && !names.contains("CoverPage")); //$NON-NLS-1$ //$NON-NLS-2$

		// Putting the Role template in the Task slot makes validation return a message that ends
		// with the type key.
		templates.put(TemplateManager.TYPE_TASK, new TemplateSpec("Task", "Role")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(mgr.validateTemplates(templates).endsWith(TemplateManager.TYPE_TASK));
	}

	@Test
	public void tableWithoutDataSetIsSkipped() throws Exception {
		File lib = tmp.newFile("own.rptlibrary"); //$NON-NLS-1$
		// A copy of the shipped library gets a table "Notes" with no data set at the start of its
		// components.
		Files.write(lib.toPath(), new String(Files.readAllBytes(new File(LIB).toPath()), StandardCharsets.UTF_8)
				.replace("<components>", "<components><table name=\"Notes\" id=\"900\"/>") //$NON-NLS-1$ //$NON-NLS-2$
				.getBytes(StandardCharsets.UTF_8));
		TemplateManager mgr = TemplateManager.getInstance(lib.getAbsolutePath());
		assertEquals("Task", mgr.getDefaultTemplates(false, false, false).get(TemplateManager.TYPE_TASK).getTemplateName()); //$NON-NLS-1$
	}

	@Test
	public void missingLibraryGivesNoCatalogue() {
		// A library file that does not exist gives null, not an empty catalogue.
		assertNull(TemplateManager.getInstance(new File("none.rptlibrary").getAbsolutePath())); //$NON-NLS-1$
	}
}
