package com.ibm.rmc.search.ui.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.search.ui.SearchFixture;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.search.ui.internal.MethodSearchInput;
import org.eclipse.epf.search.ui.internal.MethodSearchQuery;
import org.eclipse.epf.search.ui.internal.MethodSearchScope;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The result tree of the method search: found elements under their plug-ins and folders, sorted,
 * with their labels.
 */
public class SearchResultTreeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void collect(TreeItem[] items, String indent, List<String> lines) {
		for (TreeItem item : items) {
			lines.add(indent + item.getText());
			collect(item.getItems(), indent + " ", lines);
		}
	}

	@Test
	public void resultsAreShownUnderTheirPlugins() throws Exception {
		Display.getDefault();
		new SearchFixture(tmp.newFolder("lib"));
		MethodSearchQuery query = new MethodSearchQuery(new MethodSearchInput("", "design*", false, false, false,
				MethodSearchScope.INCLUDE_ALL_SEARCH_SCOPE));
		query.run(new NullProgressMonitor());

		Shell shell = new Shell();
		try {
			SearchResultProviderFactory factory = new SearchResultProviderFactory();
			TreeViewer viewer = new TreeViewer(shell);
			viewer.setContentProvider(factory.createTreeContentProvider());
			viewer.setLabelProvider(factory.createLabelProvider());
			viewer.setInput(query.getSearchResult());
			viewer.expandAll();
			List<String> lines = new ArrayList<String>();
			collect(viewer.getTree().getItems(), "", lines);
			assertEquals("p1", lines.get(0));
			assertEquals(1, viewer.getTree().getItemCount());
			int ui = lines.indexOf(lines.stream().filter(s -> s.trim().equals("design ui")).findFirst().orElse(null));
			int db = lines.indexOf(lines.stream().filter(s -> s.trim().equals("design db")).findFirst().orElse(null));
			assertTrue(lines.toString(), db > 0 && ui > db);
		} finally {
			shell.dispose();
		}
	}
}
