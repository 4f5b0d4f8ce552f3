package com.ibm.rmc.search.ui.views;

import static org.junit.Assert.assertEquals;

import com.ibm.rmc.search.ui.RMCSearchUIResources;
import com.ibm.rmc.search.ui.SearchFixture;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.search.ui.internal.MethodSearchInput;
import org.eclipse.epf.search.ui.internal.MethodSearchQuery;
import org.eclipse.epf.search.ui.internal.MethodSearchResult;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tag cloud of the Library Search view: the tags of all elements with their counts, then the
 * tags of the elements a search found. Without a workbench the view's controls are made but it
 * cannot register with the Search view, so the cloud is refreshed here as the view's listeners do.
 */
public class TagCloudTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static List<String> links(LibrarySearchInputView view) throws Exception {
		Field f = LibrarySearchInputView.class.getDeclaredField("tagsComposite");
		f.setAccessible(true);
		List<String> list = new ArrayList<String>();
		for (Control c : ((Composite) f.get(view)).getChildren()) {
			list.add(((Hyperlink) c).getText() + "/" + c.getToolTipText());
		}
		return list;
	}

	private static void call(LibrarySearchInputView view, String name, Class<?> type, Object arg) throws Exception {
		Method m = type == null ? LibrarySearchInputView.class.getDeclaredMethod(name)
				: LibrarySearchInputView.class.getDeclaredMethod(name, type);
		m.setAccessible(true);
		if (type == null) {
			m.invoke(view);
		} else {
			m.invoke(view, arg);
		}
	}

	@Test
	public void cloudShowsTagsWithTheirCounts() throws Exception {
		Display.getDefault();
		SearchFixture f = new SearchFixture(tmp.newFolder("lib"));
		Shell shell = new Shell();
		try {
			LibrarySearchInputView view = new LibrarySearchInputView();
			try {
				view.createPartControl(shell);
			} catch (Throwable e) {
				// the Search view's query listeners need a running workbench
			}
			String n = RMCSearchUIResources.LibrarySearchInputView_methodElements;
			call(view, "initTagCloud", null, null);
			List<String> all = links(view);
			assertEquals("ui/2" + n, all.get(0));
			assertEquals(3, all.size());
			assertEquals(true, all.contains("web/1" + n) && all.contains("db/1" + n));

			MethodSearchQuery query = new MethodSearchQuery(new MethodSearchInput("", "design_db", false, false, false, null));
			((MethodSearchResult) query.getSearchResult()).addElement(f.designDb);
			call(view, "updateTagCloud", MethodSearchResult.class, query.getSearchResult());
			assertEquals(List.of("db/1" + n), links(view));
		} finally {
			shell.dispose();
		}
	}
}
