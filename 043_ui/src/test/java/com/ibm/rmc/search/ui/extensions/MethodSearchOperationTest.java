/*
 * Runs MethodSearchOperation over a fresh SearchFixture library for each test and compares the set
 * of matches with the expected fixture elements. run collects every accepted match and chooses
 * between the in-memory execute and executeWithLucene. input builds a MethodSearchInput from a
 * name pattern and scope, and puts any tag filter into the additional input. The Lucene test
 * builds the index with IndexBuilder before it searches.
 */
package com.ibm.rmc.search.ui.extensions;

import static org.junit.Assert.assertEquals;

import com.ibm.rmc.search.library.IndexBuilder;
import com.ibm.rmc.search.ui.SearchFixture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.search.ui.internal.ISearchResultCollector;
import org.eclipse.epf.search.ui.internal.MethodSearchInput;
import org.eclipse.epf.search.ui.internal.MethodSearchScope;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The search operation of the method search: the tag filter of the additional input, the plug-ins
 * of a MethodSearchScope2, and the search of the library's Lucene index.
 */
public class MethodSearchOperationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SearchFixture f;

	@Before
	public void setUp() throws Exception {
		f = new SearchFixture(tmp.newFolder("lib"));
	}

	private static Set<Object> run(MethodSearchInput input, boolean lucene) {
		// A set makes the comparison ignore the order of matches and any match accepted twice.
		final Set<Object> found = new HashSet<Object>();
		ISearchResultCollector collector = new ISearchResultCollector() {
			public void accept(Object match) {
				found.add(match);
			}
		};
		if (lucene) {
			new MethodSearchOperation().executeWithLucene(input, collector, new NullProgressMonitor());
		} else {
			new MethodSearchOperation().execute(input, collector, new NullProgressMonitor());
		}
		return found;
	}

	private static Set<Object> set(Object... objects) {
		return new HashSet<Object>(Arrays.asList(objects));
	}

	private static MethodSearchInput input(String namePattern, Object tagInput, MethodSearchScope scope) {
		// The empty first argument and the three false flags are the same for every test; only the
		// name pattern, the scope and the tag filter vary.
		MethodSearchInput input = new MethodSearchInput("", namePattern, false, false, false, scope);
		if (tagInput != null) {
			// The tag filter is either a String pattern or a List of tags, stored under
			// "tagString". Passing null leaves the key out, so nothing is filtered by tag.
			input.getAdditionalInput().put("tagString", tagInput);
		}
		return input;
	}

	@Test
	public void tagsFilterTheResults() {
		MethodSearchScope all = new MethodSearchScope(new Object[] { "Task", "Role" }, false);
		assertEquals(set(f.designUi, f.designDb, f.analyst, f.lifecycle), run(input("*", null, all), false));
		// a tag pattern (search page), tags that must all match (tag cloud)
		assertEquals(set(f.designUi, f.analyst), run(input("*", "u*", all), false));
		// "u*" matches the tag ui on design_ui and analyst, but not db. With "u?" and the name
		// pattern design*, only design_ui is left, because design_db carries only db.
		assertEquals(set(f.designUi), run(input("design*", "u?", all), false));
		// A list needs every tag to match, so ui plus web leaves design_ui alone. The list ui plus
		// "" still returns analyst, so the blank entry adds no condition.
		assertEquals(set(f.designUi), run(input("*", new ArrayList<String>(List.of("ui", "web")), all), false));
		assertEquals(set(f.designUi, f.analyst), run(input("*", new ArrayList<String>(List.of("ui", "")), all), false));
		// a blank pattern or * filters nothing
		assertEquals(4, run(input("*", " * ", all), false).size());
	}

	@Test
	public void aScopeWithPluginsSearchesOnlyThem() {
		// The plug-in list narrows the search to p2, so only openup_lifecycle is found. With a
		// null list, tasks from both plug-ins come back.
		MethodSearchScope2 scope = new MethodSearchScope2(new Object[] { "Task" }, false, List.<MethodPlugin> of(f.p2));
		assertEquals(set(f.lifecycle), run(input("*", null, scope), false));
		scope = new MethodSearchScope2(new Object[] { "Task" }, false, null);
		assertEquals(set(f.designUi, f.designDb, f.lifecycle), run(input("*", null, scope), false));
	}

	@Test
	public void theLuceneIndexIsSearched() throws Exception {
		// A full build writes the index that executeWithLucene reads; without it, the Lucene
		// search has nothing to read.
		new IndexBuilder().indexLibrary(true, new NullProgressMonitor());
		MethodSearchScope tasks = new MethodSearchScope(new Object[] { "Task" }, false);
		assertEquals(set(f.designUi, f.designDb), run(input("design*", null, tasks), true));
		MethodSearchScope rolesAndTasks = new MethodSearchScope(new Object[] { "Task", "Role" }, false);
		// The query combines two terms with OR across both types, so the role analyst and the task
		// openup_lifecycle both match.
		assertEquals(set(f.analyst, f.lifecycle), run(input("analyst OR lifecycle", null, rolesAndTasks), true));
		// the display name is searched too; elements not loaded are read from their file
		f.p2.eResource().unload();
		Set<Object> found = run(input("lifecycle", null, tasks), true);
		assertEquals(1, found.size());
		assertEquals("openup_lifecycle", ((MethodElement) found.iterator().next()).getName());
	}
}
