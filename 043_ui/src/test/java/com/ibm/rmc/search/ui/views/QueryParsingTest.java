/*
 * Tests the text query language of the Library Search view at three levels. QueryFieldEnum splits
 * a query into fields, each carrying its trailing operator, and rejects unknown fields or types
 * with an IllegalArgumentException. The view's private static factory turns a query into a
 * MethodSearchInput. The content assist provider proposes fields, operators or types for the text
 * before the caret. Private members are reached by reflection.
 */
package com.ibm.rmc.search.ui.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.search.ui.Activator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.search.ui.internal.MethodSearchInput;
import org.eclipse.epf.search.ui.internal.MethodSearchScope;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.swt.widgets.Display;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The query language of the Library Search view (fields name:, text:, type: joined by AND/OR), the
 * search input the view makes of a query, and the content assist proposals.
 */
public class QueryParsingTest {

	@BeforeClass
	public static void setUp() {
		Display.getDefault();
		// Outside a running platform the plug-in may not have been started; an Activator is
		// created only when none is registered.
		if (Activator.getDefault() == null) {
			new Activator();
		}
	}

	private static List<String> fields(String query) {
		List<String> list = new ArrayList<String>();
		QueryFieldEnum e = new QueryFieldEnum(query);
		// Drains the enumeration into the fields' toString forms, for example "name:foo AND
		// text:bar" gives "(name:foo)AND" and "(text:bar)".
		while (e.hasMoreFields()) {
			list.add(e.nextField().toString());
		}
		return list;
	}

	private static String parseError(String query) {
		try {
			fields(query);
			// fail throws an AssertionError, which the catch below does not take, so a query that
			// parses fails the test; the return only satisfies the compiler.
			fail(query + " was parsed");
			return null;
		} catch (IllegalArgumentException e) {
			return e.getMessage();
		}
	}

	@Test
	public void fieldsAndOperators() {
		assertEquals(List.of("(name:foo)AND", "(text:bar)"), fields("name:foo AND text:bar"));
		// The leading AND is dropped, while a trailing AND stays on the last field.
		assertEquals(List.of("(name:a*)OR", "(type:Task)AND"), fields("  AND name:a* OR type:Task AND"));
		// "OR" inside a value is no operator
		assertEquals(List.of("(text:FOR)"), fields("text:FOR"));
		assertTrue(parseError("foo:bar").contains("'foo'"));
		assertTrue(parseError("type:NoSuchType").contains("'NoSuchType'"));
		// the position (from 1) where the second term begins
		assertTrue(parseError("name:a AND design").contains("12"));
	}

	private static MethodSearchInput input(String query) throws Exception {
		Method m = LibrarySearchInputView.class.getDeclaredMethod("createMethodSearchInput", String.class);
		m.setAccessible(true);
		try {
			return (MethodSearchInput) m.invoke(null, query);
		} catch (InvocationTargetException e) {
			// Unwraps the reflective wrapper so callers see the factory's own exception, such as
			// IllegalArgumentException.
			throw (Exception) e.getCause();
		}
	}

	@Test
	public void queriesBecomeSearchInputs() throws Exception {
		MethodSearchInput in = input("name:design* AND type:Task AND text:ui");
		assertEquals("design*", in.getNamePattern());
		assertEquals("ui", in.getSearchString());
		assertArrayEquals(new Object[] { UmaPackage.eINSTANCE.getTask() }, in.getSearchScope().getSelectedTypes().toArray());

		in = input("  design ");
		assertEquals("design", in.getNamePattern());
		assertEquals("", in.getSearchString());
		assertEquals(MethodSearchScope.INCLUDE_ALL_SEARCH_SCOPE, in.getSearchScope());
		assertEquals("*", input("").getNamePattern());
		try {
			input("foo:bar");
			fail();
		} catch (IllegalArgumentException e) {
			// the view shows it in an error dialog
		}
	}

	private static List<String> proposals(IContentProposalProvider p, String text) {
		List<String> list = new ArrayList<String>();
		// The caret is placed at the end of the text, so proposals depend on everything typed so
		// far.
		for (IContentProposal c : p.getProposals(text, text.length())) {
			list.add(c.getContent());
		}
		return list;
	}

	@Test
	public void contentAssistProposesFieldsTypesAndOperators() throws Exception {
		Method m = LibrarySearchContentAssistHelper.class.getDeclaredMethod("createContentProposalProvider");
		m.setAccessible(true);
		// The provider factory is an instance method, so a helper is built with a null argument to
		// call it on.
		IContentProposalProvider p = (IContentProposalProvider) m.invoke(new LibrarySearchContentAssistHelper(null));
		assertEquals(List.of("name:", "text:", "type:"), proposals(p, ""));
		assertEquals(List.of("name:", "text:", "type:"), proposals(p, "name:foo AND "));
		// After a complete field and a space, only "AND" is proposed, not "OR".
		assertEquals(List.of("AND"), proposals(p, "name:foo "));
		assertEquals(List.of(), proposals(p, "name:"));
		assertEquals(List.of(), proposals(p, "name:fo"));
		List<String> types = proposals(p, "name:foo AND type:");
		// Type proposals use the short name "UDT" in place of "UserDefinedType".
		assertTrue(types.contains("Task") && types.contains("UDT") && !types.contains("UserDefinedType"));
		List<String> sorted = new ArrayList<String>(types);
		java.util.Collections.sort(sorted);
		assertEquals(sorted, types);
		// Type names are case sensitive: "Task" is a valid type, but "task" is not.
		assertFalse(LibrarySearchContentAssistHelper.isValidType("task"));
	}
}
