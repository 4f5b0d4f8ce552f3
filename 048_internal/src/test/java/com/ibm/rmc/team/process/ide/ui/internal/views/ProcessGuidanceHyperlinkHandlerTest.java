package com.ibm.rmc.team.process.ide.ui.internal.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;

import org.junit.Test;

/**
 * guidance:// links (the ones the Process Guidance view puts into new work items) are this
 * handler's; other links are left to other handlers.
 */
public class ProcessGuidanceHyperlinkHandlerTest {

	@Test
	public void handlesGuidanceLinksOnly() throws Exception {
		ProcessGuidanceHyperlinkHandler handler = new ProcessGuidanceHyperlinkHandler();

		assertTrue(handler.handles(new URI("guidance://tmp/process/tasks/t.html")));
		assertFalse(handler.handles(new URI("file:///tmp/a.html")));
		assertFalse(handler.handles(new URI("GUIDANCE://tmp/a.html")));
	}
}
