/*
 * Tests how a method search result is shown as a tree. The test builds the fixture library in a
 * temporary folder and searches it for Task elements. It then renders the result through the
 * content and label providers that SearchResultProviderFactory creates. The expanded tree is
 * flattened into "depth:label" lines, and the test checks which plug-in each found element falls
 * under.
 */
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
			// The indent grows by one space per level, so its length is the depth: a top item
			// gives "0:p1" and a great-grandchild gives "3:design ui".
			lines.add(indent.length() + ":" + item.getText());
			collect(item.getItems(), indent + " ", lines);
		}
	}

	@Test
	public void resultsAreShownUnderTheirPlugins() throws Exception {
		// Creates the default Display before any Shell is made, because the no-argument Shell
		// constructor uses it.
		Display.getDefault();
		new SearchFixture(tmp.newFolder("lib"));
		MethodSearchQuery query = new MethodSearchQuery(new MethodSearchInput("", "*", false, false, false,
				new MethodSearchScope(new Object[] { "Task" }, false)));
		// Runs the query on the calling thread with a no-op monitor, so the result is filled
		// before the viewer reads it.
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
			// the plug-ins (sorted), each with the folders down to its found tasks
			assertEquals(2, viewer.getTree().getItemCount());
			// indexOf gives -1 for a missing plug-in, so the check below fails unless p1 is the
			// first line and p2 comes after it.
			int p1 = lines.indexOf("0:p1"), p2 = lines.indexOf("0:p2");
			assertTrue(lines.toString(), p1 == 0 && p2 > p1);
			// collect walks depth first, so the lines from p1 up to p2 are exactly p1's subtree.
			assertTrue(lines.toString(), lines.subList(p1, p2).containsAll(List.of("2:CoreContent", "3:design ui", "3:design db")));
			assertTrue(lines.toString(), lines.subList(p2, lines.size()).contains("3:openup lifecycle"));
		} finally {
			// Disposes the shell, and with it the viewer's tree, even when an assertion fails.
			shell.dispose();
		}
	}
}
