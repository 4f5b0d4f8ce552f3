/*
 * Checks Q&A configurations against a library with plug-in base holding role r and plug-in
 * practices, based on base, holding tasks t and other, where r performs t. The closure tests build
 * a configuration that selects only practices and ask what it reaches by reference. The builder
 * test runs a scope query, two answers and closure through a builder from the factory, then saves
 * and disposes it. Queries are small XML documents parsed into DOM elements, and one nested class
 * serves as both answer and selection definition.
 */
package com.ibm.rmc.library.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.LibraryFixture;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITagManager;
import com.ibm.rmc.library.tag.ITags;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * Q&A configurations: a configuration built from query definitions and answers, and its closure
 * (what the selected elements reach by reference).
 */
public class QueryConfigBuilderTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static MethodLibrary lib;

	private static MethodPlugin base;

	private static MethodPlugin practices;

	private static Role role;

	private static Task task;

	private static Task other;

	@BeforeClass
	public static void setUp() throws Exception {
		LibraryFixture.setUp();
		lib = LibraryFixture.newLibrary(tmp.newFolder("lib"));
		base = LibraryFixture.newPlugin("base");
		role = LibraryFixture.add(base, UmaFactory.eINSTANCE.createRole(), "r");
		practices = LibraryFixture.newPlugin("practices", base);
		task = LibraryFixture.add(practices, UmaFactory.eINSTANCE.createTask(), "t");
		// t refers to r across plug-ins, which is the reference the closure must follow from
		// practices into base.
		task.setPerformedBy(role);
		other = LibraryFixture.add(practices, UmaFactory.eINSTANCE.createTask(), "other");
		LibraryFixture.save(lib);
	}

	/**
	 * Wraps the given markup in query and where elements and returns the parsed root element; the
	 * markup is not escaped, so the argument must be well-formed XML.
	 */
	private static Element query(String where) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(("<query><where>" + where + "</where></query>").getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
	}

	/**
	 * getElement and getQuery return the same parsed query, and the answer and selection actions
	 * are the same string; page and question ids are fixed, while the query string and tags are
	 * null.
	 */
	private static class Def implements IAnswerDef, IQuerySelectionDef {
		private final String id;

		private final String action;

		private final Element query;

		Def(String id, String action, Element query) {
			this.id = id;
			this.action = action;
			this.query = query;
		}

		public Element getElement() {
			return query;
		}

		public String getQueryString() {
			return null;
		}

		public Element getQuery() {
			return query;
		}

		public String getPageId() {
			return "page";
		}

		public String getQuestionId() {
			return "q";
		}

		public String getId() {
			return id;
		}

		public String getAnswerTag() {
			return null;
		}

		public String getAnswerAction() {
			return action;
		}

		public String getSelectionTag() {
			return null;
		}

		public String getSelectionAction() {
			return action;
		}
	}

	@Test
	public void closureHoldsWhatSelectedElementsReference() {
		MethodConfiguration config = LibraryFixture.newConfig("closure", practices);
		try {
			// The closure helper reads which elements are deselected from this data, as the steps
			// below show.
			SelectionDetailData data = new SelectionDetailData(config);
			data.beginUpdate(true);
			// With no scope given, the closure reaches r in base through t's performer reference.
			Set<MethodElement> closure = new ClosureHelper(config, null, data, null).getClosingElements();
			assertTrue(closure.contains(role));
			// subtracted elements are left out
			data.deselectedElements.add(role);
			assertFalse(new ClosureHelper(config, null, data, null).getClosingElements().contains(role));
			// elements outside the scope are left out
			data.deselectedElements.clear();
			// A scope of practices alone leaves out r, which lives in base.
			assertFalse(new ClosureHelper(config, Collections.singleton(practices), data, null).getClosingElements()
					.contains(role));
		} finally {
			// Done in finally so the library is back to its earlier configurations even when an
			// assertion fails.
			lib.getPredefinedConfigurations().remove(config);
		}
	}

	@Test
	public void closureOptionsAreBits() {
		// The default index is 8; including linked elements sets the bit of value 1, giving 9, and
		// clearing it gives 8 again.
		assertEquals(8, new ClosureOptions().getIndex());
		ClosureOptions options = new ClosureOptions();
		options.setIncludeLinkedElements(true);
		assertEquals(9, options.getIndex());
		options = new ClosureOptions(9);
		options.setIncludeLinkedElements(false);
		assertEquals(8, options.getIndex());
		// The bit of value 8 left in the index is the one includeBackwardCategorized reads as
		// true.
		assertTrue(options.includeBackwardCategorized());
	}

	@Test
	public void buildsAConfigurationFromQueriesAndAnswers() throws Exception {
		// The factory keeps the builder under its configuration, so getQueryConfigBuilder finds it
		// until it is disposed.
		QueryConfigBuilder builder = QueryConfigBuilderFactory.getInstance().newQueryConfigBuilder("wizard1", "qna",
				"built from answers");
		MethodConfiguration config = builder.getConfig();
		assertNotNull(config);
		assertTrue(lib.getPredefinedConfigurations().contains(config));
		assertSame(builder, QueryConfigBuilderFactory.getInstance().getQueryConfigBuilder(config));

		ITagManager tagMgr = AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT).getActiveTagManager();
		// Tagging other with skip in the default tag set is what the second answer's tag condition
		// matches.
		ITags tags = tagMgr.createTags(other);
		tags.getTags().add(tagMgr.createTag("skip"));
		tags.save();
		builder.setQueryTagSets(new HashSet<String>(Collections.singleton("DEFAULT")));
		// The scope is a plug-in condition with a wildcard pattern; r in base is still reached
		// below.
		builder.setQueryScope(new Def("scope", null, query("<condition name=\"plugin\" value=\"/*/\"/>")));
		List<IQuerySelectionDef> initial = new ArrayList<IQuerySelectionDef>();
		builder.setInitialSelections(initial);
		builder.setMakeClosure(true);
		List<IAnswerDef> answers = new ArrayList<IAnswerDef>();
		// The first answer adds every Task in scope, so both t and other.
		answers.add(new Def("a1", "add", query("<condition name=\"type\" value=\"Task\"/>")));
		// The second answer subtracts elements of plug-ins matching prac* that carry a tag
		// matching sk* or none; of the tasks only other is tagged, so only it is subtracted.
		answers.add(new Def("a2", "subtract", query("<condition name=\"plugin\" value=\"/prac*/\"/>"
				+ "<group type=\"OR\"><condition name=\"tag\" value=\"sk*\"/><condition name=\"tag\" value=\"none\"/></group>")));
		builder.updateConfigWithGivenAnswers(answers, null);

		SelectionDetailData data = ((ConfigurationData) org.eclipse.epf.library.configuration.ConfigurationHelper
				.getDelegate().getConfigurationData(config)).getSelectionDetailData();
		assertTrue(data.isQnaStlye());
		assertEquals(2, builder.getStoredAnswers().size());
		// the second answer subtracts (by tag) one of the tasks the first one added
		assertTrue(data.isElementAdded(task));
		assertTrue(data.isElementSubtracted(other));
		assertTrue(config.getMethodPluginSelection().contains(practices));
		// the closure adds the role the task refers to, with its plug-in
		assertTrue(data.isClousreElement(role));
		assertTrue(config.getMethodPluginSelection().contains(base));

		final boolean[] saved = new boolean[1];
		// saveChanges stores the definition XML and calls the helper's save; this helper only
		// notes that it was called.
		builder.saveChanges("<def/>", new ImplicitConfigMgr.SaveHelper() {
			public void save(MethodConfiguration c, ImplicitConfigMgr.ConfigData configData) {
				saved[0] = true;
			}
		}, null);
		assertTrue(saved[0]);
		assertEquals("<def/>", builder.getStoredDefXmlString());
		// After dispose the factory no longer finds a builder for the configuration, and its
		// configuration manager is then removed from the library service.
		QueryConfigBuilderFactory.getInstance().disposeQueryConfigBuilder(builder);
		assertEquals(null, QueryConfigBuilderFactory.getInstance().getQueryConfigBuilder(config));
		LibraryService.getInstance().removeConfigurationManager(config);
	}
}
