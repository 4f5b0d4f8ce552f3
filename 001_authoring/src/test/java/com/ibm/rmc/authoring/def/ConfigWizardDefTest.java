/*
 * Tests ConfigWizardDef's three ways of reading wizards: parse reads wizard XML from a reader with
 * the DOM parser, load reads a file through the EMF xmldef model, and main prints the wizard names
 * of a file. Two fixture strings drive every test: QNA, a question and answer wizard, and PLAIN, a
 * wizard with a selection page and an include. Before a fixture is written out for load, its bare
 * wizards root is swapped for one in the package namespace. The package is registered once, before
 * any test runs, so that loading can resolve that namespace.
 */
package com.ibm.rmc.authoring.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.library.xmldef.XMLDefPackage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.query.conditions.Condition;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Configuration wizard definitions read by the DOM parser, through the xmldef model, and listed
 * from the command line.
 */
public class ConfigWizardDefTest {

	/**
	 * A qna style wizard with one page, one question and one answer carrying a tag and an add
	 * action. Its output tags are written as "a, b", and the test expects them split into "a" and
	 * "b" with the space trimmed. It also has an include query and a views element with no query.
	 */
	private static final String QNA = "<wizards><wizard id=\"w\" name=\"W\" style=\"qna\">"
			+ "<page id=\"p1\"><question id=\"q1\"><answer id=\"a1\"><tag>T</tag><action>add</action></answer></question></page>"
			+ "<output_tags>a, b</output_tags>"
			+ "<include><query><where><condition name=\"tag\" value=\"X\"/></where></query></include>"
			+ "<views name=\"v\"/>"
			+ "</wizard></wizards>";

	private static final String PLAIN = "<wizards><wizard id=\"w2\" name=\"Second\">"
			+ "<page name=\"Scope\" description=\"Pick the scope\">"
			+ "<selection name=\"Core\" description=\"core plug-ins\"><query><where>"
			+ "<condition name=\"plugin\" value=\"/core*/\"/></where></query></selection></page>"
			+ "<include><query><where><condition name=\"tag\" value=\"T\"/></where></query></include>"
			+ "</wizard></wizards>";

	/**
	 * A fresh folder for each test, removed once the test ends.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void registerPackage() {
		// plugin.xml registers the package in the program; the flat test class path has no registry reader
		XMLDefPackage.eINSTANCE.eClass();
	}

	/**
	 * A plug-in that has only a name, enough to check the selection conditions, which test the
	 * plugin name.
	 */
	private static MethodPlugin plugin(String name) {
		MethodPlugin plugin = UmaFactory.eINSTANCE.createMethodPlugin();
		plugin.setName(name);
		return plugin;
	}

	@Test
	public void parsesQuestionAndAnswerWizard() throws Exception {
		List<ConfigWizardDef> defs = ConfigWizardDef.parse(new StringReader(QNA));
		assertEquals(1, defs.size());
		ConfigWizardDef def = defs.get(0);
		assertEquals("w", def.getId());
		assertEquals("W", def.getName());
		assertTrue(def.isQnaStyle());
		assertEquals(Arrays.asList("a", "b"), def.getOutputTags());
		// QNA has no attribute for this, so "always" is the value used when the attribute is
		// missing.
		assertEquals("always", def.getFinalFullClosure());
		// For a qna wizard the include is not built as an included object; it stays as query text,
		// reached through getIncludeForQna.
		assertNull(def.getIncluded());

		// The answer is told its page id and question id by the elements it is nested in.
		AnswerDef answer = def.getPages().get(0).getQuestions().get(0).getAnswers().get(0);
		assertEquals("p1", answer.getPageId());
		assertEquals("q1", answer.getQuestionId());
		assertEquals("add", answer.getAnswerAction());
		assertTrue(answer.isDisplay());
		// without a query child the answer asks for its tag
		assertEquals("<query><where><condition name=\"tag\" value=\"T\"/></where></query>", answer.getQueryString());

		// the qna include keeps its query as text; a views element without a query has none
		assertTrue(def.getIncludeForQna().getQueryString().contains("value=\"X\""));
		assertNull(def.getViewsForQna().getQueryString());
		// include/exclude/views skip the name and description of their element
		assertNull(def.getViewsForQna().getName());
	}

	/**
	 * PLAIN is read both ways, and both results must give the same pages, selections and working
	 * conditions.
	 */
	@Test
	public void parsedAndLoadedSelectionsKeepOnlyMatchingPlugins() throws Exception {
		ConfigWizardDef parsed = ConfigWizardDef.parse(new StringReader(PLAIN)).get(0);
		assertFalse(parsed.isQnaStyle());
		assertTrue(parsed.getIncluded() != null);

		File file = tmp.newFile("plain.xmldef");
		// load needs the root in the xmldef namespace, so the bare wizards tags are renamed with
		// that prefix.
		Files.write(file.toPath(), PLAIN.replace("<wizards>", "<xmldef:wizards xmlns:xmldef=\"" + XMLDefPackage.eNS_URI + "\">")
				.replace("</wizards>", "</xmldef:wizards>").getBytes(StandardCharsets.UTF_8));
		ConfigWizardDef loaded = ConfigWizardDef.load(file).get(0);
		assertTrue(loaded.getIncluded() != null);

		// Runs the same checks on both results, so the DOM reader and the model reader have to
		// agree.
		for (ConfigWizardDef def : Arrays.asList(parsed, loaded)) {
			WizardPageDef page = def.getPages().get(0);
			assertEquals("Scope", page.getName());
			assertEquals("Pick the scope", page.getDescription());
			SelectionDef selection = page.getSelections().get(0);
			assertEquals("Core", selection.getName());
			assertEquals("core plug-ins", selection.getDescription());
			Condition condition = selection.getCondition();
			assertTrue(condition.isSatisfied(plugin("core1")));
			assertFalse(condition.isSatisfied(plugin("other")));
		}
	}

	/**
	 * load accepts only files in the model's namespace and shape.
	 */
	@Test
	public void loadReadsOnlyModelFiles() throws Exception {
		String ns = "xmlns:xmldef=\"" + XMLDefPackage.eNS_URI + "\"";
		File empty = tmp.newFile("empty.xmldef");
		Files.write(empty.toPath(), ("<xmldef:wizards " + ns + "/>").getBytes(StandardCharsets.UTF_8));
		// A root with no wizards gives an empty list, not null.
		assertTrue(ConfigWizardDef.load(empty).isEmpty());

		// question and answer files are for the DOM parser only
		File qna = tmp.newFile("qna.xmldef");
		Files.write(qna.toPath(), QNA.replace("<wizards>", "<xmldef:wizards " + ns + ">").replace("</wizards>", "</xmldef:wizards>")
				.getBytes(StandardCharsets.UTF_8));
		try {
			ConfigWizardDef.load(qna);
			fail("the model has no question element");
		} catch (IOException expected) {
		}
	}

	/**
	 * The file joins both fixtures under one root: QNA without its closing tag, followed by PLAIN
	 * without its opening tag.
	 */
	@Test
	public void mainPrintsWizardNames() throws Exception {
		File file = tmp.newFile("two.xmldef");
		Files.write(file.toPath(), (QNA.replace("</wizards>", "") + PLAIN.replace("<wizards>", "")).getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// Captures the printed names. The finally block puts the old stream back even if main
		// throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			ConfigWizardDef.main(new String[] { file.getAbsolutePath() });
		} finally {
			System.setOut(old);
		}
		// Splitting on \R accepts any line break, so the platform line separator does not matter;
		// the names come out in file order.
		assertEquals(Arrays.asList("W", "Second"), Arrays.asList(out.toString("UTF-8").trim().split("\\R")));
	}
}
