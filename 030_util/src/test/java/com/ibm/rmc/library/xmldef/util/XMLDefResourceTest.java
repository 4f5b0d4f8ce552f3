/*
 * These tests write small wizard definition documents into a temporary folder, load them through
 * XMLDefResourceFactoryImpl and check the model objects that come back. One test goes the other
 * way: it builds a model in memory, saves it, and reads the file back both with a plain DOM parser
 * and through the resource. The write and load helpers work as a pair, and write always uses the
 * same file name. Validation of a single Wizard goes through EMF's Diagnostician.
 */
package com.ibm.rmc.library.xmldef.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.library.xmldef.Condition;
import com.ibm.rmc.library.xmldef.ConditionGroup;
import com.ibm.rmc.library.xmldef.DocumentRoot;
import com.ibm.rmc.library.xmldef.NameType;
import com.ibm.rmc.library.xmldef.OperatorType;
import com.ibm.rmc.library.xmldef.Page;
import com.ibm.rmc.library.xmldef.Query;
import com.ibm.rmc.library.xmldef.Selection;
import com.ibm.rmc.library.xmldef.TypeType;
import com.ibm.rmc.library.xmldef.Wizard;
import com.ibm.rmc.library.xmldef.Wizards;
import com.ibm.rmc.library.xmldef.XMLDefFactory;
import com.ibm.rmc.library.xmldef.XMLDefPackage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Loading, saving and validating configuration wizard definitions (*.xmldef) through the model's
 * resource factory and validator.
 */
public class XMLDefResourceTest {

	/**
	 * TemporaryFolder creates a fresh directory before each test and deletes it afterwards, so one
	 * test's files never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reading XMLDefPackage.eINSTANCE initializes the generated package, which puts it in EMF's
	 * global package registry under eNS_URI; loading needs that entry to map the document's
	 * namespace to the model.
	 */
	@BeforeClass
	public static void registerPackage() {
		// plugin.xml registers the package in the program; the flat test class path has no registry reader
		XMLDefPackage.eINSTANCE.eClass();
	}

	/**
	 * The text is written as UTF-8, which matches the encoding declared in the documents'
	 * prologue. newFile throws IOException if test.xmldef already exists in this test's folder, so
	 * each test can call write only once.
	 */
	private File write(String xml) throws IOException {
		File file = tmp.newFile("test.xmldef");
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Both null load options and parse errors go to EMF; any failure reaches the caller as an
	 * IOException, which the unknown-element test relies on.
	 */
	private Resource load(File file) throws IOException {
		Resource resource = new XMLDefResourceFactoryImpl().createResource(URI.createFileURI(file.getAbsolutePath()));
		resource.load(null);
		return resource;
	}

	@Test
	public void loadsWizardDefinitionFile() throws Exception {
		File file = write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<xmldef:wizards xmlns:xmldef=\"" + XMLDefPackage.eNS_URI + "\">\n"
				+ " <wizard id=\"w1\" name=\"Agile\">\n"
				+ "  <page name=\"Scope\" description=\"Pick the scope\">\n"
				+ "   <selection name=\"Core\"><query><where type=\"OR\">\n"
				+ "    <condition name=\"plugin\" value=\"/core*/\"/><condition operator=\"not\" value=\"legacy\"/>\n"
				+ "    <group><condition name=\"type\" value=\"Task\"/></group>\n"
				+ "   </where></query></selection>\n"
				+ "  </page>\n"
				+ "  <include><query><where><condition name=\"tag\" value=\"T\"/></where></query></include>\n"
				+ " </wizard>\n"
				+ "</xmldef:wizards>\n");

		// The first content object is the DocumentRoot, and its wizards feature holds the
		// top-level element.
		Wizards wizards = ((DocumentRoot) load(file).getContents().get(0)).getWizards();
		Wizard wizard = wizards.getWizard().get(0);
		assertEquals("w1", wizard.getId());
		assertEquals("Agile", wizard.getName());
		Page page = wizard.getPage().get(0);
		assertEquals("Pick the scope", page.getDescription());
		Selection selection = page.getSelection().get(0);
		assertEquals("Core", selection.getName());
		ConditionGroup where = selection.getQuery().getWhere();
		assertEquals(TypeType.OR, where.getType());
		Condition plugin = where.getCondition().get(0);
		assertEquals(NameType.PLUGIN, plugin.getName());
		assertEquals("/core*/", plugin.getValue());
		// a condition without a name reads as a tag condition, and without an operator as "is"
		Condition tag = where.getCondition().get(1);
		assertEquals(NameType.TAG, tag.getName());
		assertEquals(OperatorType.NOT, tag.getOperator());
		// The nested group element becomes a ConditionGroup of its own, reached through getGroup
		// rather than getCondition.
		assertEquals("Task", where.getGroup().get(0).getCondition().get(0).getValue());
		// The include's where element has no type attribute and its condition has no operator, so
		// both read back as their defaults, AND and IS.
		Condition include = wizard.getInclude().getQuery().getWhere().getCondition().get(0);
		assertEquals(OperatorType.IS, include.getOperator());
		assertEquals(TypeType.AND, wizard.getInclude().getQuery().getWhere().getType());
		// An absent exclude element leaves the reference null instead of creating an empty object.
		assertNull(wizard.getExclude());
	}

	@Test
	public void savedFileKeepsTheNamesTheDomParserReads() throws Exception {
		XMLDefFactory f = XMLDefFactory.eINSTANCE;
		DocumentRoot root = f.createDocumentRoot();
		Wizards wizards = f.createWizards();
		root.setWizards(wizards);
		Wizard wizard = f.createWizard();
		wizard.setId("w2");
		wizard.setName("W");
		wizards.getWizard().add(wizard);
		Page page = f.createPage();
		wizard.getPage().add(page);
		Selection selection = f.createSelection();
		page.getSelection().add(selection);
		Query query = f.createQuery();
		selection.setQuery(query);
		query.setWhere(f.createConditionGroup());
		// Only the value is set, so name keeps its default and the save skips it.
		Condition condition = f.createCondition();
		condition.setValue("T");
		query.getWhere().getCondition().add(condition);

		File file = tmp.newFile("saved.xmldef");
		Resource resource = new XMLDefResourceFactoryImpl().createResource(URI.createFileURI(file.getAbsolutePath()));
		resource.getContents().add(root);
		resource.save(null);

		// plain DOM, not namespace aware, as the configuration wizard parses the file
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		Element w = (Element) doc.getElementsByTagName("wizard").item(0);
		assertEquals("w2", w.getAttribute("id"));
		assertEquals("W", w.getAttribute("name"));
		Element c = (Element) doc.getElementsByTagName("condition").item(0);
		assertEquals("T", c.getAttribute("value"));
		// the default name is not written; the DOM parser falls back to the feature's default literal
		assertEquals("", c.getAttribute("name"));
		assertEquals("tag", XMLDefPackage.eINSTANCE.getCondition_Name().getDefaultValueLiteral());
		// Exactly one where element must appear, so the condition group is serialized once under
		// its query.
		assertEquals(1, doc.getElementsByTagName("where").getLength());

		// After the round trip, the omitted name attribute must read back as TAG.
		Wizard reloaded = ((DocumentRoot) load(file).getContents().get(0)).getWizards().getWizard().get(0);
		assertEquals(NameType.TAG, reloaded.getPage().get(0).getSelection().get(0).getQuery().getWhere().getCondition().get(0).getName());
	}

	@Test
	public void defaultNamespaceLoadsAndUnknownElementsFail() throws Exception {
		// lax feature processing: children in the default namespace still match the unqualified features
		File file = write("<wizards xmlns=\"" + XMLDefPackage.eNS_URI + "\"><wizard id=\"w3\"/></wizards>");
		assertEquals("w3", ((DocumentRoot) load(file).getContents().get(0)).getWizards().getWizard().get(0).getId());

		// A new name is used because write's test.xmldef already exists in this folder.
		File qna = tmp.newFile("qna.xmldef");
		Files.write(qna.toPath(), ("<wizards xmlns=\"" + XMLDefPackage.eNS_URI + "\"><wizard id=\"w\"><question id=\"q\"/></wizard></wizards>")
				.getBytes(StandardCharsets.UTF_8));
		// The load has to throw, and the IOException message has to name the undefined element.
		try {
			load(qna);
			fail("an element the model does not define must fail the load");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("question"));
		}
	}

	@Test
	public void validatorRequiresNonEmptyWizardId() {
		Wizard wizard = XMLDefFactory.eINSTANCE.createWizard();
		wizard.setId("w");
		assertEquals(Diagnostic.OK, Diagnostician.INSTANCE.validate(wizard).getSeverity());

		// Both an empty id and a null id give ERROR severity, while any non-empty id gives OK.
		wizard.setId("");
		Diagnostic empty = Diagnostician.INSTANCE.validate(wizard);
		assertEquals(Diagnostic.ERROR, empty.getSeverity());

		wizard.setId(null);
		assertEquals(Diagnostic.ERROR, Diagnostician.INSTANCE.validate(wizard).getSeverity());
	}
}
