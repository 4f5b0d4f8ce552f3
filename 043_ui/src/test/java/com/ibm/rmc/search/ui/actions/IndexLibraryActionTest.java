package com.ibm.rmc.search.ui.actions;

import static org.junit.Assert.assertTrue;

import com.ibm.rmc.search.library.IndexBuilder;
import com.ibm.rmc.search.ui.SearchFixture;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The debug action that indexes the current library and prints the hits of a fixed query.
 */
public class IndexLibraryActionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void indexesTheLibraryAndPrintsTheHits() throws Exception {
		new SearchFixture(tmp.newFolder("lib"));
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			new IndexLibraryAction().run(null);
		} finally {
			System.setOut(out);
		}
		String printed = bytes.toString();
		assertTrue(IndexBuilder.getCurrentIndexDirectory().isDirectory());
		assertTrue(printed, printed.contains("1 total matching documents"));
		assertTrue(printed, printed.contains("1. openup_lifecycle (Task)"));
		assertTrue(printed, printed.contains("Relative Path: p2/plugin.xmi"));
	}
}
