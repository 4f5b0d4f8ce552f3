/*
 * Drives the real scope group and tag input widgets made by their factories on a shell. It finds
 * controls by type and button text, then reads back the search scope and the input map. Each test
 * disposes the shell and builds a new one, to check that a new group or combo starts from what the
 * previous one kept. Display.getDefault runs first so that a display exists before any shell is
 * made.
 */
package com.ibm.rmc.search.ui.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.search.ui.RMCSearchUIPreferences;
import com.ibm.rmc.search.ui.RMCSearchUIResources;
import com.ibm.rmc.search.ui.SearchFixture;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.search.ui.internal.IMethodSearchInputExtension;
import org.eclipse.epf.search.ui.internal.MethodSearchScope;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The scope group of the method search page (types and scope radios, kept in the preferences) and
 * the tag input of the page.
 */
public class ScopeAndTagInputTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SearchFixture f;

	private Shell shell;

	@Before
	public void setUp() throws Exception {
		Display.getDefault();
		f = new SearchFixture(tmp.newFolder("lib"));
		// Resets the saved types and scope type before every test, so a choice saved by an earlier
		// test cannot change what a new group starts with. With these values the group starts with
		// Role selected and no plug-in list.
		RMCSearchUIPreferences.setTypes("");
		RMCSearchUIPreferences.setScopeType(0);
		shell = new Shell();
		shell.setLayout(new GridLayout(1, false));
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c) && (text == null || (c instanceof Button && text.equals(((Button) c).getText())))) {
				return (T) c;
			}
			if (c instanceof Composite) {
				T t = find((Composite) c, type, text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private MethodSearchScopeViewer newScopeGroup() {
		// Each scope group gets its own one-column composite, so a later group on the same shell
		// sits apart from an earlier one.
		Composite parent = new Composite(shell, 0);
		parent.setLayout(new GridLayout(1, false));
		return (MethodSearchScopeViewer) new MethodSearchScopeGroupFactory().createSearchScopeGroup(parent)
				.getSearchScopeViewer();
	}

	@Test
	public void scopeGroupKeepsTypesAndScope() {
		MethodSearchScopeViewer viewer = newScopeGroup();
		MethodSearchScope scope = viewer.getSearchScope();
		assertNull(((MethodSearchScope2) scope).getMethodPlugins());
		assertTrue(scope.getSelectedTypes().contains(UmaPackage.eINSTANCE.getRole()));
		assertFalse(find(shell, Button.class, RMCSearchUIResources.scope_selected_plugins_label).isEnabled());
		assertFalse(find(shell, Button.class, RMCSearchUIResources.working_set_label).isEnabled());

		// the plug-ins shown in the library view, without roles
		viewer.getViewer().setChecked(MethodSearchScope.elementSearchScope.get(UmaPackage.eINSTANCE.getRole()), false);
		// Both radio buttons are flipped by hand, so getSearchScope reads the filtered library
		// view choice instead of the entire library.
		find(shell, Button.class, RMCSearchUIResources.scope_entire_library_label).setSelection(false);
		find(shell, Button.class, RMCSearchUIResources.scope_filtered_library_view_label).setSelection(true);
		scope = viewer.getSearchScope();
		// The filtered library view yields both fixture plug-ins, and the unchecked Role type is
		// gone from the selected types.
		assertEquals(new HashSet<Object>(List.of(f.p1, f.p2)), new HashSet<Object>(((MethodSearchScope2) scope).getMethodPlugins()));
		assertFalse(scope.getSelectedTypes().contains(UmaPackage.eINSTANCE.getRole()));
		assertTrue(scope.getSelectedTypes().contains(UmaPackage.eINSTANCE.getTask()));

		// the next scope group starts from the saved choice
		shell.dispose();
		shell = new Shell();
		scope = newScopeGroup().getSearchScope();
		assertEquals(2, ((MethodSearchScope2) scope).getMethodPlugins().size());
		assertFalse(scope.getSelectedTypes().contains(UmaPackage.eINSTANCE.getRole()));
		assertTrue(scope.getSelectedTypes().contains(UmaPackage.eINSTANCE.getTask()));
	}

	@Test
	public void tagInputGivesTheTagPatternAndKeepsIt() {
		SearchByTagInputFactory factory = new SearchByTagInputFactory();
		IMethodSearchInputExtension input = factory.createSearchInput(shell);
		find(shell, Combo.class, null).setText("ui*");
		// The input map holds exactly the combo text under TAG_STRING.
		assertEquals(Map.of(SearchByTagInputFactory.TAG_STRING, "ui*"), input.getInput());

		shell.dispose();
		shell = new Shell();
		shell.setLayout(new GridLayout(1, false));
		// The same factory makes a new input on a fresh shell, and its combo must already show the
		// pattern typed before.
		factory.createSearchInput(shell);
		assertEquals("ui*", find(shell, Combo.class, null).getText());
	}
}
