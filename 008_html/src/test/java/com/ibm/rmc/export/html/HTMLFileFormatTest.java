package com.ibm.rmc.export.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The XHTML file format: what HTMLFileWriter writes, HTMLParser reads back (names with '&' are
 * escaped on disk, multi-line values keep their lines, the version of the tool is recorded), and a
 * writer opened on an existing file adds to its values. The attribute map lists what is exported.
 */
public class HTMLFileFormatTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUpPlugins() throws Exception {
		TranslationFixture.setUpPlugins();
	}

	@Test
	public void writtenValuesAreReadBack() throws Exception {
		String file = new File(tmp.getRoot(), "a/T,g1.html").getAbsolutePath(); //$NON-NLS-1$
		HTMLFileWriter writer = new HTMLFileWriter(file, "a/T,g1.xmi", true); //$NON-NLS-1$
		writer.addAttribute("g1", "name", "A & B"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		writer.addAttribute("g2", "mainDescription", "<p>one</p>\n<p>two</p>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		writer.closeFile();
		String text = TranslationFixture.read(new File(file));
		assertTrue(text.contains("-->A &amp; B<!-- END:name,g1 -->")); //$NON-NLS-1$
		assertTrue(text.contains(HTMLFileWriter.START_NO_TRANSLATE));
		assertTrue(text.contains("Element Name: T<br/>")); //$NON-NLS-1$

		HTMLFileWriter again = new HTMLFileWriter(file, "a/T,g1.xmi", false); //$NON-NLS-1$
		again.addAttribute("g1", "name", "A & C"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		again.closeFile();

		HTMLParser parser = new HTMLParser();
		parser.parse(file);
		assertEquals("T", parser.elementName); //$NON-NLS-1$
		assertEquals("a/T,g1.xmi", parser.presFileName); //$NON-NLS-1$
		assertEquals("7.1.0", parser.rmcToolVersion); //$NON-NLS-1$
		List<java.util.HashMap<String, String>> values = parser.attributeList;
		assertEquals(2, values.size());
		assertEquals("A & C", values.get(0).get("attributeValue")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("<p>one</p>" + System.getProperty("line.separator") + "<p>two</p>", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				values.get(1).get("attributeValue")); //$NON-NLS-1$
		assertEquals("g2", values.get(1).get("guid")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void theAttributeMapListsTheExportedAttributes() {
		Map<String, List<String>> map = HTMLMapResource.getAllResourceStrings();
		assertTrue(map.get("allAttributes").contains("briefDescription")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(map.get("allAttributes").contains("free text")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(map.get("allAttributes_spellCheck").containsAll(map.get("allAttributes_spellCheck_text"))); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Brief description", HTMLMapResource.getResourceString("briefDescription")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("noSuchKey", HTMLMapResource.getResourceString("noSuchKey")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
